/*
 * Base layout for a round clock face whose children subclasses place in m(), which runs once
 * inflation finishes. Its background is a shaped drawable with every corner at half relative size,
 * filled white until setBackgroundColor changes the fill. One dimension from the clock layout
 * styleable is read into y. Adding or removing a child reposts the runnable x on the view's
 * handler.
 */
package com.google.android.material.timepicker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.R;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

public abstract class e_2 extends ConstraintLayout {
    public final MaterialShapeDrawable z_3;
    public int y;
    public final Runnable x;

    public e_2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 2130903796);
        LayoutInflater.from(context).inflate(2131427390, (ViewGroup) this);
        MaterialShapeDrawable shapedDrawable = new MaterialShapeDrawable();
        this.z_3 = shapedDrawable;
        // The same 0.5 relative size on all four corners gives an evenly rounded outline.
        RelativeCornerSize relativeCorner = new RelativeCornerSize(0.5f);
        ShapeAppearanceModel.Builder builder = shapedDrawable.getShapeAppearanceModel().toBuilder();
        builder.setTopLeftCornerSize(relativeCorner);
        builder.setTopRightCornerSize(relativeCorner);
        builder.setBottomRightCornerSize(relativeCorner);
        builder.setBottomLeftCornerSize(relativeCorner);
        shapedDrawable.setShapeAppearanceModel(builder.build());
        shapedDrawable.setFillColor(ColorStateList.valueOf(Color.WHITE));
        setBackground(shapedDrawable);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.RadialViewGroup, 2130903796, 0);
        // Defaults to 0 when the attribute is absent; the typed array is recycled once read.
        this.y = obtainStyledAttributes.getDimensionPixelSize(0, 0);
        this.x = this::m;
        obtainStyledAttributes.recycle();
    }

    @Override
    public final void addView(View view, int i, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, i, layoutParams);
        // A child with no id gets a generated unique one.
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        // The handler is null while detached, and then nothing is posted; removing before posting
        // collapses several changes in one pass into a single run of x.
        Handler handler = getHandler();
        if (handler != null) {
            Runnable resetRunnable = this.x;
            handler.removeCallbacks(resetRunnable);
            handler.post(resetRunnable);
        }
    }

    public abstract void m();

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // m() runs only after the inflated children exist, so subclasses can position them.
        m();
    }

    @Override
    public final void onViewRemoved(View view) {
        super.onViewRemoved(view);
        Handler handler = getHandler();
        if (handler != null) {
            Runnable resetRunnable = this.x;
            handler.removeCallbacks(resetRunnable);
            handler.post(resetRunnable);
        }
    }

    @Override
    public final void setBackgroundColor(int i) {
        // Overridden so the color fills the shaped drawable instead of replacing the rounded
        // background.
        this.z_3.setFillColor(ColorStateList.valueOf(i));
    }
}
