/*
 * Click handler that starts the sun mode editor's saveEffect.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class SunSaveClickListener implements View.OnClickListener {

    final TimerEditSunModeActivity activity;
    SunSaveClickListener(TimerEditSunModeActivity self)
    {
        activity=self;
    }
    @Override
    public void onClick(View view) {
        activity.saveEffect();
    }
}
