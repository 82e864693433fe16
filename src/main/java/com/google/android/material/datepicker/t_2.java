/*
 * Adapter that pages through calendar months, where each position is an offset in months from the
 * bounds' first month (b_2 field a). The constructor checks that the first, current and last
 * months (fields a, d, b) are in order, fixes the item height f, and turns on stable IDs.
 * getItemId and onBindViewHolder both derive the month for a position the same way.
 * onCreateViewHolder gives the inflated row height f only when the window is full screen.
 */
package com.google.android.material.datepicker;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import com.google.android.material.resources.MaterialAttributes;

public final class t_2 extends RecyclerView.Adapter {
    /**
     * Pixel height of a page: the dimension times q_2.d, plus one more dimension in a full-screen
     * window; with 48 px and q_2.d of 7 that is 336, or 384 full screen.
     */
    public final int f;
    public final b_2 d;
    public final MaterialCalendar.OnDayClickListener e;

    @Override
    public final int getItemCount() {
        return this.d.g;
    }

    @Override
    public final long getItemId(int position) {
        b_2 bounds = this.d;
        Calendar utcCalendar = x_2.b(bounds.a.a);
        // Position 0 is the first month and position 13 is one year
        // and one month later; that month's UTC millis is the stable ID.
        utcCalendar.add(Calendar.MONTH, position);
        return new p_2(utcCalendar).a.getTimeInMillis();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        s_2 holder = (s_2) itemHolder;
        b_2 bounds = this.d;
        // Same month derivation as getItemId, so a bound page and its ID name one month.
        Calendar utcCalendar = x_2.b(bounds.a.a);
        utcCalendar.add(Calendar.MONTH, position);
        p_2 month = new p_2(utcCalendar);
        holder.u.setText(month.c());
        MaterialCalendarGridView gridView = (MaterialCalendarGridView) holder.v.findViewById(2131231040);
        if (gridView.getAdapter() != null && month.equals(gridView.getAdapter().month)) {
            gridView.invalidate();
            gridView.getAdapter().getClass();
            throw null;
        }
        new q_2(month, bounds);
        throw null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(2131427409, (ViewGroup) parent, false);
        s_2 viewHolder = null;
        // Only full-screen windows get the fixed height f; otherwise the inflated layout params
        // stay.
        if (MaterialAttributes.resolveBoolean(parent.getContext(), android.R.attr.windowFullscreen, false)) {
            linearLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.f));
            viewHolder = new s_2(linearLayout, true);
        } else {
            viewHolder = new s_2(linearLayout, false);
        }
        return viewHolder;
    }

    public t_2(ContextThemeWrapper wrapper, b_2 bounds, MaterialCalendar.OnDayClickListener owner) {
        p_2 first = bounds.a;
        p_2 current = bounds.d;
        if (first.a.compareTo(current.a) > 0) {
            throw new IllegalArgumentException("firstPage cannot be after currentPage");
        }
        if (current.a.compareTo(bounds.b.a) > 0) {
            throw new IllegalArgumentException("currentPage cannot be after lastPage");
        }
        int columns = q_2.d;
        this.f = (wrapper.getResources().getDimensionPixelSize(2131100279) * columns) + (MaterialAttributes.resolveBoolean(wrapper, android.R.attr.windowFullscreen, false) ? wrapper.getResources().getDimensionPixelSize(2131100279) : 0);
        this.d = bounds;
        this.e = owner;
        // Stable IDs may only change while no observer is registered, so they are set here before
        // the adapter is attached.
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        setHasStableIds(true);
    }
}
