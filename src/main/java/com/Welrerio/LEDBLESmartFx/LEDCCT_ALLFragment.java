/*
 * Builds the colour-temperature page and passes the CctPicker, the brightness bar and two buttons
 * to listener classes that each get this fragment. Preview and sending are kept apart: updateColor
 * only repaints colorPreview, while sendColor builds a command with ColorTemperature.command and
 * sends it through the hosting control screen. warmValue and coldValue hold the mix that both act
 * on.
 */
package com.Welrerio.LEDBLESmartFx;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.View.CctPicker;

/**
 * Colour-temperature page with a slider for the warm/cool mix, a brightness bar, and zero and max
 * buttons. The slider and the bar act on the same warm and cold values.
 */
public class LEDCCT_ALLFragment extends Fragment {
    CctPicker cctPicker;
    SeekBar brightnessBar;
    TextView brightnessText;
    View colorPreview;
    float warmValue = 0.5F;
    float coldValue = 0.5F;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cct_all, container, false);
        cctPicker = view.findViewById(R.id.cctPicker);
        brightnessBar = view.findViewById(R.id.sbCctBrightness);
        brightnessText = view.findViewById(R.id.tvCctBrightness);
        colorPreview = view.findViewById(R.id.vCctPreview);
        cctPicker.setPosition(90);
        cctPicker.setOnPositionChangeListener(new CctSliderListener(this));
        brightnessBar.setOnSeekBarChangeListener(new CctSeekBarListener(this));
        view.findViewById(R.id.btnCctZero).setOnClickListener(new CctZeroClickListener(this));
        view.findViewById(R.id.btnCctMax).setOnClickListener(new CctMaxClickListener(this));
        brightnessText.setText(String.valueOf(brightnessBar.getProgress()));
        // Brightness is the bar's progress divided by 100, so progress 40 gives 0.4; with the 0.5
        // starting mix, the first preview is drawn before any input.
        updateColor(warmValue, coldValue, brightnessBar.getProgress() / 100.0F);
        return view;
    }

    void updateColor(float warm, float cold, float brightness) {
        colorPreview.setBackgroundColor(ColorTemperature.previewColor(warm, cold, brightness));
    }

    /**
     * The cast assumes the fragment sits in LEDControlTabFragmentActivityBase and fails in any
     * other activity.
     */
    static void sendColor(LEDCCT_ALLFragment fragment, float warm, float cold, float brightness) {
        ((LEDControlTabFragmentActivityBase) fragment.getActivity()).sendCommand(ColorTemperature.command(warm, cold, brightness));
    }
}
