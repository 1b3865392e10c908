/*
 * Base AsyncTask for Bluetooth LE device work. doInBackground hands its parameters to
 * operateDevices, which walks the first collection and opens a connection for each device. It
 * connects with connectDevice and, in this default version, queries and parses the device state
 * before disconnecting. The current connection and reader are stored in fields under lock, so
 * cancelOperation can cancel the task and close them while a device is in progress. connectDevice
 * is shared with subclasses that replace operateDevices.
 */
package com.Welrerio.LEDBLESmartFx.task;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.AsyncTask;

import com.Welrerio.LEDBLESmartFx.COMM.CommResult;
import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Common.AppUtils;
import com.Welrerio.LEDBLESmartFx.model.DeviceState;
import com.ixreno.core.BleCommandRequest;
import com.ixreno.core.BleConnection;
import com.ixreno.core.ProtocolConnection;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BleOperateTask extends AsyncTask
{

    BleConnection connection;
    /**
     * Request for the state query in progress; readResponse sets it under lock so that
     * cancelOperation can release it.
     */
    BleCommandRequest reader;
    /**
     * Guards connection and reader between the worker and cancelOperation.
     */
    Lock lock;
    Context context;
    BluetoothAdapter bluetoothAdapter;

    public BleOperateTask(Context context)
    {
        lock = (new ReentrantLock());
        this.context = context;
        bluetoothAdapter = ((BluetoothManager)this.context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    // Sends the state query and parses the device's reply
    private CommResult readResponse(BleConnection bleconnection)
    {
        // On success the result carries the parsed DeviceState; on failure only a message is set.
        CommResult commresult = new CommResult();
        lock.lock();
        reader = new BleCommandRequest(bleconnection);
        lock.unlock();
        try
        {
            // Sends the query built by CommandBuilder with a timeout argument of 2000 and parses
            // the reply; a thrown exception becomes the result message.
            DeviceState devicestate = CommandBuilder.parseResponse(reader.sendWithTimeout(CommandBuilder.buildQueryCommand(), 2000));
            if (devicestate == null)
            {
                commresult.setMessage("Response empty");
                return commresult;
            }
            commresult.setData(devicestate);
        }
        catch (Exception exception)
        {
            // The exception's message may be null, which leaves the result without text.
            commresult.setMessage(exception.getMessage());
            return commresult;
        }
        finally
        {
            // finally also runs on both early returns, so the reader is released on every path.
            reader.release();
        }
        return commresult;
    }

    /**
     * Default loop that only reads each device's state; BaseOperateTask overrides it.
     */
    protected Void operateDevices(Collection deviceLists[])
    {
        for (Iterator iterator = deviceLists[0].iterator(); iterator.hasNext() && !isCancelled();)
        {
            DeviceInfo deviceinfo = (DeviceInfo)iterator.next();
            String logMessage = (new StringBuilder("BLEDeviceOperateTask Operate:")).append(deviceinfo.getAddress()).append(" Name:").append(deviceinfo.getRemark()).toString();
            BluetoothDevice bluetoothdevice = bluetoothAdapter.getRemoteDevice(deviceinfo.getAddress());
            if (bluetoothdevice != null)
            {
                // A name for which AppUtils.isNotLedDevice is true gets a ProtocolConnection, and
                // any other non-null name gets a BleConnection.
                String name = deviceinfo.getName();
                lock.lock();
                if (name == null)
                {
                    connection = new BleConnection(bluetoothdevice);
                    connection = new ProtocolConnection(bluetoothdevice);
                } else
                if (AppUtils.isNotLedDevice(name))
                {
                    connection = new ProtocolConnection(bluetoothdevice);
                } else
                {
                    connection = new BleConnection(bluetoothdevice);
                }
                lock.unlock();
                if (connectDevice(connection))
                {
                    CommResult commresult = readResponse(connection);
                    // A result code of 200 counts as success; any other code builds a failure text
                    // from the device remark and the message.
                    if (commresult.getCode() == 200)
                    {
                        commresult.getData();
                    } else
                    {
                        String failMessage = (new StringBuilder("BLEDeviceOperateTask operateDevice\uFF1A\u8BFB\u53D6\u8FD4\u56DE\u6570\u636E\u5931\u8D25\uFF1A")).append(deviceinfo.getRemark()).append(" msg:").append(commresult.getMessage()).toString();
                    }
                } else
                {
                    String failMessage = (new StringBuilder("BLEDeviceOperateTask operateDevice\uFF1A\u65E0\u6CD5\u8FDE\u63A5\u8BBE\u5907\uFF1A")).append(deviceinfo.getRemark()).toString();
                }
                // The disconnect runs after every device, whether connecting or reading failed.
                connection.disconnect();
            }
        }

        return null;
    }

    // Up to four connection attempts; gives up early when a failed attempt took longer than 5 s
    public final boolean connectDevice(BleConnection bleconnection)
    {
        // Stays false for a null connection or when every attempt fails; a connection that is
        // already ready returns true without connecting.
        boolean ready = false;
        String logMessage;
        boolean attemptReady;
        if (bleconnection != null)
        {
            if (!bleconnection.isReady())
            {
                int i = 0;
                do
                {
                    // Counts attempts 0 to 3, so connect runs at most four times.
                    if (i >= 4)
                    {
                        break;
                    }
                    try
                    {
                        Date date = new Date();
                        // Cancellation is checked before each attempt, not during one.
                        if (isCancelled())
                        {
                            logMessage = (new StringBuilder("ConnectionManager ConnectDeviceByUniIDSyna(i=")).append(i).append(")  ----cancal").toString();
                            break;
                        }
                        logMessage = (new StringBuilder("ConnectionManager ConnectDeviceByUniIDSyna(i=")).append(i).append(")  ----start").toString();
                        // Each attempt passes a timeout of 5000 to connect.
                        attemptReady = bleconnection.connect(context, 5000);
                        logMessage = (new StringBuilder("ConnectionManager ConnectDeviceByUniIDSyna(i=")).append(i).append(")  ----end:").append(attemptReady).toString();
                        if (attemptReady)
                        {
                            ready = true;
                            break;
                        }
                        // A link that connected but did not become ready is always retried,
                        // whatever time has passed.
                        if (bleconnection.isConnected())
                        {
                            logMessage = (new StringBuilder("ConnectionManager ConnectDeviceByUniIDSyna(i=")).append(i).append(")  ----connected but can not found server continue").toString();
                        } else
                        {
                            logMessage = (new StringBuilder("ConnectionManager ConnectDeviceByUniIDSyna(i=")).append(i).append(")  ----can not connect continue").toString();
                            // Only an attempt that failed to connect at all is timed: failing
                            // after 1200 ms retries, and failing after 5200 ms stops.
                            if (new Date().getTime() - date.getTime() > 5000L)
                            {
                                break;
                            }
                        }
                        i++;
                    }
                    catch (Exception exception)
                    {
                        // Any exception ends the attempts, and the method returns false.
                        exception.printStackTrace();
                        break;
                    }
                } while (true);
            } else
            {
                ready = true;
            }
        }
        return ready;
    }

    /**
     * cancel(true) sets the cancelled flag that the loops check and interrupts the worker thread,
     * which can end the sleeps in BaseOperateTask early. The connection and reader are then closed
     * under lock.
     */
    public final void cancelOperation()
    {
        cancel(true);
        lock.lock();
        if (connection != null)
        {
            connection.disconnect();
        }
        if (reader != null)
        {
            reader.release();
        }
        lock.unlock();
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        // The params arrive as an array of collections, such as the one-element array built by
        // DeviceOperateLauncher.startOperate; only the first element is used.
        return operateDevices((Collection[])params);
    }
}
