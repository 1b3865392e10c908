/*
 * Computes the RMS of each sample buffer, smooths it, converts it to a decibel-style level and
 * posts it, times 10000, to the meter's handler.
 */
package com.Welrerio.LEDBLESmartFx.Record;

import android.os.Message;

final class RmsAudioListener implements AudioDataListener {

    final VolumeMeter volumeMeter;
    RmsAudioListener(VolumeMeter volumeMeter) {
        this.volumeMeter = volumeMeter;
    }

    public void onAudioData(final short[] data) {
        double sum = 0.0;
        for (int i = 0; i < data.length; i++) {
            sum += data[i] * data[i];
        }
        double rms = Math.sqrt(sum / data.length);

        volumeMeter.smoothedPower = volumeMeter.smoothedPower * volumeMeter.smoothing + rms * (1.0 - volumeMeter.smoothing);

        // Example with defaults (smoothing 0, offsetDb 10, gainDb 40, so scale is about 7.9e-4):
        // rms 1000 gives log10(0.79) = -0.10, so the level is (10 - 2.04) / 60 = 0.1326, sent as
        // 1326. Silence gives log10(0), negative infinity, which the int cast turns into
        // Integer.MIN_VALUE.
        float level = (float)((volumeMeter.offsetDb + 20.0 * Math.log10(volumeMeter.scale * volumeMeter.smoothedPower)) / 60.0);
        final Message msg = volumeMeter.handler.obtainMessage(0);
        msg.arg1 = (int)(level * 10000);
        volumeMeter.handler.sendMessage(msg);
    }
}
