/*
 * Static entry points for widget configuration. loadMacAddresses and saveWidgetConfig go through
 * WidgetConfigDao, while deleteWidgetConfig issues its own DELETE through DbHelper.
 */
package com.Welrerio.LEDBLESmartFx.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.Welrerio.LEDBLESmartFx.db.DbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WidgetConfigHelper {

    public static ArrayList loadMacAddresses(int widgetId, Context context){
        return new WidgetConfigDao(context).getMacAddresses(widgetId);
    }

    /**
     * Saves one row per address in macs, in list order. A null list does nothing, and any element
     * that is not a String makes the cast throw ClassCastException. Rows for addresses missing
     * from macs are left in place.
     */
    public static void saveWidgetConfig(int widgetId, List macs, Context context){
        if(macs==null){
            return;
        }
        for(Object obj:macs){
            String mac = (String)obj;
            WidgetConfigDao dao = new WidgetConfigDao(context);
            ArrayList uniIds = dao.getUniIds(widgetId,mac);
            WidgetConfigItem item = new WidgetConfigItem();
            item.widgetId = widgetId;
            item.macAddress = mac;
            // reuse the existing row id for this widget and address, if any
            if(uniIds.size()>0){
                item.uniId = (String)uniIds.get(0);
            }else{
                item.uniId = UUID.randomUUID().toString();
            }
            dao.save(item);
        }
    }

    /**
     * Deletes every row for the widget id, whatever its address.
     */
    public static void deleteWidgetConfig(int widgetId, Context context){
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.execSQL("DELETE FROM WidgetConfiguration WHERE widgetID="+widgetId+";");
        dbHelper.close();
    }
}
