/*
 * Opens the camera when the view is built, feeds its preview surface through CameraPreview, and
 * receives sampled frames in applyBitmap through CameraBitmapListener. Only frames that arrive
 * while isTouching is true are used: the first colour ColorExtractor finds is shown in
 * colorPreviewView and sent with CommandBuilder.buildColor to the screen's devices. onDestroyView
 * stops sampling and releases the camera, pairing with onCreateView.
 */
package com.Welrerio.LEDBLESmartFx;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;
import com.camera.palette.CameraPreview;
import com.camera.palette.ColorExtractor;

import java.util.List;

/**
 * Camera page: shows the camera preview. While the preview is touched, the main colour of the
 * middle of each sampled frame shows beside it and goes to the screen's devices.
 */
public class LEDCameraFragment extends Fragment {
    Camera camera;
    CameraPreview cameraPreview;
    View colorPreviewView;
    boolean isTouching;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        colorPreviewView = view.findViewById(R.id.vCameraColor);
        SurfaceView cameraView = view.findViewById(R.id.svCamera);
        cameraView.setOnTouchListener(new CameraTouchListener(this));
        // Camera.open() gives the first back-facing camera and holds it until it is released.
        camera = Camera.open();
        cameraPreview = new CameraPreview(camera);
        cameraPreview.setListener(new CameraBitmapListener(this));
        cameraView.getHolder().addCallback(cameraPreview);
        cameraPreview.startSampling();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Sampling stops before the release so that no frame is taken from a released camera.
        cameraPreview.stopSampling();
        camera.release();
        super.onDestroyView();
    }

    static void applyBitmap(LEDCameraFragment fragment, Bitmap bitmap) {
        if (fragment.isTouching) {
            List palette = ColorExtractor.extractPalette(bitmap);
            // a frame of near-white pixels alone gives no colour and sends nothing
            if (palette.size() > 0) {
                // The first palette entry is taken as red, green and blue in its first three
                // slots.
                int[] rgb = (int[]) palette.get(0);
                fragment.colorPreviewView.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
                ((LEDControlTabFragmentActivityBase) fragment.getActivity()).sendCommand(CommandBuilder.buildColor(rgb[0], rgb[1], rgb[2]));
            }
        }
    }
}
