/*
 * Pauses the music fragment's media player, disables the pause button and refreshes the controls;
 * playPosition is not changed here.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class MusicPauseClickListener implements View.OnClickListener {

    final LEDMusicFragment fragment;

    MusicPauseClickListener(LEDMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.mediaPlayer.pause();
        fragment.pauseButton.setEnabled(false);
        fragment.refreshControls();
    }
}
