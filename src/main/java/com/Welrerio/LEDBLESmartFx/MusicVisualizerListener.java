/*
 * Turns captured waveform data into LED color updates for the music fragment: the wave level
 * drives the level view and, shaped by the selected style, the brightness of currentColor sent
 * through applyColor.
 */
package com.Welrerio.LEDBLESmartFx;

import android.media.audiofx.Visualizer;

import smb.android.graphics.ColorUtils;

final class MusicVisualizerListener implements android.media.audiofx.Visualizer.OnDataCaptureListener {
    final LEDMusicFragment fragment;


    MusicVisualizerListener(LEDMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {

    }

    @Override
    public final void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {


        // Masking with 255 keeps the level in the range 0..255.
        int waveLevel =LEDMusicFragment.getWaveLevel(waveform)&255;

        // Only react to level changes of at least 10
        if (Math.abs(fragment.lastWaveLevel - waveLevel) >= 10) {

            // The level is stored only when the threshold is met, so small changes add up against
            // the last applied level rather than the previous capture.
            fragment.lastWaveLevel = waveLevel;
            fragment.levelView.setLevel((float) fragment.lastWaveLevel / 255F, fragment.currentColor);
            float brightness = (float) waveLevel / 255F;
            // Rock gates the level: below 100 the light is off, 100..149 gives a fixed 30/255, and
            // 150 or more stays linear, e.g. 200 gives 0.78.
            if (fragment.styleGroup.getCheckedRadioButtonId() == R.id.rdbtnRock) {
                if (waveLevel < 100) {
                    brightness = 0;
                } else {
                    if (waveLevel < 150) {
                        brightness = (float) 30 / 255F;
                    }
                }
            } else if (fragment.styleGroup.getCheckedRadioButtonId() == R.id.rdbtnJazz) {
                // Jazz maps 0..255 onto 0.1..0.9, e.g. 255 gives 0.9.
                brightness = ((float) waveLevel / 255F) * 0.79999995F + 0.1F;
            } else if (fragment.styleGroup.getCheckedRadioButtonId() == R.id.rdbtnClassical) {
                // Classical maps onto 0.2..0.8, e.g. 0 gives 0.2; any other style keeps the linear
                // value.
                brightness = 0.6F * ((float) waveLevel / 255F) + 0.2F;
            }
            String temp = "----_currentColor :" + String.valueOf(fragment.currentColor);
            int colorResult = ColorUtils.scaleBrightness(fragment.currentColor, brightness);
            LEDMusicFragment.applyColor(fragment, colorResult);
        }


    }
}
