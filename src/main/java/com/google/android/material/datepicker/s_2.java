/*
 * View holder of one month page: its title u (the row's first child, hidden without a header) and
 * the row v that holds the month grid.
 */
package com.google.android.material.datepicker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class s_2 extends RecyclerView.ViewHolder {
    public final TextView u;
    public final View v;

    public s_2(LinearLayout linearLayout, boolean showHeader) {
        super(linearLayout);
        this.u = (TextView) linearLayout.getChildAt(0);
        this.v = linearLayout;
        if (!showHeader) {
            this.u.setVisibility(View.GONE);
        }
    }
}
