/*
 * Timer list screen for one or more devices passed as DeviceUniIDs, whose static helpers serve its
 * listener, callback and task classes. onCreate reads the device type and minimum version, returns
 * to DeviceListActivity when no ConnectionManager exists, and otherwise wires the views and starts
 * LoadTimerTask on the first id. Adds and edits open TimerEditActivity or TimerEditSunModeActivity
 * with request code 1, and a result code of 1 reloads the list. A deletion removes the row from
 * storage and hands the remaining list to TimerSaveTask. saveTimers stores one list for every id,
 * and writeTimersToDevices sends the first device's stored timers to all of them.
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
import com.Welrerio.LEDBLESmartFx.COMM.Model.TimerDetailItem;
import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;
import com.Welrerio.LEDBLESmartFx.Data.TimerDetailItemDao;
import com.Welrerio.LEDBLESmartFx.UserControl.PopupList;
import com.Welrerio.LEDBLESmartFx.adapter.TimerItemAdapter;
import com.Welrerio.LEDBLESmartFx.model.Item;

import java.util.ArrayList;
import java.util.Arrays;

import smb.android.controls.SMBActivityBase;

public class TimerListActivity extends SMBActivityBase
{
    LinearLayout rootLayout;
    ImageButton backButton;
    TextView titleView;
    TextView deviceTimeView;
    Button addTimerButton;
    ListView timerList;

    /**
     * Index 0 is used for loading and for writeTimersToDevices, so the rest of the screen expects
     * at least one id.
     */
    String[] deviceIds;
    int deviceType;
    /**
     * The list the adapter shows, which is also passed to the edit screens as TimerItems;
     * showTimers replaces it.
     */
    ArrayList timers;
    TimerItemAdapter adapter;
    /**
     * Alias of this, passed to the DAO, the adapter, menus and helpers that take the activity.
     */
    TimerListActivity self = this;
    /**
     * Read from the intent's MinDeviceVersion, defaulting to 255. It picks the timer format in
     * writeTimersToDevices and is forwarded to the adapter and the edit screens.
     */
    int minDeviceVersion = 255;

    /**
     * Pops up a three-item menu with ids 0, 1 and 2 for normal, sunrise and sunset, anchored on
     * the root layout; TimerListMenu receives the choice.
     */
    static void showSunModeMenu(TimerListActivity activity)
    {
        ArrayList items = new ArrayList();
        items.add(new Item(0, activity.getString(R.string.TIMER_SUN_Title_Normal)));
        items.add(new Item(1, activity.getString(R.string.TIMER_SUN_Title_Sunrise)));
        items.add(new Item(2, activity.getString(R.string.TIMER_SUN_Title_Sunset)));
        PopupList menu = new TimerListMenu(activity, activity.self);
        menu.setItems(items);
        menu.show(activity.rootLayout);
    }

    /**
     * Opens the sun-mode editor for a new timer in the given mode; result code 1 from it reloads
     * the list in onActivityResult.
     */
    static void addSunModeTimer(TimerListActivity activity, int sunMode)
    {
        Intent intent = new Intent(activity, TimerEditSunModeActivity.class);
        // The extra takes an ArrayList, so the id array is copied into one.
        intent.putStringArrayListExtra("DeviceUniIDs", new ArrayList<String>(Arrays.asList(activity.deviceIds)));
        intent.putParcelableArrayListExtra("TimerItems", activity.timers);
        intent.putExtra("DeviceType", activity.deviceType);
        intent.putExtra("MinDeviceVersion", activity.minDeviceVersion);
        intent.putExtra("SunMode", sunMode);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Differs from addTimer only by the EditUniID extra, which carries the item's uuid next to the
     * full TimerItems list.
     */
    static void editTimer(TimerListActivity activity, TimerDetailItem item)
    {
        Intent intent = new Intent(activity, TimerEditActivity.class);
        intent.putStringArrayListExtra("DeviceUniIDs", new ArrayList<String>(Arrays.asList(activity.deviceIds)));
        intent.putParcelableArrayListExtra("TimerItems", activity.timers);
        intent.putExtra("EditUniID", item.uuid);
        intent.putExtra("DeviceType", activity.deviceType);
        intent.putExtra("MinDeviceVersion", activity.minDeviceVersion);
        activity.startActivityForResult(intent, 1);
    }

    static void editSunModeTimer(TimerListActivity activity, TimerDetailItem item, int sunMode)
    {
        Intent intent = new Intent(activity, TimerEditSunModeActivity.class);
        intent.putStringArrayListExtra("DeviceUniIDs", new ArrayList<String>(Arrays.asList(activity.deviceIds)));
        intent.putParcelableArrayListExtra("TimerItems", activity.timers);
        intent.putExtra("EditUniID", item.uuid);
        intent.putExtra("DeviceType", activity.deviceType);
        intent.putExtra("MinDeviceVersion", activity.minDeviceVersion);
        intent.putExtra("SunMode", sunMode);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * The time view shows the loading text until DeviceTimeLoadTask runs for this address.
     */
    static void loadDeviceTime(TimerListActivity activity, String address)
    {
        activity.deviceTimeView.setText(activity.getString(R.string.txt_Loading));
        new DeviceTimeLoadTask(activity).execute(new String[]{address});
    }

    /**
     * Static bridge that lets the task and listener classes reach the private loadTimers.
     */
    static void reloadTimers(TimerListActivity activity, String address, boolean all)
    {
        activity.loadTimers(address, all);
    }

    /**
     * The same item objects are reused for every device. label (column deviceUniID) is overwritten
     * on each pass, so saveAll must run before the next id replaces it, and afterwards the items
     * carry the last device's id. An empty list just deletes each device's timers.
     */
    static void saveTimers(TimerListActivity activity, ArrayList list)
    {
        TimerDetailItemDao store = new TimerDetailItemDao(activity.self);
        for(String id : activity.deviceIds)
        {
            // Deleting first means a device's stored timers are replaced by the list, not appended
            // to.
            store.deleteByDeviceId(id);
            for(Object item : list)
            {
                ((TimerDetailItem)item).label = id;
            }
            store.saveAll(list);
        }
    }

    /**
     * Works on a copy, so activity.timers still holds the item; only its stored row is deleted
     * here, by uuid. The ids passed in, not activity.deviceIds, go to TimerSaveTask.
     */
    static void deleteTimer(TimerListActivity activity, String[] ids, TimerDetailItem item)
    {
        ArrayList list = new ArrayList(activity.timers);
        list.remove(item);
        new TimerDetailItemDao(activity.self).deleteById(item.uuid);
        activity.showLoading(activity.getString(R.string.txt_Loading));
        new TimerSaveTask(activity, list, ids).execute(new String[0]);
    }

    /**
     * Shows the loading overlay and runs LoadTimerTask on the address; onCreate passes true for
     * all and onActivityResult passes false.
     */
    private void loadTimers(String address,boolean all)
    {
        showLoading(getString(R.string.txt_Loading));
        new LoadTimerTask(this,address,all).execute(address);
    }

    /**
     * The timer slots of a device that reports no timer, each an unused placeholder.
     */
    ArrayList FindEmptyDaysItems()
    {
        ArrayList list = new ArrayList();
        prepareTimerItems(list);
        return list;
    }

    /**
     * Fills the device's six timer slots: each slot without a timer gets an unused one-off row.
     */
    void prepareTimerItems(ArrayList list)
    {
        // Only pads the list: one already at or above TIMER_SLOTS is left as is, and one two rows
        // short gains two placeholders.
        while(list.size() < CommandBuilder.TIMER_SLOTS)
        {
            TimerDetailItem item = TimerDetailItem.createDefault();
            // The default row is marked invalid so that it counts as an unused slot, not as a real
            // timer.
            item.valid = false;
            list.add(item);
        }
    }

    static void addTimer(TimerListActivity activity)
    {
        Intent intent = new Intent(activity, TimerEditActivity.class);
        intent.putStringArrayListExtra("DeviceUniIDs", new ArrayList<String>(Arrays.asList(activity.deviceIds)));
        intent.putParcelableArrayListExtra("TimerItems", activity.timers);
        intent.putExtra("DeviceType", activity.deviceType);
        intent.putExtra("MinDeviceVersion", activity.minDeviceVersion);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Asks before deleting; TimerDeleteCallback carries the item to delete on confirmation.
     */
    static void confirmDeleteTimer(TimerListActivity activity, TimerDetailItem item)
    {
        activity.showConfirm(activity.getString(R.string.str_Note), activity.getString(R.string.TIMER_Item_Delete_Ask),
                new TimerDeleteCallback(activity, item));
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, and the add button
     * follows the new list's size.
     */
    static void showTimers(TimerListActivity activity, ArrayList list)
    {
        activity.timers = list;
        activity.adapter = new TimerItemAdapter(activity.self, list, activity.deviceType, activity.minDeviceVersion);
        activity.timerList.setAdapter(activity.adapter);
        // no more than six timers can be added
        if(activity.timers.size() < 6)
            activity.addTimerButton.setVisibility(View.VISIBLE);
        else
            activity.addTimerButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the stored timers of the first device only and sends them as one command to every id.
     * When nothing is stored, no command is sent; the list read is returned either way.
     */
    static ArrayList writeTimersToDevices(TimerListActivity activity)
    {
        ArrayList list = new TimerDetailItemDao(activity.self).getByDeviceId(activity.deviceIds[0]);
        if(list.size() > 0)
        {
            // older firmware of this device type takes the legacy timer format
            if(activity.deviceType == DeviceInfo.MODE_FADE && activity.minDeviceVersion <= 5)
            {
                byte[] data = CommandBuilder.buildLegacyTimersCommand(list);
                // With MODE_FADE, version 5 takes this branch and version 6 does not, and neither
                // does the 255 default.
                ConnectionManager.getInstance().sendToAll(activity.deviceIds, data);
            }
            else
            {
                byte[] data = CommandBuilder.buildTimersCommand(list);
                // The newer format goes out through sendToAllWithFix rather than sendToAll.
                ConnectionManager.getInstance().sendToAllWithFix(activity.deviceIds, data);
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 triggers a reload, passing false for all; any other result leaves the
        // list as it is.
        if(resultCode == 1 && resultCode == 1)
        {
            loadTimers(deviceIds[0],false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timerlist);
        // A missing DeviceType extra falls back to MODE_BREATH.
        deviceType = getIntent().getIntExtra("DeviceType", DeviceInfo.MODE_BREATH);
        // Without a DeviceUniIDs extra, temp is null and the size call throws.
        ArrayList temp = getIntent().getStringArrayListExtra("DeviceUniIDs");
        deviceIds = new String[temp.size()];
        deviceIds = (String[])temp.toArray(deviceIds);
        minDeviceVersion = getIntent().getIntExtra("MinDeviceVersion", 255);

        // Without a ConnectionManager instance, the screen goes back to DeviceListActivity,
        // clearing the activities above it, and finishes.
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
            timerList = findViewById(R.id.list);
            View empty = findViewById(android.R.id.empty);
            // The list shows the layout's empty view whenever the adapter has no rows.
            timerList.setEmptyView(empty);

            backButton.setOnClickListener(new ListCloseClickListener(this));
            addTimerButton.setOnClickListener(new ListAddClickListener(this));
            timerList.setOnItemClickListener(new TimerItemClickListener(this));
            // Tapping the device time line is handled by ListRetryClickListener.
            deviceTimeView.setOnClickListener(new ListRetryClickListener(this));


            // The first load passes true for all.
            loadTimers(deviceIds[0],true);
        }
    }
}
