/*
 * Each time the function wheel changes, shows the function at its current item and applies it at
 * the fragment's progress, scaled from 0..100 to 0..1.
 */
package com.Welrerio.LEDBLESmartFx;

import com.Welrerio.LEDBLESmartFx.View.Wheel.WheelListener;

final class FunctionsWheelListener implements WheelListener {
    final LEDFunctionsFragment fragment;

    FunctionsWheelListener(LEDFunctionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWheelChanged() {
        int currentFunctionIndex = fragment.functionWheel.getCurrentItem();
        LEDFunctionsFragment.showFunction(fragment, currentFunctionIndex);
        float brightness = (float) LEDFunctionsFragment.getProgress(fragment) / 100F;
        LEDFunctionsFragment.applyFunction(fragment, currentFunctionIndex, brightness);
    }
}
