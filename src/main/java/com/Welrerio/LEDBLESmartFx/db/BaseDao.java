/*
 * Persists beans to SQLite through subclass hooks: each subclass supplies the table name, key
 * column, key extraction and the column values of a bean. Each public method opens a writable
 * database from the one helper made per instance, runs a delete or an upsert, then closes it. save
 * and saveAll both go through upsert, which counts rows with the bean's key and then updates or
 * inserts. The static readers map a named cursor column to a boolean, Date, String or int.
 */
package com.Welrerio.LEDBLESmartFx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public abstract class BaseDao {
    /**
     * Created once in the constructor; each public method opens and closes its own database
     * through it.
     */
    protected DbHelper helper;

    protected abstract ContentValues toContentValues(Object obj);

    protected abstract String getTableName();

    protected abstract String getIdColumn();

    protected abstract String getKey(Object obj);

    public BaseDao(Context context) {
        this.helper = new DbHelper(context);
    }

    public final void save(Object bean) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        upsert(bean, db);
        db.close();
    }

    public final void deleteById(String uniId) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        // Removes every row whose id column equals uniId; when nothing matches, nothing is
        // removed.
        db.delete(getTableName(), String.valueOf(getIdColumn()) + "=?", new String[]{uniId});
        db.close();
    }

    public final void deleteByColumn(String columnName, String data) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.delete(getTableName(), String.valueOf(columnName) + "=?", new String[]{data});
        db.close();
    }

    /**
     * Writes each element over the same connection and closes it once after the last; an empty
     * list only opens and closes it.
     */
    public final void saveAll(ArrayList list) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            upsert(it.next(), db);
        }
        db.close();
    }

    // Updates the row with the bean's key if it exists, otherwise inserts it.
    private void upsert(Object bean, SQLiteDatabase db) {
        boolean existed;
        // COUNT(*) always yields exactly one row, so moveToFirst followed by getInt(0) is valid
        // even when no row matches.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + getTableName() + " WHERE " + getIdColumn() + "=?", new String[]{String.valueOf(getKey(bean))});
        c.moveToFirst();
        if (c.getInt(0) > 0) {
            existed = true;
        } else {
            existed = false;
        }
        c.close();
        if (existed) {
            ContentValues values = toContentValues(bean);
            db.update(getTableName(), values, String.valueOf(getIdColumn()) + "=?", new String[]{getKey(bean)});
            return;
        }
        ContentValues values = toContentValues(bean);
        // The key column is added only on insert, because on update the matched row already holds
        // that key.
        values.put(getIdColumn(), getKey(bean));
        db.insert(getTableName(), null, values);
    }

    public static boolean getBoolean(String field, Cursor cursor) {
        // Any stored value other than 1, including 0 or 2, reads as false.
        return cursor.getInt(cursor.getColumnIndex(field)) == 1;
    }

    public static Date getDate(String field, Cursor cursor) {
        // The column holds epoch milliseconds as an INTEGER.
        return new Date(cursor.getLong(cursor.getColumnIndex(field)));
    }

    public static String getString(String field, Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(field));
    }

    public static int getInt(String field, Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(field));
    }
}
