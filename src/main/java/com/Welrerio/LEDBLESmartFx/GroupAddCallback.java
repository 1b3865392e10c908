/*
 * Input callback that creates a group with the entered name through DeviceStore and then refreshes
 * the list; the name is passed to addGroup as given, with no empty check here.
 */
package com.Welrerio.LEDBLESmartFx;

import com.Welrerio.LEDBLESmartFx.Data.DeviceStore;

import smb.android.controls.InputListener;

final class GroupAddCallback implements InputListener {
    final DeviceListActivity activity;

    GroupAddCallback(DeviceListActivity deviceListActivity) {
        this.activity = deviceListActivity;
    }

    @Override
    public final void onInput(String name) {
        DeviceStore.addGroup(name, this.activity.self);
        this.activity.self.refresh();
    }
}
