/*
 * Smooth scroller whose per-pixel speed is 100 divided by screen dpi, e.g. 0.25 at 400 dpi, so
 * each inch costs the same on any screen.
 */
package com.google.android.material.datepicker;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class v_2 extends LinearSmoothScroller {
    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 100.0f / displayMetrics.densityDpi;
    }

    public v_2(Context context) {
        super(context);
    }
}
