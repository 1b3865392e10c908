/*
 * Confirm callback on the save-failure dialog: a positive answer calls syncTimers again for the
 * failed task's activity, and a negative one does nothing.
 */
package com.Welrerio.LEDBLESmartFx;

import smb.android.controls.ConfirmListener;

final class TimerSaveRetryCallback implements ConfirmListener {
    final TimerSaveCheckTask task;

    TimerSaveRetryCallback(TimerSaveCheckTask timerSaveCheckTask) {
        this.task = timerSaveCheckTask;
    }

    @Override
    public final void onResult(boolean result) {
        if (result) {
            TimerListActivityRFStar.syncTimers(this.task.activity);
        }
    }
}
