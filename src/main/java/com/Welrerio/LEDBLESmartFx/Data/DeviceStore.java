/*
 * Keeps the device list's groups and saved devices in the database, and each public method opens
 * its own DAO or DbHelper connection for the call. Devices are read and written as DeviceRecord
 * rows and turned into DeviceInfo objects for the list. getGroups returns groups with their
 * devices filled in by matching each record's group key. toRecord is the shared step that either
 * loads the saved record for an address or builds a new one, so a write keeps any group, alias and
 * other fields a record already has unless the method sets them.
 */
package com.Welrerio.LEDBLESmartFx.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.db.DbHelper;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The device list's saved devices (GroupDevice) and groups (GroupInfo). A device is saved under
 * its address; a group under a generated key.
 */
public final class DeviceStore {

    /**
     * The key is a random UUID, not the name, so two groups may share a name, and deleteGroup then
     * removes both.
     */
    public static void addGroup(String name, Context context) {
        DeviceGroup group = new DeviceGroup();
        group.uniId = UUID.randomUUID().toString();
        group.groupName = name;
        new GroupInfoDao(context).save(group);
    }

    /**
     * Removes every group with this name; their devices stay saved without a group.
     */
    public static void deleteGroup(String name, Context context) {
        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
        // Devices are unlinked first because the subquery needs the group rows; deleting those
        // first would leave devices holding keys of groups that no longer exist.
        db.execSQL("UPDATE GroupDevice SET groupUniID=NULL WHERE groupUniID IN (SELECT uniID FROM GroupInfo WHERE groupName=?)", new Object[]{name});
        db.execSQL("DELETE FROM GroupInfo WHERE groupName=?", new Object[]{name});
        db.close();
    }

    public static void renameGroup(DeviceGroup group, String name, Context context) {
        group.groupName = name;
        new GroupInfoDao(context).save(group);
    }

    /**
     * A device not yet saved is stored here with its scan fields, while a saved one keeps them and
     * only its group key and alias change.
     */
    public static void addDeviceToGroup(DeviceInfo device, String key, String name, Context context) {
        DeviceRecordStore store = new DeviceRecordStore(context);
        DeviceRecord record = toRecord(device, store, false);
        record.groupUniId = key;
        record.alias = name;
        store.save(record);
    }

    public static void removeDevice(String address, Context context) {
        new DeviceRecordStore(context).deleteById(address);
    }

    public static void renameDevice(DeviceInfo device, String name, Context context) {
        DeviceRecordStore store = new DeviceRecordStore(context);
        DeviceRecord record = toRecord(device, store, false);
        record.deviceName = name;
        store.save(record);
    }

    /**
     * Saves the device's names, type and version; a saved device keeps its group.
     */
    public static void saveDevice(DeviceInfo device, Context context) {
        DeviceRecordStore store = new DeviceRecordStore(context);
        store.save(toRecord(device, store, true));
    }

    /**
     * Every saved device, grouped or not.
     */
    public static ArrayList getDevices(Context context) {
        ArrayList result = new ArrayList();
        for (Object obj : new DeviceRecordStore(context).getAll()) {
            result.add(toDeviceInfo((DeviceRecord) obj));
        }
        return result;
    }

    /**
     * Every group, each holding its saved devices.
     */
    public static ArrayList getGroups(Context context) {
        ArrayList groups = new GroupInfoDao(context).getAll();
        ArrayList records = new DeviceRecordStore(context).getAll();
        for (Object groupObj : groups) {
            DeviceGroup group = (DeviceGroup) groupObj;
            for (Object recordObj : records) {
                DeviceRecord record = (DeviceRecord) recordObj;
                // Records with no group key match no group, since equals with null is false.
                if (group.uniId.equals(record.groupUniId)) {
                    group.devices.add(toDeviceInfo(record));
                }
            }
        }
        return groups;
    }

    // The saved record of the device, or a new one from the device; copyDevice updates a saved one.
    private static DeviceRecord toRecord(DeviceInfo device, DeviceRecordStore store, boolean copyDevice) {
        DeviceRecord record = store.findByAddress(device.getAddress());
        // An unsaved device gets a record keyed by its address, filled from the device whatever
        // copyDevice says.
        if (record == null) {
            record = new DeviceRecord();
            record.uniId = device.getAddress();
        } else if (!copyDevice) {
            return record;
        }
        record.deviceType = device.getType();
        record.deviceName = device.getDeviceName();
        record.ledVersionNum = device.getIndex();
        record.localName = device.getName();
        return record;
    }

    private static DeviceInfo toDeviceInfo(DeviceRecord record) {
        DeviceInfo info = new DeviceInfo();
        info.setAddress(record.uniId);
        info.setType(record.deviceType);
        info.setDeviceName(record.deviceName);
        info.setName(record.localName);
        info.setAlias(record.alias);
        info.setIndex(record.ledVersionNum);
        return info;
    }
}
