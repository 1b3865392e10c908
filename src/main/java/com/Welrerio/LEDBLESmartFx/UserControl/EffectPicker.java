/*
 * Single-choice dialog over the built-in modes. The constructor collects mode items from
 * ModeRepository by code, show lists their labels with one row marked, and a tap closes the dialog
 * and passes the picked mode's code with the default speed to the subclass.
 */
package com.Welrerio.LEDBLESmartFx.UserControl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Data.ModeRepository;
import com.Welrerio.LEDBLESmartFx.model.Item;

import java.util.ArrayList;

/**
 * Lists the built-in modes; picking one hands onBytesChanged the five effect bytes of that mode
 * at the default speed.
 */
public abstract class EffectPicker implements DialogInterface.OnClickListener
{
    protected final Context context;
    private final ArrayList<Item> modes = new ArrayList<Item>();
    private final int checkedIndex;

    /**
     * checkedIndex is the list position of the mode to show as chosen, counted from the first
     * built-in mode; any position outside the list marks none.
     */
    public EffectPicker(Context context, int checkedIndex)
    {
        this.context = context;
        // Codes are read upward from FIRST_MODE until getModeItem returns null, so the list holds
        // only the unbroken run of codes, and a gap ends it.
        for (int code = ModeRepository.FIRST_MODE; ModeRepository.getModeItem(code, context) != null; code++)
        {
            modes.add(ModeRepository.getModeItem(code, context));
        }
        // Example: with 20 modes, 25 becomes -1, which the dialog shows as nothing chosen; any
        // value below 20 is kept as given.
        this.checkedIndex = checkedIndex < modes.size() ? checkedIndex : -1;
    }

    public abstract void onBytesChanged(byte b1, byte b2, byte b3, byte b4, byte b5);

    public void show()
    {
        String[] labels = new String[modes.size()];
        for (int i = 0; i < labels.length; i++)
        {
            labels[i] = modes.get(i).label;
        }
        new AlertDialog.Builder(context).setSingleChoiceItems(labels, checkedIndex, this).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Single-choice rows don't close the dialog by themselves, hence the dismiss before the
        // callback.
        dialog.dismiss();
        // which is the row index, and it indexes modes the same way the labels in show do; the
        // last three bytes are always zero.
        onBytesChanged((byte) modes.get(which).code, (byte) DeviceInfo.DEFAULT_SPEED, (byte) 0, (byte) 0, (byte) 0);
    }
}
