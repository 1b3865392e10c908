/*
 * Click handler that deletes the timer open in the RFStar editor through the activity's
 * deleteTimer.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class RFStarDeleteClickListener implements View.OnClickListener {

    final TimerEditActivityRFStar activity;
    RFStarDeleteClickListener(TimerEditActivityRFStar self)
    {
        activity=self;
    }
    @Override
    public void onClick(View view) {
        activity.self.deleteTimer();
    }
}
