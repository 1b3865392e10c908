/*
 * Wraps one GATT link to a BluetoothDevice as an Observable, so request objects can register for
 * incoming data. connect opens or reuses the gatt with a callback built on this object, blocks on
 * connectLock until notified or the timeout passes, then reports connectResult. Writes go to the
 * FFE9 characteristic of writeService, which is looked up once and cached until disconnect.
 * Checked exceptions from connect leave as unchecked ones.
 */
package com.ixreno.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import java.util.Iterator;
import java.util.Observable;

public class BleConnection extends Observable
{

    /**
     * Static, so connect calls of all BleConnection instances run one at a time;
     * ProtocolConnection uses a lock of its own.
     */
    private static Object sharedLock = new Object();
    BluetoothDevice device;
    BluetoothGatt gatt;
    BluetoothGattService notifyService;
    BluetoothGattService writeService;
    BluetoothGattCharacteristic writeChar;
    BluetoothGattCharacteristic notifyChar;
    BleConnection self = this;
    boolean connected = false;
    /**
     * connect reads connected and connectResult while holding this lock, which is also the monitor
     * it waits on for the result.
     */
    Object connectLock = new Object();
    boolean connectResult = false;
    private BluetoothGattCallback gattCallback = new ConnectionGattCallback(this);


    public BleConnection(BluetoothDevice device)
    {
        this.device = device;
    }

    // Finds the FFE4 characteristic of the notify service.
    static BluetoothGattCharacteristic findNotifyChar(BleConnection connection)
    {
        if (connection.notifyService != null)
        {
            Iterator iterator = connection.notifyService.getCharacteristics().iterator();
            BluetoothGattCharacteristic bluetoothgattcharacteristic;
            do
            {
                if (!iterator.hasNext())
                {
                    return null;
                }
                // The match uses the first four hex digits of the UUID's high 64 bits. For
                // 0000ffe4-0000-1000-8000-00805f9b34fb, Long.toHexString drops the leading zeros
                // and gives ffe400001000, so ffe4.
                bluetoothgattcharacteristic = (BluetoothGattCharacteristic)iterator.next();
            } while (!Long.toHexString(bluetoothgattcharacteristic.getUuid().getMostSignificantBits()).substring(0, 4).equalsIgnoreCase("FFE4"));
            return bluetoothgattcharacteristic;
        }
        return null;
    }

