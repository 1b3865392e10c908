/*
 * Delivers levels on the handler's looper thread: arg1 holds the level times 10000, so 1326
 * becomes 0.1326 before reaching the meter's listener.
 */
package com.Welrerio.LEDBLESmartFx.Record;

import android.os.Handler;
import android.os.Message;

final class LevelHandler extends Handler {

    final VolumeMeter meter;

    LevelHandler(VolumeMeter meter)
    {
        this.meter = meter;
    }

    public void handleMessage(Message msg){

        LevelListener listener = this.meter.listener;

        float level = msg.arg1/10000f;

        if (listener != null) {
            listener.onLevel(level);
        }
    }
}
