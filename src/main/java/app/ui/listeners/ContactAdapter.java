/*
 * Feeds a list of contacts into rows. a() reports the count, d() inflates a row layout and wraps
 * it in a ContactViewHolder, and c() fills that holder for one position. Binding also attaches
 * three fresh listeners per row, each capturing the contact at that position, so taps act on the
 * contact currently shown even when a holder is reused.
 */
package app.ui.listeners;

import A2.g;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landerex.app.data.Contact;

import f0.Y_2;
import f0.z_2;

import java.util.List;

import o2.o_2;

import z2.l_2;

public final class ContactAdapter extends z_2 {
    public final l_2 onSelect;
    public final l_2 onDelete;
    /**
     * Not final: a() and c() read whatever list is held at call time, so its size and get must
     * agree with the rows being shown.
     */
    public List contacts;

    public ContactAdapter(ContactActionHandler onSelect, ContactActionHandler onDelete) {
        o_2 empty = o_2.a;
        this.contacts = empty;
        this.onSelect = onSelect;
        this.onDelete = onDelete;
    }

    @Override
    public final int a() {
        return this.contacts.size();
    }

    @Override
    public final void c(Y_2 viewHolder, int position) {
        ContactViewHolder holder = (ContactViewHolder) viewHolder;
        Contact contact = (Contact) this.contacts.get(position);
        String name = contact.getName();
        holder.nameView.setText(name);
        String number = contact.getNumber();
        g.e(number, "n");
        // Six-digit numbers are shown as "123 456"
        if (number.length() == 6) {
            String substring = number.substring(0, 3);
            g.d(substring, "substring(...)");
            String rest = number.substring(3);
            g.d(rest, "substring(...)");
            number = substring + " " + rest;
        }
        // Any other length, such as five or seven digits, is shown exactly as stored.
        holder.numberView.setText(number);
        ContactClickListener rowListener = new ContactClickListener(this, 0, contact);
        holder.a.setOnClickListener(rowListener);
        ContactClickListener callListener = new ContactClickListener(this, 1, contact);
        holder.callButton.setOnClickListener(callListener);
        ContactClickListener deleteListener = new ContactClickListener(this, 2, contact);
        holder.deleteButton.setOnClickListener(deleteListener);
    }

    @Override
    public final Y_2 d(ViewGroup viewGroup) {
        g.e(viewGroup, "parent");
        // attachToRoot is false: the parent supplies layout parameters, but adding the row to it
        // is left to the caller.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131427377, viewGroup, false);
        g.b(view);
        return new ContactViewHolder(view);
    }
}
