/*
 * Time picker popup for the sun mode editor that copies the picked hour and minute into the edited
 * timer and notifies observers.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.UserControl.TimePickerPopup;

final class SunColorValueListener extends TimePickerPopup {

    final TimerEditSunModeActivity activity;
    SunColorValueListener(TimerEditSunModeActivity self,Context context)
    {
        super(context);
        activity=self;
    }
    @Override
    public void onValuesChanged(int hour, int minute) {

        activity.timerItem.setTime(hour, minute);

        activity.NotifyDataChanged(activity.timerItem);

    }
}
