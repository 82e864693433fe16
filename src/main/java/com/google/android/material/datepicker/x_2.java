/*
 * UTC calendars: b copies a calendar's fields into a UTC one, c is today in UTC.
 */
package com.google.android.material.datepicker;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class x_2 {
    public static Calendar b(Calendar calendar) {
        Calendar utc = c();
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc;
    }

    public static Calendar c() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }
}
