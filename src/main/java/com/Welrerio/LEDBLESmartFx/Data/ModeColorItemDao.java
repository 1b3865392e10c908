/*
 * Stores ModeColorItem rows in the ModeColorItem table keyed by uniID, and reads or deletes all
 * items that share a masterUniID. The overrides feed BaseDao's generic code, while getByMasterId
 * and deleteByMasterId query the parent column directly.
 */
package com.Welrerio.LEDBLESmartFx.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Welrerio.LEDBLESmartFx.db.BaseDao;

import java.util.ArrayList;

public class ModeColorItemDao extends BaseDao {

    public ModeColorItemDao(Context context)
    {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "ModeColorItem";
    }

    @Override
    protected String getIdColumn() {
        return "uniID";
    }

    @Override
    protected String getKey(Object obj) {
        ModeColorItem data = (ModeColorItem)obj;
        return data.uniId;
    }

    @Override
    protected ContentValues toContentValues(Object obj) {
        ModeColorItem data = (ModeColorItem)obj;
        ContentValues cv = new ContentValues();
        cv.put("uniID", data.uniId);
        cv.put("masterUniID", data.masterUniId);
        cv.put("colorInt", data.colorInt);
        cv.put("itemNo", data.itemNo);
        return cv;
    }

    /**
     * Returns every item whose masterUniID equals the argument, as a raw list in cursor order; no
     * match gives an empty list. The id is bound through a placeholder, and String.valueOf turns a
     * null id into the text "null", which is what then gets compared.
     */
    public ArrayList getByMasterId(String masterUniId){
        ArrayList result = new ArrayList();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+getTableName()+" WHERE masterUniID=?",new String[]{String.valueOf(masterUniId)});
        while (cursor.moveToNext()){
            ModeColorItem data = new ModeColorItem();

            data.uniId = getString("uniID",cursor);
            data.masterUniId = getString("masterUniID",cursor);
            data.colorInt = getInt("colorInt",cursor);
            data.itemNo = getInt("itemNo",cursor);

            result.add(data);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Removes all items of one parent in a single statement, binding the id the same way as
     * getByMasterId.
     */
    public void deleteByMasterId(String masterUniId){
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM "+getTableName()+" WHERE masterUniID=?", new Object[]{String.valueOf(masterUniId)});
        db.close();
    }
}
