// Stand-in for com.teamup.app_sync.AppSyncDaysTheory: date conversion, comparison and arithmetic with SimpleDateFormat.
package com.teamup.app_sync;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppSyncDaysTheory {
    /** Re-formats value from one pattern to another, e.g. ("d", "5", "dd") gives "05". */
    public static String ConvertTo(String fromPattern, String value, String toPattern) throws ParseException {
        return format(toPattern, new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(value));
    }

    /** The date plus the given number of days, in the same pattern. */
    public static String addDaysToDate(String date, int days, String pattern) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(date, pattern));
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(pattern, c.getTime());
    }

    /** 1 when date1 is after date2, 0 when the same, -1 when before. */
    public static int compareDate(String date1, String date2, String pattern) {
        return Integer.signum(parse(date1, pattern).compareTo(parse(date2, pattern)));
    }

    /** Whole days from date1 to date2 (negative when date2 is earlier). */
    public static int differenceBetweenDays(String date1, String date2, String pattern) {
        long ms = parse(date2, pattern).getTime() - parse(date1, pattern).getTime();
        return (int) Math.round(ms / 86_400_000d);
    }

    private static Date parse(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a " + pattern + " date: " + date, e);
        }
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }
}
