/*
 * Runnable that paints the camera task fragment's colorPreview with a single RGB value.
 */
package com.Welrerio.LEDBLESmartFx;

/**
 * 传送数值到UI线程显示
 * */

final class ColorRunnable implements Runnable {

    private final int color;
    final CameraColorTask task;
    ColorRunnable(CameraColorTask task,int rgbColor)
    {
        this.task = task;
        color=rgbColor;
    }

    @Override
    public void run() {
        // Assumes it is posted to the UI thread, because it changes a view directly.
        task.fragment.colorPreview.setBackgroundColor(color);
    }
}
