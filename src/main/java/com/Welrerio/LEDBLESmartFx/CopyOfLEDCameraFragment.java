/*
 * Opens the camera when the view is made and hands it to a CameraPreview. That preview is
 * registered as a callback on the SurfaceView's holder and given a listener built around this
 * fragment. The camera lives as long as the view, while the single-thread executor lives as long
 * as the fragment, so work given to it runs one task at a time and in order. createFrameTask is
 * the factory for the work done on one frame.
 */
package com.Welrerio.LEDBLESmartFx;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.camera.palette.CameraPreview;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera page that works on frames off the UI thread: each sampled frame goes to one worker
 * (CameraColorTask), which shows the part it looks at and its main colour.
 */
public class CopyOfLEDCameraFragment extends Fragment {
    CopyOfLEDCameraFragment hostFragment = this;
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    Camera camera;
    CameraPreview cameraPreview;
    SurfaceView cameraView;
    View colorPreview;
    ImageView framePreview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        cameraView = view.findViewById(R.id.svCamera);
        colorPreview = view.findViewById(R.id.vCameraColor);
        framePreview = view.findViewById(R.id.ivCameraFrame);
        camera = Camera.open();
        cameraPreview = new CameraPreview(camera);
        cameraPreview.setListener(new CameraFrameListenerAdapter(this));
        cameraView.getHolder().addCallback(cameraPreview);
        cameraPreview.startSampling();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Sampling stops before the camera is released, so the preview does not ask a released
        // camera for frames.
        cameraPreview.stopSampling();
        camera.release();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // shutdown lets frame tasks already queued finish, but refuses new ones.
        executor.shutdown();
        super.onDestroy();
    }

    static Runnable createFrameTask(CopyOfLEDCameraFragment fragment, Bitmap bitmap) {
        return new CameraColorTask(fragment, bitmap);
    }
}
