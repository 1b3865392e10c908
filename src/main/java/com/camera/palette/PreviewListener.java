/*
 * A single-method callback, so a lambda can serve as the frame receiver.
 */
package com.camera.palette;

import android.graphics.Bitmap;

/**
 * Receives the centre crop of each sampled preview frame, on the thread that opened the camera.
 */
public interface PreviewListener {
    void onPreviewBitmap(Bitmap bitmap);
}
