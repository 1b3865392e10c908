/*
 * Carries one bitmap to the UI thread and puts it in the framePreview of the CameraColorTask's
 * fragment, replacing whatever was shown.
 */
package com.Welrerio.LEDBLESmartFx;

import android.graphics.Bitmap;

/**
 * Shows the part of the frame that CameraColorTask takes its colour from. Runs on the UI thread.
 */
final class PreviewBitmapRunnable implements Runnable {
    final CameraColorTask task;
    private final Bitmap bitmap;

    PreviewBitmapRunnable(CameraColorTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        task.fragment.framePreview.setImageBitmap(bitmap);
    }
}
