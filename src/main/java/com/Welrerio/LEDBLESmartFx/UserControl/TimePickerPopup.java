package com.Welrerio.LEDBLESmartFx.UserControl;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A 24-hour time picker in a dialog; setting a time calls onValuesChanged with its hour and minute.
 */
public abstract class TimePickerPopup implements TimePickerDialog.OnTimeSetListener
{
    protected final Context context;

    public TimePickerPopup(Context context)
    {
        this.context = context;
    }

    public abstract void onValuesChanged(int hour, int minute);

    public void show(int hour, int minute)
    {
        new TimePickerDialog(context, this, hour, minute, true).show();
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute)
    {
        onValuesChanged(hour, minute);
    }
}
