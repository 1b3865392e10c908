/*
 * Click handler that sets the CCT fragment's warm and cold values to full, moves the picker to
 * position 180, then repaints and sends the colour at brightness 1.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class CctMaxClickListener implements View.OnClickListener {

    final LEDCCT_ALLFragment fragment;

    CctMaxClickListener(LEDCCT_ALLFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.warmValue = 1.0F;

        fragment.coldValue = 1.0F;
        fragment.cctPicker.setPosition(180);
        fragment.updateColor(1.0F, 1.0F, 1.0F);
        LEDCCT_ALLFragment.sendColor(fragment, 1.0F, 1.0F, 1.0F);
    }
}
