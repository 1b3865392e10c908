/*
 * Process-wide wrapper over one SharedPreferences store, set once by init. It persists custom
 * colours by slot, widget names by id, per-key first-run flags and a single correction value.
 * Every setter commits synchronously.
 */
package com.Welrerio.LEDBLESmartFx.Common;

import android.content.SharedPreferences;

public final class AppPreferences {
    private static AppPreferences instance;
    private static Object lock = new Object();
    SharedPreferences prefs;

    public static AppPreferences getInstance() {
        return instance;
    }

    /**
     * Only the first call stores its SharedPreferences. Later calls ignore their argument and
     * return the existing instance.
     */
    public static AppPreferences init(SharedPreferences sharedPreferences) {
        synchronized (lock) {
            if (instance == null) {
                instance = new AppPreferences();
                instance.prefs = sharedPreferences;
            }
        }
        return instance;
    }

    public final int getDIYColor(int i) {
        // Key is "RGB_DIYColor_" plus the slot number, e.g. slot 3 reads "RGB_DIYColor_3". An
        // unset slot gives 0.
        return this.prefs.getInt(new StringBuilder("RGB_DIYColor_").append(String.valueOf(i)).toString(), 0);
    }

    public final void setDIYColor(int i, int i2) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt(new StringBuilder("RGB_DIYColor_").append(String.valueOf(i)).toString(), i2);
        // commit writes to disk before returning. Its boolean result is not checked.
        edit.commit();
    }

    public final void setWidgetName(int i, String str) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString(new StringBuilder("widgetName").append(i)
                .toString(), str);
        edit.commit();
    }

    /**
     * The key is the caller's string plus "isFirst". isFirstRun defaults to true, so each distinct
     * string reports a first run until this is called with it.
     */
    public final void setNotFirstRun(String str) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean(new StringBuilder().append(str).append("isFirst")
                .toString(), false);
        edit.commit();
    }

    public final int getMacCorrection() {
        // Returns -1 when no value was ever stored.
        return this.prefs.getInt("MacphoneCorrection", -1);
    }

    public final String getWidgetName(int i) {
        return this.prefs.getString(new StringBuilder().append("widgetName")
                .append(i).toString(), "Smart Fx");
    }

    public final boolean isFirstRun(String str) {
        return this.prefs.getBoolean(new StringBuilder().append(str)
                .append("isFirst").toString(), true);
    }

    /**
     * Removes the key, so getWidgetName falls back to its default again.
     */
    public final void removeWidgetName(int i) {
        this.prefs.edit().remove(new StringBuilder().append("widgetName")
                .append(i).toString()).commit();
    }

    public final void setMacCorrection(int i) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("MacphoneCorrection", i);
        edit.commit();
    }
}
