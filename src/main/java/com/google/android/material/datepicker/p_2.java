/*
 * One calendar month: its first day as a UTC calendar a and its year c; c() names it, e.g.
 * "March 2026".
 */
package com.google.android.material.datepicker;

import java.util.Calendar;
import java.util.Locale;

public final class p_2 {
    public final Calendar a;
    public final int c;

    public p_2(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.a = x_2.b(calendar);
        this.c = this.a.get(Calendar.YEAR);
    }

    public final String c() {
        return String.format(Locale.getDefault(), "%tB %<tY", this.a);
    }
}
