/*
 * Samples the dominant color of a camera frame: the frame is halved, center-cropped to the camera
 * view's aspect ratio and cut to a centered square, which is posted to the UI thread as a preview
 * and run through palette extraction, whose first color is posted as well.
 */
package com.Welrerio.LEDBLESmartFx;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.image.tools.BitmapUtils;
import com.camera.palette.ColorExtractor;

import java.util.ArrayList;
import java.util.List;

final class CameraColorTask implements Runnable {
    final CopyOfLEDCameraFragment fragment;

    private final Bitmap bitmap;

    CameraColorTask(CopyOfLEDCameraFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {


        // Halving both sides cuts the pixel count to a quarter before cropping and extraction.
        Bitmap frame = BitmapUtils.resize(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);

        // Cut the bitmap to the camera view's aspect ratio
        float camViewHeight = fragment.cameraView.getHeight();
        float camViewWidth = fragment.cameraView.getWidth();
        float bmHeight = frame.getHeight();
        float bmWidth = frame.getWidth();
        float newBitmapWidth = bmHeight * camViewWidth / camViewHeight;
        float newBitmapHeight = bmWidth * camViewHeight / camViewWidth;
        float bmAspect = bmWidth / bmHeight;
        float camViewAspect = camViewWidth / camViewHeight;
        // Example: a 640x480 frame (aspect 1.33) in a 1080x1920 view (0.5625) is relatively wider,
        // so its width becomes 480 * 1080 / 1920 = 270 and its height stays 480.
        if (bmAspect > camViewAspect) {
            frame = BitmapUtils.cropCenter(frame, newBitmapWidth, bmHeight);
        } else {
            frame = BitmapUtils.cropCenter(frame, bmWidth, newBitmapHeight);
        }

        // Take a centred square half as wide as the bitmap
        Bitmap square = Bitmap.createBitmap(frame, frame.getWidth() / 4, (frame.getHeight() - frame.getWidth() / 2) / 2, frame.getWidth() / 2, frame.getWidth() / 2);


        fragment.hostFragment.getActivity().runOnUiThread(new PreviewBitmapRunnable(this, square));

        List paletteList = new ArrayList();

        // An extraction failure is printed and leaves the list empty, so no color is posted.
        try {
            paletteList = ColorExtractor.extractPalette(square);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (paletteList.size() > 0) {
            // Each palette entry is an int array read as red, green, blue; only the first entry is
            // used.
            int color = Color.rgb(((int[]) (paletteList.get(0)))[0], ((int[]) (paletteList.get(0)))[1], ((int[]) (paletteList.get(0)))[2]);
            fragment.hostFragment.getActivity().runOnUiThread(new ColorRunnable(this, color));
        }
    }
}
