/*
 * Sets the cool white fragment to its maximum: the wheel moves to 180 degrees and 1.0 goes to the
 * preview and to applyCoolWhite.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class CoolWhiteMaxClickListener implements View.OnClickListener {

    final LEDCoolWhileFragment fragment;

    CoolWhiteMaxClickListener(LEDCoolWhileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.colorTempWheel.setAngle(180);
        fragment.updateColorPreview(1.0F);
        LEDCoolWhileFragment.applyCoolWhite(fragment, 1.0F);
    }
}