    /**
     * Returns the cached writeChar when set; otherwise it scans writeService for FFE9 and caches a
     * hit. With no writeService or no match it returns null and caches nothing, so the next call
     * scans again.
     */
    private BluetoothGattCharacteristic findWriteChar()
    {
        BluetoothGattCharacteristic bluetoothgattcharacteristic;
        if (writeChar != null)
        {
            bluetoothgattcharacteristic = writeChar;
        } else
        {
            bluetoothgattcharacteristic = null;
            if (writeService != null)
            {
                Iterator iterator = writeService.getCharacteristics().iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        return null;
                    }
                    bluetoothgattcharacteristic = (BluetoothGattCharacteristic)iterator.next();
                } while (!Long.toHexString(bluetoothgattcharacteristic.getUuid().getMostSignificantBits()).substring(0, 4).equalsIgnoreCase("FFE9"));
                writeChar = bluetoothgattcharacteristic;
            }
        }
        return bluetoothgattcharacteristic;
    }

    // Lets the GATT callbacks of this package mark a change before notifying observers.
    @Override
    protected synchronized void setChanged()
    {
        super.setChanged();
    }

    public BluetoothGatt getGatt()
    {
        return gatt;
    }

    /**
     * Commands of up to 20 bytes go without response and longer ones with the acknowledged default
     * type; nothing splits them, unlike sendChunked.
     */
    public void send(byte[] data)
    {
        if (data.length <= 20)
        {
            sendWithWriteType(data, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        } else
        {
            sendWithWriteType(data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        }
    }

    /**
     * Does nothing when no write characteristic is found, and returns without waiting for the
     * device to finish the write.
     */
    public void sendWithWriteType(byte[] bleCommand, int writeType)
    {
        BluetoothGattCharacteristic bluetoothgattcharacteristic = findWriteChar();
        if (bluetoothgattcharacteristic != null)
        {
            bluetoothgattcharacteristic.setWriteType(writeType);
            bluetoothgattcharacteristic.setValue(bleCommand);
            gatt.writeCharacteristic(bluetoothgattcharacteristic);
            String s = "---sendData:" + BleEvent.formatBytes(bleCommand) + "   by:" + bluetoothgattcharacteristic.getUuid();
        }
    }

    /**
     * Returns true at once for a link that is connected and ready; otherwise it returns the
     * connectResult seen after the wait, which is false if the timeout passes without a result.
     */
    public boolean connect(Context context, int timeout)
    {
        try
        {
            synchronized (sharedLock)
            {
                synchronized (connectLock)
                {
                    if (gatt == null)
                    {
                        gatt = device.connectGatt(context, false, gattCallback);
                    }
                    // A link already connected and ready reports so at once. One connected but not
                    // yet ready makes no connect call and waits for its services.
                    if (connected && isReady())
                    {
                        return true;
                    }
                    // Only a link not yet connected asks the gatt to connect; a false return
                    // throws, and the catch rethrows it unchecked.
                    if (!connected && !gatt.connect())
                    {
                        throw new Exception("the connection attempt initiated failed.");
                    }
                    // Cleared before waiting so that a true left over from an earlier attempt is
                    // not reported, and cleared again after reading so the next call starts from
                    // false.
                    connectResult = false;
                    connectLock.wait(timeout);
                }
                boolean flag = connectResult;
                connectResult = false;
                return flag;
            }
        } catch (Exception e)
        {
            throw sneakyThrow(e);
        }
    }

    /**
     * Example: 45 bytes go as writes of 20, 20 and 5 bytes, each without response and each
     * followed by a 60 ms pause; an interrupt only cuts a pause short.
     */
    public final void sendChunked(byte[] bleCommand)
    {
        BluetoothGattCharacteristic bluetoothgattcharacteristic = findWriteChar();
        if (bluetoothgattcharacteristic != null)
        {
            if (bleCommand.length <= 20)
            {
                bluetoothgattcharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                bluetoothgattcharacteristic.setValue(bleCommand);
                gatt.writeCharacteristic(bluetoothgattcharacteristic);
            } else
            {
                int start = 0;
                while (start < bleCommand.length)
                {
                    int len;
                    if (start + 20 > bleCommand.length)
                    {
                        len = bleCommand.length - start;
                    } else
                    {
                        len = 20;
                    }
                    byte[] value = new byte[len];
                    int k = start;
                    for (int i = 0; i < value.length; i++)
                    {
                        value[i] = bleCommand[k];
                        k++;
                    }
                    bluetoothgattcharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    bluetoothgattcharacteristic.setValue(value);
                    gatt.writeCharacteristic(bluetoothgattcharacteristic);
                    try
                    {
                        Thread.sleep(60);
                    } catch (InterruptedException e)
                    {
                    }
                    start += len;
                }
            }
        }
    }

    /**
     * Needs only the gatt and both services; characteristics are looked up later, on first use.
     */
    public boolean isReady()
    {
        return gatt != null && notifyService != null && writeService != null;
    }

    public boolean isConnected()
    {
        return connected;
    }

    /**
     * With no gatt it still clears the services and the flag. Errors from disconnect or close are
     * swallowed and the gatt is dropped, so the next connect creates a new one.
     */
    public void disconnect()
    {
        if (gatt != null)
        {
            try
            {
                gatt.disconnect();
                gatt.close();
            } catch (Exception localException)
            {
            }
            gatt = null;
        }
        notifyService = null;
        writeService = null;
        // The write characteristic belongs to the closed gatt; the next connect looks it up again.
        writeChar = null;
        connected = false;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
