/*
 * Click handler that returns the timer editor's settings to their defaults through resetSettings.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {

    final TimerEditActivity activity;
    ResetClickListener(TimerEditActivity self)
    {
        activity=self;
    }

    @Override
    public void onClick(View view) {
        activity.resetSettings();
    }
}
