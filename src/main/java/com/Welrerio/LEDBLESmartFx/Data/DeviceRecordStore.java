/*
 * The BaseDao overrides map a DeviceRecord to its GroupDevice row. The readers get records back
 * with their group name joined in. Both readers go through query, which appends a WHERE clause to
 * one fixed SELECT and turns each row into a record with read.
 */
package com.Welrerio.LEDBLESmartFx.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Welrerio.LEDBLESmartFx.db.BaseDao;

import java.util.ArrayList;

/**
 * DAO for the GroupDevice table; rows are keyed by the device address in the uniID column.
 */
public class DeviceRecordStore extends BaseDao {

    public DeviceRecordStore(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "GroupDevice";
    }

    @Override
    protected String getIdColumn() {
        return "uniID";
    }

    @Override
    protected String getKey(Object obj) {
        DeviceRecord data = (DeviceRecord) obj;
        return data.uniId;
    }

    @Override
    protected ContentValues toContentValues(Object obj) {
        DeviceRecord data = (DeviceRecord) obj;
        ContentValues cv = new ContentValues();
        cv.put("uniID", data.uniId);
        cv.put("deviceType", data.deviceType);
        cv.put("deviceName", data.deviceName);
        cv.put("groupUniID", data.groupUniId);
        cv.put("ledVersionNum", data.ledVersionNum);
        cv.put("localName", data.localName);
        // alias is left out because it is GroupInfo's groupName, not a GroupDevice column.
        return cv;
    }

    /**
     * The saved device with this address, with the name of its group, or null.
     */
    public DeviceRecord findByAddress(String address) {
        // The address is passed as a bound argument, not pasted into the SQL. If several rows
        // match, the first is returned.
        ArrayList result = query(" WHERE GroupDevice.uniID=?", new String[]{String.valueOf(address)});
        return result.isEmpty() ? null : (DeviceRecord) result.get(0);
    }

    /**
     * Every saved device, each with the name of its group; an empty table gives an empty list.
     */
    public ArrayList getAll() {
        return query("", null);
    }

    /**
     * where must be empty or begin with a space, because it is appended straight after the join
     * condition.
     */
    private ArrayList query(String where, String[] args) {
        ArrayList result = new ArrayList();
        SQLiteDatabase db = helper.getReadableDatabase();
        // LEFT JOIN keeps devices whose group is missing or unset, and their alias comes back
        // null. Only groupName is taken from GroupInfo, so the uniID column read later is always
        // the device's own.
        Cursor cursor = db.rawQuery("SELECT GroupDevice.*, GroupInfo.groupName FROM GroupDevice LEFT JOIN GroupInfo ON GroupDevice.groupUniID=GroupInfo.uniID" + where, args);
        while (cursor.moveToNext()) {
            result.add(read(cursor));
        }
        cursor.close();
        db.close();
        return result;
    }

    private static DeviceRecord read(Cursor cursor) {
        DeviceRecord data = new DeviceRecord();
        data.uniId = getString("uniID", cursor);
        data.deviceType = getInt("deviceType", cursor);
        data.deviceName = getString("deviceName", cursor);
        data.groupUniId = getString("groupUniID", cursor);
        data.ledVersionNum = getInt("ledVersionNum", cursor);
        data.localName = getString("localName", cursor);
        data.alias = getString("groupName", cursor);
        return data;
    }
}
