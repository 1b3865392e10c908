package com.Welrerio.LEDBLESmartFx;

import android.graphics.Bitmap;

import com.image.tools.BitmapCallback;

/**
 * Passes each bitmap from the BitmapCallback to the camera fragment for processing.
 */
final class CameraBitmapListener implements BitmapCallback {
    final LEDCameraFragment fragment;

    CameraBitmapListener(LEDCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        LEDCameraFragment.applyBitmap(fragment, bitmap);
    }
}
