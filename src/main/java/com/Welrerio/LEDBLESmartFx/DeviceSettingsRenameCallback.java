/*
 * Input callback that names a device and copies the default mode and counter from a DeviceState
 * before saving it; empty input reopens the same dialog with both objects.
 */
package com.Welrerio.LEDBLESmartFx;

import android.widget.Toast;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Data.DeviceStore;
import com.Welrerio.LEDBLESmartFx.model.DeviceState;

import smb.android.controls.InputListener;

final class DeviceSettingsRenameCallback implements InputListener {
    final DeviceListActivity activity;
    private final DeviceState settings;
    private final DeviceInfo device;

    DeviceSettingsRenameCallback(DeviceListActivity deviceListActivity, DeviceState deviceState, DeviceInfo info) {
        this.activity = deviceListActivity;
        this.settings = deviceState;
        this.device = info;
    }

    @Override
    public final void onInput(String name) {
        if (name == null || name.equalsIgnoreCase("")) {
            Toast.makeText(this.activity.self, this.activity.getString(R.string.LIST_Type_Device_rename_mustInput), Toast.LENGTH_LONG).show();
            this.activity.self.showDeviceSettingsRename(this.settings, this.device);
            return;
        }
        // All three fields are set before saveDevice, so the stored record carries the name, the
        // settings' default mode as type and the counter as index together.
        this.device.setDeviceName(name);
        this.device.setType(this.settings.getDefaultMode());
        this.device.setIndex(this.settings.getCounter());
        DeviceStore.saveDevice(this.device, this.activity.self);
        // notifyDataSetChanged redraws the list from the same DeviceInfo object that was just
        // changed.
        this.activity.self.adapter.notifyDataSetChanged();
    }
}
