/*
 * Relays brightness seek bar changes in the bulb fragment: progress 0..100 is divided by 100 and
 * passed, with the fragment's current warmLevel and coolLevel, to applyColorTemp and the preview.
 */
package com.Welrerio.LEDBLESmartFx;

import android.widget.SeekBar;

final class BulbSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LEDCCT_BulbFragment fragment;

    BulbSeekBarListener(LEDCCT_BulbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reads the fragment's own seek bar rather than the callback argument, so progress 75
        // becomes 0.75; the label updates even when progress is set in code.
        float brightness = fragment.brightnessSeekBar.getProgress() / 100.0F;
        fragment.brightnessText.setText(String.valueOf(fragment.brightnessSeekBar.getProgress()));
        // Only user changes apply the color, so progress set in code leaves applyColorTemp and the
        // preview untouched.
        if (fromUser) {
            LEDCCT_BulbFragment.applyColorTemp(fragment, fragment.warmLevel, fragment.coolLevel, brightness);
            fragment.updateColorPreview(fragment.warmLevel, fragment.coolLevel, brightness);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

        // The value at the end of a drag is applied once more.
        float brightness = fragment.brightnessSeekBar.getProgress() / 100.0F;
        LEDCCT_BulbFragment.applyColorTemp(fragment, fragment.warmLevel, fragment.coolLevel, brightness);
        fragment.brightnessText.setText(String.valueOf(fragment.brightnessSeekBar.getProgress()));
        fragment.updateColorPreview(fragment.warmLevel, fragment.coolLevel, brightness);
    }
}
