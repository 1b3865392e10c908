/*
 * Input callback for renaming a group: null or empty names show a toast and reopen the dialog for
 * the same group, and any other name goes to DeviceStore.renameGroup.
 */
package com.Welrerio.LEDBLESmartFx;

import android.widget.Toast;

import com.Welrerio.LEDBLESmartFx.Data.DeviceGroup;
import com.Welrerio.LEDBLESmartFx.Data.DeviceStore;

import smb.android.controls.InputListener;

final class GroupRenameCallback implements InputListener {
    final DeviceListActivity activity;
    private final DeviceGroup group;

    GroupRenameCallback(DeviceListActivity deviceListActivity, DeviceGroup group) {
        this.activity = deviceListActivity;
        this.group = group;
    }

    @Override
    public final void onInput(String name) {
        if (name == null || name.equalsIgnoreCase("")) {
            Toast.makeText(this.activity.self, R.string.LIST_groupName_mustInput, Toast.LENGTH_LONG).show();
            this.activity.self.showRenameGroup(this.group);
            return;
        }
        DeviceStore.renameGroup(this.group, name, this.activity.self);
        // Both refresh and notifyDataSetChanged run after the store update, so the list is redrawn
        // from the renamed state.
        this.activity.refresh();
        this.activity.self.adapter.notifyDataSetChanged();
    }
}
