/*
 * Callback for MusicListDialog's OK button, with the checked songs in list order.
 */
package com.Welrerio.LEDBLESmartFx;

import java.util.ArrayList;

/**
 * Receives the songs (MusicItem) chosen in MusicListDialog.
 */
interface MusicSelectionListener {
    void onMusicListSelected(ArrayList musicList);
}
