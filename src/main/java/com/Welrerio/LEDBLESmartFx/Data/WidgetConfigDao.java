/*
 * Stores widgetID-to-macAddress rows in the WidgetConfiguration table keyed by uniID.
 * getMacAddresses lists the addresses saved for one widget id. getUniIds finds the row ids for one
 * widget and address pair, which WidgetConfigHelper uses to reuse an existing id when saving.
 */
package com.Welrerio.LEDBLESmartFx.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Welrerio.LEDBLESmartFx.db.BaseDao;

import java.util.ArrayList;

public class WidgetConfigDao extends BaseDao {

    public WidgetConfigDao(Context context)
    {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "WidgetConfiguration";
    }

    @Override
    protected String getIdColumn() {
        return "uniID";
    }

    @Override
    protected String getKey(Object obj) {
        WidgetConfigItem data = (WidgetConfigItem)obj;
        return data.uniId;
    }

    @Override
    protected ContentValues toContentValues(Object obj) {
        WidgetConfigItem data = (WidgetConfigItem)obj;
        ContentValues cv = new ContentValues();
        cv.put("uniID", data.uniId);
        cv.put("widgetID", data.widgetId);
        cv.put("macAddress", data.macAddress);
        return cv;
    }

    /**
     * Returns the macAddress of every row for the widget, one entry per row in cursor order. The
     * int is concatenated into the SQL, so only a number can appear there.
     */
    public ArrayList getMacAddresses(int widgetID){
        ArrayList result = new ArrayList();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+getTableName()+" WHERE widgetID="+widgetID+";",null);
        while (cursor.moveToNext()){
            result.add(getString("macAddress",cursor));
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Returns the uniID of each row matching both the widget id and the address, or an empty list
     * when none match.
     */
    public ArrayList getUniIds(int widgetID,String macAddress){
        ArrayList result = new ArrayList();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+getTableName()+" WHERE widgetID="+widgetID+" AND macAddress=?;",new String[]{String.valueOf(macAddress)});
        while (cursor.moveToNext()){
            result.add(getString("uniID",cursor));
        }
        cursor.close();
        db.close();
        return result;
    }
}
