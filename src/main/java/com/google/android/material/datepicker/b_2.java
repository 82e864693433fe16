/*
 * Bounds of a month pager: first month a, last month b, month shown at open d, and the spans in
 * years f and in months g.
 */
package com.google.android.material.datepicker;

public final class b_2 {
    public p_2 a;
    public p_2 b;
    public p_2 d;
    public int f;
    public int g;
}
