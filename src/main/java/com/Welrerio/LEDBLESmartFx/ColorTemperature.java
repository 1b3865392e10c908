/*
 * Turns warm and cool levels plus a brightness into the colour frame for the lights and into a
 * colour to paint on screen. Levels on 0..1 give bytes on 0..255, and both helpers apply
 * brightness last.
 */
package com.Welrerio.LEDBLESmartFx;

import android.graphics.Color;

import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;

/**
 * What the colour-temperature pages send and show. The colour frame carries the warm level in the
 * red place and the cool level in the green place, each times the brightness on 0..255, the order
 * the timer table keeps warm and cool white in.
 */
final class ColorTemperature {
    static final int WARM_WHITE = Color.rgb(255, 170, 80);
    static final int COOL_WHITE = Color.rgb(190, 220, 255);

    static byte[] command(float warm, float cool, float brightness) {
        // Example: warm 1, cool 0.5 and brightness 0.8 give red 204, green 102 and blue 0. A
        // product above 255 would overflow the byte cast in buildColor.
        return CommandBuilder.buildColor(Math.round(warm * brightness * 255), Math.round(cool * brightness * 255), 0);
    }

    // Warm and cool white mixed by level, at the brightness.
    static int previewColor(float warm, float cool, float brightness) {
        return Color.rgb(mix(Color.red(WARM_WHITE), Color.red(COOL_WHITE), warm, cool, brightness),
                mix(Color.green(WARM_WHITE), Color.green(COOL_WHITE), warm, cool, brightness),
                mix(Color.blue(WARM_WHITE), Color.blue(COOL_WHITE), warm, cool, brightness));
    }

    private static int mix(int warmChannel, int coolChannel, float warm, float cool, float brightness) {
        // The sum is clamped at 255 before brightness is applied. Warm 0.5 and cool 0.5 at full
        // brightness give red round(0.5×255 + 0.5×190) = 223.
        return Math.round(Math.min(255F, warm * warmChannel + cool * coolChannel) * brightness);
    }
}
