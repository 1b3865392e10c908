/*
 * Posted by startScan with a 5000 ms delay; when it runs, it calls stopScan on the manager it was
 * built with.
 */
package com.Welrerio.LEDBLESmartFx.COMM;

final class StopScanTask implements Runnable {

    final ConnectionManager manager;

    StopScanTask(ConnectionManager connectionManager) {
        manager = connectionManager;
    }

    @Override
    public final void run() {
        manager.stopScan();
    }
}
