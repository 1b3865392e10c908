/*
 * Receives every action from the device list; DeviceListItemListener picks the method by row type,
 * the view tapped and whether the device has a device name, and onGroupSwitch carries the switch's
 * new checked state.
 */
package com.Welrerio.LEDBLESmartFx.adapter;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Data.DeviceGroup;

/**
 * Told what the user does with a row of the device list: open, switch or edit a group, open,
 * edit or delete a saved device, or check a new one before it is added.
 */
public interface TimerListListener
{
    void onDeviceOpen(DeviceInfo device);

    void onGroupOpen(DeviceGroup group);

    void onGroupSwitch(DeviceGroup group, boolean on);

    void onDeviceEdit(DeviceInfo device);

    void onGroupEdit(DeviceGroup group);

    void onDeviceDelete(DeviceInfo device);

    void onDeviceCheck(DeviceInfo device);
}
