/*
 * Days of one month within the pager's bounds; d is the number of rows a month page holds.
 */
package com.google.android.material.datepicker;

public final class q_2 {
    public static final int d = 7;
    public final p_2 a;
    public final b_2 b;

    public q_2(p_2 month, b_2 bounds) {
        this.a = month;
        this.b = bounds;
    }
}
