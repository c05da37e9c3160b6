// Stand-in for com.teamup.app_sync.AppSyncCurrentDate: the current date/time as SimpleDateFormat text.
package com.teamup.app_sync;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppSyncCurrentDate {
    /** Today as dd/MM/yyyy. */
    public static String getDate() {
        return getDateTimeInFormat("dd/MM/yyyy");
    }

    /** Now in the given SimpleDateFormat pattern (English names, ASCII digits). */
    public static String getDateTimeInFormat(String simpleDateFormatPattern) {
        return new SimpleDateFormat(simpleDateFormatPattern, Locale.ENGLISH).format(new Date());
    }
}
