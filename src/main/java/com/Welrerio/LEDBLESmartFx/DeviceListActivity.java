/*
 * Builds the launcher list from two sources: the saved groups and devices read through
 * DeviceStore, and the scan results held by ConnectionManager, which also reports changes through
 * update. refresh merges them into the groups and devices lists that the adapter was given in
 * onCreate. The static helpers act on those lists and on DeviceStore. Adding a device goes through
 * showAddDevice, then checkDevice (a background check that retryAfterRepower can repeat), then
 * addCheckedDevice and the name prompt. Opening a device or a group ends in
 * LEDControlTabFragmentActivityBase.open.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Data.DeviceGroup;
import com.Welrerio.LEDBLESmartFx.Data.DeviceStore;
import com.Welrerio.LEDBLESmartFx.UserControl.ItemMenu;
import com.Welrerio.LEDBLESmartFx.adapter.DeviceListAdapter;
import com.Welrerio.LEDBLESmartFx.model.DeviceState;
import com.Welrerio.LEDBLESmartFx.model.Item;
import com.Welrerio.LEDBLESmartFx.task.DeviceOperateLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

import smb.android.controls.SMBActivityBase;

/**
 * The launcher: scans for LED controllers and lists the saved groups, then the devices the scan
 * found in RSSI order (saved ones under their own name), then saved devices not found. New devices
 * are checked against the controller and named before they are saved.
 */
public class DeviceListActivity extends SMBActivityBase implements Observer
{
    ListView deviceList;
    DeviceListAdapter adapter;
    /**
     * Both lists are handed to the adapter in onCreate and are only cleared and refilled
     * afterwards; assigning new lists would leave the adapter showing the old ones.
     */
    ArrayList groups = new ArrayList();
    ArrayList devices = new ArrayList();
    /**
     * The device being checked, checked again after the repower alert.
     */
    DeviceInfo checkedDevice;
    DeviceListActivity self = this;

    /**
     * Lists the new devices the scan found; the one picked is checked.
     */
    static void showAddDevice(final DeviceListActivity activity)
    {
        ArrayList items = new ArrayList();
        for (Object object : activity.devices)
        {
            DeviceInfo device = (DeviceInfo)object;
            // refresh clears the name of every found device that has no saved record, so a null
            // name marks a device not yet added.
            if (device.getDeviceName() == null)
            {
                // The item id is its position in the menu, and the device rides along as the
                // payload for onItemSelected.
                items.add(new Item(items.size(), device.getName(), device));
            }
        }
        if (items.isEmpty())
        {
            Toast.makeText(activity, activity.getString(R.string.LIST_No_new_device), Toast.LENGTH_LONG).show();
            return;
        }
        ItemMenu menu = new ItemMenu(activity)
        {
            @Override
            public void onItemSelected(int position, Item item)
            {
                checkDevice(activity, (DeviceInfo)item.payload);
            }
        };
        menu.setItems(items);
        menu.show(activity.deviceList);
    }

    static void checkDevice(DeviceListActivity activity, DeviceInfo device)
    {
        // Kept so that retryAfterRepower can run the same check again without the menu.
        activity.checkedDevice = device;
        activity.showLoading(activity.getString(R.string.LIST_Checking_device));
        new DeviceTimeCheckTask(activity, device).execute();
    }

    static void retryAfterRepower(DeviceListActivity activity)
    {
        checkDevice(activity, activity.checkedDevice);
    }

    static void addCheckedDevice(DeviceListActivity activity, DeviceState state, DeviceInfo device)
    {
        activity.showDeviceSettingsRename(state, device);
    }

    static void openDevice(DeviceListActivity activity, String address)
    {
        activity.showLoading(activity.getString(R.string.LIST_Connecting));
        new DeviceConnectTask(activity, findDevice(activity.devices, address)).execute();
    }

    /**
     * Opens the control screen for every device of the group, under the group's name and the
     * type of its first device.
     */
    static void openGroup(DeviceListActivity activity, DeviceGroup group)
    {
        // Checked first because the screen's type is read from the first device below.
        if (group.getDevices().isEmpty())
        {
            Toast.makeText(activity, activity.getString(R.string.LIST_Group_empty), Toast.LENGTH_LONG).show();
            return;
        }
        ArrayList<String> macList = new ArrayList<String>();
        for (Object device : group.getDevices())
        {
            macList.add(((DeviceInfo)device).getAddress());
        }
        // All addresses go to one screen, so a group that mixes types is driven as the first
        // device's type.
        activity.openDevice(group.getName(), macList, ((DeviceInfo)group.getDevices().get(0)).getType());
    }

    static void switchDevices(DeviceListActivity activity, ArrayList devices, boolean on)
    {
        DeviceOperateLauncher.startOperate(on, devices);
    }

    /**
     * A device in a group gets the menu that also takes it out; one without a group the menu that
     * puts it in one.
     */
    static void editDevice(DeviceListActivity activity, DeviceInfo device)
    {
        ArrayList items = new ArrayList();
        ItemMenu menu;
        // Group membership is read from the alias, which DeviceStore.addDeviceToGroup sets
        // together with the group key.
        if (device.getAlias() == null)
        {
            // The ids number the entries from 1 within each menu, and the two menus list different
            // actions under the same ids.
            items.add(new Item(1, activity.getString(R.string.LIST_Add_to_group)));
            items.add(new Item(2, activity.getString(R.string.LIST_Rename_device)));
            menu = new DeviceActionMenu(activity, activity, device);
        }
        else
        {
            items.add(new Item(1, activity.getString(R.string.LIST_Remove_device)));
            items.add(new Item(2, activity.getString(R.string.LIST_Move_to_group)));
            items.add(new Item(3, activity.getString(R.string.LIST_Rename_device)));
            menu = new DeviceMoreMenu(activity, activity, device);
        }
        menu.setItems(items);
        menu.showAt(activity.deviceList);
    }

