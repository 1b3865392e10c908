/*
 * Shows one flat list built from two lists: positions below groups.size() are DeviceGroup rows and
 * the rest are COMM.Model.DeviceInfo rows. getView fills the name and info text for either kind
 * and attaches one DeviceListItemListener per row, which turns taps, long presses, the delete
 * button and the group switch into TimerListListener calls. That item listener reads this
 * adapter's listener field directly, so the field is shared between the two classes.
 */
package com.Welrerio.LEDBLESmartFx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Data.DeviceGroup;
import com.Welrerio.LEDBLESmartFx.R;

import java.util.ArrayList;

/**
 * The device list: the groups first, then the devices. A device with a name of its own is saved;
 * one without is new and is checked when tapped.
 */
public final class DeviceListAdapter extends BaseAdapter
{
    ArrayList groups;
    ArrayList devices;
    LayoutInflater inflater;
    Context context;
    /**
     * Read by DeviceListItemListener through the adapter; it is the only route by which row
     * actions leave the list.
     */
    TimerListListener listener;

    public DeviceListAdapter(Context context, ArrayList groups, ArrayList devices, TimerListListener listener)
    {
        this.listener = listener;
        this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groups = groups;
        this.devices = devices;
    }

    @Override
    public final int getCount()
    {
        return groups.size() + devices.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // Example: with 2 groups and 3 devices, getCount is 5, position 1 gives groups.get(1) and
        // position 4 gives devices.get(2).
        return i < groups.size() ? groups.get(i) : devices.get(i - groups.size());
    }

    @Override
    public final long getItemId(int i)
    {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent)
    {
        Object item = getItem(i);
        // One listener bound to this row's item serves as the row's click, long-click and
        // checked-change handler.
        DeviceListItemListener itemListener = new DeviceListItemListener(this, item);
        if (item instanceof DeviceGroup)
        {
            DeviceGroup group = (DeviceGroup)item;
            // The passed-in view is not reused; each call inflates the layout that matches the
            // item type, group or device, without a parent.
            view = inflater.inflate(R.layout.uc_cell_group, null);
            ((TextView)view.findViewById(R.id.tvName)).setText(group.getName());
            ((TextView)view.findViewById(R.id.tvInfo)).setText(context.getString(R.string.LIST_Group_info).replace("{Count}", String.valueOf(group.getDevices().size())));
            ((CompoundButton)view.findViewById(R.id.swPower)).setOnCheckedChangeListener(itemListener);
        }
        else
        {
            DeviceInfo device = (DeviceInfo)item;
            // saved decides three things below: which name is shown, which info string is chosen
            // and whether the delete button appears. Example: a saved device with rssi 0 gets
            // LIST_Device_info_not_found; one with rssi -60 gets LIST_Device_info, where {Rssi}
            // becomes "-60"; an unsaved one always gets LIST_New_device_info.
            boolean saved = device.getDeviceName() != null;
            view = inflater.inflate(R.layout.uc_cell_device, null);
            ((TextView)view.findViewById(R.id.tvName)).setText(saved ? device.getDeviceName() : device.getName());
            // a saved device the scan has not found has no signal to show
            int info = !saved ? R.string.LIST_New_device_info : device.getRssi() == 0 ? R.string.LIST_Device_info_not_found : R.string.LIST_Device_info;
            ((TextView)view.findViewById(R.id.tvInfo)).setText(context.getString(info)
                    .replace("{Name}", device.getName()).replace("{Rssi}", String.valueOf(device.getRssi())));
            // The delete button is hidden for unsaved devices but still gets the listener, which
            // tells it apart from a row tap by its view id.
            View delete = view.findViewById(R.id.btnDelete);
            delete.setVisibility(saved ? View.VISIBLE : View.GONE);
            delete.setOnClickListener(itemListener);
        }
        // Whole-row taps and long presses go to the same listener for both row kinds; for group
        // rows the power switch reports there too.
        view.setOnClickListener(itemListener);
        view.setOnLongClickListener(itemListener);
        return view;
    }
}
