/*
 * Bound service that turns microphone loudness into device colors. onCreate starts a VolumeMeter
 * whose levels reach ServiceLevelListener, which scales the ColorPicker's current color by an
 * auto-ranged level and calls sendColor. sendColor notifies the bound ColorListener and posts a
 * device command to the BleSender. Timers pick a new base color every 2 s and reset the level
 * range every 20 s; onUnbind cancels both and stops capture and sending.
 */
package com.Welrerio.LEDBLESmartFx.Record;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;

import com.Welrerio.LEDBLESmartFx.COMM.BleCallback;
import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;

import java.util.Timer;

public class RecordService extends Service {

    RecordService self = this;

    VolumeMeter meter;
    ColorPicker colorPicker;

    RecordBinder binder;
    ColorListener colorListener;

    /**
     * Learned level range: ServiceLevelListener lowers maxLevel to the smallest level seen and
     * raises minLevel to the largest. Both start at the clamp bounds, so the first level sets
     * both.
     */
    float maxLevel = 1.2f;
    float minLevel = -0.3f;

    BleCallback bleCallback;

    String[] deviceMacs = null;
    int deviceType = 0;
    /**
     * 0xff passes the protocolVersion >= 2 test, so V2 commands are built until configure sets
     * another version.
     */
    int protocolVersion = 0xff;

    /**
     * Restarts range learning and passes val to the meter; with no meter, before onCreate or after
     * onUnbind, the gain is not kept.
     */
    public final void setGain(int val){
        maxLevel = 1.2f;
        minLevel = -0.3f;
        if (meter != null) meter.setSensitivity(val);
    }

    @Override
    public IBinder onBind(Intent intent) {

        if (binder == null) {
            binder = new RecordBinder(this);
        }
        return binder;
    }

    @Override
    public void onCreate(){
        meter = new VolumeMeter();
        meter.listener = new ServiceLevelListener(this);
        colorPicker = new ColorPicker();
        ColorPicker picker = colorPicker;
        if (picker.timer != null) {
            picker.timer.cancel();
            picker.timer = null;
        }
        // picks a new base color every two seconds
        picker.timer = new Timer();
        picker.timer.schedule(new ColorPickTask(picker), 0, 2000);
        // Capture starts before bleCallback exists, and sendColor skips sending while it is null.
        meter.start();
        if(bleCallback!=null){
            bleCallback.stop();
            bleCallback = null;
        }
        bleCallback = new BleSender(this);
        bleCallback.start();

        if (resetTimer != null){
            resetTimer.cancel();
            resetTimer = null;
        }
        resetTimer = new Timer();
        // Every 20000 ms ResetTask restores the starting bounds, so the range is learned again
        // from the next level.
        resetTimer.schedule(new ResetTask(this), 0, 20000);
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        return super.onStartCommand(intent,flags,startId);
    }

    /**
     * Example: 0x10DD20 stops at the filter because its green channel is 0xdd, so neither the
     * listener nor the devices see it.
     */
    static void sendColor(RecordService service, int color, float level){
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // colors with a channel at one of these values are not sent
        if (
            r == 0xdd || g == 0xdd || b == 0xdd
            ||
            r == 0xcc || g == 0xcc || b == 0xcc
                ||
            r == 0xbb || g == 0xbb || b == 0xbb
                ||
            r == 0x99 || g == 0x99 || b == 0x99
                ||
            r == 0x88 || g == 0x88 || b == 0x88
                ||
            r == 0x56 || g == 0x56 || b == 0x56
                ){
            return;
        }

        // The listener gets every color that passes the filter, even when no command is built for
        // the device type.
        if (service.colorListener != null) {
            service.colorListener.onColor(color, level);
        }
        if (service.bleCallback!=null){
            byte[] command = null;
            // Protocol 2 and above uses the V2 builders. A deviceType other than the five listed
            // constants leaves command null, and nothing is posted.
            if(service.protocolVersion >=2){
                if(service.deviceType == DeviceInfo.SPEED_MEDIUM){
                    command = CommandBuilder.buildColorV2(r,g,b);
                }else if(service.deviceType == DeviceInfo.MODE_BREATH ||
                        service.deviceType == DeviceInfo.MODE_FADE ||
                        service.deviceType == DeviceInfo.MODE_LAST ||
                        service.deviceType == DeviceInfo.MODE_JUMP){
                    command = CommandBuilder.buildModeColorV2(r,g,b);
                }
            }else{
                if(service.deviceType == DeviceInfo.SPEED_MEDIUM){
                    command = CommandBuilder.buildColor(r,g,b);
                }else if(service.deviceType == DeviceInfo.MODE_BREATH ||
                        service.deviceType == DeviceInfo.MODE_FADE ||
                        service.deviceType == DeviceInfo.MODE_LAST ||
                        service.deviceType == DeviceInfo.MODE_JUMP){
                    command = CommandBuilder.buildModeColor(r,g,b);
                }
            }
            if (command != null ){
                service.bleCallback.post(command);
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent){
        if (resetTimer != null){
            resetTimer.cancel();
            resetTimer = null;
        }
        colorListener = null;
        if (colorPicker != null) {
            ColorPicker picker = colorPicker;
            if (picker.timer != null) {
                picker.timer.cancel();
                picker.timer = null;
            }
            colorPicker = null;
        }
        if (meter != null){
            meter.stop();
            meter = null;
        }
        if(bleCallback!=null){
            bleCallback.stop();
            bleCallback = null;
        }
        return true;
    }
    /**
     * Periodic ResetTask timer, replaced in onCreate and cancelled in onUnbind.
     */
    Timer resetTimer;
}
