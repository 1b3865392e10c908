/*
 * Sends a command over a BleConnection and blocks until reply bytes arrive as observer events.
 * requestAndAwaitReply registers this object, writes the command and waits on a per-request lock.
 * update appends the bytes of each type 0 event and wakes the waiter once enough have come.
 * Because the outer lock is static, only one request of any instance waits at a time, and failures
 * leave as unchecked exceptions.
 */
package com.ixreno.core;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class BleCommandRequest implements Observer
{

    private static Object sharedLock = new Object();
    BleConnection connection;
    private Object waitLock;
    /**
     * -1 means no request is waiting, 0 means the first event completes the reply, and a positive
     * value is the minimum byte count.
     */
    private int expectedLength;
    private ArrayList responseData;

    public BleCommandRequest(BleConnection connection)
    {
        expectedLength = -1;
        this.connection = connection;
    }

    /**
     * Wakes a waiting request, which then finds no data and throws its timeout, and detaches from
     * the connection, leaving connection null.
     */
    public final synchronized void release()
    {
        responseData = null;
        try
        {
            Object lock = waitLock;
            if (lock != null)
            {
                synchronized (lock)
                {
                    lock.notify();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (connection != null)
        {
            connection.deleteObserver(this);
            connection = null;
        }
    }

    public final byte[] send(byte[] data)
    {
        // Length 0: the first reply event ends the wait, or else 3000 ms pass.
        return requestAndAwaitReply(data, 3000, 0);
    }

    public final byte[] sendWithTimeout(byte[] data, int timeout)
    {
        return requestAndAwaitReply(data, timeout, 0);
    }

    public final byte[] requestAndAwaitReply(byte[] data, int timeout, int length)
    {
        try
        {
            waitLock = new Object();

            synchronized (sharedLock)
            {
                synchronized (waitLock)
                {
                    responseData = null;
                    expectedLength = length;
                    // Registering and writing while holding waitLock means a quick reply blocks in
                    // update until wait releases the lock, so its notify is not lost.
                    connection.addObserver(this);
                    connection.sendWithWriteType(data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    String s = "---------wait lock:" + data;
                    waitLock.wait(timeout);
                    waitLock = null;
                }
                // Only a reply with no bytes at all counts as a timeout; if some bytes came but
                // fewer than expected, those are returned.
                if (responseData == null)
                {
                    expectedLength = -1;
                    connection.deleteObserver(this);
                    throw new Exception("request time out:" + data + "!");
                }
                byte result[] = new byte[responseData.size()];
                for (int i = 0; i < responseData.size(); i++)
                {
                    result[i] = ((Byte)responseData.get(i)).byteValue();
                }

                String s = "---------response:" + BleEvent.formatBytes(result);
                responseData = null;
                expectedLength = -1;
                connection.deleteObserver(this);
                return result;
            }
        } catch (Exception e)
        {
            throw sneakyThrow(e);
        }
    }

    public final void sendNoWait(byte[] bleCommand)
    {
        connection.send(bleCommand);
    }

    public final void sendChunked(byte[] bleCommand)
    {
        connection.sendChunked(bleCommand);
    }

    public final void update(Observable observable, Object data)
    {
        BleEvent event = (BleEvent)data;
        if (event != null && event.type == 0)
        {
            String s = "BLECommandRequest update data:" + BleEvent.formatBytes(event.data);
            // waitLock is null again once the request has timed out
            Object lock = waitLock;
            if (expectedLength != -1 && lock != null)
            {
                synchronized (lock)
                {
                    if (responseData == null)
                    {
                        responseData = new ArrayList();
                    }
                    for (int i = 0; i < event.data.length; i++)
                    {
                        responseData.add(Byte.valueOf(event.data[i]));
                    }

                    // An expectedLength of 0 finishes on the first event whatever its size.
                    // Otherwise the total must reach it: against 4, events of 3 then 2 bytes wake
                    // the waiter on the second event, and all 5 bytes are kept.
                    if (responseData != null && expectedLength == 0 || responseData != null && responseData.size() >= expectedLength)
                    {
                        expectedLength = -1;
                        connection.deleteObserver(this);
                        lock.notify();
                    }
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
