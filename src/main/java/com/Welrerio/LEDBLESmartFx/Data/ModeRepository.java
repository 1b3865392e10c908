/*
 * Maps a mode code to its built-in name by its offset into a fixed table of string resources. It
 * also reads and replaces the CDTimer rows stored for one device address, and each timer call
 * opens its own database and closes it before returning. saveTimers deletes before it inserts, so
 * the stored rows are the list last given.
 */
package com.Welrerio.LEDBLESmartFx.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Welrerio.LEDBLESmartFx.R;
import com.Welrerio.LEDBLESmartFx.db.BaseDao;
import com.Welrerio.LEDBLESmartFx.db.DbHelper;
import com.Welrerio.LEDBLESmartFx.model.Item;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The built-in modes, and the CDTimer alarms stored per device address.
 */
public final class ModeRepository {
    // Built-in mode codes run from 37 (0x25), as the status frame's mode byte counts them.
    public static final int FIRST_MODE = 37;
    /**
     * Index i names mode code FIRST_MODE + i, so the 20 entries cover codes 37 to 56.
     */
    private static final int[] MODE_NAMES = {
            R.string.MODE_SevenColorCrossFade, R.string.MODE_RedGradual, R.string.MODE_GreenGradual,
            R.string.MODE_BlueGradual, R.string.MODE_YellowGradual, R.string.MODE_CyanGradual,
            R.string.MODE_PurpleGradual, R.string.MODE_WhiteGradual, R.string.MODE_RedGreenCrossFade,
            R.string.MODE_RedBlueCrossFade, R.string.MODE_GreenBlueCrossFade, R.string.MODE_SevenColorStrobe,
            R.string.MODE_RedStrobe, R.string.MODE_GreenStrobe, R.string.MODE_BlueStrobe,
            R.string.MODE_YellowStrobe, R.string.MODE_CyanStrobe, R.string.MODE_PurpleStrobe,
            R.string.MODE_WhiteStrobe, R.string.MODE_SevenColorJump};

    /**
     * The built-in mode with this code and its name, or null for any other code.
     */
    public static Item getModeItem(int code, Context context) {
        // Example: code 37 gives index 0 and the first name, and 56 gives index 19 and the last;
        // 36 and 57 fall outside the table and give null.
        int index = code - FIRST_MODE;
        if (index < 0 || index >= MODE_NAMES.length) {
            return null;
        }
        return new Item(code, context.getString(MODE_NAMES[index]));
    }

    /**
     * The alarms stored for the device; none gives an empty list.
     */
    public static ArrayList getTimers(String address, Context context) {
        ArrayList result = new ArrayList();
        SQLiteDatabase db = new DbHelper(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM CDTimer WHERE deviceUniID=?", new String[]{String.valueOf(address)});
        // Each row becomes one CDTimer, and the two flags come back through BaseDao.getBoolean
        // from the 1 or 0 that saveTimers writes.
        while (cursor.moveToNext()) {
            CDTimer timer = new CDTimer();
            timer.uniID = BaseDao.getString("uniID", cursor);
            timer.deviceUniID = BaseDao.getString("deviceUniID", cursor);
            timer.hour = BaseDao.getInt("hour", cursor);
            timer.minute = BaseDao.getInt("minute", cursor);
            timer.year = BaseDao.getInt("year", cursor);
            timer.month = BaseDao.getInt("month", cursor);
            timer.day = BaseDao.getInt("day", cursor);
            timer.isTurnNo = BaseDao.getBoolean("isTurnNo", cursor);
            timer.isEveryDay = BaseDao.getBoolean("isEveryDay", cursor);
            result.add(timer);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Replaces the device's stored alarms with the list. The same timers may be saved for several
     * devices, so each stored row gets its own id.
     */
    public static void saveTimers(ArrayList list, String address, Context context) {
        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
        // An empty list leaves the device with no alarms, since the old rows are removed before
        // the loop.
        db.delete("CDTimer", "deviceUniID=?", new String[]{String.valueOf(address)});
        for (Object obj : list) {
            CDTimer timer = (CDTimer) obj;
            ContentValues cv = new ContentValues();
            // A fresh id on every save means the ids getTimers returns change after each save, so
            // they cannot identify a timer from one save to the next.
            cv.put("uniID", UUID.randomUUID().toString());
            cv.put("deviceUniID", address);
            cv.put("hour", timer.hour);
            cv.put("minute", timer.minute);
            cv.put("year", timer.year);
            cv.put("month", timer.month);
            cv.put("day", timer.day);
            cv.put("isTurnNo", timer.isTurnNo ? 1 : 0);
            cv.put("isEveryDay", timer.isEveryDay ? 1 : 0);
            db.insert("CDTimer", null, cv);
        }
        db.close();
    }

    /**
     * Delegates straight to saveTimers, with the same replace-all effect.
     */
    public static void saveTimersFor(ArrayList list, String address, Context context) {
        saveTimers(list, address, context);
    }
}
