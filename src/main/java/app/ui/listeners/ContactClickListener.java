/*
 * Routes one tap to an action that needs an owner and an item, both stored untyped and cast by
 * kind. Row taps (kind 0) and call-button taps (kind 1) both go to the adapter's onSelect callback
 * with the contact. Delete taps (kind 2) go to onDelete. The remaining kind feeds a pressed digit
 * into the main activity's dial number.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.landerex.app.data.Contact;
import com.landerex.app.ui.MainActivity;

// Kinds 0-2 act on a contact row; any other kind appends a dial pad digit.
public final class ContactClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * A ContactAdapter for kinds 0 to 2 and a MainActivity otherwise; item is the matching Contact
     * or digit string.
     */
    public final Object owner;
    public final Object item;

    public ContactClickListener(Object owner, int kind, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Object item = this.item;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                ContactAdapter adapter = (ContactAdapter) owner;
                Contact contact = (Contact) item;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(contact, "$item");
                adapter.onSelect.invoke(contact);
                break;
            }
            case 1: {
                ContactAdapter adapter = (ContactAdapter) owner;
                Contact contact = (Contact) item;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(contact, "$item");
                adapter.onSelect.invoke(contact);
                break;
            }
            case 2: {
                ContactAdapter adapter = (ContactAdapter) owner;
                Contact contact = (Contact) item;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(contact, "$item");
                adapter.onDelete.invoke(contact);
                break;
            }
            default: {
                MainActivity mainActivity = (MainActivity) owner;
                String digit = (String) item;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(digit, "$digit");
                // Caps the dial number at six characters. With "12345" the digit is taken and the
                // display refreshed; with "123456" the press is ignored and nothing is redrawn.
                if (mainActivity.dialNumber.length() < 6) {
                    mainActivity.dialNumber = Intrinsics.stringPlus(mainActivity.dialNumber, digit);
                    mainActivity.updateDialDisplay();
                    break;
                }
                break;
            }
        }
    }
}
