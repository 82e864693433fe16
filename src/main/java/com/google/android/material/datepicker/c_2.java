/*
 * Item styles of the year list: a for a year, b for the current year.
 */
package com.google.android.material.datepicker;

public final class c_2 {
    public CalendarItemStyle a;
    public CalendarItemStyle b;
}
