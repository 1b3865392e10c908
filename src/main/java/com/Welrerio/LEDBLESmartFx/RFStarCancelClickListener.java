/*
 * Click handler that closes the RFStar timer editor by calling finish on the activity's self
 * reference.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class RFStarCancelClickListener implements View.OnClickListener {

    final TimerEditActivityRFStar activity;
    RFStarCancelClickListener(TimerEditActivityRFStar self)
    {
        activity=self;
    }
    @Override
    public void onClick(View view) {
        activity.self.finish();
    }
}
