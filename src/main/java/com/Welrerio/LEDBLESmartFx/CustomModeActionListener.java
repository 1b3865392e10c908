/*
 * Forwards the edit, select and delete actions of a custom mode list item to the matching static
 * helpers of LEDCustomModeListFragment, passing the item's DeviceInfo through unchanged.
 */
package com.Welrerio.LEDBLESmartFx;

import com.Welrerio.LEDBLESmartFx.Data.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.adapter.ItemActionListener;

final class CustomModeActionListener implements ItemActionListener {
    final LEDCustomModeListFragment fragment;

    CustomModeActionListener(LEDCustomModeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemEdit(DeviceInfo deviceinfo) {
        LEDCustomModeListFragment.editItem(fragment, deviceinfo);
    }

    @Override
    public final void onItemSelect(DeviceInfo deviceinfo) {
        // Choosing an item through this action and tapping its row both end in selectItem.
        LEDCustomModeListFragment.selectItem(fragment, deviceinfo);
    }

    @Override
    public final void onItemDelete(DeviceInfo deviceinfo) {
        LEDCustomModeListFragment.deleteItem(fragment, deviceinfo);
    }
}
