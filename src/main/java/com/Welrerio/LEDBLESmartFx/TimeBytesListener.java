/*
 * Effect picker for the timer editor that writes all five picked bytes, type, speed and the three
 * colour values, into the timer and notifies observers.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.UserControl.EffectPicker;

final class TimeBytesListener extends EffectPicker {

    final TimerEditActivity activity;
    TimeBytesListener(TimerEditActivity self,Context context,int idx)
    {
        super(context,idx);
        activity=self;
    }
    @Override
    public void onBytesChanged(byte type, byte speed, byte red, byte green, byte blue) {
        activity.timerItem.setEffect(type,speed,red,green,blue);
        activity.NotifyDataChanged(activity.timerItem);

    }
}
