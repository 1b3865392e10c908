package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class TimerSaveClickListener implements View.OnClickListener {
    final TimerListActivityRFStar activity;

    TimerSaveClickListener(TimerListActivityRFStar activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each click calls syncTimers for the activity; repeated clicks are not held back here.
        TimerListActivityRFStar.syncTimers(this.activity);
    }
}
