/*
 * Holds colour arithmetic on packed ARGB ints.
 */
package smb.android.graphics;

import android.graphics.Color;

/**
 * Colour helpers for the music page and the microphone service.
 */
public final class ColorUtils {

    /**
     * Scales each channel by factor: 0 gives black, 1 keeps the colour. Alpha is kept.
     */
    public static int scaleBrightness(int color, float factor) {
        // Each channel is truncated, not rounded: red 255 at factor 0.5 gives 127, and 0x80FF8040
        // at 0.5 gives alpha 0x80 with red 127, green 64, blue 32.
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * factor), (int) (Color.green(color) * factor), (int) (Color.blue(color) * factor));
    }
}
