/*
 * Task that pushes the activity's current timer list to each device id in turn and reports the
 * result on the UI thread. checkDevices stops at the first null result or code other than 200 and
 * returns false; after every device succeeds it waits 100 ms and then returns true. The progress
 * dialog is dismissed in both outcomes.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.AsyncTask;

import com.Welrerio.LEDBLESmartFx.COMM.CommResult;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.DeviceCommands;
import com.ixreno.core.ProtocolConnection;

final class TimerSaveCheckTask extends AsyncTask {
    final TimerListActivityRFStar activity;

    TimerSaveCheckTask(TimerListActivityRFStar timerListActivityRFStar) {
        this.activity = timerListActivityRFStar;
    }

    private Boolean checkDevices() {
        ConnectionManager manager = ConnectionManager.getInstance();
        for (String synMac : this.activity.deviceIds) {
            // activity.timers is read here on the background thread, while the task runs.
            CommResult result = DeviceCommands.syncTimers((ProtocolConnection) manager.getDevice(synMac), this.activity.timers);
            if (result == null || result.getCode() != 200) {
                return false;
            }
        }
        try {
            // An interrupted exception is swallowed, so an interrupt only shortens the pause and
            // the method still reports success.
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        return true;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return checkDevices();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean isSuccess = (Boolean) result;
        this.activity.self.dismiss();
        if (isSuccess) {
            // Success reloads from the first device id; failure offers a retry that calls
            // syncTimers again.
            this.activity.loadTimers(this.activity.deviceIds[0]);
        } else {
            this.activity.self.showConfirm(this.activity.getString(R.string.TIME_Save_failed_Try), this.activity.getString(R.string.TIME_Save_failed_Try), new TimerSaveRetryCallback(this));
        }
        super.onPostExecute(isSuccess);
    }
}
