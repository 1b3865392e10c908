/*
 * Click handler that opens the effect selector that matches the device type.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;

final class ModeClickListener implements View.OnClickListener {

    final TimerEditActivity activity;
    ModeClickListener(TimerEditActivity self)
    {
        activity=self;
    }
    @Override
    public void onClick(View view) {
        // Strobe devices and BRIGHTNESS_MAX devices both get the RGB colour selector, and every
        // other type gets the time-based selector.
        if(activity.deviceType == DeviceInfo.MODE_STROBE || activity.deviceType == DeviceInfo.BRIGHTNESS_MAX)
            activity.selectModeColorRGB();
        else
            activity.selectModeTime();    }
}
