/*
 * Adapter for a list of years: position 0 is the year in l_2's a0.a.c, each later position one
 * year on, and a0.f gives the count. Binding writes the year as a locale-formatted number, uses
 * one content-description string for the current year and another for the rest, and picks style b
 * of d0 for the current year, style a otherwise. Each row is a single TextView inflated from a
 * layout.
 */
package com.google.android.material.datepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;

public final class z_2 extends RecyclerView.Adapter {
    public final l_2 d;

    @Override
    public final int getItemCount() {
        return this.d.a0.f;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        CalendarItemStyle itemStyle;
        y_2 viewHolder = (y_2) itemHolder;
        l_2 calendar = this.d;
        int year = calendar.a0.a.c + position;
        String format = String.format(Locale.getDefault(), "%d", Integer.valueOf(year));
        TextView textView = viewHolder.u;
        textView.setText(format);
        Context context = textView.getContext();
        // Only the year equal to x_2.c()'s year gets the current-year
        // description; start year Y at position 5 binds Y + 5.
        if (x_2.c().get(Calendar.YEAR) == year) {
            textView.setContentDescription(String.format(context.getString(2131755177), Integer.valueOf(year)));
        } else {
            textView.setContentDescription(String.format(context.getString(2131755178), Integer.valueOf(year)));
        }
        c_2 itemStyles = calendar.d0;
        if (x_2.c().get(Calendar.YEAR) == year) {
            itemStyle = itemStyles.b;
        } else {
            itemStyle = itemStyles.a;
        }
        throw null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new y_2((TextView) LayoutInflater.from(parent.getContext()).inflate(2131427413, (ViewGroup) parent, false));
    }

    public z_2(l_2 calendar) {
        this.d = calendar;
    }
}
