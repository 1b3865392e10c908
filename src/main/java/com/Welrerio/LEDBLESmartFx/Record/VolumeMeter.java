/*
 * Owns an AudioCaptureThread and the gain settings that RmsAudioListener uses to turn audio into
 * levels, which LevelHandler then delivers to listener.
 */
package com.Welrerio.LEDBLESmartFx.Record;

import android.os.Handler;

public final class VolumeMeter {

    double offsetDb = 10;
    double scale = 2500.0 / Math.pow(10.0, 4.5);
    double smoothing = 0.0;

    private int gainDb = 40;
    private AudioCaptureThread capture;

    double smoothedPower;
    LevelListener listener;

    VolumeMeter self = this;

    public VolumeMeter(){
        scale = 2500.0 / Math.pow(10.0, 4.5);
        // -gainDb / 20 is integer division, so gain moves in 20 dB steps: gainDb 40 and 59 both
        // multiply scale by 10^-2.
        scale *= Math.pow(10.0, -gainDb / 20.0);
    }

    /**
     * Calls stop first so a restart does not leave an earlier capture thread running.
     */
    public final void start() {
        stop();

        this.capture = new AudioCaptureThread(new RmsAudioListener(this));
        this.capture.start();
    }


    /**
     * val maps to gainDb = 90 - val, so val 50 restores the default of 40. A higher val lowers
     * gainDb and raises scale, which gives higher levels.
     */
    public final void setSensitivity(int val){
        gainDb = 90 - val;
        scale = 2500.0 / Math.pow(10.0, 4.5);
        scale *= Math.pow(10.0, -gainDb / 20.0);
    }


    public final void stop() {
        if (this.capture != null) {
            this.capture.stop();
            this.capture = null;
        }
    }

    /**
     * Bound to the looper of the thread that constructs the meter, so levels reach listener there
     * rather than on the capture thread.
     */
    Handler handler = new LevelHandler(this);
}
