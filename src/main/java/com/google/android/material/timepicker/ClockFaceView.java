/*
 * A round clock face: the hand A, the number labels E placed on a circle of radius y by m(), the
 * padding I between the face's edge and the labels, and the scratch rectangle B. It stands in the
 * library's class of the same name.
 */
package com.google.android.material.timepicker;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class ClockFaceView extends e_2 {
    public final ClockHandView A;
    public final Rect B = new Rect();
    public final ArrayList E = new ArrayList();
    public int I;

    public ClockFaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.A = new ClockHandView(context);
        addView(this.A);
    }

    @Override
    public final void m() {
        for (int index = 0; index < this.E.size(); index++) {
            double angle = 2 * Math.PI * index / this.E.size();
            View label = (View) this.E.get(index);
            label.setTranslationX((float) (this.y * Math.sin(angle)));
            label.setTranslationY((float) (-this.y * Math.cos(angle)));
        }
    }
}
