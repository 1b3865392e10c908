/*
 * Input callback for the device rename dialog: it rejects null or empty names and otherwise stores
 * the new name and updates the list.
 */
package com.Welrerio.LEDBLESmartFx;

import android.widget.Toast;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Data.DeviceStore;

import smb.android.controls.InputListener;

final class DeviceRenameCallback implements InputListener {
    final DeviceListActivity activity;
    private final DeviceInfo device;

    DeviceRenameCallback(DeviceListActivity deviceListActivity, DeviceInfo info) {
        this.activity = deviceListActivity;
        this.device = info;
    }

    @Override
    public final void onInput(String name) {
        // Comparing with an empty string matches only a zero-length name; on rejection the same
        // dialog is reopened for the same device.
        if (name == null || name.equalsIgnoreCase("")) {
            Toast.makeText(this.activity.self, this.activity.getString(R.string.LIST_Type_Device_rename_mustInput), Toast.LENGTH_LONG).show();
            this.activity.self.showRenameDevice(this.device);
            return;
        }
        // The store is updated first, then the in-memory name, and only then is the adapter told
        // to redraw.
        DeviceStore.renameDevice(this.device, name, this.activity.self);
        this.device.setDeviceName(name);
        this.activity.self.adapter.notifyDataSetChanged();
    }
}
