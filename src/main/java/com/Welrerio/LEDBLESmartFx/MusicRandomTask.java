/*
 * Timer task for the music fragment: on each run it picks a random color from colorPalette and
 * records the player's current position as playPosition.
 */
package com.Welrerio.LEDBLESmartFx;

import java.util.Random;
import java.util.TimerTask;

final class MusicRandomTask extends TimerTask {

    final LEDMusicFragment fragment;

    MusicRandomTask(LEDMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {


        int length = fragment.colorPalette.length;
        // An empty palette makes nextInt throw IllegalArgumentException.
        int randomIndex = (new Random()).nextInt(length);
        fragment.currentColor = fragment.colorPalette[randomIndex];
        fragment.playPosition = fragment.mediaPlayer.getCurrentPosition();


    }
}
