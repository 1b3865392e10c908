package com.Welrerio.LEDBLESmartFx;

import android.widget.CompoundButton;

final class RFStarCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final TimerEditActivityRFStar activity;
    RFStarCheckedListener(TimerEditActivityRFStar self)
    {
        activity=self;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Both branches notify, so every toggle copies b into the enabled flag and pushes the
        // timer to observers.
        if(b)
        {
            activity.timerItem.setEnabled(true);
            activity.NotifyDataChanged(activity.timerItem);
        }
        else
        {
            activity.timerItem.setEnabled(false);
            activity.NotifyDataChanged(activity.timerItem);
        }
    }
}
