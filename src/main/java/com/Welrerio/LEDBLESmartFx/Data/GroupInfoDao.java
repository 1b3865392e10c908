/*
 * Maps DeviceGroup objects to rows of the GroupInfo table. The overrides give BaseDao the table
 * name, the uniID key column, each object's key and its column values, and getAll reads every row
 * back into DeviceGroup objects. The same column names appear in toContentValues and getAll, so
 * renaming a column means changing both.
 */
package com.Welrerio.LEDBLESmartFx.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Welrerio.LEDBLESmartFx.db.BaseDao;

import java.util.ArrayList;

public class GroupInfoDao extends BaseDao{

    public GroupInfoDao(Context context)
    {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "GroupInfo";
    }

    @Override
    protected String getIdColumn() {
        return "uniID";
    }

    @Override
    protected String getKey(Object obj) {
        DeviceGroup data = (DeviceGroup)obj;
        return data.uniId;
    }

    @Override
    protected ContentValues toContentValues(Object obj) {
        DeviceGroup data = (DeviceGroup)obj;
        ContentValues cv = new ContentValues();
        cv.put("uniID", data.uniId);
        cv.put("groupName", data.groupName);
        cv.put("imageName", data.imageName);
        cv.put("deviceType", data.deviceType);
        cv.put("isExpanded", data.isExpanded);
        return cv;
    }

    /**
     * Returns every stored group in cursor order as a raw list of DeviceGroup, and an empty table
     * gives an empty list. The database is opened and closed on each call.
     */
    public ArrayList getAll()
    {
        ArrayList result = new ArrayList();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+getTableName()+" ",null);
        while (cursor.moveToNext()){
            DeviceGroup data = new DeviceGroup();

            data.uniId = getString("uniID",cursor);
            data.groupName = getString("groupName",cursor);
            data.imageName = getString("imageName",cursor);
            data.deviceType= getInt("deviceType",cursor);
            data.isExpanded = getBoolean("isExpanded",cursor);

            result.add(data);
        }
        cursor.close();
        db.close();
        return result;
    }
}
