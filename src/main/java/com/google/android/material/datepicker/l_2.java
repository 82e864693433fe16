/*
 * Calendar state read by the year list: its bounds a0 and its item styles d0.
 */
package com.google.android.material.datepicker;

public final class l_2 {
    public b_2 a0;
    public c_2 d0;
}
