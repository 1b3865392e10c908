/*
 * Built-in mode page: onCreateView collects the mode items from ModeRepository into functionList
 * and puts their labels on the wheel in the same order, so a wheel index is a functionList index.
 * The wheel, the previous and next buttons and the seek bar each get a listener class holding this
 * fragment. The static helpers give those listeners the bar's progress, let them move the wheel,
 * and send a mode through the host screen with applyFunction.
 */
package com.Welrerio.LEDBLESmartFx;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;
import com.Welrerio.LEDBLESmartFx.Data.ModeRepository;
import com.Welrerio.LEDBLESmartFx.View.Wheel;
import com.Welrerio.LEDBLESmartFx.model.Item;

import java.util.ArrayList;

/**
 * The built-in modes on a wheel with previous and next buttons, and the speed bar. Each change
 * sends the shown mode at the bar's speed to the screen's devices.
 */
public class LEDFunctionsFragment extends Fragment {
    Wheel functionWheel;
    ArrayList functionList;
    SeekBar speedSeekBar;
    TextView progressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_functions, container, false);
        functionWheel = view.findViewById(R.id.functionWheel);
        speedSeekBar = view.findViewById(R.id.sbFunctionSpeed);
        progressText = view.findViewById(R.id.tvFunctionSpeed);

        // The built-in modes are the codes from FIRST_MODE that ModeRepository names.
        functionList = new ArrayList();
        ArrayList<String> labels = new ArrayList<String>();
        Item item;
        // Codes are tried upward from FIRST_MODE, and the first code with no item ends the loop,
        // so any mode after a gap in the codes is never listed.
        for (int code = ModeRepository.FIRST_MODE; (item = ModeRepository.getModeItem(code, getActivity())) != null; code++) {
            functionList.add(item);
            labels.add(item.label);
        }
        functionWheel.setItems(labels);
        functionWheel.setWheelListener(new FunctionsWheelListener(this));
        view.findViewById(R.id.btnFunctionPrev).setOnClickListener(new FunctionsPrevClickListener(this));
        view.findViewById(R.id.btnFunctionNext).setOnClickListener(new FunctionsNextClickListener(this));
        speedSeekBar.setOnSeekBarChangeListener(new FunctionsSeekBarListener(this));
        // Only the bar's starting value is written here.
        progressText.setText(String.valueOf(getProgress(this)));
        return view;
    }

    static int getProgress(LEDFunctionsFragment fragment) {
        return fragment.speedSeekBar.getProgress();
    }

    static void showFunction(LEDFunctionsFragment fragment, int index) {
        // Only moves the wheel; this method itself sends no command.
        fragment.functionWheel.setCurrentItem(index);
    }

    /**
     * Sends the mode at index with the level (0..1) as its speed, 0 the slowest and 1 MAX_SPEED.
     */
    static void applyFunction(LEDFunctionsFragment fragment, int index, float level) {
        // index must lie within functionList, i.e. be a wheel index.
        Item item = (Item) fragment.functionList.get(index);
        // Maps 0..1 onto 1..MAX_SPEED: level 0 gives 1 and level 1 gives MAX_SPEED. For example,
        // with a MAX_SPEED of 100, level 0.5 gives 1 + round(49.5) = 51.
        int speed = 1 + Math.round(level * (CommandBuilder.MAX_SPEED - 1));
        ((LEDControlTabFragmentActivityBase) fragment.getActivity()).sendCommand(CommandBuilder.buildModeCommand(item.code, speed));
    }
}
