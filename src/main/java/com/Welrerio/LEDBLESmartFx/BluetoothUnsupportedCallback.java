/*
 * Dialog callback for the missing-Bluetooth alert: whatever the result, it finishes the device
 * list activity held by its BluetoothInitTask.
 */
package com.Welrerio.LEDBLESmartFx;

import smb.android.controls.DialogCallback;

final class BluetoothUnsupportedCallback implements DialogCallback
{
	final BluetoothInitTask task;

    BluetoothUnsupportedCallback(BluetoothInitTask task)
	{
		this.task = task;
	}

	@Override
	public final void onResult(boolean result)
	{
		this.task.activity.self.finish();
	}
}
