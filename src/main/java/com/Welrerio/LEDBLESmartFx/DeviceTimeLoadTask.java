/*
 * Task that reads a device's date in the background and shows it, formatted, in the timer list's
 * time view.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.AsyncTask;

import com.Welrerio.LEDBLESmartFx.COMM.CommResult;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.DeviceCommands;

import java.util.Calendar;

import smb.util.DateUtils;

final class DeviceTimeLoadTask extends AsyncTask {
    final TimerListActivity activity;

    DeviceTimeLoadTask(TimerListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The first parameter is taken as the device address, so execute must be given a String
        // array holding at least one element.
        String deviceMac = ((String[]) params)[0];
        return DeviceCommands.readDate(ConnectionManager.getInstance().getDevice(deviceMac));
    }

    @Override
    protected final void onPostExecute(Object result) {
        CommResult commResult = (CommResult) result;
        // For any code other than 200, the view keeps its previous text.
        if (commResult.getCode() == 200) {
            String text = DateUtils.formatDate(((Calendar) commResult.getData()).getTime());
            this.activity.deviceTimeView.setText(text);
        }
        super.onPostExecute(commResult);
    }
}
