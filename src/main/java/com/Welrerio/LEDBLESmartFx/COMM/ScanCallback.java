/*
 * Receives each LE scan result, skips devices without a name, and records a DeviceInfo for the
 * manager on the first sighting of an address. It takes device name, name, alias and index from a
 * stored DeviceRecord when one exists. Every named result is also posted to ScanHandler as message
 * 1, so the connection object is created on the handler's thread. Message 0, delayed 500 ms, tells
 * observers the device list changed.
 */
package com.Welrerio.LEDBLESmartFx.COMM;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Common.App;
import com.Welrerio.LEDBLESmartFx.Data.DeviceRecord;
import com.Welrerio.LEDBLESmartFx.Data.DeviceRecordStore;

final class ScanCallback implements BluetoothAdapter.LeScanCallback {
    final ConnectionManager manager;
    Handler handler;

    ScanCallback(ConnectionManager connectionManager) {
        manager = connectionManager;
        handler = new ScanHandler(this);
    }

    @Override
    public final void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        if (bluetoothDevice.getName() == null) {
            return;
        }

        String address = bluetoothDevice.getAddress();
        DeviceInfo info = new DeviceInfo();
        info.setAddress(address);
        info.setName(bluetoothDevice.getName());
        info.setRssi(rssi);

        DeviceRecordStore store = new DeviceRecordStore(App.getInstance());
        DeviceRecord deviceRecord = store.findByAddress(address);
        if (deviceRecord != null) {
            info.setDeviceName(deviceRecord.getDeviceName());
            info.setName(deviceRecord.getName());
            info.setAlias(deviceRecord.getAlias());
            info.setIndex(deviceRecord.getIndex());
        }
        // Only the first sighting is stored; later results for that address, with their newer
        // rssi, are not written to the map.
        if (!manager.infoByAddress.containsKey(address)) {
            manager.infoByAddress.put(address, info);

            // Each new device cancels the pending notice and posts another. A burst of discoveries
            // 100 ms apart yields one notice, 500 ms after the last.
            handler.removeMessages(0);
            Message msg = handler.obtainMessage(0);
            handler.sendMessageDelayed(msg, 500L);
            // A stored record with a null or empty label gets this sighting's name, which is
            // already the stored name because a record was found.
            if (deviceRecord != null && (deviceRecord.getLabel() == null || deviceRecord.getLabel().isEmpty())) {
                String mainName = info.getName();
                DeviceRecordStore labelStore = new DeviceRecordStore(App.getInstance());
                deviceRecord.setLabel(mainName);
                labelStore.save(deviceRecord);
            }
        }
        // Sent for repeat sightings too; ScanHandler ignores addresses the manager already holds.
        Message btMessage = handler.obtainMessage(1);
        btMessage.obj = bluetoothDevice;
        handler.sendMessage(btMessage);
    }
}
