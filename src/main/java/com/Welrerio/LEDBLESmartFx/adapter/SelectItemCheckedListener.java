/*
 * Holds only the adapter and ignores which box changed and its new state; the redraw it triggers
 * is its whole effect.
 */
package com.Welrerio.LEDBLESmartFx.adapter;

import android.widget.CompoundButton;

/**
 * A checked change redraws the rows, which take their checks from the selected list.
 */
final class SelectItemCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final MultiValueAdapter adapter;

    SelectItemCheckedListener(MultiValueAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked)
    {
        adapter.notifyDataSetChanged();
    }
}
