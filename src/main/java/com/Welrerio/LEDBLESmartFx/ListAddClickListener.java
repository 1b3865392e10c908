/*
 * Click handler for the timer list's add button that chooses which kind of timer creation to start
 * from the device type and version.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;

final class ListAddClickListener implements View.OnClickListener {

    final TimerListActivity activity;
    ListAddClickListener(TimerListActivity self)
    {
        activity=self;
    }
    @Override
    public void onClick(View view) {
        // The sun mode menu needs both a fade-mode device and a lowest version of at least 99, so
        // version 98 falls through to addTimer.
        if(activity.deviceType == DeviceInfo.MODE_FADE && activity.minDeviceVersion >= 99)
            TimerListActivity.showSunModeMenu(activity);
        else
            TimerListActivity.addTimer(activity);
    }
}
