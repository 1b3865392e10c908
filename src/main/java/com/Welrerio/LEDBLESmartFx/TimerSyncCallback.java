/*
 * Confirm callback from LoadTimerTask: confirming calls reloadTimers with the stored name and
 * force flag, while declining finishes the timer screen through the owner task's activity.
 */
package com.Welrerio.LEDBLESmartFx;

import smb.android.controls.ConfirmListener;

final class TimerSyncCallback implements ConfirmListener {
    final LoadTimerTask owner;
    private final String timerName;
    private final boolean forceSync;

    TimerSyncCallback(LoadTimerTask timerTask, String name, boolean forceSync) {
        this.owner = timerTask;
        this.timerName = name;
        this.forceSync = forceSync;
    }

    @Override
    public final void onResult(boolean confirmed) {
        if (confirmed) {
            TimerListActivity.reloadTimers(this.owner.activity, this.timerName, this.forceSync);
        } else {
            this.owner.activity.self.finish();
        }
    }
}
