/*
 * Sends one command to each listed device over Bluetooth LE, one device at a time. For each device
 * it picks a connection type from the name and publishes it to the inherited connection field
 * under the inherited lock. It then connects through connectDevice, sends the command and
 * disconnects. ProtocolConnection devices with index 3 or more get DeviceCommands.setPower with
 * isPowerOn, and all other devices get the bytes from buildCommand. Subclasses supply those two
 * methods.
 */
package com.Welrerio.LEDBLESmartFx.task;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.Welrerio.LEDBLESmartFx.COMM.DeviceCommands;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Common.AppUtils;
import com.ixreno.core.BleConnection;
import com.ixreno.core.ProtocolConnection;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseOperateTask extends BleOperateTask
{

    Lock lock2;
    Context context2;
    BluetoothAdapter bluetoothAdapter2;
    /**
     * Connection for the device being handled; it is replaced for each device.
     */
    BleConnection connection2;

    public BaseOperateTask(Context context)
    {
        super(context);
        lock2 = (new ReentrantLock());
        context2 = context;
        bluetoothAdapter2 = ((BluetoothManager)context2.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * A null command from buildCommand sends nothing. Otherwise the method waits 150 ms and then
     * writes, and an interrupt only cuts the wait short.
     */
    private void writeCommand(DeviceInfo deviceinfo)
    {
        byte command[] = buildCommand(deviceinfo);
        if (command != null)
        {
            try
            {
                Thread.sleep(150L);
            }
            catch (InterruptedException interruptedexception) { }
            // WRITE_TYPE_DEFAULT asks for a GATT write with response.
            connection2.sendWithWriteType(command, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        }
    }

    @Override
    protected final Void operateDevices(Collection deviceLists[])
    {
        // Only the first collection is read. A cancel is seen before the next device starts, while
        // the current device finishes its steps.
        for (Iterator iterator = deviceLists[0].iterator(); iterator.hasNext() && !isCancelled();)
        {
            DeviceInfo deviceinfo = (DeviceInfo)iterator.next();
            String logMessage = (new StringBuilder("BLEDeviceOperateTask Operate:")).append(deviceinfo.getAddress()).append(" Name:").append(deviceinfo.getName()).toString();
            BluetoothDevice bluetoothdevice = bluetoothAdapter2.getRemoteDevice(deviceinfo.getAddress());
            if (bluetoothdevice != null)
            {
                String name = deviceinfo.getName();
                // The base lock keeps the swap of connection from interleaving with
                // cancelOperation, which takes the same lock.
                lock.lock();
                // A name for which AppUtils.isNotLedDevice is true gets a ProtocolConnection; a
                // null name or any other name gets a BleConnection.
                if (name == null)
                {
                    connection2 = new BleConnection(bluetoothdevice);
                } else
                if (AppUtils.isNotLedDevice(name))
                {
                    connection2 = new ProtocolConnection(bluetoothdevice);
                } else
                {
                    connection2 = new BleConnection(bluetoothdevice);
                }
                // cancelOperation disconnects the base class's connection
                connection = connection2;
                lock.unlock();
                if (connectDevice(connection2))
                {
                    // Newer protocol devices get the power command through the protocol helper
                    if (connection2.getClass() == ProtocolConnection.class)
                    {
                        // Protocol devices with an index below 3 still take the raw command.
                        if (deviceinfo.getIndex() >= 3)
                        {
                            DeviceCommands.setPower((ProtocolConnection)connection2, Boolean.valueOf(isPowerOn()));
                        } else
                        {
                            writeCommand(deviceinfo);
                        }
                    } else
                    {
                        writeCommand(deviceinfo);
                    }
                    try
                    {
                        // Leaves 300 ms after the send before the disconnect below.
                        Thread.sleep(300L);
                    }
                    catch (InterruptedException interruptedexception) { }
                } else
                {
                    String failMessage = (new StringBuilder("BLEDeviceOperateTask operateDevice\uFF1A\u65E0\u6CD5\u8FDE\u63A5\u8BBE\u5907\uFF1A")).append(deviceinfo.getName()).toString();
                }
                // Runs after both a successful and a failed connection, so every device gets a
                // disconnect.
                connection2.disconnect();
            }
        }

        return null;
    }

    public abstract boolean isPowerOn();

    /**
     * Returning null skips the write for that device.
     */
    public abstract byte[] buildCommand(DeviceInfo deviceinfo);
}
