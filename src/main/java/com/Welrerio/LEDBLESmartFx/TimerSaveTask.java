/*
 * Task that encodes the timer list into one payload and sends it to all of the activity's device
 * ids, then saves the list and reloads the timers from the first of the constructor's ids. The
 * background step returns true after a one-second pause whatever the sends did, so the save and
 * reload in onPostExecute do not depend on any reply from the devices.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.AsyncTask;

import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;

import java.util.ArrayList;

final class TimerSaveTask extends AsyncTask {
    final TimerListActivity activity;
    private final ArrayList timers;
    private final String[] ids;

    TimerSaveTask(TimerListActivity timerListActivity, ArrayList arrayList, String[] strArr) {
        this.activity = timerListActivity;
        this.timers = arrayList;
        this.ids = strArr;
    }

    private Boolean saveTimers() {
        ConnectionManager manager = ConnectionManager.getInstance();
        byte[] payload;
        // Devices of this type with version 5 or lower take the fixed payload format
        if (this.activity.deviceType == DeviceInfo.MODE_FADE && this.activity.minDeviceVersion <= 5) {
            payload = CommandBuilder.buildFixedPayload(this.timers);
            manager.sendToAll(this.activity.deviceIds, payload);
        } else {
            payload = CommandBuilder.buildPayload(this.timers);
            manager.sendToAllWithFix(this.activity.deviceIds, payload);
        }
        try {
            // An interrupt during the one-second pause is swallowed, and the method still returns
            // true.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        return true;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        return saveTimers();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean isSuccess = (Boolean) result;
        this.activity.self.dismiss();
        if (isSuccess) {
            TimerListActivity.saveTimers(this.activity, this.timers);
            // The reload uses ids[0] from the constructor rather than activity.deviceIds, and
            // passes false as its last argument.
            TimerListActivity.reloadTimers(this.activity, this.ids[0], false);
        }
        super.onPostExecute(isSuccess);
    }
}
