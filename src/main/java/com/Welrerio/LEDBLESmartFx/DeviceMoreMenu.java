/*
 * Per-device overflow menu: code 1 removes the device, code 2 opens the group picker and code 3
 * opens the rename dialog; other codes are ignored.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Data.DeviceStore;
import com.Welrerio.LEDBLESmartFx.UserControl.ItemMenu;
import com.Welrerio.LEDBLESmartFx.model.Item;

final class DeviceMoreMenu extends ItemMenu {
    final DeviceListActivity activity;
    private final DeviceInfo device;

    DeviceMoreMenu(DeviceListActivity deviceListActivity, Context context, DeviceInfo info) {
        super(context);
        this.activity = deviceListActivity;
        this.device = info;
    }

    @Override
    public final void onItemSelected(int pos, Item item) {
        if (item.code == 1) {
            // The alias is cleared on the in-memory object before the stored entry, keyed by
            // address, is removed, and the list is then redrawn.
            this.device.setAlias(null);
            DeviceStore.removeDevice(this.device.getAddress(), this.activity.self);
            this.activity.refresh();
        } else if (item.code == 2) {
            this.activity.showGroupPicker(this.device);
        } else if (item.code == 3) {
            this.activity.showRenameDevice(this.device);
        }
    }
}