    static void editGroup(DeviceListActivity activity, DeviceGroup group)
    {
        ArrayList items = new ArrayList();
        items.add(new Item(1, activity.getString(R.string.LIST_Delete_group)));
        items.add(new Item(2, activity.getString(R.string.LIST_Rename_group)));
        ItemMenu menu = new GroupMenu(activity, activity, group);
        menu.setItems(items);
        menu.showAt(activity.deviceList);
    }

    static void deleteDevice(DeviceListActivity activity, DeviceInfo device)
    {
        DeviceStore.removeDevice(device.getAddress(), activity);
        // Refreshing shows the device again under its scan name if the scan still sees it, since
        // it no longer has a saved record.
        activity.refresh();
    }

    static DeviceInfo findDevice(ArrayList list, String address)
    {
        // Returns the first device whose address equals the given one, or null when none does;
        // refresh relies on that null to spot unsaved devices.
        for (Object device : list)
        {
            if (((DeviceInfo)device).getAddress().equals(address))
            {
                return (DeviceInfo)device;
            }
        }
        return null;
    }

    void showGroupPicker(DeviceInfo device)
    {
        ArrayList items = new ArrayList();
        for (Object group : groups)
        {
            // Ids are positions, and the payload carries the group itself.
            items.add(new Item(items.size(), ((DeviceGroup)group).getName(), group));
        }
        ItemMenu menu = new DeviceGroupMenu(this, this, device);
        menu.setItems(items);
        menu.show(deviceList);
    }

    void showRenameDevice(DeviceInfo device)
    {
        showInput(getString(R.string.LIST_Rename_device), device.getDeviceName(), new DeviceRenameCallback(this, device));
    }

    void showDeviceSettingsRename(DeviceState state, DeviceInfo device)
    {
        showInput(getString(R.string.LIST_Type_Device_name), device.getName(), new DeviceSettingsRenameCallback(this, state, device));
    }

    void showRenameGroup(DeviceGroup group)
    {
        showInput(getString(R.string.LIST_Rename_group), group.getName(), new GroupRenameCallback(this, group));
    }

    /**
     * Reads the saved groups and devices again and lists them with the devices the scan found.
     */
    void refresh()
    {
        groups.clear();
        groups.addAll(DeviceStore.getGroups(this));
        ArrayList saved = DeviceStore.getDevices(this);
        // A copy, so sorting reorders only this list and not the manager's own.
        ArrayList found = new ArrayList(ConnectionManager.getInstance().getDeviceInfos());
        Collections.sort(found, new DeviceComparator(this));
        devices.clear();
        // Example: the scan finds A and B, sorted in that order, and B and C are saved. A goes in
        // with its name cleared, B's saved record takes B's RSSI and goes in next, and C, never
        // found, is appended last, giving A, B, C.
        for (Object object : found)
        {
            DeviceInfo device = (DeviceInfo)object;
            DeviceInfo record = findDevice(saved, device.getAddress());
            if (record == null)
            {
                // A device that is not saved, or no longer, has no name of its own.
                device.setDeviceName(null);
                devices.add(device);
            }
            else
            {
                record.setRssi(device.getRssi());
                // Removing the match leaves in saved only the devices the scan missed; without it,
                // a saved device that the scan found would be listed twice.
                saved.remove(record);
                devices.add(record);
            }
        }
        devices.addAll(saved);
        // Groups were refilled at the start, so this one notify covers both lists.
        adapter.notifyDataSetChanged();
    }

    /**
     * Scans again from the start and lists the saved groups and devices until the scan finds some.
     */
    void reloadDevices()
    {
        // run() is called directly, so the task starts on this thread at once, unlike in onCreate,
        // which posts it.
        new BluetoothInitTask(this).run();
    }

    /**
     * Opens the control screen for these devices: its title, their addresses and the device type
     * that decides the screen.
     */
    public void openDevice(String name, ArrayList<String> macList, int type)
    {
        LEDControlTabFragmentActivityBase.open(this, name, macList, type);
    }

    /**
     * The connection manager tells of new devices once the scan's discoveries settle.
     */
    @Override
    public void update(Observable observable, Object data)
    {
        // Any change the manager reports rebuilds the whole list.
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicelist);
        deviceList = findViewById(R.id.list);
        deviceList.setEmptyView(findViewById(android.R.id.empty));
        adapter = new DeviceListAdapter(this, groups, devices, new DeviceListCallbacks(this));
        deviceList.setAdapter(adapter);
        findViewById(R.id.btnAdd).setOnClickListener(new DeviceAddClickListener(this));
        findViewById(R.id.btnRefresh).setOnClickListener(new DeviceListRefreshClickListener(this));
        // Posted so that the task runs after onCreate returns, once the list and adapter are in
        // place.
        new Handler().post(new BluetoothInitTask(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The ids 1 and 2 are the ones onOptionsItemSelected tests.
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.LIST_Add_group);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.HELP_Title);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == 1)
        {
            showInput(getString(R.string.LIST_Add_group), "", new GroupAddCallback(this));
        }
        else if (item.getItemId() == 2)
        {
            startActivity(new Intent(this, HelpActivity.class));
        }
        // Returns true for every item, including ids it does not handle.
        return true;
    }
}
