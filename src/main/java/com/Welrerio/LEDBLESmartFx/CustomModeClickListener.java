/*
 * Adds a new custom mode by calling the fragment's addItem each time the attached view is clicked.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class CustomModeClickListener implements View.OnClickListener {
    final LEDCustomModeListFragment fragment;

    CustomModeClickListener(LEDCustomModeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LEDCustomModeListFragment.addItem(fragment);
    }
}
