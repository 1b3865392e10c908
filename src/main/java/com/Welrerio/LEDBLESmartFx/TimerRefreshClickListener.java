package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class TimerRefreshClickListener implements View.OnClickListener {
    final TimerListActivityRFStar activity;

    TimerRefreshClickListener(TimerListActivityRFStar activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Reloads timers on every click; the clicked view is ignored.
        this.activity.refreshTimers();
    }
}
