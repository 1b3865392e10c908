/*
 * Lets bound clients set the service's color listener and gain, and choose the target devices,
 * device type and protocol version. configure keeps the previous address list when deviceMacs is
 * null but always replaces the type and the version.
 */
package com.Welrerio.LEDBLESmartFx.Record;

import android.os.Binder;

public final class RecordBinder extends Binder {

    final RecordService service;
    public RecordBinder(final RecordService service) {
        this.service = service;
    }

    public void setColorListener(final ColorListener colorListener) {
        this.service.colorListener = colorListener;
    }

    public void setGain(int val){
        service.setGain(val);
    }

    public void configure(final int deviceType, final int protocolVersion,final String[] deviceMacs) {
        if(deviceMacs !=null ){
            service.deviceMacs = deviceMacs;
        }

        service.deviceType = deviceType;

        service.protocolVersion = protocolVersion;
    }
}
