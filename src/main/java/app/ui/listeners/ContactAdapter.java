/*
 * Feeds a list of contacts into rows. getItemCount reports the count, onCreateViewHolder inflates a
 * row layout and wraps it in a ContactViewHolder, and onBindViewHolder fills that holder for one position. Binding also attaches
 * three fresh listeners per row, each capturing the contact at that position, so taps act on the
 * contact currently shown even when a holder is reused.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landerex.app.data.Contact;
import com.landerex.app.util.NumberFormatting;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

public final class ContactAdapter extends RecyclerView.Adapter {
    public final Function1 onSelect;
    public final Function1 onDelete;
    /**
     * Not final: getItemCount and onBindViewHolder read whatever list is held at call time, so its size and get must
     * agree with the rows being shown.
     */
    public List contacts;

    public ContactAdapter(ContactActionHandler onSelect, ContactActionHandler onDelete) {
        this.contacts = CollectionsKt.emptyList();
        this.onSelect = onSelect;
        this.onDelete = onDelete;
    }

    @Override
    public final int getItemCount() {
        return this.contacts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContactViewHolder holder = (ContactViewHolder) viewHolder;
        Contact contact = (Contact) this.contacts.get(position);
        String name = contact.getName();
        holder.nameView.setText(name);
        String number = contact.getNumber();
        Intrinsics.checkNotNullParameter(number, "n");
        // Six-digit numbers are shown as "123 456"; any other length, such as five or seven digits,
        // is shown exactly as stored.
        holder.numberView.setText(NumberFormatting.formatNumber(number));
        ContactClickListener rowListener = new ContactClickListener(this, 0, contact);
        holder.itemView.setOnClickListener(rowListener);
        ContactClickListener callListener = new ContactClickListener(this, 1, contact);
        holder.callButton.setOnClickListener(callListener);
        ContactClickListener deleteListener = new ContactClickListener(this, 2, contact);
        holder.deleteButton.setOnClickListener(deleteListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false: the parent supplies layout parameters, but adding the row to it
        // is left to the caller.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131427377, viewGroup, false);
        Intrinsics.checkNotNull(view);
        return new ContactViewHolder(view);
    }
}
