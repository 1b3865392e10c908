/*
 * Feeds a list of custom modes, held as Data.DeviceInfo objects, to a ListView. getView reuses a
 * recycled row or inflates uc_cell_custommode, shows the mode's name and wires the row's edit,
 * select and delete buttons to the ItemActionListener. setItems swaps in a new list and calls
 * notifyDataSetChanged so every row is rebuilt from it.
 */
package com.Welrerio.LEDBLESmartFx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.Data.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.R;

import java.util.ArrayList;

/**
 * Binds the custom modes to list rows; each row's edit, select and delete buttons report its
 * mode to the ItemActionListener.
 */
public final class CustomModeAdapter extends BaseAdapter {
    /**
     * Raw list whose elements must all be Data.DeviceInfo, because getModeItem casts without
     * checking and a wrong element fails with ClassCastException only when its row is drawn.
     */
    ArrayList items;
    LayoutInflater inflater;
    ItemActionListener listener;

    /**
     * The inflater is taken from the context's system service here, so the adapter holds no
     * reference to the context itself.
     */
    public CustomModeAdapter(Context context, ArrayList items, ItemActionListener listener) {
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final DeviceInfo getModeItem(int i) {
        return (DeviceInfo) items.get(i);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return getModeItem(i);
    }

    @Override
    public final long getItemId(int i) {
        // The id is only the position, so ids shift when a mode is removed and are not tied to any
        // mode.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        // A recycled row still holds its old views; the name and all three click listeners are set
        // again below, so nothing from the previous mode is left in the row.
        if (view == null) {
            view = inflater.inflate(R.layout.uc_cell_custommode, parent, false);
        }
        // Final so the three anonymous listeners can capture it; each click reports the mode this
        // row was bound to when drawn, not whatever that position holds later.
        final DeviceInfo mode = getModeItem(i);
        ((TextView) view.findViewById(R.id.tvModeName)).setText(mode.getName());
        view.findViewById(R.id.btnModeEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemEdit(mode);
            }
        });
        view.findViewById(R.id.btnModeSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelect(mode);
            }
        });
        view.findViewById(R.id.btnModeDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemDelete(mode);
            }
        });
        return view;
    }
}
