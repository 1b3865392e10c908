/*
 * Weekday picker for the timer editor that turns the chosen day items into a seven-slot flag array
 * and stores it with the timer's current time.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.model.Item;
import com.Welrerio.LEDBLESmartFx.UserControl.WeekDaysPicker;

import java.util.ArrayList;

final class DaysListener extends WeekDaysPicker {

    final TimerEditActivity activity;
    DaysListener(TimerEditActivity self,Context context)
    {
        super(context);
        activity=self;
    }
    @Override
    public void onDaysChanged(ArrayList dayItems) {

        // The existing hour and minute are read first so that setSchedule keeps them and changes
        // only the days.
        int hour = activity.timerItem.hour;
        int minute = activity.timerItem.minute;

        boolean[] newDays = new boolean[7];

        for(Object item:dayItems)
        {
            // Codes 1..7 map to slots 0..6, so code 3 sets newDays[2]. A repeated code just sets
            // the same slot again, an empty list clears all seven days, and a code outside 1..7
            // throws ArrayIndexOutOfBoundsException.
            newDays[((Item) item).code - 1] = true;
        }

        activity.timerItem.setSchedule(hour,minute,newDays);

        activity.NotifyDataChanged(activity.timerItem);
    }
}
