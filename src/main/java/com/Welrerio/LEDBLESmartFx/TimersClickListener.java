/*
 * Click handler for the control screen's timer button. It takes the smallest getIndex among the
 * activity's devices that ConnectionManager knows, chooses the list screen by the connection type
 * of the first address, and starts that screen with the addresses, the device type and that
 * minimum as extras.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Intent;
import android.view.View;

import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.ixreno.core.ProtocolConnection;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Opens the timers of the control screen's devices: TimerListActivityRFStar for ProtocolConnection
 * devices, TimerListActivity for the others, with the lowest version among the devices.
 */
final class TimersClickListener implements View.OnClickListener {
    final LEDControlTabFragmentActivityBase activity;

    TimersClickListener(LEDControlTabFragmentActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ConnectionManager manager = ConnectionManager.getInstance();
        // 255 is the ceiling and is sent unchanged when no device is known. Example: indexes 3 and
        // 5 give 3.
        int minDeviceVersion = 255;
        for (String address : activity.deviceAddresses) {
            DeviceInfo info = manager.findInfoByAddress(address);
            // Addresses with no info are skipped rather than lowering the minimum.
            if (info != null) {
                minDeviceVersion = Math.min(minDeviceVersion, info.getIndex());
            }
        }
        // Only the first address decides the screen, so deviceAddresses must hold at least one
        // entry, and a mixed selection follows its first device.
        boolean protocol = manager.getDevice(activity.deviceAddresses[0]) instanceof ProtocolConnection;
        Intent intent = new Intent(activity, protocol ? TimerListActivityRFStar.class : TimerListActivity.class);
        // The extra needs an ArrayList; the editor reads it back with getStringArrayListExtra
        // under the same key.
        intent.putStringArrayListExtra("DeviceUniIDs", new ArrayList<String>(Arrays.asList(activity.deviceAddresses)));
        intent.putExtra("DeviceType", activity.deviceType);
        intent.putExtra("MinDeviceVersion", minDeviceVersion);
        activity.startActivity(intent);
    }
}
