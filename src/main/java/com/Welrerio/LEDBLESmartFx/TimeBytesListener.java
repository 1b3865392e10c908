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
    public void onBytesChanged(byte b1, byte b2, byte b3, byte b4, byte b5) {
        // All five effect bytes pass through unchanged, unlike ByteCommandControl, which fixes
        // three of them.
        activity.timerItem.setEffect(b1,b2,b3,b4,b5);
        activity.NotifyDataChanged(activity.timerItem);

    }
}
