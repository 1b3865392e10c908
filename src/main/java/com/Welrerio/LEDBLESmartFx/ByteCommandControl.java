/*
 * Byte-pair picker for the timer editor that writes each picked pair into the timer being edited,
 * then pushes that timer to the activity's observers.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.UserControl.BytePairPicker;

final class ByteCommandControl extends BytePairPicker {

    final TimerEditActivity activity;

    ByteCommandControl(TimerEditActivity self,Context context,int idx,float longV,float latV)
    {
        super(context,idx,longV,latV);
        activity=self;
    }

    @Override
    public void onBytesChanged(byte b1, byte b2) {
        // Effect type 65 takes the two picked bytes as its first two parameters, and the last two
        // are fixed at zero.
        activity.timerItem.setEffect((byte) 65,b1,b2,(byte)0,(byte)0);
        activity.NotifyDataChanged(activity.timerItem);
    }
}
