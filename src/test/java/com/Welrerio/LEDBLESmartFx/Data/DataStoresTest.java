/*
 * Checks the persistence helpers under Robolectric's application context. DeviceStore handles
 * devices and groups, DeviceRecordStore holds the saved index, ModeRepository holds per-device
 * timers and WidgetConfigHelper holds widget addresses. A last test opens hand-built older schemas
 * to check the upgrade path. Each test writes through one helper and reads back through the same
 * helper or another, so rows written one way must be readable the other way.
 */
package com.Welrerio.LEDBLESmartFx.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.db.DbHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceAndGroupAreSavedRenamedGroupedAndRemoved() {
        DeviceInfo device = new DeviceInfo();
        device.setAddress("AA:BB:CC:DD:EE:01");
        device.setName("LEDBLE-01");
        device.setIndex(8);
        DeviceStore.saveDevice(device, context);
        // Renaming changes only the user's name; the advertised name stays as saved, as the member
        // checks show.
        DeviceStore.renameDevice(device, "Desk", context);
        DeviceStore.addGroup("Room", context);
        // The group is read back from storage to get its key, since addGroup takes only a name.
        DeviceGroup group = (DeviceGroup) DeviceStore.getGroups(context).get(0);
        DeviceStore.addDeviceToGroup(device, group.getKey(), group.getName(), context);
        // Renaming after the device joined must reach the member too, whose alias becomes the new
        // group name.
        DeviceStore.renameGroup(group, "Hall", context);

        group = (DeviceGroup) DeviceStore.getGroups(context).get(0);
        DeviceInfo member = (DeviceInfo) group.getDevices().get(0);
        assertEquals("Hall", group.getLabel());
        assertEquals("Desk", member.getDeviceName());
        assertEquals("LEDBLE-01", member.getName());
        assertEquals("Hall", member.getAlias());
        // The index saved before renaming and grouping is still found through the record store.
        assertEquals(8, new DeviceRecordStore(context).findByAddress(device.getAddress()).getIndex());

        // Deleting the group keeps its device saved, without a group.
        DeviceStore.deleteGroup("Hall", context);
        assertTrue(DeviceStore.getGroups(context).isEmpty());
        assertNull(((DeviceInfo) DeviceStore.getDevices(context).get(0)).getAlias());
        DeviceStore.removeDevice(device.getAddress(), context);
        assertTrue(DeviceStore.getDevices(context).isEmpty());
        // Removal also clears the record store, not only the list that DeviceStore returns.
        assertNull(new DeviceRecordStore(context).findByAddress(device.getAddress()));
    }

    @Test
    public void timersOfTwoDevicesStayApart() {
        CDTimer daily = new CDTimer();
        daily.setTime(7, 30);
        daily.setEveryDay(true);
        CDTimer once = new CDTimer();
        once.setTime(22, 5);
        once.setTurnOn(true);
        // A gets two timers through saveTimers and B gets one through saveTimersFor; the same
        // daily object is saved for both devices.
        ModeRepository.saveTimers(new ArrayList(Arrays.asList(daily, once)), "A", context);
        ModeRepository.saveTimersFor(new ArrayList(Arrays.asList(daily)), "B", context);
        assertEquals(2, ModeRepository.getTimers("A", context).size());

        // Saving again replaces only that device's timers.
        ModeRepository.saveTimers(new ArrayList(Arrays.asList(once)), "A", context);
        CDTimer a = (CDTimer) ModeRepository.getTimers("A", context).get(0);
        ArrayList b = ModeRepository.getTimers("B", context);
        // A's count falls from two to one, so the second save replaced A's timers instead of
        // adding to them.
        assertEquals(1, ModeRepository.getTimers("A", context).size());
        assertEquals(22, a.getHour());
        assertTrue(a.isTurnOn());
        assertEquals(1, b.size());
        assertEquals(30, ((CDTimer) b.get(0)).getMinute());
        // B's timer keeps its minute, and setEveryDay reads back as getRepeat true.
        assertTrue(((CDTimer) b.get(0)).getRepeat());
    }

    @Test
    public void widgetAddressesAreSavedReusedAndDeleted() {
        WidgetConfigHelper.saveWidgetConfig(1, Arrays.asList("M1", "M2"), context);
        // A second save for id 1 with only M1 still loads as M1, M2, so the earlier addresses are
        // kept.
        WidgetConfigHelper.saveWidgetConfig(1, Arrays.asList("M1"), context);
        WidgetConfigHelper.saveWidgetConfig(2, Arrays.asList("M3"), context);
        assertEquals(Arrays.asList("M1", "M2"), WidgetConfigHelper.loadMacAddresses(1, context));

        // Deleting id 1 leaves the addresses of id 2 in place.
        WidgetConfigHelper.deleteWidgetConfig(1, context);
        assertTrue(WidgetConfigHelper.loadMacAddresses(1, context).isEmpty());
        assertEquals(Arrays.asList("M3"), WidgetConfigHelper.loadMacAddresses(2, context));
    }

    @Test
    public void upgradeFromVersionsOneAndTwoKeepsRows() {
        // The same checks run on a version 1 file without TimerDetailItem and on a version 2 file
        // with it.
        for (int version = 1; version <= 2; version++) {
            // Deleting the file first keeps the second pass from seeing the tables of the first
            // pass.
            context.deleteDatabase("LEDBLEDB");
            SQLiteDatabase old = context.openOrCreateDatabase("LEDBLEDB", 0, null);
            old.execSQL("CREATE TABLE GroupInfo(uniID TEXT primary key,deviceType INTEGER,groupName TEXT,imageName TEXT,isExpanded INTEGER);");
            old.execSQL("CREATE TABLE GroupDevice(uniID TEXT primary key,deviceType INTEGER,deviceName TEXT,groupUniID TEXT,ledVersionNum INTEGER);");
            old.execSQL("CREATE TABLE CDTimer(uniID TEXT primary key,deviceUniID TEXT,hour INTEGER,minute INTEGER,year INTEGER,month INTEGER,day INTEGER,isTurnNo INTEGER,isEveryDay INTEGER);");
            if (version == 2) {
                old.execSQL("CREATE TABLE TimerDetailItem(uuID TEXT primary key,enableTimer INTEGER,year INTEGER,month INTEGER,day INTEGER,hour INTEGER,mintue INTEGER,sec INTEGER,week INTEGER,modeValue INTEGER,value1 INTEGER,value2 INTEGER,value3 INTEGER,value4 INTEGER,powerOn INTEGER,deviceUniID TEXT);");
                old.execSQL("INSERT INTO TimerDetailItem(uuID,deviceUniID) VALUES('T1','A')");
            }
            old.execSQL("INSERT INTO GroupDevice(uniID,deviceName,ledVersionNum) VALUES('A','Desk',7)");
            old.execSQL("INSERT INTO CDTimer(uniID,deviceUniID,hour) VALUES('C1','A',6)");
            // The file carries the old version number, so the app's first open of it has to
            // upgrade.
            old.setVersion(version);
            old.close();

            // The uniID A of the old row is looked up as the device address.
            assertEquals("Desk", new DeviceRecordStore(context).findByAddress("A").getDeviceName());
            assertEquals(6, ((CDTimer) ModeRepository.getTimers("A", context).get(0)).getHour());
            // The TimerDetailItem row exists only in version 2, so one row is expected there and
            // none after upgrading from version 1.
            assertEquals(version == 2 ? 1 : 0, new TimerDetailItemDao(context).getByDeviceId("A").size());
            WidgetConfigHelper.saveWidgetConfig(5, Arrays.asList("A"), context);
            // Widget config can be saved and loaded on the upgraded file.
            assertEquals(1, WidgetConfigHelper.loadMacAddresses(5, context).size());
        }
    }
}
