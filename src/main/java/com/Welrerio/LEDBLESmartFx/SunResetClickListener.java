/*
 * Click handler that restores the sun mode editor's effect through resetEffect.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class SunResetClickListener implements View.OnClickListener {

    final TimerEditSunModeActivity activity;
    SunResetClickListener(TimerEditSunModeActivity self)
    {
        activity=self;
    }
    @Override
    public void onClick(View view) {
        activity.resetEffect();
    }
}
