package com.Welrerio.LEDBLESmartFx;

import android.view.View;

/**
 * Skip button: plays the next track, then refreshes the controls.
 */
final class MusicSkipClickListener implements View.OnClickListener {

    final LEDMusicFragment fragment;

    MusicSkipClickListener(LEDMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.playNext();
        fragment.refreshControls();
    }
}
