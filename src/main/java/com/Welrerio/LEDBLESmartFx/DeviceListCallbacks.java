/*
 * Routes the device list's row actions to DeviceListActivity's static helpers: opening, editing,
 * deleting and checking a device, and opening, editing or switching a group. onDeviceOpen and
 * onDeviceCheck pass the activity reference itself, while the other callbacks pass its self field.
 * Opening a device hands over only the device's address.
 */
package com.Welrerio.LEDBLESmartFx;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Data.DeviceGroup;
import com.Welrerio.LEDBLESmartFx.adapter.TimerListListener;

final class DeviceListCallbacks implements TimerListListener
{
    final DeviceListActivity activity;

    DeviceListCallbacks(DeviceListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDeviceOpen(DeviceInfo device)
    {
        DeviceListActivity.openDevice(this.activity, device.getAddress());
    }

    @Override
    public final void onGroupOpen(DeviceGroup group)
    {
        DeviceListActivity.openGroup(this.activity.self, group);
    }

    @Override
    public final void onGroupSwitch(DeviceGroup group, boolean on)
    {
        // The group's whole device list and the on flag go to switchDevices in a single call.
        DeviceListActivity.switchDevices(this.activity.self, group.getDevices(), on);
    }

    @Override
    public final void onDeviceEdit(DeviceInfo device)
    {
        DeviceListActivity.editDevice(this.activity.self, device);
    }

    @Override
    public final void onGroupEdit(DeviceGroup group)
    {
        DeviceListActivity.editGroup(this.activity.self, group);
    }

    @Override
    public final void onDeviceDelete(DeviceInfo device)
    {
        DeviceListActivity.deleteDevice(this.activity.self, device);
    }

    @Override
    public final void onDeviceCheck(DeviceInfo device)
    {
        DeviceListActivity.checkDevice(activity,device);
    }
}
