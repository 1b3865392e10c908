/*
 * Time picker popup for the RFStar editor that writes the picked hour and minute into the edited
 * timer and notifies observers.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.UserControl.TimePickerPopup;

final class RFStarValueListener extends TimePickerPopup {

    final TimerEditActivityRFStar activity;
    RFStarValueListener(TimerEditActivityRFStar self,Context context)
    {
        super(context);
        activity=self;
    }
    @Override
    public void onValuesChanged(int hour, int minute) {
        activity.timerItem.setTime(hour,minute);
        activity.NotifyDataChanged(activity.timerItem);
    }

}
