/*
 * Background task that connects to one device through the shared ConnectionManager, then, on the
 * UI thread, dismisses the progress dialog and either opens the device screen or shows a failure
 * message. doInBackground sets the CommResult's data to true only when connectDevice succeeds,
 * while onPostExecute judges success only by getCode() being 200.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.AsyncTask;

import com.Welrerio.LEDBLESmartFx.COMM.CommResult;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;

import java.util.ArrayList;

final class DeviceConnectTask extends AsyncTask {
    final DeviceListActivity activity;
    private final DeviceInfo device;

    DeviceConnectTask(DeviceListActivity deviceListActivity, DeviceInfo info) {
        super();
        this.activity = deviceListActivity;
        this.device = info;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        CommResult result = new CommResult();
        ConnectionManager manager = ConnectionManager.getInstance();
        if (manager.connectDevice(this.device.getAddress())) {
            result.setData(true);
        } else {
            result = new CommResult();
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        CommResult commResult = (CommResult) result;
        // The dialog is dismissed before branching, so it closes on both success and failure.
        this.activity.getBaseActivity().dismiss();
        if (commResult.getCode() == 200) {
            // openDevice takes a list of addresses, so the single connected address is wrapped in
            // a one-element list.
            ArrayList<String> macList = new ArrayList<String>();
            macList.add(this.device.getAddress());
            this.activity.openDevice(this.device.getDeviceName(), macList, this.device.getType());
        } else {
            this.activity.self.showMessage(this.activity.getString(R.string.LIST_Connecting_failed), this.activity.getString(R.string.LIST_Connecting_failed_Note));
        }
        super.onPostExecute(commResult);
    }
}
