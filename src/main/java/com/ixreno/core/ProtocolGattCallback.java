/*
 * Does for a ProtocolConnection what ConnectionGattCallback does for a BleConnection, reusing its
 * findService and enableNotification, but writes connected2, connectResult2 and connectLock2 and
 * also stores the FFF0 and FE00 services. Characteristic reads are routed by their short UUID, so
 * one read callback serves both the FFF3 and FE01 reads.
 */
package com.ixreno.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

/**
 * Callback of a ProtocolConnection: besides the FFE5 and FFE0 services it finds FFF0 and the FE
 * service, and reports FFE4 notifications as type 0, the FFF3 read as type 1 and the FE01 read as
 * type 2. It sets the connection's own flags and lock.
 */
final class ProtocolGattCallback extends BluetoothGattCallback
{
    private final ProtocolConnection connection;

    ProtocolGattCallback(ProtocolConnection connection)
    {
        this.connection = connection;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
    {
        if (newState == BluetoothProfile.STATE_CONNECTED)
        {
            // This callback writes only the 2-suffixed flag, result and lock, never the fields
            // ConnectionGattCallback uses.
            connection.connected2 = true;
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED)
        {
            connection.connected2 = false;
            synchronized (connection.connectLock2)
            {
                connection.connectResult2 = false;
                connection.connectLock2.notify();
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status)
    {
        connection.writeService = ConnectionGattCallback.findService(gatt, "FFE5");
        connection.notifyService = ConnectionGattCallback.findService(gatt, "FFE0");
        connection.fffService = ConnectionGattCallback.findService(gatt, "FFF0");
        connection.feService = ConnectionGattCallback.findService(gatt, "FE00");
        // Notifications are requested on the characteristic chosen by findProtocolNotifyChar
        // before the waiting thread is woken, so the connect returns after the descriptor write
        // has been issued.
        ConnectionGattCallback.enableNotification(gatt, ProtocolConnection.findProtocolNotifyChar(connection));
        synchronized (connection.connectLock2)
        {
            connection.connectResult2 = connection.isReady();
            connection.connectLock2.notify();
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
        connection.setChanged();
        connection.notifyObservers(new BleEvent(0, characteristic.getValue()));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        // Same prefix rule as findService: 0000fff3-0000-1000-... gives "fff3" and type 1,
        // 0000fe01-... gives type 2, and any other read gives -1 and is dropped without telling
        // the observers.
        String prefix = Long.toHexString(characteristic.getUuid().getMostSignificantBits()).substring(0, 4);
        int type = prefix.equalsIgnoreCase("FFF3") ? 1 : prefix.equalsIgnoreCase("FE01") ? 2 : -1;
        if (type != -1)
        {
            connection.setChanged();
            connection.notifyObservers(new BleEvent(type, characteristic.getValue()));
        }
    }
}
