/*
 * Relays the brightness seek bar of LEDCCT_ALLFragment: progress 0..100 is divided by 100 and
 * passed, with the fragment's warmValue and coldValue, to sendColor, the label and the preview.
 */
package com.Welrerio.LEDBLESmartFx;

import android.widget.SeekBar;

final class CctSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LEDCCT_ALLFragment fragment;

    CctSeekBarListener(LEDCCT_ALLFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float brightness = fragment.brightnessBar.getProgress() / 100.0F;
        // All three steps run only for user changes, so progress set in code leaves the label,
        // sendColor and the preview as they were.
        if (fromUser) {
            LEDCCT_ALLFragment.sendColor(fragment, fragment.warmValue, fragment.coldValue, brightness);
            fragment.brightnessText.setText(String.valueOf(fragment.brightnessBar.getProgress()));
            fragment.updateColor(fragment.warmValue, fragment.coldValue, brightness);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The end of a drag sends the final value again, e.g. progress 40 gives brightness 0.4.
        float brightness = fragment.brightnessBar.getProgress() / 100.0F;
        LEDCCT_ALLFragment.sendColor(fragment, fragment.warmValue, fragment.coldValue, brightness);
        fragment.brightnessText.setText(String.valueOf(fragment.brightnessBar.getProgress()));
        fragment.updateColor(fragment.warmValue, fragment.coldValue, brightness);
    }
}
