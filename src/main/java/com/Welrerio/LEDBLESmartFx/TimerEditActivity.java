/*
 * Timer editor for TimerDetailItem lists: onCreate finds timerItem inside timers by EditUniID, or
 * appends a new one. The listener classes and dialogs are given this activity. Every change to the
 * timer goes through NotifyDataChanged(item), which redraws the one-row preview and updates
 * selectedEffect. saveSettings hands the whole timers list to SaveTimerTask, and
 * NotifyDataChanged(list) is the step that rewrites each device's stored copy.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.COMM.Model.TimerDetailItem;
import com.Welrerio.LEDBLESmartFx.Data.ModeRepository;
import com.Welrerio.LEDBLESmartFx.Data.TimerDetailItemDao;
import com.Welrerio.LEDBLESmartFx.adapter.TimerItemAdapter;

import java.util.ArrayList;

import smb.android.controls.SMBActivityBase;

/**
 * Edits one timer of the list TimerListActivity hands over (the one named by EditUniID, or a new
 * one added to the list), then writes the whole list to every device and returns result code 1.
 */
public class TimerEditActivity extends SMBActivityBase
{
    LinearLayout previewLayout;
    TimerEditActivity self = this;

    String[] deviceIds;
    ArrayList timers;
    TimerDetailItem timerItem;
    int deviceType;
    int minDeviceVersion;
    /**
     * The five effect bytes that turning the timer on gives it: the last effect the timer carried.
     */
    byte[] selectedEffect;

    /**
     * Shows the timer as its list row would, and keeps its effect for turning it on.
     */
    void NotifyDataChanged(TimerDetailItem item)
    {
        // A timer whose effectType is 0 leaves selectedEffect as it was, so turning the timer on
        // again brings back the last non-zero effect.
        if(item.effectType != 0)
            selectedEffect = new byte[]{item.effectType, item.effectSpeed, item.effectRed, item.effectGreen, item.effectBlue};
        // The preview is a one-item TimerItemAdapter row, built just as the list would build it;
        // removeAllViews keeps only that one row.
        ArrayList list = new ArrayList();
        list.add(item);
        previewLayout.removeAllViews();
        previewLayout.addView(new TimerItemAdapter(self, list, deviceType, minDeviceVersion).getView(0, null, previewLayout));
    }

    /**
     * The list the devices took becomes each device's stored timers.
     */
    void NotifyDataChanged(ArrayList list)
    {
        TimerDetailItemDao store = new TimerDetailItemDao(self);
        for(String id : deviceIds)
        {
            // Each device's old rows go first, so the stored timers for a device are exactly this
            // list.
            store.deleteByDeviceId(id);
            for(Object item : list)
                ((TimerDetailItem)item).label = id;
            store.saveAll(list);
        }
    }

    /**
     * Turns the timer on with the given effect.
     */
    void saveEffect(byte[] effect)
    {
        timerItem.setEnabled(true);
        // Uses the same byte order as selectedEffect: type, speed, red, green, blue. effect needs
        // at least five bytes.
        timerItem.setEffect(effect[0], effect[1], effect[2], effect[3], effect[4]);
        NotifyDataChanged(timerItem);
    }

    /**
     * Turns the timer off, back to the effect a new timer has.
     */
    void resetSettings()
    {
        timerItem.resetEffect();
        NotifyDataChanged(timerItem);
    }

    void saveSettings()
    {
        // a timer saved from here is a used slot, also where it was an unused placeholder
        timerItem.valid = true;
        showLoading(getString(R.string.txt_Loading));
        // timers holds timerItem itself, either found or appended in onCreate, so the task sends
        // the edited timer along with the others.
        new SaveTimerTask(self, timers, deviceIds).execute();
    }

    /**
     * Warm and cool white levels, for the colour-temperature device types.
     */
    void selectModeColorRGB()
    {
        // The & 0xff mask reads each signed byte as 0..255 before scaling to 0..1: a byte of -1
        // gives 255 and then 1.0.
        new ByteCommandControl(self, self, 100, (timerItem.effectSpeed & 0xff) / 255F, (timerItem.effectRed & 0xff) / 255F).show();
    }

    void selectModeTime()
    {
        // Turns the effect type into an index counted from FIRST_MODE: a type equal to FIRST_MODE
        // gives 0.
        new TimeBytesListener(self, self, timerItem.effectType - ModeRepository.FIRST_MODE).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeredit);
        deviceIds = getIntent().getStringArrayListExtra("DeviceUniIDs").toArray(new String[0]);
        timers = getIntent().getParcelableArrayListExtra("TimerItems");
        // These two values only reach the TimerItemAdapter that draws the preview; when an extra
        // is missing, MODE_BREATH and 255 are used.
        deviceType = getIntent().getIntExtra("DeviceType", DeviceInfo.MODE_BREATH);
        minDeviceVersion = getIntent().getIntExtra("MinDeviceVersion", 255);
        String editId = getIntent().getStringExtra("EditUniID");
        for(Object item : timers)
        {
            // With no EditUniID, equals(null) is false for every timer, so a new one is made; if
            // two timers share an id, the last one wins.
            if(((TimerDetailItem)item).uuid.equals(editId))
                timerItem = (TimerDetailItem)item;
        }
        if(timerItem == null)
        {
            timerItem = TimerDetailItem.createDefaultColor();
            // The new timer is added to the list here, so saving sends it together with the
            // existing ones.
            timers.add(timerItem);
        }

        previewLayout = findViewById(R.id.layoutPreview);
        findViewById(R.id.btnCancel).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.btnSave).setOnClickListener(new SaveClickListener(this));
        findViewById(R.id.btnTurnOn).setOnClickListener(new ApplyClickListener(this));
        findViewById(R.id.btnTurnOff).setOnClickListener(new ResetClickListener(this));
        findViewById(R.id.btnMode).setOnClickListener(new ModeClickListener(this));
        findViewById(R.id.btnTime).setOnClickListener(new ColorValueListener(this, this));
        findViewById(R.id.btnDays).setOnClickListener(
                (View view) -> new DaysListener(self, self).show(timerItem.getWeekDays()));

        // the effect of a new timer, until the timer shows one of its own
        selectedEffect = new byte[]{65, 0, 0, 0, -1};
        NotifyDataChanged(timerItem);
    }
}
