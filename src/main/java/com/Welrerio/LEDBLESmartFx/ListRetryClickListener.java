package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class ListRetryClickListener implements View.OnClickListener {

    final TimerListActivity activity;
    ListRetryClickListener(TimerListActivity self)
    {
        activity=self;
    }
    /**
     * Retries loading the schedule from the first device in deviceIds only.
     */
    @Override
    public void onClick(View view) {
        //开启定时器同步
        activity.loadTimerSchedule(activity.deviceIds[0]);
    }
}
