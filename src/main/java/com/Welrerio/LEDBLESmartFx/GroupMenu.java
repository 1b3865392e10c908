/*
 * Menu for one group in the device list: code 1 deletes the group by its name and refreshes the
 * list, and code 2 opens the rename dialog for the held group. Other codes do nothing.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.Data.DeviceGroup;
import com.Welrerio.LEDBLESmartFx.Data.DeviceStore;
import com.Welrerio.LEDBLESmartFx.UserControl.ItemMenu;
import com.Welrerio.LEDBLESmartFx.model.Item;

final class GroupMenu extends ItemMenu {
    final DeviceListActivity activity;
    private final DeviceGroup group;

    GroupMenu(DeviceListActivity deviceListActivity, Context context, DeviceGroup group) {
        super(context);
        this.activity = deviceListActivity;
        this.group = group;
    }

    @Override
    public final void onItemSelected(int position, Item item) {
        if (item.code == 1) {
            DeviceStore.deleteGroup(this.group.getName(), this.activity.self);
            this.activity.self.refresh();
        } else if (item.code == 2) {
            this.activity.showRenameGroup(this.group);
        }
    }
}
