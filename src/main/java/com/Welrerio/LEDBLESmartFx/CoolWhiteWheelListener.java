/*
 * Converts the cool white wheel angle into a value from 0 to 1, passes it to applyCoolWhite and
 * then updates the preview.
 */
package com.Welrerio.LEDBLESmartFx;

import com.Welrerio.LEDBLESmartFx.View.AngleChangeListener;

final class CoolWhiteWheelListener implements AngleChangeListener {

    final LEDCoolWhileFragment fragment;


    CoolWhiteWheelListener(LEDCoolWhileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAngleChanged(int angle) {
        // Map the wheel angle to 0..1, rising up to 180 degrees and falling back after it
        float currentCoolValue;
        // Example: 300 degrees gives (180 - 120) / 180 = 0.333, the same as 60 degrees.
        if (angle > 180) {
            currentCoolValue = (180.0F - (angle - 180)) / 180.0F;
        } else {
            currentCoolValue = angle / 180.0F;
        }
        // Here applyCoolWhite runs before the preview update, the reverse of the order used by the
        // min and max buttons.
        LEDCoolWhileFragment.applyCoolWhite(fragment, currentCoolValue);

        fragment.updateColorPreview(currentCoolValue);
    }
}
