/*
 * Advances the function wheel by one item, shows that function and applies it at the brightness
 * given by the fragment's progress.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class FunctionsNextClickListener implements View.OnClickListener {
    final LEDFunctionsFragment fragment;

    FunctionsNextClickListener(LEDFunctionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Step forward, wrapping to the first function
        int currentFunctionIndex = fragment.functionWheel.getCurrentItem();
        // Example: with 5 functions, index 3 becomes 4, and index 4 wraps to 0.
        if (currentFunctionIndex < fragment.functionList.size() - 1) {
            currentFunctionIndex++;
        } else {
            currentFunctionIndex = 0;
        }
        LEDFunctionsFragment.showFunction(fragment, currentFunctionIndex);
        // Progress 0..100 is scaled to brightness 0..1, e.g. 60 gives 0.6.
        float brightness = (float) LEDFunctionsFragment.getProgress(fragment) / 100F;
        LEDFunctionsFragment.applyFunction(fragment, currentFunctionIndex, brightness);
    }
}
