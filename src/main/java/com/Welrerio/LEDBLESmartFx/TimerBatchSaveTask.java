/*
 * Task that writes a timer list to every device id of the activity and, only when every write
 * succeeds, saves the list locally for each device and shows the timers of the first one. The
 * background loop stops at the first null result or code other than 200, so later devices are not
 * written. Failure shows a confirm dialog whose callback receives this task and its timer.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.AsyncTask;

import com.Welrerio.LEDBLESmartFx.COMM.CommResult;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.DeviceCommands;
import com.Welrerio.LEDBLESmartFx.Data.CDTimer;
import com.Welrerio.LEDBLESmartFx.Data.ModeRepository;
import com.ixreno.core.ProtocolConnection;

import java.util.ArrayList;

final class TimerBatchSaveTask extends AsyncTask {
    final TimerListActivityRFStar activity;
    private final ArrayList timers;
    private final CDTimer timer;

    TimerBatchSaveTask(TimerListActivityRFStar timerListActivityRFStar, ArrayList arrayList, CDTimer cDTimer) {
        this.activity = timerListActivityRFStar;
        this.timers = arrayList;
        this.timer = cDTimer;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ConnectionManager manager = ConnectionManager.getInstance();
        for (String synMac : this.activity.deviceIds) {
            CommResult result = DeviceCommands.syncTimers((ProtocolConnection) manager.getDevice(synMac), this.timers);
            if (result == null || result.getCode() != 200) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // doInBackground returns only autoboxed true or false, so this cast and the unboxing in
        // the if both hold.
        Boolean data = (Boolean) result;
        this.activity.self.dismiss();
        if (data) {
            for (String deviceMac : this.activity.deviceIds) {
                // Local storage is written only after every device accepted the list, so the saved
                // copy matches what the devices were sent.
                ModeRepository.saveTimersFor(this.timers, deviceMac, this.activity.self);
            }
            this.activity.showTimers(this.activity.deviceIds[0]);
        } else {
            this.activity.self.showConfirm(this.activity.getString(R.string.TIME_Save_failed_Try), this.activity.getString(R.string.TIME_Save_failed_Try), new TimerBatchRetryCallback(this, this.timer));
        }
        super.onPostExecute(data);
    }
}
