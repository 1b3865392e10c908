/*
 * Multi-choice weekday dialog. show copies the starting ticks, each tick or untick updates that
 * copy, and OK walks the copy to build the list of Item objects passed to the subclass; Cancel
 * leaves the subclass uncalled.
 */
package com.Welrerio.LEDBLESmartFx.UserControl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.Welrerio.LEDBLESmartFx.R;
import com.Welrerio.LEDBLESmartFx.model.Item;

import java.util.ArrayList;

/**
 * Ticks the weekdays, Monday first. OK hands onDaysChanged one item per ticked day, coded 1
 * (Monday) to 7 (Sunday); none ticked gives an empty list.
 */
public abstract class WeekDaysPicker implements DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnClickListener
{
    protected final Context context;
    private final String[] labels;
    /**
     * Set by show, so neither onClick may run before show; the caller's array is cloned and never
     * changed here.
     */
    private boolean[] checked;

    public WeekDaysPicker(Context context)
    {
        this.context = context;
        labels = new String[]{context.getString(R.string.TIMER_Mo), context.getString(R.string.TIMER_Tu),
                context.getString(R.string.TIMER_We), context.getString(R.string.TIMER_Th),
                context.getString(R.string.TIMER_Fr), context.getString(R.string.TIMER_Sa),
                context.getString(R.string.TIMER_Su)};
    }

    public abstract void onDaysChanged(ArrayList dayItems);

    /**
     * Opens with the given seven days ticked.
     */
    public void show(boolean[] days)
    {
        // days must follow the same Monday-first order as labels.
        checked = days.clone();
        new AlertDialog.Builder(context).setMultiChoiceItems(labels, checked, this)
                .setPositiveButton(R.string.UI_OK, this).setNegativeButton(R.string.UI_Cancel, null).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked)
    {
        // which is the row index, 0 for Monday.
        checked[which] = isChecked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ArrayList dayItems = new ArrayList();
        for (int i = 0; i < checked.length; i++)
        {
            if (checked[i])
                dayItems.add(new Item(i + 1, labels[i]));
        }
        onDaysChanged(dayItems);
    }
}
