package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class TimerRefreshClickListener implements View.OnClickListener {
    final TimerListActivityRFStar activity;

    TimerRefreshClickListener(TimerListActivityRFStar activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Opens the editor for a new timer; the clicked view is ignored.
        TimerListActivityRFStar.addTimer(this.activity);
    }
}
