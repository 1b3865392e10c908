/*
 * Extends BleConnection for a device whose fff and fe services carry extra characteristics: FFF1,
 * FFF2 and FFF3, and FE01, FE03, FE05 and FE06. It keeps its own connection state, namely
 * connected2, connectLock2, connectResult2, a static lock and a ProtocolGattCallback, while
 * sharing the inherited gatt, services and write characteristic. PowerOnQuery and ClockSync drive
 * the fff and fe characteristics, and BleCommandRequest reaches the FFE9 write through the
 * overridden sendWithWriteType. Characteristics are found by the first four hex digits of their
 * UUID's high 64 bits.
 */
package com.ixreno.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import java.util.Iterator;

public class ProtocolConnection extends BleConnection
{
    /**
     * Static and separate from BleConnection's lock, so connect calls of all ProtocolConnection
     * instances run one at a time but may overlap those of a plain BleConnection.
     */
    private static Object sharedLock3 = new Object();
    BluetoothGattService fffService;
    BluetoothGattService feService;
    ProtocolConnection self2 = this;
    /**
     * Read by isConnected and connect in place of the inherited connected flag.
     */
    boolean connected2 = false;
    Object connectLock2 = new Object();
    boolean connectResult2 = false;
    /**
     * Cached FFF3 characteristic, set by readFff3.
     */
    private BluetoothGattCharacteristic readChar;
    /**
     * Cached FE01 characteristic for reads; writeFe01 looks FE01 up again on each call instead.
     */
    private BluetoothGattCharacteristic feChar;
    private BluetoothGattCallback gattCallback2 = new ProtocolGattCallback(this);

    public ProtocolConnection(BluetoothDevice device)
    {
        super(device);
        this.device = device;
    }

