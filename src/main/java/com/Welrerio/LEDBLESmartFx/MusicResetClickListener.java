package com.Welrerio.LEDBLESmartFx;

import android.view.View;

/**
 * Reset button: stops playback through the fragment, then refreshes the controls.
 */
final class MusicResetClickListener implements View.OnClickListener {

    final LEDMusicFragment fragment;

    MusicResetClickListener(LEDMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.stopMusic();
        fragment.refreshControls();
    }
}
