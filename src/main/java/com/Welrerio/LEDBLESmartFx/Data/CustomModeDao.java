/*
 * Stores custom modes in two tables. Mode rows go here through BaseDao's save and delete, keyed on
 * uniID, and colours go through ModeColorItemDao. getAll rebuilds each mode's colour list from its
 * rows. saveMode and deleteMode keep the two tables together by always rewriting or removing the
 * colours along with the row.
 */
package com.Welrerio.LEDBLESmartFx.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Welrerio.LEDBLESmartFx.db.BaseDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * DAO for the CustomMode table. A mode's colours are its ModeColorItem rows (masterUniID is the
 * mode's uniID), kept in itemNo order.
 */
public class CustomModeDao extends BaseDao {
    private final ModeColorItemDao colorItemDao;

    public CustomModeDao(Context context) {
        super(context);
        colorItemDao = new ModeColorItemDao(context);
    }

    @Override
    protected String getTableName() {
        return "CustomMode";
    }

    @Override
    protected String getIdColumn() {
        return "uniID";
    }

    @Override
    protected String getKey(Object obj) {
        DeviceInfo data = (DeviceInfo) obj;
        return data.getUniId();
    }

    @Override
    protected ContentValues toContentValues(Object obj) {
        DeviceInfo data = (DeviceInfo) obj;
        ContentValues cv = new ContentValues();
        cv.put("uniID", data.getUniId());
        cv.put("itemName", data.getName());
        cv.put("recDate", data.getCreateTime());
        cv.put("speed", data.getSpeed());
        cv.put("runModeType", data.getRunModeType());
        return cv;
    }

    /**
     * Every mode, oldest first, each with its colours.
     */
    public ArrayList getAll() {
        ArrayList result = new ArrayList();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + getTableName() + " ORDER BY recDate", null);
        while (cursor.moveToNext()) {
            DeviceInfo data = new DeviceInfo();
            data.setUniId(getString("uniID", cursor));
            data.setName(getString("itemName", cursor));
            data.setCreateTime(cursor.getLong(cursor.getColumnIndex("recDate")));
            data.setSpeed(getInt("speed", cursor));
            data.setRunModeType(getInt("runModeType", cursor));
            result.add(data);
        }
        cursor.close();
        db.close();
        // Colours are loaded only after this cursor and database are closed, with one query per
        // mode through colorItemDao.
        for (Object obj : result) {
            DeviceInfo data = (DeviceInfo) obj;
            data.setColors(getColors(data.getUniId()));
        }
        return result;
    }

    private ArrayList<Integer> getColors(String uniId) {
        ArrayList items = colorItemDao.getByMasterId(uniId);
        // Rows are placed by itemNo, not by query order, so the numbers must run 0..n-1 without
        // gaps. Rows numbered 2, 0, 1 end up in 0, 1, 2 order, while a gap or duplicate throws or
        // leaves a null entry.
        Integer[] colors = new Integer[items.size()];
        for (Object obj : items) {
            ModeColorItem item = (ModeColorItem) obj;
            colors[item.itemNo] = item.colorInt;
        }
        return new ArrayList<Integer>(Arrays.asList(colors));
    }

    /**
     * Saves the mode row and replaces its colours, numbering them in list order.
     */
    public void saveMode(DeviceInfo mode) {
        save(mode);
        // Old colour rows are deleted before the new ones are written, so a shorter list leaves no
        // stale rows, and an empty list leaves the mode with no colours.
        colorItemDao.deleteByMasterId(mode.getUniId());
        ArrayList items = new ArrayList();
        for (int i = 0; i < mode.getColors().size(); i++) {
            ModeColorItem item = new ModeColorItem();
            item.uniId = UUID.randomUUID().toString();
            item.masterUniId = mode.getUniId();
            item.colorInt = mode.getColors().get(i);
            // itemNo is the list index, which is what getColors relies on when it reads the
            // colours back.
            item.itemNo = i;
            items.add(item);
        }
        colorItemDao.saveAll(items);
    }

    public void deleteMode(DeviceInfo mode) {
        deleteById(mode.getUniId());
        colorItemDao.deleteByMasterId(mode.getUniId());
    }
}
