package com.Welrerio.LEDBLESmartFx;

import android.graphics.Bitmap;

import com.camera.palette.PreviewListener;

/**
 * Each preview frame becomes a task on the fragment's executor, so onPreviewBitmap does no frame work
 * itself.
 */
final class CameraFrameListenerAdapter implements PreviewListener
{
    final CopyOfLEDCameraFragment fragment;

    CameraFrameListenerAdapter(CopyOfLEDCameraFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onPreviewBitmap(Bitmap bitmap)
    {
        this.fragment.executor.execute(CopyOfLEDCameraFragment.createFrameTask(this.fragment, bitmap));
    }
}
