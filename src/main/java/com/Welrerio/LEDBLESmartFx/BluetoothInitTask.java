/*
 * Runs Bluetooth start-up for the device list screen by first fetching the system adapter. Without
 * an adapter it shows an alert whose BluetoothUnsupportedCallback closes the activity. With an
 * adapter it initialises the shared ConnectionManager, refreshes the list from saved data, starts
 * a scan and then registers the activity as an observer of the manager.
 */
package com.Welrerio.LEDBLESmartFx;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;

final class BluetoothInitTask implements Runnable
{
	final DeviceListActivity activity;

	BluetoothInitTask(DeviceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
        BluetoothAdapter bluetoothAdapter =
                ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        // getAdapter gives null on a phone without Bluetooth support, so only the alert is shown
        // and none of the connection set-up below runs.
        if(bluetoothAdapter == null)
        {
            this.activity.self.showAlert("Bluetooth4.0 not supported.",
                    "Can find Bluetooth 4.0 Adapter,Please use other Bluetooth 4.0 phones.", new BluetoothUnsupportedCallback(this));
        }
        else
        {
            this.activity.getLoadingIndicator();
            ConnectionManager.init(bluetoothAdapter);
            ConnectionManager manager = ConnectionManager.getInstance();
            // Refresh, scan and observer registration happen only when init has left an instance
            // for getInstance to return.
            if(manager != null)
            {
                // the saved groups and devices show until the scan finds some
                this.activity.refresh();
                manager.startScan();
                manager.addObserver(this.activity.self);
            }
        }
	}
}
