/*
 * On each run, asks the owner's camera to deliver its next preview frame once to the shared
 * PreviewFrameCallback.
 */
package com.camera.palette;

import java.util.TimerTask;

final class PreviewSampleTask extends TimerTask {
    final CameraPreview owner;

    PreviewSampleTask(CameraPreview cameraPreview) {
        this.owner = cameraPreview;
    }

    @Override
    public final void run() {
        // A one-shot callback is cleared after one frame, so it is set again on every run.
        this.owner.camera.setOneShotPreviewCallback(this.owner.previewCallback);
    }
}
