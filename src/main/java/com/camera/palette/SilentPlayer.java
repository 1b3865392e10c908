/*
 * Builds a MediaPlayer from a bundled raw audio resource, set to the music stream, for the caller
 * to play; creation errors are logged rather than thrown.
 */
package com.camera.palette;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.Welrerio.LEDBLESmartFx.R;

public final class SilentPlayer {

    public static MediaPlayer createSilentPlayer(Context context) {
        MediaPlayer mediaPlayer;
        mediaPlayer = null;
        boolean ready = false;

        try {
            // If create yields null, the next call throws a NullPointerException, which the catch
            // below logs, and null is returned.
            mediaPlayer = MediaPlayer.create(context, R.raw.workaround_1min);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            ready = true;
        } catch (RuntimeException e) {
            Log.e("TunnelPlayerWorkaround", "createSilentMediaPlayer()", e);
        } finally {
            // A player that failed to set up is released, but still returned.
            if (!ready && mediaPlayer != null) {
                try {
                    mediaPlayer.release();
                } catch (IllegalStateException ex) {
                }
            }
        }
        return mediaPlayer;
    }
}
