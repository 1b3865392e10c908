/*
 * Confirm callback attached to TimerBatchSaveTask's failure dialog; a positive answer calls
 * deleteTimer on that task's activity with the timer the task held, and a negative answer does
 * nothing.
 */
package com.Welrerio.LEDBLESmartFx;

import com.Welrerio.LEDBLESmartFx.Data.CDTimer;

import smb.android.controls.ConfirmListener;

final class TimerBatchRetryCallback implements ConfirmListener {
    final TimerBatchSaveTask task;
    private final CDTimer timer;

    TimerBatchRetryCallback(TimerBatchSaveTask timerBatchSaveTask, CDTimer cDTimer) {
        this.task = timerBatchSaveTask;
        this.timer = cDTimer;
    }

    @Override
    public final void onResult(boolean result) {
        if (result) {
            TimerListActivityRFStar.deleteTimer(this.task.activity, this.timer);
        }
    }
}
