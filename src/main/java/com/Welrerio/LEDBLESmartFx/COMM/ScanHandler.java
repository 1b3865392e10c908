/*
 * Handles, on its Looper's thread, the two messages posted by ScanCallback. What 0 tells the
 * manager's observers that the device list changed. What 1 adds a connection object for a device
 * whose address the manager does not yet hold. Other message codes are ignored.
 */
package com.Welrerio.LEDBLESmartFx.COMM;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.Welrerio.LEDBLESmartFx.Common.AppUtils;
import com.ixreno.core.BleConnection;
import com.ixreno.core.ProtocolConnection;

final class ScanHandler extends Handler {

    final ScanCallback scanCallback;

    ScanHandler(ScanCallback callback)
    {
        scanCallback = callback;

    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            // Observable.notifyObservers does nothing unless the changed flag is set, which is why
            // the flag is set first.
            scanCallback.manager.setChanged();
            scanCallback.manager.notifyObservers();
        } else if (message.what == 1) {

            BluetoothDevice device = (BluetoothDevice) message.obj;
            if(device !=  null) {
                String address = device.getAddress();
                String name = device.getName();
                // An address already in the map is never replaced. A null name, or one that
                // AppUtils.isNotLedDevice accepts, gets a ProtocolConnection; any other name gets
                // a BleConnection.
                if (!scanCallback.manager.devicesByAddress.containsKey(address))
                    if(name == null)
                    {
                        scanCallback.manager.devicesByAddress.put(address, new ProtocolConnection(device));

                    }
                    else if (AppUtils.isNotLedDevice(name))
                    {
                        scanCallback.manager.devicesByAddress.put(address, new ProtocolConnection(device));

                    }
                    else {
                        scanCallback.manager.devicesByAddress.put(address, new BleConnection(device));

                    }
            }
        }
    }

}
