/*
 * Checks a device on a background thread before it is added. It connects over BLE, reads the timer
 * info, then reads the clock, using readTime for a ProtocolConnection and readDate for any other
 * connection. A CommResult code selects the outcome in onPostExecute: 200 success, 97 clock
 * unreadable, 98 timer info unreadable, 99 no connection. A clock more than two minutes past the
 * default date clears timeInSync, and the UI then asks for a repower instead of reporting the
 * code.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.AsyncTask;

import com.Welrerio.LEDBLESmartFx.COMM.CommResult;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.DeviceCommands;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.model.DeviceState;
import com.ixreno.core.BleConnection;
import com.ixreno.core.ProtocolConnection;

import java.util.Calendar;
import java.util.Date;

import smb.util.DateUtil;

final class DeviceTimeCheckTask extends AsyncTask
{
	final DeviceListActivity activity;
	private final DeviceInfo device;
    /**
     * Starts true and is cleared only by the drift check; AsyncTask makes this background write
     * visible in onPostExecute.
     */
    boolean timeInSync = true;

    DeviceTimeCheckTask(DeviceListActivity activity, DeviceInfo device)
	{
		super();
		this.activity = activity;
		this.device = device;
	}

    private CommResult CheckDeviceTime()
    {
        CommResult callResult;
        // The connection is looked up even when connecting fails, but it is used only in the
        // connected branch.
        boolean connectResult = ConnectionManager.getInstance().connectDevice(device.getAddress());
        BleConnection connectionBLE = ConnectionManager.getInstance().getDevice(device.getAddress());

        if(!connectResult)
        {
            callResult = new CommResult(99, "Unable to create Bluetooth connection");
        }
        else
        {
            try {
                // Fixed half-second pause before the first command; an interrupt just cuts the
                // wait short and the command is still sent.
                Thread.sleep(500);
            } catch (InterruptedException e) { }

            // When this succeeds, its result is what reaches onPostExecute, and its data is the
            // DeviceState checked there.
            callResult = DeviceCommands.readTimerInfo(connectionBLE);
            if(callResult.getCode() == 200)
            {
                try{
                    Thread.sleep(200);
                } catch (InterruptedException e) { }

                //Read device Time
                Date defDate,deviceDate;

                // Exact class match, so a subclass of ProtocolConnection would take the readDate
                // branch.
                if(connectionBLE.getClass() == ProtocolConnection.class)
                {
                    defDate = DateUtil.parse("2000-01-01 00:00:00");
                    CommResult infoResultFX = DeviceCommands.readTime((ProtocolConnection)connectionBLE);
                    if(infoResultFX.getCode() == 200)
                    {
                        deviceDate = ((Calendar)infoResultFX.getData()).getTime();
                    }
                    else
                    {
                        // Returning early skips the drift check, so timeInSync stays true and code
                        // 97 reaches the generic branch, which shows this message.
                        return new CommResult(97, "Can not load device time.");
                    }
                }
                else
                {
                    defDate = DateUtil.parse("2000-01-01 00:00:00");
                    CommResult infoResultLE = DeviceCommands.readDate(connectionBLE);
                    if(infoResultLE.getCode() == 200)
                    {
                        deviceDate = ((Calendar)infoResultLE.getData()).getTime();
                    }
                    else
                    {
                        return new CommResult(97, "Can not load device time.please try again!");
                    }
                }

                String strLog = "defDate:" + DateUtil.format(defDate);
                strLog = "deviceDate:" + DateUtil.format(deviceDate);

                // the device clock runs more than two minutes past its default date
                if ((deviceDate.getTime() - defDate.getTime()) > (120 * 1000))
                {
                    timeInSync = false;
                }
            }
            else
            {
                // onPostExecute shows this same string resource for code 98.
                callResult = new CommResult(98, activity.getString(R.string.LIST_Add_reset_try_again_loadType));
            }
        }

        return callResult;
    }

	@Override
	protected final Object doInBackground(Object... params)
	{
		return CheckDeviceTime();
	}
	
	@Override
    protected final void onPostExecute(Object result)
    {
		CommResult cResult = (CommResult)result;
        // The loading indicator is hidden before any outcome is shown.
        activity.getLoadingIndicator().hide();

        // Drift takes precedence over the code: even with 200 the device is not added, and the
        // alert's callback hands over to DeviceListActivity.retryAfterRepower.
        if(!timeInSync)
        {
            activity.self.showAlert(activity.getString(R.string.LIST_repower_ON_1minutes_Title),
                    activity.getString(R.string.LIST_repower_ON_1minutes_Note),new RepowerRetryCallback(this));
        }
        else
        {
            if(cResult.getCode() == 200 )
            {
                // A state whose default mode equals DeviceInfo.DEFAULT_TYPE is reported as not
                // matching instead of being added.
                if(((DeviceState) cResult.getData()).getDefaultMode() == DeviceInfo.DEFAULT_TYPE)
                {
                    activity.self.showMessage(activity.getString(R.string.LIST_Add_device_failed_Title),
                            activity.getString(R.string.LIST_not_match_Note));
                }
                else
                {
                    DeviceListActivity.addCheckedDevice(activity,(DeviceState)cResult.getData(), device);
                }
            }
            else if(cResult.getCode() == 98)
            {
                //Fail to load data
                this.activity.self.showMessage(activity.getString(R.string.LIST_Add_device_failed_Title),
                        activity.getString(R.string.LIST_Add_reset_try_again_loadType));
            }
            else if(cResult.getCode() == 99)
            {
                //Fail to connect
                this.activity.self.showMessage(activity.getString(R.string.LIST_Add_device_failed_Title),
                        activity.getString(R.string.LIST_Add_reset_try_again_connection));

            }
            else
            {
                this.activity.self.showMessage(activity.getString(R.string.LIST_Add_device_failed_Title), cResult.getMessage());
            }

            // Runs only in the in-sync branch, not after the repower alert.
            super.onPostExecute(cResult);
        }
    }
}
