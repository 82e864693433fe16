/*
 * Click listener that keeps a reference to a TimePickerView for use when its view is clicked.
 */
package com.google.android.material.timepicker;

import android.view.View;

public final class g implements View.OnClickListener {
    public final TimePickerView f;

    public g(TimePickerView timePickerView) {
        this.f = timePickerView;
    }

    @Override
    public final void onClick(View view) {
        int i = TimePickerView.y;
        this.f.getClass();
    }
}
