/*
 * Keeps the function fragment's progress label in step with its seek bar, and applies the wheel's
 * current function only when a drag ends, so a drag calls applyFunction once rather than on every
 * step.
 */
package com.Welrerio.LEDBLESmartFx;

import android.widget.SeekBar;

final class FunctionsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LEDFunctionsFragment fragment;

    FunctionsSeekBarListener(LEDFunctionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label shows getProgress rather than the callback argument, and also updates when
        // progress is set in code.
        fragment.progressText.setText(String.valueOf(LEDFunctionsFragment.getProgress(fragment)));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Example: progress 25 applies the current function at brightness 0.25.
        float brightness = (float) LEDFunctionsFragment.getProgress(fragment) / 100F;
        fragment.progressText.setText(String.valueOf(LEDFunctionsFragment.getProgress(fragment)));
        LEDFunctionsFragment.applyFunction(fragment, fragment.functionWheel.getCurrentItem(), brightness);
    }
}
