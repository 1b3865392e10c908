/*
 * Switches a device on or off and reads its power state over a ProtocolConnection. isPowerOn reads
 * FFF3 and blocks until update passes in the data of a type 1 event, or until 5000 ms pass.
 * setPowerOn and requestStatus only write a single byte, to FFF2 or FFF1.
 */
package com.ixreno.core;

import java.util.Observable;
import java.util.Observer;

public final class PowerOnQuery implements Observer
{
    private static Object sharedLock = new Object();

    private Object responseLock;
    private byte response[];
    private ProtocolConnection connection;


    public PowerOnQuery(ProtocolConnection connection)
    {
        responseLock = new Object();
        this.connection = connection;
        this.connection.addObserver(this);
    }



    private boolean queryPowerOn()
    {
        try
        {
            boolean isOn;
            synchronized (sharedLock)
            {
                synchronized (responseLock)
                {
                    response = null;
                    // Reading inside responseLock makes a reply that arrives early wait until wait
                    // releases the lock.
                    connection.readFff3();
                    responseLock.wait(5000);
                }
                if (response == null)
                {
                    throw new Exception("request time out:startRequestIsPowerOn!");
                }

                // A first byte of 63, the '?' character, or of 0xFF means on; any other value
                // means off.
                boolean replyOn = response[0] == '?' || this.response[0] == -1;
                response = null;
                isOn = replyOn;
            }
            return isOn;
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
     * Writes 63 to switch on, the same value a reply reports as on, and 0 to switch off.
     */
    public final void setPowerOn(boolean isPowerOn)
    {
        if (isPowerOn)
        {
            byte onCommand[] = {
                    63
            };
            connection.writeFff2(onCommand);
        } else
        {
            byte offCommand[] = new byte[1];
            connection.writeFff2(offCommand);
        }
    }

    public final boolean isPowerOn()
    {
        return queryPowerOn();
    }

    public final void requestStatus()
    {
        byte command[] = {
                4
        };
        connection.writeFff1(command);
    }

    /**
     * A null data array is stored without a wake-up, so a waiting query reaches its timeout and
     * throws.
     */
    public final void update(Observable observable, Object data)
    {
        BleEvent event = (BleEvent)data;
        if (event != null && event.type == 1)
        {
            synchronized (responseLock)
            {
                response = event.data;
                if (response != null)
                    responseLock.notify();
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
