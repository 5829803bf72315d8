package nordaria.dateutil;

import android.text.TextUtils;

import nordaria.device.TimeSync;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates in a given pattern. "Now" and "today" come from TimeSync, the server-corrected clock.
 */
public class DateFormatter {

    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat on every call, because instances are not safe to share across
        // threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String formatMillis(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String formatNow(String pattern) {
        // "Now" is the server-corrected time, so this differs from the device clock once an offset
        // is set.
        return formatMillis(TimeSync.getInstance().currentTime(), pattern);
    }

    /**
     * Today as yyyy-MM-dd, the day key of preferences and of the week lists' requests.
     */
    public static String today() {
        return formatNow("yyyy-MM-dd");
    }

    /**
     * The day of month of a "yyyy-MM-dd..." time; 0 if it doesn't parse.
     */
    public static int dayOfMonth(String dateTime) {
        Date date = parseDay(dateTime);
        if (date == null) {
            return 0;
        }
        // Calendar and parser both use the default time zone, so the day read back is the day
        // parsed.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * "2022-04-15" gives "2022年04月15日"; a text that doesn't parse comes back as it is.
     */
    public static String toChineseDate(String dateTime) {
        Date date = parseDay(dateTime);
        return date == null ? dateTime : formatDate(date, "yyyy年MM月dd日");
    }

    private static Date parseDay(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        try {
            // Only the leading date is read, so "2022-04-15 10:30" gives the 15th. Parsing is
            // lenient: "2022-13-01" rolls into 2023.
            return new SimpleDateFormat("yyyy-MM-dd").parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }
}
