/*
 * Timer editor for CDTimer lists: onCreate finds timerItem in TimerItems, or makes a new one, and
 * fills the time text, the day text, the power switch and the every-day box, wiring each to an
 * RFStar listener class that holds this activity. NotifyDataChanged redraws the two texts from the
 * timer. saveEffect and deleteTimer build the list to send, and both go through saveTimers, which
 * shows the loading view and runs RFStarSaveTask.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.Data.CDTimer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import smb.android.controls.SMBActivityBase;
import smb.util.DateUtils;

/**
 * Adds a timer, or edits the one whose id is EditUniID, among the TimerItems of the devices in
 * DeviceUniIDs. Save and delete send the whole changed list to every device; RFStarSaveTask stores
 * it only after all of them accepted it.
 */
public class TimerEditActivityRFStar extends SMBActivityBase
{
    String[] deviceIds;
    ArrayList timers;
    CDTimer timerItem;
    TextView timeView;
    TextView dayInfoView;
    CheckBox optionCheckBox;
    DecimalFormat timeFormat = new DecimalFormat("00");
    TimerEditActivityRFStar self = this;

    final void NotifyDataChanged(CDTimer timer)
    {
        // DecimalFormat("00") pads to two digits: hour 7 and minute 5 show as 07:05.
        timeView.setText(timeFormat.format(timer.getHour()) + ":" + timeFormat.format(timer.getMinute()));
        // A repeating timer shows the every-day text; otherwise the date of its time is shown.
        dayInfoView.setText(timer.getRepeat() ? getString(R.string.TIMER_Every_Day) : DateUtils.formatDate(timer.getTime().getTime()));
    }

    final void saveEffect()
    {
        // For an edited timer, timerItem is the object taken from timers, so it is not added
        // twice; a new timer is appended to the list.
        if (!timers.contains(timerItem)) timers.add(timerItem);
        saveTimers(timers);
    }

    final void deleteTimer()
    {
        // Removing from a copy leaves timers unchanged; only the list without the timer is sent.
        ArrayList list = new ArrayList(timers);
        list.remove(timerItem);
        saveTimers(list);
    }

    final void saveTimers(ArrayList list)
    {
        showLoading(getString(R.string.txt_Loading));
        new RFStarSaveTask(this, list).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeredit_rfstar);

        deviceIds = getIntent().getStringArrayListExtra("DeviceUniIDs").toArray(new String[0]);
        timers = getIntent().getParcelableArrayListExtra("TimerItems");
        String editId = getIntent().getStringExtra("EditUniID");
        for (Object item : timers)
        {
            // With no EditUniID, equals(null) never matches, so a new timer is made; if two timers
            // share an id, the last one wins.
            if (((CDTimer)item).getUniID().equals(editId)) timerItem = (CDTimer)item;
        }

        View deleteButton = findViewById(R.id.btnDelete);
        if (timerItem == null)
        {
            // A new timer starts at the current minute, once, on its next occurrence
            Calendar now = Calendar.getInstance();
            timerItem = new CDTimer();
            timerItem.setTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
            // A new timer is not yet in any list, so there is nothing to delete.
            deleteButton.setVisibility(View.GONE);
        }

        timeView = findViewById(R.id.tvTime);
        dayInfoView = findViewById(R.id.tvDayInfo);
        optionCheckBox = findViewById(R.id.chkEveryDay);
        CompoundButton powerSwitch = findViewById(R.id.swPowerOn);
        // The switch and the box are set before their listeners are attached, so these starting
        // values reach no listener.
        powerSwitch.setChecked(timerItem.isTurnOn());
        optionCheckBox.setChecked(timerItem.getRepeat());

        powerSwitch.setOnCheckedChangeListener(new RFStarCheckedListener(this));
        optionCheckBox.setOnClickListener(new RFStarOptionClickListener(this));
        timeView.setOnClickListener(new RFStarValueListener(this, this));
        findViewById(R.id.btnSave).setOnClickListener(new RFStarSaveClickListener(this));
        findViewById(R.id.btnCancel).setOnClickListener(new RFStarCancelClickListener(this));
        deleteButton.setOnClickListener(new RFStarDeleteClickListener(this));
        NotifyDataChanged(timerItem);
    }
}
