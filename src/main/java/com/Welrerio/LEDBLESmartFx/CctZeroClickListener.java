/*
 * Click handler that zeroes the CCT fragment's warm and cold values and returns the picker to
 * position 0. It then repaints and sends an all-zero colour at zero brightness.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class CctZeroClickListener implements View.OnClickListener {

    final LEDCCT_ALLFragment fragment;

    CctZeroClickListener(LEDCCT_ALLFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.warmValue = 0.0F;
        fragment.coldValue = 0.0F;
        fragment.cctPicker.setPosition(0);
        fragment.updateColor(0.0F, 0.0F, 0.0F);
        LEDCCT_ALLFragment.sendColor(fragment, 0.0F, 0.0F, 0.0F);
    }
}
