/*
 * Converts date strings into Date objects and display strings. getDate parses with a
 * SimpleDateFormat and falls back to the current time, and every formatter and getRelativeTime go
 * through it. getRelativeTime measures the age of the parsed time in whole seconds and picks a
 * branch, from six days down to two minutes. Dates six days old or more are handed to the
 * year-aware formatters.
 */
package lib.util.rapid;

import android.text.TextUtils;

import nordaria.dateutil.DateFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Null, empty and unparseable input all yield the current time, so callers never get null
     * back. A parse failure is only printed.
     */
    public static Date getDate(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return new Date();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("");
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public static String getRelativeTime(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return dateString;
        }

        Date targetTime = getDate(dateString);

        Date now = new Date();
        // Age in whole seconds. A future date makes it negative, and integer division truncates
        // toward zero, so every later check fails and control reaches the final return. For
        // example, -5000 / 60 / 60 is -1, which is not above zero.
        long dateDiff = (now.getTime() - targetTime.getTime()) / 1000;

        // 6天后显示日期
        if (dateDiff / 60 / 60 / 24 / 6 > 0) {
            // 跨年份
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // Six days is 518400 seconds, and the test above passes from that age on. The target's
            // year is compared with the current year to pick a formatter, and the formatter
            // reparses dateString instead of reusing targetTime.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(targetTime);
            if (currentYear == calendar.get(Calendar.YEAR)) {
                return formatDateWithoutYear(dateString);
            } else {
                return formatDateWithYear(dateString);
            }
        }

        // 大于1天
        long day = dateDiff / 60 / 60 / 24;
        // Between one and six days, only the whole day count is returned; for example, 200000
        // seconds gives 2.
        if (day > 0) {
            return day + "";
        }

        // 大于2小时
        if (dateDiff / 60 / 60 / 2 > 0) {
            // Two hours or more, for example 9000 seconds: 9000 / 3600 truncates to 2 hours, and
            // the check above truncates the same way.
            long hour = dateDiff / 60 / 60;
            Logger.logTest(dateDiff + "" + hour);
            return hour + "";
        }

        // 大于1小时
        if (dateDiff / 60 / 60 > 0) {
            return "";
        }
        // 大于半小时
        if (dateDiff / 60 / 30 > 0) {
            return "";
        }

        // 大于2分钟
        if (dateDiff / 60 / 2 > 0) {
            return dateDiff / 60 + "";
        }

        return "";
    }

    /**
     * 格式化日期 全显示
     */
    public static String formatDateTime(String dateString) {
        Date date = getDate(dateString);
        return DateFormatter.formatDate(date, "");
    }

    /**
     * 格式化日期 无年份
     */
    public static String formatDateWithoutYear(String dateString) {
        Date date = getDate(dateString);
        return DateFormatter.formatDate(date, "");
    }

    /**
     * 格式化日期 日期只显示
     */
    public static String formatDateOnly(String dateString) {
        Date date = getDate(dateString);
        return DateFormatter.formatDate(date, "");
    }

    /**
     * 格式化日期 含年份
     */
    public static String formatDateWithYear(String dateString) {
        Date date = getDate(dateString);
        return DateFormatter.formatDate(date, "");
    }

    /**
     * 格式化日期
     */
    public static String formatDateSlim(String dateString) {
        Date date = getDate(dateString);
        return DateFormatter.formatDate(date, "");
    }
}
