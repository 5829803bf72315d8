// Stand-in for the SignDate calendar widget (com.lida.signdate), which no registry here serves.
package com.lida.signdate;

import java.util.Calendar;

/** The current month, as the calendar shows it. */
public class DateUtil {

    /** This month's title, such as "2024年5月". */
    public static CharSequence getDateText() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
    }

    static int getToday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    static int getDaysOfMonth() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** How many cells come before the 1st in a week that starts on Sunday. */
    static int getFirstDayOffset() {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }
}
