package com.Welrerio.LEDBLESmartFx;

import android.graphics.Bitmap;

import com.camera.preview.FrameCallback;

/**
 * Each preview frame becomes a task on the fragment's executor, so onFrame does no frame work
 * itself.
 */
final class CameraFrameListenerAdapter implements FrameCallback
{
    final CopyOfLEDCameraFragment fragment;

    CameraFrameListenerAdapter(CopyOfLEDCameraFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onFrame(Bitmap paramBitmap)
    {
        this.fragment.executor.execute(CopyOfLEDCameraFragment.createFrameTask(this.fragment, paramBitmap));
    }
}
