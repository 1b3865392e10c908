/*
 * Item menu for one device in the device list: code 1 leads to group selection and code 2 opens
 * the rename dialog for the held device, while other codes do nothing.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Context;
import android.widget.Toast;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.UserControl.ItemMenu;
import com.Welrerio.LEDBLESmartFx.model.Item;

final class DeviceActionMenu extends ItemMenu {
    final DeviceListActivity activity;
    private final DeviceInfo device;

    DeviceActionMenu(DeviceListActivity deviceListActivity, Context context, DeviceInfo info) {
        super(context);
        this.activity = deviceListActivity;
        this.device = info;
    }

    @Override
    public final void onItemSelected(int position, Item item) {
        if (item.code == 1) {
            // Group picking needs at least one group; a null or empty groups list shows a long
            // toast asking the user to add one, instead of opening the picker.
            if (this.activity.groups == null || this.activity.groups.size() == 0) {
                Toast.makeText(this.activity.getBaseActivity(), this.activity.getString(R.string.LIST_No_Group_PlsAdd), Toast.LENGTH_LONG).show();
                return;
            } else {
                this.activity.showGroupPicker(this.device);
                return;
            }
        }
        if (item.code == 2) {
            this.activity.showRenameDevice(this.device);
        }
    }
}
