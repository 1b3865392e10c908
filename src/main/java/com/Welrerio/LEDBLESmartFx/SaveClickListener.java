/*
 * Click handler that starts the timer editor's saveSettings.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {

    final TimerEditActivity activity;
    SaveClickListener(TimerEditActivity self)
    {
        activity=self;
    }

    @Override
    public void onClick(View view) {
        activity.saveSettings();
    }
}
