/*
 * Click handler that closes the sun mode editor by calling finish on the activity's self
 * reference.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class SunCancelClickListener implements View.OnClickListener {

    final TimerEditSunModeActivity activity;
    SunCancelClickListener(TimerEditSunModeActivity self)
    {
        activity=self;
    }
    @Override
    public void onClick(View view) {
        activity.self.finish();
    }
}
