/*
 * Turns the bulb fragment's color temperature wheel angle into a warm/cool pair that always sums
 * to 1, and applies it with the brightness currently on the seek bar.
 */
package com.Welrerio.LEDBLESmartFx;

import com.Welrerio.LEDBLESmartFx.View.AngleChangeListener;

final class CctWheelListener implements AngleChangeListener {
    final LEDCCT_BulbFragment fragment;

    CctWheelListener(LEDCCT_BulbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAngleChanged(int angle) {
        // Map the wheel angle to 0..1, rising up to 180 degrees and falling back after it
        float colorTempScale;
        // Example: 270 degrees gives (180 - 90) / 180 = 0.5, the same as 90 degrees; 180 degrees
        // gives 1, fully cool.
        if (angle > 180) {
            colorTempScale = (180F - (float) (angle - 180)) / 180F;
        } else {
            colorTempScale = (float) angle / 180F;
        }
        fragment.warmLevel = 1F - colorTempScale;
        fragment.coolLevel = colorTempScale;

        // Progress 0..100 becomes brightness 0..1.
        float progress = (float) fragment.brightnessSeekBar.getProgress() / 100.0F;

        fragment.updateColorPreview(fragment.warmLevel, fragment.coolLevel, progress);

        LEDCCT_BulbFragment.applyColorTemp(fragment, fragment.warmLevel, fragment.coolLevel, progress);
    }
}
