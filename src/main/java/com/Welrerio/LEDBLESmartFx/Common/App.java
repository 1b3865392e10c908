/*
 * Application subclass that runs first in the process. It records the device model, OS release and
 * app version, installs the crash handler, caches the display density and creates the shared
 * preferences wrapper.
 */
package com.Welrerio.LEDBLESmartFx.Common;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;

public class App extends Application {

    /**
     * Stays null until onCreate runs, so getInstance returns null before that.
     */
    static App instance = null;
    private static float density = 1.5f;
    public String phoneModel = "";
    public String androidVersion = "";
    public String appVersion = "";

    /**
     * Converts dp to pixels, e.g. 10 dp at density 2.0 gives 20. Before onCreate the fallback
     * density of 1.5 applies.
     */
    public static float scaleByDensity(float dp) {
        return density * dp;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate() {
        phoneModel = Build.MODEL;
        androidVersion = Build.VERSION.RELEASE;
        try {
            // If the package lookup fails, appVersion stays "".
            appVersion = getPackageManager().getPackageInfo("com.Welrerio.LEDBLESmartFx", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The handler later reads phoneModel, androidVersion and appVersion through getInstance,
        // so those fields are filled first.
        CrashHandler.getInstance().init(getApplicationContext());
        instance = this;
        density = getResources().getDisplayMetrics().density;
        new StringBuilder("Density:").append(density).toString();
        // Must run before any AppPreferences.getInstance call, which returns null until init has
        // run.
        AppPreferences.init(PreferenceManager.getDefaultSharedPreferences(this));
        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
