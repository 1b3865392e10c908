/*
 * Stores the track list chosen in the dialog on the music fragment and, when the list has entries,
 * stops playback and restarts it with the track at currentIndex.
 */
package com.Welrerio.LEDBLESmartFx;

import com.Welrerio.LEDBLESmartFx.Data.MusicItem;

import java.util.ArrayList;

final class MusicListDialogCallback implements MusicSelectionListener {
    final MusicListClickListener owner;

    MusicListDialogCallback(MusicListClickListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onMusicListSelected(ArrayList musicList) {
        // The list is stored even when it is empty, and playback is then left as it was.
        owner.fragment.musicList = musicList;

        if (owner.fragment.musicList.size() > 0) {
            owner.fragment.stopMusic();

            // Clearing the saved offset starts the track from its beginning.
            owner.fragment.playPosition = 0;

            owner.fragment.playMusic((MusicItem) owner.fragment.musicList.get(owner.fragment.currentIndex));

            owner.fragment.refreshControls();
        }
        String temp = "musicList size:" + musicList.size();
    }
}
