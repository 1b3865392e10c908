/*
 * Shared colour state: current is volatile so a colour written on the Timer thread is seen by
 * readers on other threads.
 */
package com.Welrerio.LEDBLESmartFx.Record;

import android.graphics.Color;

import java.util.Timer;

/**
 * The base colour that microphone levels scale; ColorPickTask replaces current from colors on
 * timer.
 */
final class ColorPicker {
    final int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.WHITE};
    volatile int current = colors[0];
    Timer timer;
}
