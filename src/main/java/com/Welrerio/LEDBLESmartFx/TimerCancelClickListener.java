/*
 * Click handler that finishes the activity returned by getBaseActivity, closing the timer screen
 * without saving; the clicked view is ignored.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class TimerCancelClickListener implements View.OnClickListener {
    final TimerListActivityRFStar activity;

    TimerCancelClickListener(TimerListActivityRFStar activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.getBaseActivity().finish();
    }
}
