package com.Welrerio.LEDBLESmartFx;

import smb.android.controls.DialogCallback;

/**
 * Runs retryAfterRepower once the repower alert closes, whatever the button.
 */
final class RepowerRetryCallback implements DialogCallback
{
	final DeviceTimeCheckTask task;

	RepowerRetryCallback(DeviceTimeCheckTask paramDeviceTimeCheckTask)
	{
		this.task = paramDeviceTimeCheckTask;
	}

	@Override
	public final void onResult(boolean paramBoolean)
	{
		DeviceListActivity.retryAfterRepower(this.task.activity);
	}
}
