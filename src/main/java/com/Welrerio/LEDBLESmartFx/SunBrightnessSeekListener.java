/*
 * Seek bar listener for sun mode brightness that rebuilds the timer while the user drags and again
 * when the drag ends.
 */
package com.Welrerio.LEDBLESmartFx;

import android.widget.SeekBar;

final class SunBrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    final TimerEditSunModeActivity activity;
    SunBrightnessSeekListener(TimerEditSunModeActivity self)
    {
        activity=self;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is ignored, so only user drags call with false.
        if(fromUser)
        {
            activity.createTimerAndNotifyBrightness(false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Release always calls with true, even when nothing moved.
        activity.createTimerAndNotifyBrightness(true);
    }
}
