/*
 * Converts between Date and the fixed text forms yyyy-MM-dd HH:mm:ss and HH:mm:ss, using Locale.US
 * so the digits do not change with the phone's language.
 */
package smb.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    // Reads "yyyy-MM-dd HH:mm:ss" in local time; text in another form gives null.
    public static Date parse(String text) {
        try {
            // A new formatter on each call means no SimpleDateFormat state is shared between
            // threads; it is lenient by default, so an out-of-range field such as month 13 rolls
            // over instead of failing.
            return new SimpleDateFormat(DATE_TIME, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(date);
    }

    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(date);
    }
}
