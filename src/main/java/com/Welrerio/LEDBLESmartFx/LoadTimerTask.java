/*
 * Reads one device's timer schedule on a worker thread, then shows the timers and the device clock
 * on the UI thread. Fade-mode devices whose lowest version is 5 or below use the raw read, and all
 * others use readTimerSchedule. The name and enabled passed to the constructor are used after the
 * read, to look up the device and to build the retry callback.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.AsyncTask;

import com.Welrerio.LEDBLESmartFx.COMM.CommResult;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.DeviceCommands;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.COMM.Model.ScheduleInfo;
import com.ixreno.core.BleConnection;

import smb.util.DateUtil;

final class LoadTimerTask extends AsyncTask<String, Object, CommResult> {

    private final boolean enabled;
    final TimerListActivity activity;
    private final String name;
    LoadTimerTask(TimerListActivity self,String name,boolean enabled)
    {
        activity=self;
        this.name=name;
        this.enabled=enabled;
    }
    @Override
    protected CommResult doInBackground(String... strings) {
        // The connection is chosen by the execute argument, while the field name is what the UI
        // thread uses for lookup and retry.
        String name = strings[0];
        ConnectionManager manager = ConnectionManager.getInstance();

        BleConnection connection = manager.getDevice(name);
        if (activity.deviceType == DeviceInfo.MODE_FADE && activity.minDeviceVersion <= 5) {
            return DeviceCommands.readTimerScheduleRaw(connection);
        } else {
            return  DeviceCommands.readTimerSchedule(connection);
        }
    }
    //UI Thread
    @Override
    protected void onPostExecute(CommResult result) {
        activity.self.hideProgress();
        String timeString;
        // A code of 200 marks a successful read, and any other code opens the retry dialog.
        if(result.getCode() == 200)
        {
            ScheduleInfo info = (ScheduleInfo) result.getData();
            DeviceInfo device = ConnectionManager.getInstance().findInfoByAddress(name);
            // Devices whose names do not start with "LEDBLE" are prepared differently when enabled
            // is set: an empty list is replaced by FindEmptyDaysItems, and a non-empty list goes
            // through prepareTimerItems first.
            if(enabled && device!=null && !device.getName().startsWith("LEDBLE"))
            {
                if(info.items.size() <=0)
                    TimerListActivity.showTimers(activity, activity.FindEmptyDaysItems());
                else {
                    activity.prepareTimerItems(info.items);
                    TimerListActivity.showTimers(activity, info.items);
                }
            }
            else
                TimerListActivity.showTimers(activity, info.items);

            // The clock label uses the time reported in the same schedule reply.
            timeString = DateUtil.formatTime(info.time.getTime());
            //显示到标签
            activity.deviceTimeView.setText(timeString);
        }
        else
        {
            //弹出提示
            activity.self.showConfirm(activity.getString(R.string.TIMER_Load_timer_failed), activity.getString(R.string.TIMER_Load_timer_failed_try_again), new TimerSyncCallback(this,name,enabled));
        }
        super.onPostExecute(result);
    }
}
