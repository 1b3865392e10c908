package com.Welrerio.LEDBLESmartFx.Record;

import android.os.Handler;
import android.os.Message;

final class LevelHandler extends Handler {

    final VolumeMeter o;

    LevelHandler(VolumeMeter o)
    {
        this.o = o;
    }

    public void handleMessage(Message msg){

        LevelListener listener = this.o.listener;

        // Undoes the ×10000 packing; for example, arg1 1330 gives 0.133.
        float l = msg.arg1/10000f;

        if (listener != null) {
            listener.onLevel(l);
        }
    }
}
