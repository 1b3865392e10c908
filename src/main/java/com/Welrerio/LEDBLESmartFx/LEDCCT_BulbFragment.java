/*
 * Builds the bulb colour-temperature page: a ColorTempWheel, a brightness bar, and warm and cool
 * buttons, each wired to a listener class that gets this fragment. updateColorPreview only
 * repaints the preview from ColorTemperature.previewColor. applyColorTemp sends the matching
 * ColorTemperature.command to every device of the hosting control screen. warmLevel and coolLevel
 * hold the current mix.
 */
package com.Welrerio.LEDBLESmartFx;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.View.ColorTempWheel;

/**
 * Colour-temperature page for bulbs: a wheel for the warm/cool mix, a brightness bar, and warm and
 * cool buttons.
 */
public class LEDCCT_BulbFragment extends Fragment {
    ColorTempWheel colorTempWheel;
    SeekBar brightnessSeekBar;
    TextView brightnessText;
    View colorPreview;
    float warmLevel = 0.5F;
    float coolLevel = 0.5F;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cct_bulb, container, false);
        colorTempWheel = view.findViewById(R.id.wheelBulb);
        brightnessSeekBar = view.findViewById(R.id.sbBulbBrightness);
        brightnessText = view.findViewById(R.id.tvBulbBrightness);
        colorPreview = view.findViewById(R.id.vBulbPreview);
        colorTempWheel.setAngle(90);
        colorTempWheel.setAngleChangeListener(new CctWheelListener(this));
        brightnessSeekBar.setOnSeekBarChangeListener(new BulbSeekBarListener(this));
        view.findViewById(R.id.btnBulbWarm).setOnClickListener(new BulbWarmClickListener(this));
        view.findViewById(R.id.btnBulbCool).setOnClickListener(new BulbCoolClickListener(this));
        brightnessText.setText(String.valueOf(brightnessSeekBar.getProgress()));
        // Progress divided by 100 gives the brightness, so 75 gives 0.75, and the preview shows
        // the starting half-and-half mix before any touch.
        updateColorPreview(warmLevel, coolLevel, brightnessSeekBar.getProgress() / 100.0F);
        return view;
    }

    void updateColorPreview(float warm, float cool, float brightness) {
        colorPreview.setBackgroundColor(ColorTemperature.previewColor(warm, cool, brightness));
    }

    /**
     * The cast ties this page to LEDControlTabFragmentActivityBase as its host, and the command
     * reaches all of the screen's addresses at once.
     */
    static void applyColorTemp(LEDCCT_BulbFragment fragment, float warm, float cool, float brightness) {
        ((LEDControlTabFragmentActivityBase) fragment.getActivity()).sendCommand(ColorTemperature.command(warm, cool, brightness));
    }
}
