/*
 * Starts or resumes playback in the music fragment, or shows a toast when currentIndex points past
 * the end of the music list.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;
import android.widget.Toast;

import com.Welrerio.LEDBLESmartFx.Data.MusicItem;

final class MusicPlayClickListener implements View.OnClickListener {
    final LEDMusicFragment fragment;

    MusicPlayClickListener(LEDMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        // Example: with an empty list, size - 1 is -1, so index 0 shows the toast.
        if (fragment.currentIndex > fragment.musicList.size() - 1) {
            Toast.makeText(fragment.hostFragment.getActivity(), "Please select music!", Toast.LENGTH_SHORT).show();
        } else {
            // Resume from the saved position if there is one
            if (fragment.playPosition > 0) {
                // playPosition is updated by MusicRandomTask and reset to 0 by
                // MusicListDialogCallback.
                fragment.playFrom(fragment.playPosition);
            } else {
                fragment.playMusic((MusicItem) fragment.musicList.get(fragment.currentIndex));
            }
            fragment.refreshControls();
        }

    }
}
