/*
 * Turns one camera preview frame into a small Bitmap for the owning CameraPreview's listener. It
 * crops a centred 50x50 region, encodes that region as JPEG at quality 15 through YuvImage and
 * decodes the bytes back into a Bitmap. Any exception in these steps drops the frame without
 * calling the listener.
 */
package com.camera.palette;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import java.io.ByteArrayOutputStream;

final class PreviewFrameCallback implements Camera.PreviewCallback {
    final CameraPreview owner;

    PreviewFrameCallback(CameraPreview cameraPreview) {
        this.owner = cameraPreview;
    }

    // Crops a 50x50 square from the centre of the frame and hands it to the listener.
    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        try {
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = params.getPreviewSize();
            int w = size.width;
            int h = size.height;
            int width = 50;
            int height = 50;
            // Centres the crop: a 640x480 preview gives x = 295 and y = 215.
            int x = (size.width - width) / 2;
            int y = (size.height - height) / 2;
            // YuvImage accepts only the NV21 and YUY2 formats; any other preview format makes the
            // constructor throw, and the catch below drops the frame.
            YuvImage yuvimage = new YuvImage(data, params.getPreviewFormat(), w, h, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            yuvimage.compressToJpeg(new Rect(x, y, width+x, height+y), 15, baos);
            byte[] rawData = baos.toByteArray();
            final int count = baos.size();
            Bitmap bitmap = BitmapFactory.decodeByteArray(rawData, 0, count);
            Log.v("aaa", "mBitmap.getByteCount=" + bitmap.getByteCount() + ",count=" + count);
            baos.close();
            // The listener is read from the owner when each frame is delivered, so setListener
            // takes effect from the next frame.
            if (this.owner.listener != null) {
                this.owner.listener.onPreviewBitmap(bitmap);
            }
        } catch (Exception e) {
            if (this.owner.listener != null) {
                // a failed frame is not reported
            }
        }
    }
}
