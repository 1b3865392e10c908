/*
 * Encodes the sun mode timer list and sends it to every named device on a worker thread, then
 * syncs each device clock. Fade-mode devices whose lowest version is 5 or below get the legacy
 * encoding and the month-adjusted clock sync, and others get buildTimersCommand and syncClock.
 * When the work finishes, the UI thread hides the progress and closes with result 1, without
 * notifying observers.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.AsyncTask;

import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.DeviceCommands;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;

import java.util.ArrayList;

import smb.util.ByteUtil;

final class SunSaveTask extends AsyncTask<Object, Object, Boolean> {

    final TimerEditSunModeActivity activity;
    private final ArrayList timers;
    private final String[] names;

    SunSaveTask(TimerEditSunModeActivity self,ArrayList timers,String[] names) {
        activity = self;
        this.timers = timers;
        this.names = names;
    }

    private Boolean SaveToDevices()
    {
        ConnectionManager manager = ConnectionManager.getInstance();
        byte[] cmd = null;
        if(activity.deviceType == DeviceInfo.MODE_FADE && activity.minDeviceVersion <= 5)
        {
            cmd = CommandBuilder.buildLegacyTimersCommand(timers);
            String cmd4 = "Set Time:"+ByteUtil.toDisplayString(cmd);
            manager.sendToAll(names,cmd);
            try {
                // Waits 500 ms after the timer command before the clock sync.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            DeviceCommands.syncClockWithMonthFix(names);
        }
        else {
            cmd = CommandBuilder.buildTimersCommand(timers);
            String cmd4 = "Set Time:"+ByteUtil.toDisplayString(cmd);
            // Unlike SaveTimerTask, the newer encoding also goes out through sendToAll rather than
            // sendToAllWithFix.
            manager.sendToAll(names,cmd);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            DeviceCommands.syncClock(names);
        }
        //小睡片刻
        try {
            // A further 1000 ms pause before reporting back.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }

        // No send or sync outcome is checked here, so the result is true once these steps
        // complete.
        return true;
    }

    // automatically done on a worker thread (separate from UI thread)
    @Override
    protected Boolean doInBackground(Object... objects) {
        return SaveToDevices();
    }

    //UI Thread
    @Override
    protected void onPostExecute(Boolean result) {

        activity.self.hideProgress();
        if(result) {
            // Result 1 tells the caller to reload, because this task does not notify observers
            // itself.
            activity.self.setResult(1);
            activity.self.finish();
        }
        super.onPostExecute(result);
    }
}
