/*
 * Records mono 16-bit microphone audio at 44100 Hz on its own thread and hands each buffer to an
 * AudioDataListener. start spawns the thread only when it is not already running. run owns the
 * AudioRecord and loops while the volatile running flag is set. stop clears the flag from the
 * caller's thread and waits for run to end and release the recorder.
 */
package com.Welrerio.LEDBLESmartFx.Record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.util.Log;

public final class AudioCaptureThread implements Runnable {
    private volatile boolean running;
    private final AudioDataListener listener;
    private AudioRecord audioRecord = null;
    private Thread thread;
    private Visualizer visualizer;
    private int bufferSize = 0;
    int totalSamplesRead = 0;
    public AudioCaptureThread(final AudioDataListener listener) {
        this.listener = listener;
        // getMinBufferSize reports a size in bytes, and the same number is used as the count of
        // shorts in the read buffer and per read.
        bufferSize = AudioRecord.getMinBufferSize(44100,
            AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    public final void start() {
        if (this.running == false) {
            this.running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * running is cleared before join so the capture loop ends after its current read and run can
     * release the recorder; if start was never called, only the null checks run.
     */
    public final void stop() {
        try {
            if (visualizer != null){
                visualizer.release();
            }
            if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING){
                audioRecord.stop();
            }
            if (this.running) {
                this.running = false;
                thread.join();
            }
        }catch (InterruptedException e) {
            Log.v("Welrerio", "InterruptedException.", e);
        }
    }
    public final void run() {
        final short[] buffer = new short[bufferSize];
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            while (running){
                final int bufferReadResult = audioRecord.read(buffer, 0,
                    bufferSize);
                totalSamplesRead += bufferReadResult;
                // The listener receives the same array on every pass, so it must finish with the
                // data before returning.
                listener.onAudioData(buffer);
            }
            Visualizer.getMaxCaptureRate();
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        } catch (Throwable t) {
            Log.v("Welrerio", "Error reading audio", t);
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

}
