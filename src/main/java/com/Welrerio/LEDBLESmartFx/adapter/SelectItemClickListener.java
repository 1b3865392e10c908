/*
 * Keeps the MultiValueAdapter's selected address list in step with one row's checkbox and reports
 * the full list to the adapter's SelectionCallback after every tap.
 */
package com.Welrerio.LEDBLESmartFx.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;

/**
 * A tap on a row's checkbox adds the row's device address to the selected list or takes it out,
 * then tells the adapter's callback.
 */
final class SelectItemClickListener implements View.OnClickListener
{
    final MultiValueAdapter adapter;
    /**
     * Fixed when the row was bound; the address is looked up in adapter.items at click time, so
     * that list must still hold a DeviceInfo at this position.
     */
    private final int position;
    private final CheckBox checkbox;

    SelectItemClickListener(MultiValueAdapter adapter, int position, CheckBox checkbox)
    {
        this.adapter = adapter;
        this.position = position;
        this.checkbox = checkbox;
    }

    @Override
    public final void onClick(View view)
    {
        String address = ((DeviceInfo)adapter.items.get(position)).getAddress();
        // The checkbox has already toggled by the time onClick runs, so checked means the user
        // just ticked it; removing an address that is not in the list changes nothing.
        if (checkbox.isChecked())
        {
            adapter.selected.add(address);
        }
        else
        {
            adapter.selected.remove(address);
        }
        adapter.listener.onSelectionChanged(adapter.selected);
    }
}
