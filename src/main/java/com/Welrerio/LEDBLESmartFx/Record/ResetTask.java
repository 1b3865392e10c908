/*
 * Timer job that restores the service's level range to 1.2 and -0.3, so ServiceLevelListener
 * learns it again from the next level.
 */
package com.Welrerio.LEDBLESmartFx.Record;

import java.util.TimerTask;

final class ResetTask extends TimerTask {

    final RecordService service;

    ResetTask(final RecordService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.maxLevel = 1.2f;
        service.minLevel = -0.3f;
    }
}
