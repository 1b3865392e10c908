/*
 * Click handler that opens DeviceListActivity's add-device flow through its static showAddDevice
 * helper.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class DeviceAddClickListener implements View.OnClickListener
{
    final DeviceListActivity activity;

    DeviceAddClickListener(DeviceListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        DeviceListActivity.showAddDevice(this.activity);
    }
}
