package com.Welrerio.LEDBLESmartFx;

import android.view.View;

/**
 * Opens the add-device flow of the owning DeviceListActivity.
 */
final class DeviceAddClickListener implements View.OnClickListener
{
    final DeviceListActivity activity;

    DeviceAddClickListener(DeviceListActivity device)
    {
        this.activity = device;
    }

    @Override
    public final void onClick(View paramView)
    {
        DeviceListActivity.showAddDevice(this.activity);
    }
}
