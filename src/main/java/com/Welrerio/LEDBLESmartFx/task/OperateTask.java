/*
 * Power task: isPowerOn returns the flag given at construction, used for protocol devices with
 * index 3 or more, and every other device gets CommandBuilder.buildPowerCommand with that same
 * flag.
 */
package com.Welrerio.LEDBLESmartFx.task;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;

final class OperateTask extends BaseOperateTask
{

    private final boolean powerOn;

    OperateTask(Context context, boolean on)
    {
        super(context);
        powerOn = on;
    }

    @Override
    public final boolean isPowerOn()
    {
        return powerOn;
    }

    @Override
    public final byte[] buildCommand(DeviceInfo deviceinfo)
    {
        deviceinfo.getRemark();
        return CommandBuilder.buildPowerCommand(powerOn);
    }
}
