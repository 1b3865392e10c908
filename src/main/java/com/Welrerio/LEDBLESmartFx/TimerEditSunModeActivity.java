/*
 * Sun-timer editor screen. onCreate reads the device ids, the timer list and the id of the timer
 * to edit from the starting intent, or makes a new timer and appends it to that list, then keeps
 * two copies of its five effect bytes. Slider moves edit the working copy; applying copies it into
 * the timer and rebuilds the one-row preview, reset restores the snapshot, and save marks the
 * timer valid and hands the whole list to SunSaveTask. The listener objects call back into these
 * package-private methods, so onCreate must have run before any of them fires.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.COMM.Model.TimerDetailItem;
import com.Welrerio.LEDBLESmartFx.adapter.TimerItemAdapter;

import java.util.ArrayList;

import smb.android.controls.SMBActivityBase;

/**
 * Edits one sunrise (SunMode 0, effect -95) or sunset (SunMode 1, effect -94) timer of the list
 * TimerListActivity hands over, then writes the whole list to every device and returns result
 * code 1. The effect bytes are the type, the fade's duration in seconds (two bytes), the
 * brightness and the colour temperature.
 */
public class TimerEditSunModeActivity extends SMBActivityBase
{
    LinearLayout previewLayout;
    SeekBar brightnessBar;
    SeekBar temperatureBar;
    /**
     * Lets the listener objects and the days lambda refer to the activity by one name.
     */
    TimerEditSunModeActivity self = this;

    String[] deviceIds;
    /**
     * Raw list of TimerDetailItem objects from the intent; the edited timer is an element of it,
     * so changes to timerItem are part of the list SunSaveTask gets.
     */
    ArrayList timers;
    TimerDetailItem timerItem;
    int deviceType;
    int minDeviceVersion;
    /**
     * The sun effect the sliders make.
     */
    byte[] selectedEffect;
    /**
     * Snapshot of the effect bytes as opened; only resetEffect reads it, and always through a
     * clone, so slider edits never change it.
     */
    byte[] openedEffect;

    void NotifyDataChanged(TimerDetailItem item)
    {
        ArrayList list = new ArrayList();
        list.add(item);
        // Drops the previous preview row; without this, every change would stack another row.
        previewLayout.removeAllViews();
        // Wraps the timer in a one-item list and asks TimerItemAdapter for row 0 with no recycled
        // view, so the preview looks like a row of the timer list.
        previewLayout.addView(new TimerItemAdapter(self, list, deviceType, minDeviceVersion).getView(0, null, previewLayout));
    }

    /**
     * Turns the timer on with the given effect.
     */
    void saveEffect(byte[] effect)
    {
        timerItem.setEnabled(true);
        // Only the first five bytes are read, and they are copied one by one, so later slider
        // edits of selectedEffect reach the timer only at the next call.
        timerItem.setEffect(effect[0], effect[1], effect[2], effect[3], effect[4]);
        NotifyDataChanged(timerItem);
    }

    void saveEffect()
    {
        // valid is set only here, at save time, not when the editor makes a new timer.
        timerItem.valid = true;
        showLoading(getString(R.string.txt_Loading));
        new SunSaveTask(self, timers, deviceIds).execute();
    }

    /**
     * Back to the effect the timer had when the editor opened.
     */
    void resetEffect()
    {
        selectedEffect = openedEffect.clone();
        // Bytes are signed, so a stored 255 reads as -1; masking with 0xff turns it back into
        // progress 255.
        brightnessBar.setProgress(selectedEffect[3] & 0xff);
        temperatureBar.setProgress(selectedEffect[4] & 0xff);
        timerItem.setEffect(selectedEffect[0], selectedEffect[1], selectedEffect[2], selectedEffect[3], selectedEffect[4]);
        NotifyDataChanged(timerItem);
    }

