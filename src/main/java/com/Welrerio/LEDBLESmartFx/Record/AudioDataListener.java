/*
 * Receives each buffer of 16-bit samples on the audio capture thread.
 */
package com.Welrerio.LEDBLESmartFx.Record;

public interface AudioDataListener {

    public void onAudioData(short[] data);
}
