/*
 * Holds one contact row's name, number, call and delete views, looked up by id once when the
 * holder is built. Each later binding then only sets text and listeners.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView numberView;
    public final ImageView callButton;
    public final ImageView deleteButton;

    public ContactViewHolder(View view) {
        super(view);
        // Each lookup is cast directly, so the row layout must supply views of exactly these types
        // under these ids or construction fails.
        View nameItem = view.findViewById(2131230868);
        Intrinsics.checkNotNullExpressionValue(nameItem, "findViewById(...)");
        this.nameView = (TextView) nameItem;
        View numberItem = view.findViewById(2131230869);
        Intrinsics.checkNotNullExpressionValue(numberItem, "findViewById(...)");
        this.numberView = (TextView) numberItem;
        View callItem = view.findViewById(2131230827);
        Intrinsics.checkNotNullExpressionValue(callItem, "findViewById(...)");
        this.callButton = (ImageView) callItem;
        View deleteItem = view.findViewById(2131230831);
        Intrinsics.checkNotNullExpressionValue(deleteItem, "findViewById(...)");
        this.deleteButton = (ImageView) deleteItem;
    }
}