    // Finds the FFE4 characteristic of the notify service.
    static BluetoothGattCharacteristic findProtocolNotifyChar(ProtocolConnection connection)
    {
        // Static and given the connection, it reads notifyService directly and caches nothing.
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
                bluetoothgattcharacteristic = (BluetoothGattCharacteristic)iterator.next();
            } while (!Long.toHexString(bluetoothgattcharacteristic.getUuid().getMostSignificantBits()).substring(0, 4).equalsIgnoreCase("FFE4"));
            return bluetoothgattcharacteristic;
        }
        return null;
    }

    /**
     * Scans feService on every call and returns null when feService is missing or has no FE01.
     */
    private BluetoothGattCharacteristic findFe01Char()
    {
label0:
        {
            if (feService != null)
            {
                Iterator iterator = feService.getCharacteristics().iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break label0;
                    }
                    BluetoothGattCharacteristic bleChar = (BluetoothGattCharacteristic)iterator.next();
                    if (Long.toHexString(bleChar.getUuid().getMostSignificantBits()).substring(0, 4).equalsIgnoreCase("FE01"))
                    {
                        return bleChar;
                    }
                } while (true);
            }
        }
        return null;
    }

    public final BluetoothGatt getGatt()
    {
        return gatt;
    }

    /**
     * Same split as the base send: up to 20 bytes go without response, longer ones with the
     * default type.
     */
    public final void send(byte[] data)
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
     * Looks FFE9 up in writeService when nothing is cached and caches the result, even null, which
     * leaves the next call to scan again. Requires writeService to be set whenever no write
     * characteristic is cached.
     */
    public final void sendWithWriteType(byte[] bleCommand, int writeType)
    {
        BluetoothGattCharacteristic bluetoothChar;
        if (writeChar == null)
        {
            bluetoothChar = null;
            Iterator iterator = writeService.getCharacteristics().iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    bluetoothChar = null;
                    break;
                }
                bluetoothChar = (BluetoothGattCharacteristic)iterator.next();
            } while (!Long.toHexString(bluetoothChar.getUuid().getMostSignificantBits()).substring(0, 4).equalsIgnoreCase("FFE9"));
            writeChar = bluetoothChar;
        } else
        {
            bluetoothChar = writeChar;
        }
        if (bluetoothChar != null)
        {
            bluetoothChar.setWriteType(writeType);
            bluetoothChar.setValue(bleCommand);
            gatt.writeCharacteristic(bluetoothChar);
            String s = "---sendData:" + BleEvent.formatBytes(bleCommand) + "   by:" + bluetoothChar.getUuid();
        }
    }

    /**
     * Works like BleConnection.connect but uses this class's lock, flags and callback, so a gatt
     * opened here reports to ProtocolGattCallback. connectResult2 is reset before the wait and
     * after it is read, and is false when the timeout passes without a result.
     */
    public final boolean connect(Context context, int timeout)
    {
        try
        {
            synchronized (sharedLock3)
            {
                synchronized (connectLock2)
                {
                    if (gatt == null)
                    {
                        gatt = device.connectGatt(context, false, gattCallback2);
                    }
                    // A link already connected and ready reports so at once. One connected but not
                    // yet ready makes no connect call and waits for its services.
                    if (connected2 && isReady())
                    {
                        return true;
                    }
                    // Only an unconnected link asks the gatt to connect; a false return throws and
                    // is rethrown unchecked.
                    if (!connected2 && !gatt.connect())
                    {
                        throw new Exception("the connection attempt initiated failed.");
                    }
                    connectResult2 = false;
                    connectLock2.wait(timeout);
                }
                boolean flag = connectResult2;
                connectResult2 = false;
                return flag;
            }
        } catch (Exception e)
        {
            throw sneakyThrow(e);
        }
    }

    /**
     * Same test as the base isReady: fffService and feService are not required, so the fff and fe
     * methods can still find nothing after a ready connect.
     */
    public final boolean isReady()
    {
        return gatt != null && notifyService != null && writeService != null;
    }

    /**
     * Scans fffService for FFF1 on each call and writes with the acknowledged default type;
     * nothing is written when the service or the characteristic is missing.
     */
    public final void writeFff1(byte[] bleCommand)
    {
        BluetoothGattCharacteristic bluetoothgattcharacteristic;
        if (fffService != null)
        {
            Iterator iterator = fffService.getCharacteristics().iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    bluetoothgattcharacteristic = null;
                    break;
                }
                bluetoothgattcharacteristic = (BluetoothGattCharacteristic)iterator.next();
            } while (!Long.toHexString(bluetoothgattcharacteristic.getUuid().getMostSignificantBits()).substring(0, 4).equalsIgnoreCase("FFF1"));
        } else
        {
            bluetoothgattcharacteristic = null;
        }
        if (bluetoothgattcharacteristic != null)
        {
            bluetoothgattcharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            bluetoothgattcharacteristic.setValue(bleCommand);
            gatt.writeCharacteristic(bluetoothgattcharacteristic);
        }
    }

    public final boolean isConnected()
    {
        return connected2;
    }

    public final void disconnect()
    {
        // notifyService and writeService are cleared, which makes isReady false, and so is the
        // cached write characteristic of the closed gatt; fffService, feService and the other
        // cached characteristics stay set.
        if (gatt != null)
        {
            // Unlike in the base class, an exception from disconnect propagates; only one from
            // close is swallowed.
            gatt.disconnect();
            try
            {
                gatt.close();
            } catch (Exception localException)
            {
            }
            gatt = null;
        }
        notifyService = null;
        writeService = null;
        writeChar = null;
        connected2 = false;
    }

    /**
     * Same as writeFff1 but for FFF2, the characteristic to which PowerOnQuery writes its power
     * byte.
     */
    public final void writeFff2(byte[] bleCommand)
    {
        BluetoothGattCharacteristic bluetoothgattcharacteristic;
        if (fffService != null)
        {
            Iterator iterator = fffService.getCharacteristics().iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    bluetoothgattcharacteristic = null;
                    break;
                }
                bluetoothgattcharacteristic = (BluetoothGattCharacteristic)iterator.next();
            } while (!Long.toHexString(bluetoothgattcharacteristic.getUuid().getMostSignificantBits()).substring(0, 4).equalsIgnoreCase("FFF2"));
        } else
        {
            bluetoothgattcharacteristic = null;
        }
        if (bluetoothgattcharacteristic != null)
        {
            bluetoothgattcharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            bluetoothgattcharacteristic.setValue(bleCommand);
            gatt.writeCharacteristic(bluetoothgattcharacteristic);
        }
    }

    /**
     * Caches FFF3 only when it is found; a miss stores null and the next call scans again. The
     * gatt must be open. PowerOnQuery waits for the result as a type 1 event.
     */
    public final void readFff3()
    {
        BluetoothGattCharacteristic bluetoothgattcharacteristic;
        if (readChar == null)
        {
            bluetoothgattcharacteristic = null;
            if (fffService != null)
            {
                Iterator iterator = fffService.getCharacteristics().iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        bluetoothgattcharacteristic = null;
                        break;
                    }
                    bluetoothgattcharacteristic = (BluetoothGattCharacteristic)iterator.next();
                } while (!Long.toHexString(bluetoothgattcharacteristic.getUuid().getMostSignificantBits()).substring(0, 4).equalsIgnoreCase("FFF3"));
            }
            readChar = bluetoothgattcharacteristic;
        }
        gatt.readCharacteristic(readChar);
    }

    /**
     * Scans for FE01 on every write, unlike readFe01, which reuses feChar; ClockSync.syncTime
     * writes its 7-byte time here.
     */
    public final void writeFe01(byte b[])
    {
        BluetoothGattCharacteristic bluetoothgattcharacteristic = findFe01Char();
        if (bluetoothgattcharacteristic != null)
        {
            bluetoothgattcharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            bluetoothgattcharacteristic.setValue(b);
            gatt.writeCharacteristic(bluetoothgattcharacteristic);
        }
    }

    /**
     * Caches FE01 once found; ClockSync.fetchTime calls this and waits for the reply as a type 2
     * event.
     */
    public final void readFe01()
    {
        if (feChar == null)
        {
            feChar = findFe01Char();
        }
        gatt.readCharacteristic(feChar);
    }

    /**
     * Scans feService on every call and returns null when it or FE03 is missing;
     * ClockSync.setAlarm writes its alarm packets to it.
     */
    public final BluetoothGattCharacteristic getFe03Char()
    {
        if (feService != null)
        {
            Iterator iterator = feService.getCharacteristics().iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                BluetoothGattCharacteristic bluetoothgattcharacteristic = (BluetoothGattCharacteristic)iterator.next();
                if (Long.toHexString(bluetoothgattcharacteristic.getUuid().getMostSignificantBits()).substring(0, 4).equalsIgnoreCase("FE03"))
                {
                    return bluetoothgattcharacteristic;
                }
            } while (true);
        }
        return null;
    }

    /**
     * Same lookup for FE05, the target of ClockSync.setRepeatDays.
     */
    public final BluetoothGattCharacteristic getFe05Char()
    {
        if (feService != null)
        {
            Iterator iterator = feService.getCharacteristics().iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                BluetoothGattCharacteristic bluetoothgattcharacteristic = (BluetoothGattCharacteristic)iterator.next();
                if (Long.toHexString(bluetoothgattcharacteristic.getUuid().getMostSignificantBits()).substring(0, 4).equalsIgnoreCase("FE05"))
                {
                    return bluetoothgattcharacteristic;
                }
            } while (true);
        }
        return null;
    }


    /**
     * Same lookup for FE06, to which ClockSync.requestAlarmInfo writes.
     */
    public final BluetoothGattCharacteristic getFe06Char()
    {
        if (feService != null)
        {
            Iterator iterator = feService.getCharacteristics().iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                BluetoothGattCharacteristic bluetoothgattcharacteristic = (BluetoothGattCharacteristic)iterator.next();
                if (Long.toHexString(bluetoothgattcharacteristic.getUuid().getMostSignificantBits()).substring(0, 4).equalsIgnoreCase("FE06"))
                {
                    return bluetoothgattcharacteristic;
                }
            } while (true);
        }
        return null;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
