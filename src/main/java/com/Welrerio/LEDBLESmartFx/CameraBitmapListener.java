package com.Welrerio.LEDBLESmartFx;

import android.graphics.Bitmap;

import com.camera.palette.PreviewListener;

/**
 * Passes each bitmap from the PreviewListener to the camera fragment for processing.
 */
final class CameraBitmapListener implements PreviewListener {
    final LEDCameraFragment fragment;

    CameraBitmapListener(LEDCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPreviewBitmap(Bitmap bitmap) {
        LEDCameraFragment.applyBitmap(fragment, bitmap);
    }
}
