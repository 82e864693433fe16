/*
 * View holder whose whole item view is one TextView, kept in u for binding.
 */
package com.google.android.material.datepicker;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class y_2 extends RecyclerView.ViewHolder {
    public final TextView u;

    public y_2(TextView textView) {
        super(textView);
        this.u = textView;
    }
}
