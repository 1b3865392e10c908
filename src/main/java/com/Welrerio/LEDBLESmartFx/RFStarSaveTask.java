/*
 * Sends a timer list to each device in deviceIds on a worker thread, then stores the list locally
 * and closes the editor, or offers a retry. The same timers list is kept for the local save and
 * for the retry dialog.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.AsyncTask;

import com.Welrerio.LEDBLESmartFx.COMM.CommResult;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.DeviceCommands;
import com.Welrerio.LEDBLESmartFx.Data.ModeRepository;
import com.ixreno.core.ProtocolConnection;

import java.util.ArrayList;

final class RFStarSaveTask extends AsyncTask<Object, Object, Boolean> {

    final ArrayList timers;
    final TimerEditActivityRFStar activity;
    RFStarSaveTask(TimerEditActivityRFStar self,ArrayList timers)
    {
        activity=self;
        this.timers = timers;
    }

    // automatically done on a worker thread (separate from UI thread)
    @Override
    protected Boolean doInBackground(Object... objects) {
        //同步到控制器
        ConnectionManager manager = ConnectionManager.getInstance();

        // The result stays true only if every device accepts the sync.
        Boolean success=true;
        for(String devId:activity.deviceIds) {
            ProtocolConnection conn = (ProtocolConnection) manager.getDevice(devId);
            CommResult res = DeviceCommands.syncTimers(conn, timers);
            // A null result or any code other than 200 fails the whole save. The break means later
            // devices are skipped, so with three ids and a failure on the second, the third is
            // never sent to.
            if (!(res != null && res.getCode() == 200)) {
                success=false;
                break;
            }
        }
        return success;
    }

    //UI Thread
    @Override
    protected void onPostExecute(Boolean result) {
        activity.self.hideProgress();
        if(result) {
            // Local storage happens only after every device has accepted, and it uses the same
            // device names.
            for (String name : activity.deviceIds) {
                ModeRepository.saveTimers(timers, name, activity.self);
            }

            // Result 1 tells the calling screen that the timers changed.
            activity.self.setResult(1);
            activity.self.finish();
        }
        else
        {
            //提示错误，重试
            activity.self.showConfirm(activity.getString(R.string.TIME_Save_failed_Try),
                    activity.getString(R.string.TIME_Save_failed_Try), new RetryDialogListener(this));
        }
        super.onPostExecute(result);
    }
}
