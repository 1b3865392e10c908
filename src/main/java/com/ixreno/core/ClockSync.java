/*
 * Reads and sets a device clock and sends alarm settings over a ProtocolConnection, registering as
 * its observer on construction. fetchTime asks for the FE01 characteristic and blocks until update
 * hands over the bytes of a type 2 event, which parseTime turns into a Calendar. syncTime,
 * setAlarm, setRepeatDays and requestAlarmInfo only write packets and return. The 7-byte time
 * layout is second, minute, hour, day, month counted from 1, then the year in two bytes, low byte
 * first.
 */
package com.ixreno.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public final class ClockSync implements Observer
{

    /**
     * Static, so only one time read of any instance waits at a time.
     */
    private static Object sharedLock = new Object();
    private ProtocolConnection connection;
    private Object responseLock;
    private byte response[];

    public ClockSync(ProtocolConnection connection)
    {
        responseLock = new Object();
        this.connection = connection;
        this.connection.addObserver(this);
    }


    /**
     * Returns null for fewer than 7 bytes and ignores any extra. Example: bytes 30, 15, 9, 4, 3,
     * 0xE8, 0x07 give 09:15:30 on 4 March 2024, because the year is 0x07 << 8 | 0xE8 = 2024 and
     * month 3 becomes Calendar's zero-based 2.
     */
    private static Calendar parseTime(byte bytes[])
    {
        Calendar calendar = null;
        if (bytes.length >= 7)
        {
            int second = bytes[0] & 0xff;
            int minute = bytes[1] & 0xff;
            int hour = bytes[2] & 0xff;
            int day = bytes[3] & 0xff;
            int month = (bytes[4] & 0xff) - 1;
            byte yearBytes[] = {
                    bytes[5], bytes[6], 0, 0
            };
            byte reversed[] = new byte[4];
            for (int i = 0; i <= 3; i++)
            {
                reversed[i] = yearBytes[3 - i];
            }

            int year = 0;
            for (int i = 0; i < 4; i++)
            {
                year = year << 8 | reversed[i] & 0xff;
            }

            // Fields not set below, such as milliseconds, keep the values of the current time.
            calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, second);
        }
        return calendar;
    }


    private Calendar fetchTime()
    {
        try
        {
            synchronized (sharedLock)
            {
                Calendar calendar;
                synchronized (responseLock)
                {
                    // Cleared before the read because update stores every type 2 event, even one
                    // that arrives while no read is waiting.
                    response = null;
                    connection.readFe01();
                    // Reading inside responseLock makes a fast reply wait in update until wait
                    // releases the lock. After 5000 ms with no data the method throws, and the
                    // exception is rethrown unchecked.
                    responseLock.wait(5000);
                }
                if (response == null)
                {
                    throw new Exception("request time out:startRequestIsPowerOn!");
                }

                calendar = parseTime(response);
                response = null;
                return calendar;
            }
        } catch (Exception e)
        {
            throw sneakyThrow(e);
        }
    }

    public final synchronized void detach()
    {
        if (connection != null)
        {
            connection.deleteObserver(this);
            connection = null;
        }
    }


    /**
     * Packet: id, 0, minute, hour, then endMinute and endHour, or 0xFF 0xFF when isEveryDay, then
     * 0xFF 0xFF, then mode 1 for once or 2 for repeat, then three zeros. It is written to FE03
     * only when a gatt exists.
     */
    public final void setAlarm(int hour, int minute, int endHour, int endMinute, boolean isRepeat, boolean isEveryDay, int id)
    {
        byte packet[] = new byte[12];
        packet[0] = (byte)id;
        packet[1] = 0;
        packet[2] = (byte)minute;
        packet[3] = (byte)hour;
        if (isEveryDay)
        {
            packet[4] = -1;
            packet[5] = -1;
            packet[6] = -1;
            packet[7] = -1;
        } else
        {
            packet[4] = (byte)endMinute;
            packet[5] = (byte)endHour;
            packet[6] = -1;
            packet[7] = -1;
        }
        byte mode;
        if (!isRepeat)
        {
            mode = 1;
        } else
        {
            mode = 2;
        }
        packet[8] = mode;
        packet[9] = 0;
        packet[10] = 0;
        packet[11] = 0;
        BluetoothGattCharacteristic bluetoothgattcharacteristic = connection.getFe03Char();
        BluetoothGatt bluetoothgatt = connection.getGatt();
        if (bluetoothgatt != null)
        {
            bluetoothgattcharacteristic.setValue(packet);
            bluetoothgatt.writeCharacteristic(bluetoothgattcharacteristic);
        }
    }

    /**
     * Sends 2 followed by a one-byte day mask to FE05. Example: indices 0, 2 and 6 give 1 | 4 | 64
     * = 0x45. Only indices 0 to 7 land in the byte, and a repeated index changes nothing.
     */
    public final void setRepeatDays(ArrayList list)
    {
        byte packet[] = new byte[5];
        packet[0] = 2;
        // One bit per listed day index.
        byte mask = 0;
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            Integer integer = (Integer)iterator.next();
            mask = (byte)(mask | 1 << integer.intValue());
        }

        packet[1] = mask;
        packet[2] = 0;
        packet[3] = 0;
        packet[4] = 0;
        BluetoothGattCharacteristic bluetoothgattcharacteristic = connection.getFe05Char();
        BluetoothGatt bluetoothgatt = connection.getGatt();
        if (bluetoothgatt != null)
        {
            bluetoothgattcharacteristic.setValue(packet);
            bluetoothgatt.writeCharacteristic(bluetoothgattcharacteristic);
        }
    }

    public final Calendar getTime()
    {
        return fetchTime();
    }

    /**
     * Writes 9 followed by a zero byte to FE06; this method does not wait for or read any answer.
     */
    public final void requestAlarmInfo()
    {
        byte packet[] = new byte[2];
        packet[0] = 9;
        BluetoothGattCharacteristic bluetoothgattcharacteristic = connection.getFe06Char();
        BluetoothGatt bluetoothgatt = connection.getGatt();
        if (bluetoothgatt != null)
        {
            bluetoothgattcharacteristic.setValue(packet);
            bluetoothgatt.writeCharacteristic(bluetoothgattcharacteristic);
        }
    }


    /**
     * Example: the year 2024 is 0x07E8 and is sent as 0xE8 then 0x07, the order in which parseTime
     * reads it back.
     */
    public final void syncTime()
    {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = 1 + calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        byte yearBytes[] = new byte[2];
        yearBytes[1] = (byte)(year >> 8);
        yearBytes[0] = (byte)year;
        byte packet[] = {
                (byte)second, (byte)minute, (byte)hour, (byte)day, (byte)month, yearBytes[0], yearBytes[1]
        };
        connection.writeFe01(packet);
    }

    /**
     * Other event types are ignored. A null data array is stored but wakes no one, so a waiting
     * fetch runs to its timeout.
     */
    public final void update(Observable observable, Object arg)
    {
        BleEvent bleevent = (BleEvent)arg;
        if (bleevent != null && bleevent.type == 2)
        {
            synchronized (responseLock)
            {
                response = bleevent.data;
                if (response != null)
                {
                    responseLock.notify();
                }
            }
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
