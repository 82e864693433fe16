/*
 * Pre-draw listener that, once the clock face is visible, sets its offset y to half its height
 * minus the hand view's i and the face's I, then lays out and redraws.
 */
package com.google.android.material.timepicker;

import android.view.ViewTreeObserver;

public final class b_2 implements ViewTreeObserver.OnPreDrawListener {
    public final ClockFaceView f;

    public b_2(ClockFaceView clockFaceView) {
        this.f = clockFaceView;
    }

    @Override
    public final boolean onPreDraw() {
        ClockFaceView clockFaceView = this.f;
        // While hidden the listener stays registered and drawing proceeds, so the measure is
        // retried on a later frame.
        if (!clockFaceView.isShown()) {
            return true;
        }
        // Removed before measuring so the work runs once.
        clockFaceView.getViewTreeObserver().removeOnPreDrawListener(this);
        int offset = clockFaceView.getHeight() / 2 - clockFaceView.A.i - clockFaceView.I;
        // Only a changed offset triggers m() and is copied into the hand view's q.
        if (offset != clockFaceView.y) {
            clockFaceView.y = offset;
            clockFaceView.m();
            int newOffset = clockFaceView.y;
            ClockHandView clockHandView = clockFaceView.A;
            clockHandView.q = newOffset;
            clockHandView.invalidate();
            return true;
        }
        return true;
    }
}
