/*
 * The time picker's chip and text field pair, as its text watcher a_2 reads it: the text view f
 * that shows the value, and a(), which writes a typed value as two digits ("7" gives "07") or gives
 * null for text that is not a number. It stands in the library's class of the same name.
 */
package com.google.android.material.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

public class ChipTextInputComboView extends FrameLayout {
    public final TextView f;

    public ChipTextInputComboView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.f = new TextView(context);
        addView(this.f);
    }

    public static String a(ChipTextInputComboView view, CharSequence text) {
        try {
            return String.format(Locale.getDefault(), "%02d", Integer.valueOf(Integer.parseInt(String.valueOf(text))));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
