/*
 * Task that reads a device's clock over its ProtocolConnection, then, on the UI thread, shows the
 * formatted date and time and shows or hides the sync button. The address comes from the
 * constructor, not from execute parameters. A missing connection yields a fresh CommResult, and
 * any result whose code is not 200 shows the load-failed text.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.AsyncTask;
import android.view.View;

import com.Welrerio.LEDBLESmartFx.COMM.CommResult;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.DeviceCommands;
import com.ixreno.core.ProtocolConnection;

import java.util.Calendar;

import smb.util.DateUtils;

final class DeviceTimeSyncTask extends AsyncTask {
    final TimerListActivityRFStar activity;
    private final String deviceMac;

    DeviceTimeSyncTask(TimerListActivityRFStar timerListActivityRFStar, String mac) {
        this.activity = timerListActivityRFStar;
        this.deviceMac = mac;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        CommResult result;
        // The looked-up device is cast to ProtocolConnection; a null lookup skips readTime
        // entirely.
        ProtocolConnection conn = (ProtocolConnection) ConnectionManager.getInstance().getDevice(this.deviceMac);
        if (conn != null) {
            result = DeviceCommands.readTime(conn);
        } else {
            result = new CommResult();
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        CommResult commResult = (CommResult) result;
        if (commResult.getCode() == 200) {
            String text = DateUtils.formatDateTime(((Calendar) commResult.getData()).getTime());
            this.activity.deviceTimeView.setText(text);
            // Offer syncing when the device clock is more than a minute off
            if (Math.abs(Calendar.getInstance().getTimeInMillis() - ((Calendar) commResult.getData()).getTimeInMillis()) > 60000) {
                this.activity.syncTimersButton.setVisibility(View.VISIBLE);
            } else {
                this.activity.syncTimersButton.setVisibility(View.GONE);
            }
        } else {
            this.activity.deviceTimeView.setText(this.activity.getString(R.string.TIMER_Load_deviceTime_failed));
        }
        super.onPostExecute(commResult);
    }
}
