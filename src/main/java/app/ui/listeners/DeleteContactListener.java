/*
 * Confirming the delete dialog removes the contact by number from the store held by the activity's
 * manager. It then refreshes the contacts view and the dial display.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import app.call.CallManager;
import com.landerex.app.data.Contact;
import app.common.ContactStore;
import com.landerex.app.ui.MainActivity;

import java.util.ArrayList;

public final class DeleteContactListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    /**
     * Only its number is used; the name plays no part in which entries are removed.
     */
    public final Contact contact;

    public DeleteContactListener(MainActivity activity, Contact contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Contact contact = this.contact;
        Intrinsics.checkNotNullParameter(contact, "$contact");
        CallManager callManager = activity.manager;
        if (callManager != null) {
            String number = contact.getNumber();
            ContactStore contactStore = callManager.contactStore;
            Intrinsics.checkNotNullParameter(number, "number");
            // Keep every contact except the ones with this number
            Iterable contacts = contactStore.loadContacts();
            ArrayList remaining = new ArrayList<>();
            for (Object item : contacts) {
                // Matching is by number, so every duplicate with that number goes. A number not
                // present leaves the list unchanged, but the list is still saved.
                if (!Intrinsics.areEqual(((Contact) item).getNumber(), number)) {
                    remaining.add(item);
                }
            }
            // The filtered list replaces the stored one as a whole.
            contactStore.saveContacts(remaining);
            activity.refreshHistory();
            activity.updateDialDisplay();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("manager");
        throw null;
    }
}
