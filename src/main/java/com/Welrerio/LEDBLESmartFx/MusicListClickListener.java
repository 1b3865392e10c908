/*
 * Opens a MusicListDialog in the host fragment's activity; the selection comes back through
 * MusicListDialogCallback, which holds this listener in order to reach the fragment.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class MusicListClickListener implements View.OnClickListener {
    final LEDMusicFragment fragment;

    MusicListClickListener(LEDMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MusicListDialog musicListDialog = new MusicListDialog(fragment.hostFragment.getActivity(), new MusicListDialogCallback(this));
        musicListDialog.show();
    }
}
