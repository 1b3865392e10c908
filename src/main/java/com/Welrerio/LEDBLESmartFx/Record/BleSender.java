/*
 * Sends each onData command to every address in the service's current deviceMacs through the
 * ConnectionManager singleton, and drops it when getInstance returns null.
 */
package com.Welrerio.LEDBLESmartFx.Record;

import com.Welrerio.LEDBLESmartFx.COMM.BleCallback;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;

final class BleSender extends BleCallback {
    final RecordService service;

    BleSender(final RecordService service) {
        this.service = service;
    }

    @Override
    public void onData(final byte[] command) {
        ConnectionManager m = ConnectionManager.getInstance();
        if (m != null) {
            m.sendToAll(service.deviceMacs, command);
        }
    }
}
