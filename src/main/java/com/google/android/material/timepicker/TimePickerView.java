/*
 * The time picker's view, as its click listener g reads it, with the static int y that g reads.
 * It stands in the library's class of the same name.
 */
package com.google.android.material.timepicker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TimePickerView extends ConstraintLayout {
    public static int y;

    public TimePickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
