/*
 * Time picker popup for the timer editor that copies the picked hour and minute into the edited
 * timer.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.UserControl.TimePickerPopup;

final class ColorValueListener extends TimePickerPopup {

    final TimerEditActivity activity;
    ColorValueListener(TimerEditActivity self,Context context)
    {
        super(context);
        activity=self;
    }
    @Override
    public void onValuesChanged(int hour, int minute) {

        activity.timerItem.setTime(hour, minute);

        // Notifying after setTime lets observers see the new time right away.
        activity.NotifyDataChanged(activity.timerItem);

    }
}
