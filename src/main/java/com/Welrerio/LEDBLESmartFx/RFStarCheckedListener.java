package com.Welrerio.LEDBLESmartFx;

import android.widget.CompoundButton;

final class RFStarCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final TimerEditActivityRFStar activity;
    RFStarCheckedListener(TimerEditActivityRFStar self)
    {
        activity=self;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Both branches notify, so every toggle copies checked into the enabled flag and pushes the
        // timer to observers.
        if(checked)
        {
            activity.timerItem.setTurnOn(true);
            activity.NotifyDataChanged(activity.timerItem);
        }
        else
        {
            activity.timerItem.setTurnOn(false);
            activity.NotifyDataChanged(activity.timerItem);
        }
    }
}
