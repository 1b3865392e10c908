/*
 * Creates and migrates the app's SQLite schema at version 3. A fresh install runs onCreate, which
 * builds the five core tables, TimerDetailItem and the version 3 changes. onUpgrade brings version
 * 1 or 2 to the same shape by adding only what each lacks, and for any other old version it drops
 * and rebuilds every table.
 */
package com.Welrerio.LEDBLESmartFx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DbHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion.
     */
    private static int DB_VERSION = 3;
    private static String DB_NAME = "LEDBLEDB";

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private static void createCoreTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE CustomMode(uniID TEXT primary key,itemName TEXT,recDate INTEGER,speed INTEGER, runModeType INTEGER);");
        db.execSQL("CREATE TABLE ModeColorItem(uniID TEXT primary key,colorInt INTEGER,masterUniID TEXT,itemNo INTEGER);");
        db.execSQL("CREATE TABLE GroupInfo(uniID TEXT primary key,deviceType INTEGER,groupName TEXT,imageName TEXT,isExpanded INTEGER);");
        db.execSQL("CREATE TABLE GroupDevice(uniID TEXT primary key,deviceType INTEGER,deviceName TEXT,groupUniID TEXT,ledVersionNum INTEGER);");
        db.execSQL("CREATE TABLE CDTimer(uniID TEXT primary key,deviceUniID TEXT,hour INTEGER,minute INTEGER,year INTEGER,month INTEGER,day INTEGER,isTurnNo INTEGER,isEveryDay INTEGER);");
    }

    /**
     * Applies the version 3 changes: the widget table and a localName column on GroupDevice. The
     * ALTER needs GroupDevice to exist, so createCoreTables must run before this on every path.
     */
    private static void createWidgetTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE WidgetConfiguration(uniID TEXT primary key,widgetID INTEGER,macAddress TEXT);");
        db.execSQL("ALTER TABLE GroupDevice ADD localName TEXT");
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createCoreTables(db);
        db.execSQL("CREATE TABLE TimerDetailItem(uuID TEXT primary key,enableTimer INTEGER,year INTEGER,month INTEGER,day INTEGER,hour INTEGER,mintue INTEGER,sec INTEGER,week INTEGER,modeValue INTEGER,value1 INTEGER,value2 INTEGER,value3 INTEGER,value4 INTEGER,powerOn INTEGER,deviceUniID TEXT);");
        createWidgetTables(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 2 database already has TimerDetailItem, so only the version 3 changes are
        // added.
        if (oldVersion == 2) {
            createWidgetTables(db);
        } else if (oldVersion == 1) {
            db.execSQL("CREATE TABLE TimerDetailItem(uuID TEXT primary key,enableTimer INTEGER,year INTEGER,month INTEGER,day INTEGER,hour INTEGER,mintue INTEGER,sec INTEGER,week INTEGER,modeValue INTEGER,value1 INTEGER,value2 INTEGER,value3 INTEGER,value4 INTEGER,powerOn INTEGER,deviceUniID TEXT);");
            createWidgetTables(db);
        } else {
            db.execSQL("DROP TABLE IF EXISTS CustomMode");
            db.execSQL("DROP TABLE IF EXISTS ModeColorItem");
            db.execSQL("DROP TABLE IF EXISTS GroupInfo");
            db.execSQL("DROP TABLE IF EXISTS GroupDevice");
            db.execSQL("DROP TABLE IF EXISTS CDTimer");
            db.execSQL("DROP TABLE IF EXISTS TimerDetailItem");
            db.execSQL("DROP TABLE IF EXISTS WidgetConfiguration");
            createCoreTables(db);
            db.execSQL("CREATE TABLE TimerDetailItem(uuID TEXT primary key,enableTimer INTEGER,year INTEGER,month INTEGER,day INTEGER,hour INTEGER,mintue INTEGER,sec INTEGER,week INTEGER,modeValue INTEGER,value1 INTEGER,value2 INTEGER,value3 INTEGER,value4 INTEGER,powerOn INTEGER,deviceUniID TEXT);");
            createWidgetTables(db);
        }
    }
}
