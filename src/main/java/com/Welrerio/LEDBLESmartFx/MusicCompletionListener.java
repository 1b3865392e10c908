/*
 * Moves the music fragment on to the next track by calling playNext each time the media player
 * reports that playback has completed.
 */
package com.Welrerio.LEDBLESmartFx;

import android.media.MediaPlayer;

final class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    final LEDMusicFragment fragment;


    MusicCompletionListener(LEDMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        fragment.playNext();
    }
}
