/*
 * Base for single-tap choice lists. setItems supplies the data, create turns every item into a row
 * label through getLabel, show or showAt displays the dialog, and a row click is routed to
 * onItemSelected together with the item at that row.
 */
package com.Welrerio.LEDBLESmartFx.UserControl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

/**
 * A list of choices shown in a dialog. Picking one closes the list and calls onItemSelected with
 * its position and item.
 */
public abstract class PopupList<T> implements DialogInterface.OnClickListener
{
    protected final Context context;
    /**
     * Replaced, not copied, by setItems. The labels are taken when create runs, but the picked
     * item is read from this list at click time, so it should not change while a dialog is open.
     */
    protected ArrayList<T> items = new ArrayList<T>();

    public PopupList(Context context)
    {
        this.context = context;
    }

    public abstract void onItemSelected(int position, T item);

    public void setItems(ArrayList<T> items)
    {
        this.items = items;
    }

    /**
     * The text a row shows for its item.
     */
    protected String getLabel(T item)
    {
        // Default row text; String.valueOf gives "null" for a null item.
        return String.valueOf(item);
    }

    AlertDialog create()
    {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++)
        {
            labels[i] = getLabel(items.get(i));
        }
        return new AlertDialog.Builder(context).setItems(labels, this).create();
    }

    /**
     * Shows the list in the middle of the screen that holds parent.
     */
    public void show(View parent)
    {
        create().show();
    }

    /**
     * Shows the list at the bottom of the screen that holds parent.
     */
    public void showAt(View parent)
    {
        AlertDialog dialog = create();
        // The window exists once create has run, so the gravity can be set before show.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Rows made with setItems close the dialog on a tap, so nothing here dismisses it.
        onItemSelected(which, items.get(which));
    }
}
