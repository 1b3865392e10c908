/*
 * Drives a BleConnection from Android's GATT callbacks: a connected state starts service
 * discovery, discovery stores the write and notify services and enables notifications, and either
 * discovery or a disconnect sets connectResult and wakes one thread waiting on connectLock.
 * Incoming notifications go to the connection's observers. The static findService and
 * enableNotification helpers are also used by ProtocolGattCallback.
 */
package com.ixreno.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;

/**
 * Callback of a BleConnection: discovers the FFE5 write and FFE0 notify services once connected,
 * turns on FFE4 notifications, releases the connect wait with the result and hands notifications
 * to the observers as events of type 0.
 */
final class ConnectionGattCallback extends BluetoothGattCallback
{
    /**
     * The standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it asks the peripheral to send notifications.
     */
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final BleConnection connection;

    ConnectionGattCallback(BleConnection connection)
    {
        this.connection = connection;
    }

    // The service whose UUID starts with the four hex digits, matched as the connection matches
    // characteristics.
    static BluetoothGattService findService(BluetoothGatt gatt, String prefix)
    {
        for (BluetoothGattService service : gatt.getServices())
        {
            // Long.toHexString drops leading zeros, so the base UUID 0000ffe5-0000-1000-... gives
            // "ffe500001000" and its first four characters "ffe5"; the comparison ignores case, so
            // "FFE5" matches.
            if (Long.toHexString(service.getUuid().getMostSignificantBits()).substring(0, 4).equalsIgnoreCase(prefix))
            {
                return service;
            }
        }
        // Null when no service matches; the caller stores that null as it is.
        return null;
    }

    static void enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
        // setCharacteristicNotification only turns on local delivery; the descriptor write below
        // is what asks the device to notify. Nothing is written when the characteristic is null or
        // local enabling fails.
        if (characteristic != null && gatt.setCharacteristicNotification(characteristic, true))
        {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null)
            {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
    {
        if (newState == BluetoothProfile.STATE_CONNECTED)
        {
            // Set before discovery starts, so connected is already true while the services are
            // still unknown.
            connection.connected = true;
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED)
        {
            connection.connected = false;
            // Holding the lock makes notify legal and publishes connectResult to the waiting
            // thread; notify wakes only one waiter, and a disconnect always reports false.
            synchronized (connection.connectLock)
            {
                connection.connectResult = false;
                connection.connectLock.notify();
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status)
    {
        connection.writeService = findService(gatt, "FFE5");
        connection.notifyService = findService(gatt, "FFE0");
        enableNotification(gatt, BleConnection.findNotifyChar(connection));
        synchronized (connection.connectLock)
        {
            // The result is taken from isReady only after both services have been stored, so the
            // waiting thread sees the outcome of this discovery.
            connection.connectResult = connection.isReady();
            connection.connectLock.notify();
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
        // setChanged must come first, because java.util.Observable.notifyObservers does nothing
        // unless the object is marked changed.
        connection.setChanged();
        connection.notifyObservers(new BleEvent(0, characteristic.getValue()));
    }
}
