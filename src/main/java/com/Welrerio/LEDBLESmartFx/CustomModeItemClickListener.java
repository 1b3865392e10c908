/*
 * Turns a tap on a row of the custom mode list into a selection: the row position is looked up in
 * the fragment's modeAdapter and the resulting DeviceInfo goes to selectItem.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;
import android.widget.AdapterView;

import com.Welrerio.LEDBLESmartFx.Data.DeviceInfo;

final class CustomModeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final LEDCustomModeListFragment fragment;

    CustomModeItemClickListener(LEDCustomModeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        DeviceInfo deviceInfo = fragment.modeAdapter.getModeItem(position);
        LEDCustomModeListFragment.selectItem(fragment, deviceInfo);
    }
}
