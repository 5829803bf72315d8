/*
 * Decides whether the current local wall-clock time falls inside a window given in hours and
 * minutes. Windows that cross midnight are checked against both yesterday's and today's start
 * times.
 */
package alrenia.fanmugua.www.util;

import android.text.format.Time;

/**
 * 时间范围判断工具类
 * 用于判断当前时间是否在指定时间范围内
 */
public class TimeRangeUtil {

    /**
     * 判断当前时间是否为白天(06:00 - 22:00)
     *
     * @return true表示在白天时间范围内
     */
    public static boolean isDaytime() {
        return isInTimeRange(6, 0, 22, 0);
    }

    /**
     * 判断当前时间是否在指定的时间范围内
     *
     * @param startHour   开始小时(0-23)
     * @param startMinute 开始分钟(0-59)
     * @param endHour     结束小时(0-23)
     * @param endMinute   结束分钟(0-59)
     * @return true表示当前时间在指定范围内
     */
    public static boolean isInTimeRange(int startHour, int startMinute,
                                        int endHour, int endMinute) {
        final long aDayInMillis = 1000 * 60 * 60 * 24;
        final long currentTimeMillis = System.currentTimeMillis();

        Time now = new Time();
        now.set(currentTimeMillis);

        Time startTime = new Time();
        // Copying the current time keeps today's date and the current seconds and replaces only
        // hour and minute, so both boundaries carry the current second.
        startTime.set(currentTimeMillis);
        startTime.hour = startHour;
        startTime.minute = startMinute;

        Time endTime = new Time();
        endTime.set(currentTimeMillis);
        endTime.hour = endHour;
        endTime.minute = endMinute;

        // Start not before end covers windows crossing midnight and also equal start and end. For
        // 22:00-06:00, 23:30 fails the first check but passes the second, and 08:00-08:00 returns
        // true at any time.
        if (!startTime.before(endTime)) {
            // 跨天的情况：例如 22:00-06:00
            // 可以分两段计算：22:00-24:00 和 00:00-06:00
            startTime.set(startTime.toMillis(true) - aDayInMillis);
            if (!now.before(startTime) && !now.after(endTime)) {
                return true;
            }
            Time startTimeInToday = new Time();
            startTimeInToday.set(startTime.toMillis(true) + aDayInMillis);
            if (!now.before(startTimeInToday)) {
                return true;
            }
        } else {
            // 普通的情况：例如 09:00-18:00
            if (!now.before(startTime) && !now.after(endTime)) {
                return true;
            }
        }
        return false;
    }
}
