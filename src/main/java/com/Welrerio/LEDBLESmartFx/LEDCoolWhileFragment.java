/*
 * Cool white page: the wheel and the min and max buttons each get a listener class holding this
 * fragment. updateColorPreview turns a cool level into the swatch colour, and applyCoolWhite turns
 * it into a command sent through the host screen. Both pass warm 0 and the same fixed third value
 * 1.0 to ColorTemperature.
 */
package com.Welrerio.LEDBLESmartFx;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Welrerio.LEDBLESmartFx.View.ColorTempWheel;

/**
 * Cool white page: a wheel for the cool white level (warm stays off) and min and max buttons.
 */
public class LEDCoolWhileFragment extends Fragment {
    ColorTempWheel colorTempWheel;
    View colorPreview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cool_white, container, false);
        colorTempWheel = view.findViewById(R.id.wheelCoolWhite);
        colorPreview = view.findViewById(R.id.vCoolWhitePreview);
        // Set before the listener is attached, so this starting angle reaches no listener and
        // sends no command; the swatch is set separately below.
        colorTempWheel.setAngle(180);
        colorTempWheel.setAngleChangeListener(new CoolWhiteWheelListener(this));
        view.findViewById(R.id.btnCoolWhiteMin).setOnClickListener(new CoolWhiteMinClickListener(this));
        view.findViewById(R.id.btnCoolWhiteMax).setOnClickListener(new CoolWhiteMaxClickListener(this));
        updateColorPreview(1.0F);
        return view;
    }

    void updateColorPreview(float cool) {
        colorPreview.setBackgroundColor(ColorTemperature.previewColor(0F, cool, 1.0F));
    }

    /**
     * Static so the listener classes can call it with the fragment; the cast needs an attached
     * fragment whose host is a LEDControlTabFragmentActivityBase.
     */
    static void applyCoolWhite(LEDCoolWhileFragment fragment, float cool) {
        ((LEDControlTabFragmentActivityBase) fragment.getActivity()).sendCommand(ColorTemperature.command(0F, cool, 1.0F));
    }
}
