/*
 * Formats epoch milliseconds as date-time text in the default time zone and locale.
 */
package www.thl.com.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateTimeUtils {
    private DateTimeUtils() {
    }

    /** Epoch milliseconds as yyyy-MM-dd HH:mm:ss. */
    public static String formatDateTime(long millis) {
        // A new formatter per call shares no formatter state between threads; 0 in a UTC zone
        // gives 1970-01-01 00:00:00.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /** Epoch milliseconds as yyyy-MM-dd HH:mm. */
    public static String formatDateHourTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
