/*
 * Timer list screen whose timers are CDTimer rows read from ModeRepository, not fetched by a load
 * task. showTimers keeps only the first device's valid timers, shows them and then starts
 * DeviceTimeSyncTask for the device time line. Adding and editing open TimerEditActivityRFStar
 * with request code 1, and a result code of 1 runs showTimers again. A deletion hands the
 * shortened list and the removed timer to TimerBatchSaveTask. The sync button is hidden in
 * onCreate, and its click goes to TimerSaveClickListener.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Data.CDTimer;
import com.Welrerio.LEDBLESmartFx.Data.ModeRepository;
import com.Welrerio.LEDBLESmartFx.adapter.RFTimerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import smb.android.controls.SMBActivityBase;

public class TimerListActivityRFStar extends SMBActivityBase
{
    LinearLayout rootLayout;
    ImageButton backButton;
    TextView titleView;
    TextView deviceTimeView;
    Button addTimerButton;
    ListView timerList;
    Button syncTimersButton;

    String[] deviceIds;
    int deviceType;
    /**
     * Holds only the valid timers from the last showTimers; it is passed to the editor as
     * TimerItems and copied by deleteTimer.
     */
    ArrayList timers;
    RFTimerAdapter adapter;
    /**
     * Alias of this, passed to the repository, the adapter and the listeners.
     */
    TimerListActivityRFStar self = this;

    /**
     * Unlike TimerListActivity, no MinDeviceVersion extra is sent, and the edit screen is the same
     * for adding and editing.
     */
    static void addTimer(TimerListActivityRFStar star)
    {
        Intent intent = new Intent(star, TimerEditActivityRFStar.class);
        intent.putStringArrayListExtra("DeviceUniIDs", new ArrayList<String>(Arrays.asList(star.deviceIds)));
        intent.putParcelableArrayListExtra("TimerItems", star.timers);
        intent.putExtra("DeviceType", star.deviceType);
        star.startActivityForResult(intent, 1);
    }

    static void editTimer(TimerListActivityRFStar star, CDTimer timer)
    {
        Intent intent = new Intent(star, TimerEditActivityRFStar.class);
        intent.putStringArrayListExtra("DeviceUniIDs", new ArrayList<String>(Arrays.asList(star.deviceIds)));
        intent.putParcelableArrayListExtra("TimerItems", star.timers);
        intent.putExtra("EditUniID", timer.getUniID());
        intent.putExtra("DeviceType", star.deviceType);
        star.startActivityForResult(intent, 1);
    }

    /**
     * Shows the loading overlay and runs TimerSaveCheckTask with no arguments.
     */
    static void syncTimers(TimerListActivityRFStar star)
    {
        star.showLoading(star.getString(R.string.txt_Loading));
        new TimerSaveCheckTask(star).execute(new String[0]);
    }

    static void confirmDeleteTimer(TimerListActivityRFStar star, CDTimer timer)
    {
        star.showConfirm(star.getString(R.string.str_Note), star.getString(R.string.TIMER_Item_Delete_Ask),
                new TimerDeleteConfirmCallback(star, timer));
    }

    final void showTimers(String address)
    {
        ArrayList arTimers = new ArrayList();
        ArrayList total = ModeRepository.getTimers(address, self);

        // Invalid slots are dropped, so the add button counts only real timers: five valid rows
        // out of six still show it.
        for(int i=0;i<total.size();i++)
        {
            CDTimer item = (CDTimer)total.get(i);
            if(item.isValid()) arTimers.add(item);
        }

        timers = arTimers;
        adapter = new RFTimerAdapter(self, arTimers,deviceType);
        timerList.setAdapter(adapter);
        // Six or more valid timers hide the button as INVISIBLE, so it still keeps its place in
        // the layout.
        if(timers.size() < 6)
            addTimerButton.setVisibility(View.VISIBLE);
        else
            addTimerButton.setVisibility(View.INVISIBLE);

        // Every redraw also restarts the device time load, including the one that onActivityResult
        // triggers.
        loadTimers(address);
    }

    /**
     * The removed timer travels next to the shortened copy; unlike TimerListActivity.deleteTimer,
     * nothing is deleted from storage here.
     */
    static void deleteTimer(TimerListActivityRFStar star, CDTimer timer)
    {
        ArrayList list = new ArrayList(star.timers);
        list.remove(timer);
        star.showLoading(star.getString(R.string.txt_Loading));
        new TimerBatchSaveTask(star, list, timer).execute(new String[0]);
    }

    /**
     * Sets the loading text on the time view and runs DeviceTimeSyncTask on the address; the
     * timers themselves come from ModeRepository in showTimers.
     */
    final void loadTimers(String address)
    {
        deviceTimeView.setText(getString(R.string.txt_Loading));
        new DeviceTimeSyncTask(this,address).execute(address);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 redraws from the first device's stored timers.
        if(resultCode == 1 && resultCode == 1)
        {
            showTimers(deviceIds[0]);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timerlist_rfstar);

        // DeviceType falls back to MODE_BREATH, and no minimum version is read for this screen.
        deviceType = getIntent().getIntExtra("DeviceType", DeviceInfo.MODE_BREATH);
        ArrayList temp = getIntent().getStringArrayListExtra("DeviceUniIDs");
        deviceIds = new String[temp.size()];
        deviceIds = (String[])temp.toArray(deviceIds);

        if(ConnectionManager.getInstance() == null)
        {
            Intent intent = new Intent(this,DeviceListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else
        {
            rootLayout  = findViewById(R.id.layoutRoot);
            backButton  = findViewById(R.id.btnBack);
            titleView = findViewById(R.id.tvTitle);
            deviceTimeView = findViewById(R.id.tvDeviceTime);
            addTimerButton = findViewById(R.id.btnAddTimer);
            syncTimersButton = findViewById(R.id.btnSynchTimers);
            timerList = findViewById(R.id.list);
            // Hidden from the start, so its listener below is reached only if code elsewhere shows
            // the button again.
            syncTimersButton.setVisibility(View.GONE);

            View empty = findViewById(android.R.id.empty);
            timerList.setEmptyView(empty);

            backButton.setOnClickListener(new TimerCancelClickListener(this));
            // The add button's click is handled by TimerRefreshClickListener.
            addTimerButton.setOnClickListener(new TimerRefreshClickListener(this));
            timerList.setOnItemClickListener(new TimerItemClickListener2(this));
            syncTimersButton.setOnClickListener(new TimerSaveClickListener(this));

            // The first id alone decides which stored timers are shown and whose time is loaded.
            showTimers(deviceIds[0]);
        }
    }
}
