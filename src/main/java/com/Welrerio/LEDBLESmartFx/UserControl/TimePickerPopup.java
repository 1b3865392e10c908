/*
 * Click-to-pick time helper. The hour and minute fields are both the dialog's starting values and
 * the record of the last choice, and onTimeSet keeps them in step.
 */
package com.Welrerio.LEDBLESmartFx.UserControl;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Opens a 24-hour time picker when the view it listens to is clicked; setting a time calls
 * onValuesChanged with its hour and minute. The picker opens at the time last set, at first the
 * time of day.
 */
public abstract class TimePickerPopup implements View.OnClickListener, TimePickerDialog.OnTimeSetListener
{
    protected final Context context;
    int hour;
    int minute;

    public TimePickerPopup(Context context)
    {
        this.context = context;
        Calendar now = Calendar.getInstance();
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
    }

    public abstract void onValuesChanged(int hour, int minute);

    @Override
    public void onClick(View view)
    {
        // true asks for the 24-hour clock, so hours run 0 to 23.
        new TimePickerDialog(context, this, hour, minute, true).show();
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute)
    {
        // Stored before the callback, so a subclass that reopens the picker from onValuesChanged
        // already sees the new time.
        this.hour = hour;
        this.minute = minute;
        onValuesChanged(hour, minute);
    }
}
