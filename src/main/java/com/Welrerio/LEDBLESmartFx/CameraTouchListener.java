/*
 * Tracks whether a finger is on the camera fragment's view: isTouching is set on press and cleared
 * on release, when the preview background is also reset.
 */
package com.Welrerio.LEDBLESmartFx;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class CameraTouchListener implements View.OnTouchListener {
    final LEDCameraFragment fragment;

    CameraTouchListener(LEDCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
                fragment.isTouching = false;
                // Color.alpha(255) takes the top byte of the int 255, which is 0, so the
                // background becomes fully transparent.
                fragment.colorPreviewView.setBackgroundColor(Color.alpha(255));
                break;
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
