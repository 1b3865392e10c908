/*
 * Steps the function wheel back by one item, shows that function and applies it at the brightness
 * given by the fragment's progress.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class FunctionsPrevClickListener implements View.OnClickListener {
    final LEDFunctionsFragment fragment;

    FunctionsPrevClickListener(LEDFunctionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Step back, wrapping to the last function
        int currentFunctionIndex = fragment.functionWheel.getCurrentItem();
        // Example: with 5 functions, index 2 becomes 1 and index 0 wraps to 4; an empty list
        // yields -1.
        if (currentFunctionIndex > 0) {
            currentFunctionIndex--;
        } else {
            currentFunctionIndex = fragment.functionList.size() - 1;
        }
        LEDFunctionsFragment.showFunction(fragment, currentFunctionIndex);
        // Progress 0..100 is scaled to brightness 0..1, e.g. 60 gives 0.6.
        float brightness = (float) LEDFunctionsFragment.getProgress(fragment) / 100F;
        LEDFunctionsFragment.applyFunction(fragment, currentFunctionIndex, brightness);
    }
}
