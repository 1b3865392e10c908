/*
 * Static Bitmap helpers for scaling with filtering and for cutting a centred rectangle.
 */
package com.image.tools;

import android.graphics.Bitmap;

public final class BitmapUtils {

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Cuts a width x height piece from the middle of the bitmap.
     */
    public static Bitmap cropCenter(Bitmap bitmap, float width, float height) {
        // Offsets are half the spare size, truncated: a 640x480 bitmap cropped to 480x480 starts
        // at x 80, y 0. A crop larger than the bitmap gives a negative offset and createBitmap
        // throws.
        return Bitmap.createBitmap(bitmap, (int) ((bitmap.getWidth() - width) / 2), (int) ((bitmap.getHeight() - height) / 2), (int) width, (int) height);
    }
}
