/*
 * Sets the cool white fragment to its minimum: the wheel moves to 0 degrees and 0.0 goes to the
 * preview and to applyCoolWhite.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class CoolWhiteMinClickListener implements View.OnClickListener {

    final LEDCoolWhileFragment fragment;

    CoolWhiteMinClickListener(LEDCoolWhileFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View view) {
        fragment.colorTempWheel.setAngle(0);
        fragment.updateColorPreview(0.0F);
        LEDCoolWhileFragment.applyCoolWhite(fragment, 0.0F);
    }
}
