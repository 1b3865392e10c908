/*
 * Click handler that starts the RFStar editor's saveEffect.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class RFStarSaveClickListener implements View.OnClickListener {

    final TimerEditActivityRFStar activity;
    RFStarSaveClickListener(TimerEditActivityRFStar self)
    {
        activity=self;
    }
    @Override
    public void onClick(View view) {
        activity.saveEffect();
    }
}
