/*
 * Background connect-and-read for the control screen: doInBackground trims and connects the links
 * and reads the first device's status through DeviceCommands. onPostExecute on the UI thread
 * copies its power flag to userControl and then tells the parent activity that the task has
 * finished.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.AsyncTask;

import com.Welrerio.LEDBLESmartFx.COMM.CommResult;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.DeviceCommands;
import com.Welrerio.LEDBLESmartFx.model.DeviceState;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Connects the control screen's devices, then reads the first one's status and shows its power
 * state in the bar.
 */
final class PowerStateTask extends AsyncTask {
    final LEDControlTabFragmentActivityBase activity;

    PowerStateTask(LEDControlTabFragmentActivityBase activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ConnectionManager manager = ConnectionManager.getInstance();
        // The address array is copied into a list for the ConnectionManager calls.
        ArrayList list = new ArrayList(Arrays.asList(activity.deviceAddresses));
        // Keeps the app within four links before these devices connect.
        manager.disconnectExtras(list);
        manager.connectAllList(list);
        // Only the first address is read; deviceAddresses must not be empty.
        return DeviceCommands.readTimerInfo(manager.getDevice(activity.deviceAddresses[0]));
    }

    @Override
    protected final void onPostExecute(Object result) {
        CommResult commResult = (CommResult) result;
        // A failed read leaves the switch as it was.
        if (commResult.getCode() == 200) {
            activity.userControl.setPowerState(((DeviceState) commResult.getData()).isEnabled());
        }
        // Called on success and on failure alike, so the parent's wait always ends.
        activity.getParentActivity().onTaskCompleted();
        super.onPostExecute(commResult);
    }
}
