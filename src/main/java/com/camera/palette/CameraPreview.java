/*
 * Shows a camera preview on a surface and samples frames from it. When the surface is created the
 * preview is attached, turned to portrait and started. startSampling runs a Timer whose
 * PreviewSampleTask registers the shared previewCallback as a one-shot callback, so each tick
 * yields at most one frame. PreviewFrameCallback crops that frame and passes it to the listener,
 * and stopSampling cancels the timer.
 */
package com.camera.palette;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

public final class CameraPreview implements SurfaceHolder.Callback {
    Camera camera;
    PreviewListener listener;
    CameraPreview self = this;
    Timer timer = null;
    /**
     * Created once and reused for every one-shot request, so frames reach this instance's
     * listener.
     */
    Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);

    public CameraPreview(Camera camera) {
        this.camera = camera;
    }

    // Requests a single preview frame every 200 ms.
    public final void startSampling() {
        // Cancelling a running timer first keeps repeated calls from stacking schedules.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.timer = new Timer();
        this.timer.schedule(new PreviewSampleTask(this), 0, 200);
    }

    public final void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    public final void stopSampling() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            this.camera.setPreviewDisplay(surfaceHolder);
            // Rotates only the on-screen preview; the frame bytes passed to preview callbacks are
            // not rotated.
            this.camera.setDisplayOrientation(90);
            this.camera.startPreview();
        } catch (IOException e) {
            Log.e("CameraPreview", "Error setting camera preview: " + e.getMessage(), e);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Camera.Parameters parameters = this.camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        parameters.setPictureFormat(ImageFormat.JPEG);
        // Continuous picture focus is set only when the camera lists it; otherwise the current
        // focus mode stays.
        if (focusModes.contains("continuous-picture")) {
            parameters.setFocusMode("continuous-picture");
        }
        this.camera.setParameters(parameters);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
