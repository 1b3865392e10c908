/*
 * Seek bar listener for sun mode temperature that rebuilds the timer during user drags with false
 * and on release with true.
 */
package com.Welrerio.LEDBLESmartFx;

import android.widget.SeekBar;

final class SunTemperatureSeekListener implements SeekBar.OnSeekBarChangeListener {

    final TimerEditSunModeActivity activity;
    SunTemperatureSeekListener(TimerEditSunModeActivity self)
    {
        activity=self;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code skip the rebuild.
        if(fromUser)
        {
            activity.createTimerAndNotifyTemperature(false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.createTimerAndNotifyTemperature(true);
    }
}
