package com.Welrerio.LEDBLESmartFx.task;

import com.Welrerio.LEDBLESmartFx.Common.App;

import java.util.ArrayList;
import java.util.Collection;

public final class DeviceOperateLauncher
{
    private static BleOperateTask instance;

    /**
     * Synchronized so two callers cannot both leave a task running. on is the power state to
     * send to every device in the list.
     */
    public static synchronized void startOperate(boolean on, ArrayList devices)
    {
        // Only one operation runs at a time; a running one is cancelled first
        if (instance != null)
        {
            instance.cancelOperation();
            instance = null;
        }
        instance = new OperateTask(App.getInstance(), on);
        instance.execute(new Collection[] {
            devices
        });
    }

}
