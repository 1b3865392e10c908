/*
 * Timer job that sets the picker's current color to a random entry of colors; an empty array makes
 * nextInt throw IllegalArgumentException.
 */
package com.Welrerio.LEDBLESmartFx.Record;

import java.util.Random;
import java.util.TimerTask;

final class ColorPickTask extends TimerTask {

    final ColorPicker picker;

    ColorPickTask(final ColorPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        final int nextColorIndex = new Random().nextInt(this.picker.colors.length);
        this.picker.current = this.picker.colors[nextColorIndex];
    }
}
