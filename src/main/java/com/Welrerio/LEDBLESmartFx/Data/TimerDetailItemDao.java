/*
 * Persists TimerDetailItem objects in the TimerDetailItem table keyed by uuID, and loads or
 * deletes them by the deviceUniID column, which holds the item's label. toContentValues and
 * getByDeviceId mirror each other: each field goes to a fixed column and comes back from that
 * column, and the two booleans are stored as 1 or 0.
 */
package com.Welrerio.LEDBLESmartFx.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Welrerio.LEDBLESmartFx.COMM.Model.TimerDetailItem;
import com.Welrerio.LEDBLESmartFx.db.BaseDao;

import java.util.ArrayList;

public class TimerDetailItemDao extends BaseDao {


    public TimerDetailItemDao(Context context)
    {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "TimerDetailItem";
    }

    @Override
    protected String getIdColumn() {
        return "uuID";
    }

    @Override
    protected String getKey(Object obj) {
        TimerDetailItem data = (TimerDetailItem)obj;
        return data.uuid;
    }

    @Override
    protected ContentValues toContentValues(Object obj) {
        TimerDetailItem data = (TimerDetailItem)obj;
        ContentValues cv = new ContentValues();
        cv.put("uuID", data.uuid);

        // Booleans are written as 1 or 0; the read side treats only 1 as true, so any other stored
        // value reads back as false.
        if(data.valid){
            cv.put("enableTimer", 1);
        }else{
            cv.put("enableTimer", 0);
        }
        cv.put("year", data.year);
        cv.put("month", data.month);
        cv.put("day", data.day);
        cv.put("hour", data.hour);
        cv.put("mintue", data.minute);
        cv.put("sec", data.second);
        cv.put("week", data.weekMask);
        cv.put("modeValue", data.effectType);
        cv.put("value1", data.effectSpeed);
        cv.put("value2", data.effectRed);
        cv.put("value3", data.effectGreen);
        cv.put("value4", data.effectBlue);
        if(data.enabled){
            cv.put("powerOn", 1);
        }else{
            cv.put("powerOn", 0);
        }
        // The label is what getByDeviceId and deleteByDeviceId later match on, so items are
        // grouped by whatever string the caller put here.
        cv.put("deviceUniID", data.label);

        return cv;
    }

    /**
     * Returns every item whose deviceUniID equals deviceId in cursor order, or an empty list; a
     * null argument is bound as the text "null".
     */
    public ArrayList getByDeviceId(String deviceId){
        ArrayList result = new ArrayList();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+getTableName()+" WHERE deviceUniID=?",new String[]{String.valueOf(deviceId)});
        while (cursor.moveToNext()){
            TimerDetailItem data = new TimerDetailItem();
            data.uuid = getString("uuID",cursor);
            if(1 ==getInt("enableTimer",cursor)){
                data.valid = true;
            }else{
                data.valid = false;
            }
            data.year  = getInt("year",cursor);
            data.month = getInt("month",cursor);
            data.day   = getInt("day",cursor);
            data.hour  = getInt("hour",cursor);
            data.minute = getInt("mintue",cursor);
            data.second = getInt("sec",cursor);
            // Each of these six values is narrowed to a byte, so only its low 8 bits survive: a
            // stored 200 reads back as -56 and a stored 300 as 44.
            data.weekMask = (byte)getInt("week",cursor);
            data.effectType = (byte)getInt("modeValue",cursor);
            data.effectSpeed = (byte)getInt("value1",cursor);
            data.effectRed = (byte)getInt("value2",cursor);
            data.effectGreen = (byte)getInt("value3",cursor);
            data.effectBlue = (byte)getInt("value4",cursor);
            if(1 ==getInt("powerOn",cursor)){
                data.enabled = true;
            }else{
                data.enabled = false;
            }
            data.label = getString("deviceUniID",cursor);

            result.add(data);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Removes every item for one device in a single statement.
     */
    public void deleteByDeviceId(String deviceId){
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM "+getTableName()+" WHERE deviceUniID=?", new Object[]{String.valueOf(deviceId)});
        db.close();
    }
}
