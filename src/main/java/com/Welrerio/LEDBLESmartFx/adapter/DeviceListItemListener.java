/*
 * Turns actions on one device-list row into calls on the DeviceListAdapter's TimerListListener,
 * choosing the call by the row's item type, the clicked view's id and whether the device has a
 * device name. One instance is the click, long-click and checked-change listener of its row.
 */
package com.Welrerio.LEDBLESmartFx.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Data.DeviceGroup;
import com.Welrerio.LEDBLESmartFx.R;

/**
 * Hands a row's taps to the adapter's listener: a tap opens a group or a saved device and checks
 * a new one, a long press edits, the delete button deletes and the switch turns a group on or off.
 */
final class DeviceListItemListener implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener
{
    final DeviceListAdapter adapter;
    private final Object item;

    DeviceListItemListener(DeviceListAdapter adapter, Object item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view)
    {
        // The group test comes first, so any click on a group row opens the group; the btnDelete
        // check only matters for device rows.
        if (item instanceof DeviceGroup)
        {
            adapter.listener.onGroupOpen((DeviceGroup)item);
        }
        else if (view.getId() == R.id.btnDelete)
        {
            adapter.listener.onDeviceDelete((DeviceInfo)item);
        }
        else if (((DeviceInfo)item).getDeviceName() == null)
        {
            // Runs only after the delete check above, so pressing delete on a device always
            // deletes it rather than checking or opening it.
            adapter.listener.onDeviceCheck((DeviceInfo)item);
        }
        else
        {
            adapter.listener.onDeviceOpen((DeviceInfo)item);
        }
    }

    @Override
    public final boolean onLongClick(View view)
    {
        if (item instanceof DeviceGroup)
        {
            adapter.listener.onGroupEdit((DeviceGroup)item);
            return true;
        }
        // Returning false leaves the long press unhandled, so Android goes on to deliver the click
        // on release, which checks the new device instead of editing it.
        if (((DeviceInfo)item).getDeviceName() == null)
        {
            return false;
        }
        adapter.listener.onDeviceEdit((DeviceInfo)item);
        return true;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked)
    {
        // Only group rows register this listener on their swPower switch, so the cast to
        // DeviceGroup holds and a device row never reaches here.
        adapter.listener.onGroupSwitch((DeviceGroup)item, checked);
    }
}
