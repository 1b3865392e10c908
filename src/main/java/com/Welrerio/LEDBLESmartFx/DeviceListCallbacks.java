package com.Welrerio.LEDBLESmartFx;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Data.DeviceGroup;
import com.Welrerio.LEDBLESmartFx.adapter.TimerListListener;

import java.util.ArrayList;

/**
 * Forwards list events to DeviceListActivity's static helpers. Opening a device passes only its
 * address.
 */
final class DeviceListCallbacks implements TimerListListener
{
    final DeviceListActivity activity;

    DeviceListCallbacks(DeviceListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDeviceOpen(DeviceInfo paramDeviceInfo)
    {
        DeviceListActivity.openDevice(this.activity, paramDeviceInfo.getAddress());
    }

    @Override
    public final void onGroupOpen(DeviceGroup paramDeviceGroup)
    {
        DeviceListActivity.openGroup(this.activity.self, paramDeviceGroup);
    }

    @Override
    public final void onGroupSwitch(DeviceGroup paramDeviceGroup, boolean paramBoolean)
    {
        // Switching a group applies the on/off flag to every device the group returns.
        ArrayList localArrayList = paramDeviceGroup.getDevices();
        DeviceListActivity.switchDevices(this.activity.self, localArrayList, paramBoolean);
    }

    @Override
    public final void onDeviceEdit(DeviceInfo paramDeviceInfo)
    {
        DeviceListActivity.editDevice(this.activity.self, paramDeviceInfo);
    }

    @Override
    public final void onGroupEdit(DeviceGroup paramDeviceGroup)
    {
        DeviceListActivity.editGroup(this.activity.self, paramDeviceGroup);
    }

    @Override
    public final void onDeviceDelete(DeviceInfo paramDeviceInfo)
    {
        DeviceListActivity.deleteDevice(this.activity.self, paramDeviceInfo);
    }

    @Override
    public final void onDeviceCheck(DeviceInfo device)
    {
        DeviceListActivity.checkDevice(activity,device);
    }
}