    /**
     * Takes the brightness slider into the effect; applied means the timer takes it too.
     */
    void createTimerAndNotifyBrightness(boolean applied)
    {
        // Progress 255 is stored as byte -1, the bit pattern the 0xff masks undo. Without applied,
        // only the working bytes change; the timer and the preview keep their old values until a
        // later applied call or a reset.
        selectedEffect[3] = (byte)brightnessBar.getProgress();
        if(applied)
            saveEffect(selectedEffect);
    }

    void createTimerAndNotifyTemperature(boolean applied)
    {
        // Same as the brightness step, for the temperature byte at index 4.
        selectedEffect[4] = (byte)temperatureBar.getProgress();
        if(applied)
            saveEffect(selectedEffect);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeredit_sunmode);
        // Same extra keys TimersClickListener uses; DeviceUniIDs must be present, since toArray is
        // called on the list directly.
        deviceIds = getIntent().getStringArrayListExtra("DeviceUniIDs").toArray(new String[0]);
        timers = getIntent().getParcelableArrayListExtra("TimerItems");
        deviceType = getIntent().getIntExtra("DeviceType", DeviceInfo.MODE_BREATH);
        // 255 when absent, the same ceiling TimersClickListener starts its minimum from.
        minDeviceVersion = getIntent().getIntExtra("MinDeviceVersion", 255);
        int sunMode = getIntent().getIntExtra("SunMode", 0);
        String editId = getIntent().getStringExtra("EditUniID");
        // There is no break, so if several timers share editId the last one is edited; a null
        // editId never matches, so a new timer is made.
        for(Object item : timers)
        {
            if(((TimerDetailItem)item).uuid.equals(editId))
                timerItem = (TimerDetailItem)item;
        }
        if(timerItem == null)
        {
            // a new one fades over half an hour (1800 s) to full brightness, warmest white
            timerItem = TimerDetailItem.createDefault();
            timerItem.setEnabled(true);
            timerItem.setEffect((byte)(sunMode == 0 ? -95 : -94), (byte)(1800 >> 8), (byte)1800, (byte)255, (byte)0);
            // Appended so the new timer is saved together with the rest.
            timers.add(timerItem);
        }
        // For sun timers the effectSpeed, effectRed, effectGreen and effectBlue fields hold the
        // two duration bytes, the brightness and the temperature, in the order the sliders index
        // them (3 brightness, 4 temperature).
        openedEffect = new byte[]{timerItem.effectType, timerItem.effectSpeed, timerItem.effectRed, timerItem.effectGreen, timerItem.effectBlue};
        selectedEffect = openedEffect.clone();

        ((TextView)findViewById(R.id.tvTitle)).setText(sunMode == 0 ? R.string.TIMER_SUN_Title_Sunrise : R.string.TIMER_SUN_Title_Sunset);
        previewLayout = findViewById(R.id.layoutPreview);
        brightnessBar = findViewById(R.id.sbBrightness);
        temperatureBar = findViewById(R.id.sbTemperature);
        brightnessBar.setProgress(selectedEffect[3] & 0xff);
        temperatureBar.setProgress(selectedEffect[4] & 0xff);
        // Listeners are attached after the starting setProgress calls, so placing the sliders does
        // not feed back into createTimerAndNotify*.
        brightnessBar.setOnSeekBarChangeListener(new SunBrightnessSeekListener(this));
        temperatureBar.setOnSeekBarChangeListener(new SunTemperatureSeekListener(this));
        findViewById(R.id.btnCancel).setOnClickListener(new SunCancelClickListener(this));
        findViewById(R.id.btnSave).setOnClickListener(new SunSaveClickListener(this));
        findViewById(R.id.btnTurnOn).setOnClickListener(new SunApplyClickListener(this));
        findViewById(R.id.btnReset).setOnClickListener(new SunResetClickListener(this));
        findViewById(R.id.btnTime).setOnClickListener(new SunColorValueListener(this, this));
        findViewById(R.id.btnDays).setOnClickListener(
                (View view) -> new SunDaysListener(self, self).show(timerItem.getWeekDays()));
        NotifyDataChanged(timerItem);
    }
}
