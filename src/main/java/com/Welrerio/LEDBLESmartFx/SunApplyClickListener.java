/*
 * Click handler that passes the sun mode editor's selectedEffect to saveEffect on the activity's
 * self reference.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class SunApplyClickListener implements View.OnClickListener {

    final TimerEditSunModeActivity activity;
    SunApplyClickListener(TimerEditSunModeActivity self)
    {
        activity=self;
    }
    @Override
    public void onClick(View view) {
        activity.self.saveEffect(activity.selectedEffect);
    }
}
