/*
 * Confirm callback that deletes the held timer through TimerListActivityRFStar.deleteTimer only
 * when the user confirms; declining leaves the timer list untouched.
 */
package com.Welrerio.LEDBLESmartFx;

import com.Welrerio.LEDBLESmartFx.Data.CDTimer;

import smb.android.controls.ConfirmListener;

final class TimerDeleteConfirmCallback implements ConfirmListener {
    final TimerListActivityRFStar activity;
    private final CDTimer timer;

    TimerDeleteConfirmCallback(TimerListActivityRFStar timerListActivityRFStar, CDTimer timer) {
        this.activity = timerListActivityRFStar;
        this.timer = timer;
    }

    @Override
    public final void onResult(boolean confirmed) {
        if (confirmed) {
            TimerListActivityRFStar.deleteTimer(this.activity, this.timer);
        }
    }
}
