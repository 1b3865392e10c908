/*
 * Loads the mode from CustomModeDao, or builds a fresh one with a random id, the current time and
 * a middle speed, then fills the views from it. View listeners call back into refreshMode,
 * updateCurrentEffect and save, each of which reads the views into mode before sending. save is
 * the only path that writes to the database. The DeviceUniIDs extra is required, since a missing
 * list fails on toArray.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.Data.CustomModeDao;
import com.Welrerio.LEDBLESmartFx.Data.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.View.ColorListView;

import java.util.ArrayList;
import java.util.UUID;

import smb.android.controls.SMBActivityBase;

/**
 * Edits one custom mode: its name, colours, run type and speed. Each change is shown on the
 * devices named by DeviceUniIDs; save stores the mode and finishes. ModeUniID names the mode to
 * edit, and without it a new mode is made.
 */
public class CustomEditModeActivity extends SMBActivityBase {
    /**
     * Radio ids in run-type order: a mode's runModeType is its index here, 0 to 2, and
     * buildCustomMode adds that index to 0x3A.
     */
    static final int[] RUN_MODE_BUTTONS = {R.id.rdbtnGradual, R.id.rdbtnJump, R.id.rdbtnStrobe};

    EditText nameEdit;
    ColorListView colorListView;
    RadioGroup runModeGroup;
    SeekBar speedSeekBar;
    TextView valueText;

    String[] deviceIds;
    DeviceInfo mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_edit_mode);
        nameEdit = findViewById(R.id.editModeName);
        colorListView = findViewById(R.id.colorListView);
        runModeGroup = findViewById(R.id.rgRunMode);
        speedSeekBar = findViewById(R.id.sbModeSpeed);
        valueText = findViewById(R.id.tvModeSpeed);
        ArrayList<String> ids = getIntent().getStringArrayListExtra("DeviceUniIDs");
        deviceIds = ids.toArray(new String[ids.size()]);

        // A missing ModeUniID gives null, which matches no stored id, so a new mode is made.
        mode = findMode(getIntent().getStringExtra("ModeUniID"));
        if (mode == null) {
            mode = new DeviceInfo();
            mode.setUniId(UUID.randomUUID().toString());
            mode.setCreateTime(System.currentTimeMillis());
            mode.setName(getString(R.string.CUSTOM_New_mode));
            // With integer division, MAX_SPEED / 2 is 15.
            mode.setSpeed(CommandBuilder.MAX_SPEED / 2);
        }
        nameEdit.setText(mode.getName());
        colorListView.setColors(mode.getColors());
        runModeGroup.check(RUN_MODE_BUTTONS[mode.getRunModeType()]);
        speedSeekBar.setMax(CommandBuilder.MAX_SPEED - 1);
        // The bar shows speeds 1..MAX_SPEED as progress 0..MAX_SPEED-1
        speedSeekBar.setProgress(mode.getSpeed() - 1);
        valueText.setText(String.valueOf(mode.getSpeed()));

        colorListView.setClickCallback(new CustomEditRefreshCallback(this));
        runModeGroup.setOnCheckedChangeListener(new CustomEditModeListener(this));
        speedSeekBar.setOnSeekBarChangeListener(new CustomBrightnessSeekListener(this));
        findViewById(R.id.btnModeSave).setOnClickListener(new CustomEditSaveListener(this));
        findViewById(R.id.btnModeCancel).setOnClickListener(new CustomEditCancelListener(this));
    }

    private DeviceInfo findMode(String uniId) {
        // Reads every mode together with its colours and scans for the id; the first match wins.
        for (Object obj : new CustomModeDao(this).getAll()) {
            DeviceInfo item = (DeviceInfo) obj;
            if (item.getUniId().equals(uniId)) {
                return item;
            }
        }
        return null;
    }

    // Reads the colours and the run type back from their views, then shows the result.
    void refreshMode() {
        mode.setColors(colorListView.getColors());
        for (int i = 0; i < RUN_MODE_BUTTONS.length; i++) {
            // If nothing is checked the id is -1, no button matches, and the previous run type is
            // kept.
            if (RUN_MODE_BUTTONS[i] == runModeGroup.getCheckedRadioButtonId()) {
                mode.setRunModeType(i);
            }
        }
        updateCurrentEffect();
    }

    // Takes the speed from the bar and sends the mode as it stands to the devices.
    void updateCurrentEffect() {
        mode.setSpeed(speedSeekBar.getProgress() + 1);
        // With no colours nothing is sent, but the new speed is still stored on the mode.
        if (mode.getColors().isEmpty()) {
            return;
        }
        // Colours past the sixteenth are not sent, because buildCustomMode keeps only
        // CUSTOM_COLORS slots.
        ConnectionManager.getInstance().sendToAll(deviceIds, CommandBuilder.buildCustomMode(mode.getColors(), mode.getSpeed(), mode.getRunModeType()));
    }

    void save() {
        // The name is read first because refreshMode never touches it. refreshMode also sends the
        // final mode to the devices before it is stored.
        mode.setName(nameEdit.getText().toString());
        refreshMode();
        new CustomModeDao(this).saveMode(mode);
        setResult(RESULT_OK);
        finish();
    }
}
