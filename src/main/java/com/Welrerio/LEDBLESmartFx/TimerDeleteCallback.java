/*
 * Confirm callback for deleting one timer detail item: a positive answer calls
 * TimerListActivity.deleteTimer with the activity, the device ids it holds when the answer
 * arrives, and the item.
 */
package com.Welrerio.LEDBLESmartFx;

import com.Welrerio.LEDBLESmartFx.COMM.Model.TimerDetailItem;

import smb.android.controls.ConfirmListener;

final class TimerDeleteCallback implements ConfirmListener {
    final TimerListActivity activity;
    private final TimerDetailItem item;

    TimerDeleteCallback(TimerListActivity timerListActivity, TimerDetailItem timerDetailItem) {
        this.activity = timerListActivity;
        this.item = timerDetailItem;
    }

    @Override
    public final void onResult(boolean result) {
        if (result) {
            TimerListActivity.deleteTimer(this.activity, this.activity.deviceIds, this.item);
        }
    }
}
