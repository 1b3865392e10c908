/*
 * Stateless helpers. One classifies a device name by its prefix. The other turns a second count
 * into a localized text that shows its largest non-zero unit and the units below it, down to
 * minutes.
 */
package com.Welrerio.LEDBLESmartFx.Common;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.R;

public final class AppUtils {
    /**
     * Case-sensitive check: names starting with "LEDBlue" or "LEDBLE" give false, anything else
     * true. A null name throws NullPointerException.
     */
    public static Boolean isNotLedDevice(String str) {
        return (str.startsWith("LEDBlue") || str.startsWith("LEDBLE"))
                ? false
                : true;
    }

    /**
     * Splits the count into days, hours, minutes and seconds by division and remainder. For
     * example, 3725 gives 0 days, 1 hour, 2 minutes and 5 seconds.
     */
    public static String formatDuration(int totalSeconds, Context context) {
        int days = totalSeconds / 86400;
        int hours = (totalSeconds % 86400) / 3600;
        int minutes = ((totalSeconds % 86400) % 3600) / 60;
        int seconds = ((totalSeconds % 86400) % 3600) % 60;
        // Seconds appear only when there are no days, hours or minutes, so 3725 shows hours and
        // minutes and drops the 5 seconds. Zero shows "0" with the seconds label. A larger unit
        // always shows every unit below it down to minutes, even when those are zero.
        return days > 0
                ? new StringBuilder()
                .append(String.valueOf(days)).append(" ")
                .append(context.getString(R.string.TIMER_SUN_days))
                .append(", ").append(String.valueOf(hours)).append(" ")
                .append(context.getString(R.string.TIMER_SUN_hours))
                .append(", ").append(String.valueOf(minutes)).append(" ")
                .append(context.getString(R.string.TIMER_SUN_minute))
                .toString()
                : hours > 0
                ? new StringBuilder()
                .append(String.valueOf(hours)).append(" ")
                .append(context.getString(R.string.TIMER_SUN_hours))
                .append(", ").append(String.valueOf(minutes)).append(" ")
                .append(context.getString(R.string.TIMER_SUN_minute))
                .toString()
                : minutes > 0
                ? new StringBuilder()
                .append(String.valueOf(minutes)).append(" ")
                .append(context.getString(R.string.TIMER_SUN_minute))
                .toString()
                : new StringBuilder()
                .append(String.valueOf(seconds)).append(" ")
                .append(context.getString(R.string.TIMER_SUN_seconds))
                .toString();
    }
}
