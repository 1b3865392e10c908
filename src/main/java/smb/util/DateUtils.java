/*
 * Date-only formatting for timer rows, with the full date and time delegated to DateUtil so both
 * share one pattern.
 */
package smb.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static String formatDateTime(Date date) {
        return DateUtil.format(date);
    }
}
