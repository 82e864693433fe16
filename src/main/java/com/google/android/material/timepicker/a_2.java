/*
 * Text watcher that mirrors an edit field into the combo view's text view f, formatted through
 * ChipTextInputComboView.a.
 */
package com.google.android.material.timepicker;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.material.internal.TextWatcherAdapter;

public final class a_2 extends TextWatcherAdapter {
    public final ChipTextInputComboView f;

    public a_2(ChipTextInputComboView chipTextInputComboView) {
        this.f = chipTextInputComboView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        boolean isEmpty = TextUtils.isEmpty(editable);
        ChipTextInputComboView chipTextInputComboView = this.f;
        // An empty field shows the formatted "00" rather than blank text.
        if (isEmpty) {
            chipTextInputComboView.f.setText(ChipTextInputComboView.a(chipTextInputComboView, "00"));
            return;
        }
        String formatText = ChipTextInputComboView.a(chipTextInputComboView, editable);
        TextView textView = chipTextInputComboView.f;
        // A formatting result that comes back empty also falls back to the formatted "00".
        if (TextUtils.isEmpty(formatText)) {
            formatText = ChipTextInputComboView.a(chipTextInputComboView, "00");
        }
        textView.setText(formatText);
    }
}
