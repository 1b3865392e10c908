package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class ListRetryClickListener implements View.OnClickListener {

    final TimerListActivity activity;
    ListRetryClickListener(TimerListActivity self)
    {
        activity=self;
    }
    /**
     * Reads the clock again from the first device in deviceIds only.
     */
    @Override
    public void onClick(View view) {
        //开启定时器同步
        TimerListActivity.loadDeviceTime(activity, activity.deviceIds[0]);
    }
}
