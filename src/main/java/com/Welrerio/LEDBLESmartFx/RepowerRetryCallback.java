/*
 * Callback of the repower alert raised by DeviceTimeCheckTask; whatever the dialog result, it
 * calls DeviceListActivity.retryAfterRepower for the task's activity.
 */
package com.Welrerio.LEDBLESmartFx;

import smb.android.controls.DialogCallback;

final class RepowerRetryCallback implements DialogCallback
{
	final DeviceTimeCheckTask task;

	RepowerRetryCallback(DeviceTimeCheckTask task)
	{
		this.task = task;
	}

	@Override
	public final void onResult(boolean confirmed)
	{
		DeviceListActivity.retryAfterRepower(this.task.activity);
	}
}
