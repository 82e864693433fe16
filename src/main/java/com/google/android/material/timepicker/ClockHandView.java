/*
 * The clock's hand, as the clock face reads it: its circle radius q and selector radius i. It
 * stands in the library's class of the same name.
 */
package com.google.android.material.timepicker;

import android.content.Context;
import android.view.View;

public class ClockHandView extends View {
    public int q;
    public int i;

    public ClockHandView(Context context) {
        super(context);
    }
}
