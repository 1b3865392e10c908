/*
 * Click handler that asks the device list activity to reload its devices; the clicked view is not
 * used.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class DeviceListRefreshClickListener implements View.OnClickListener {
    final DeviceListActivity activity;

    DeviceListRefreshClickListener(DeviceListActivity deviceListActivity) {
        activity = deviceListActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.reloadDevices();
    }
}
