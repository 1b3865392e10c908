/*
 * Lists DeviceInfo entries as rows that show the device name and a checkbox, and checks the box of
 * each row whose address equals one of the strings in the selected list. Each checkbox gets a
 * click listener built from the adapter, the row position and the checkbox, and a checked-change
 * listener built from the adapter.
 */
package com.Welrerio.LEDBLESmartFx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class MultiValueAdapter extends BaseAdapter
{
    /**
     * Holds DeviceInfo objects; getView casts each element, so an element of any other type fails
     * there.
     */
    ArrayList items;
    /**
     * Holds device address strings, which are compared by equals against each row's address.
     */
    ArrayList selected;
    LayoutInflater inflater;
    Context context;
    SelectionCallback listener;

    public MultiValueAdapter(Context context, ArrayList devices, ArrayList selected, SelectionCallback listener)
    {
        this.listener = listener;
        this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = devices;
        this.selected = selected;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // The row position is also the ID, so IDs follow list order.
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, android.view.ViewGroup parent)
    {
        // A new row is inflated on every call, so the checkbox starts in its layout state and only
        // an address match sets it checked.
        view = inflater.inflate(com.Welrerio.LEDBLESmartFx.R.layout.uc_cell_valueitem_multi, null);
        TextView nameView = view.findViewById(com.Welrerio.LEDBLESmartFx.R.id.tvName);
        CheckBox checkbox = view.findViewById(com.Welrerio.LEDBLESmartFx.R.id.chkSelect);
        nameView.setText(((DeviceInfo)items.get(i)).getDeviceName());
        // Pre-check the box when the device address is among the selected ones
        for (Iterator iterator = selected.iterator(); iterator.hasNext();)
        {
            // A duplicate address in selected just checks the box again, and an empty selected
            // list leaves it as inflated.
            if (((DeviceInfo)items.get(i)).getAddress().equals((String)iterator.next()))
            {
                checkbox.setChecked(true);
            }
        }

        checkbox.setOnClickListener(new SelectItemClickListener(this, i, checkbox));
        checkbox.setOnCheckedChangeListener(new SelectItemCheckedListener(this));
        return view;
    }
}
