/*
 * Switches a list of devices on or off in the background: the ConnectionManager singleton connects
 * the whole address list, and each address then gets a power command in the form its connection
 * takes. Afterwards, on the UI thread, the parent activity is told the task completed and
 * userControl shows the new power state.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.AsyncTask;

import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.DeviceCommands;
import com.ixreno.core.BleConnection;
import com.ixreno.core.ProtocolConnection;

import java.util.ArrayList;

final class SaveTabsTask extends AsyncTask {
    final LEDControlTabFragmentActivityBase activity;

    private final ArrayList list;
    private final boolean enabled;

    SaveTabsTask(LEDControlTabFragmentActivityBase activity, ArrayList devices, boolean enabled) {
        super();
        this.activity = activity;
        this.list = devices;
        this.enabled = enabled;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        connectionManager.connectAllList(this.list);
        // Each list element is cast to a String address.
        for (String string : (ArrayList<String>) list) {
            BleConnection bleConnection = connectionManager.getDevice(string);
            // This is an exact class match. Subclasses of ProtocolConnection take the raw-command
            // branch below, as does a device the manager does not hold, which sendTo skips.
            if (bleConnection != null && bleConnection.getClass() == ProtocolConnection.class) {
                // Newer devices take the protocol command, older ones the raw command bytes
                if (connectionManager.findInfoByAddress(string).getIndex() >= 3) {
                    if (bleConnection != null) {
                        // Protocol connections at index 3 or above take the enabled flag through
                        // DeviceCommands.setPower.
                        DeviceCommands.setPower((ProtocolConnection) bleConnection, Boolean.valueOf(enabled));
                    }
                } else {
                    // Protocol connections whose info index is below 3 get the same raw power
                    // bytes as any other connection.
                    connectionManager.sendTo(string, CommandBuilder.buildPowerCommand(enabled));
                }
            } else {
                connectionManager.sendTo(string, CommandBuilder.buildPowerCommand(enabled));
            }
        }
        // No result is returned; onPostExecute uses only the enabled flag captured at
        // construction.
        return null;
    }

    @Override
    protected final void onPostExecute(Object object) {
        // onPostExecute runs on the UI thread, so the completion callback and the userControl
        // update happen there.
        activity.getParentActivity().onTaskCompleted();
        ((LEDControlTabFragmentActivityBase) activity).userControl.setPowerState(enabled);
        super.onPostExecute(null);
    }
}
