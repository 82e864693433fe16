/*
 * Serves as ContactAdapter's onSelect or onDelete callback, receiving the contact of the tapped
 * row. Calling goes through the activity's permission request with the contact's number. Deleting
 * only asks for confirmation and leaves the removal to DeleteContactListener.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.AlertDialog;

import com.landerex.app.data.Contact;
import com.landerex.app.ui.MainActivity;
import com.landerex.app.util.NumberFormatting;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

// Kind 0 calls the contact; any other kind asks before deleting it.
public final class ContactActionHandler extends Lambda implements Function1 {
    public final int kind;
    public final MainActivity activity;

    public ContactActionHandler(MainActivity activity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        MainActivity activity = this.activity;
        // The argument is cast without a check, so anything but a Contact fails here.
        Contact contact = (Contact) obj;
        
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(contact, "contact");
                String number = contact.getNumber();
                activity.requestPermissionsThenCall(number);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(contact, "contact");
                // The number in the message goes through formatNumber. Cancel has no listener, so
                // it only dismisses the dialog and nothing is removed.
                new AlertDialog.Builder(activity).setTitle("Delete contact").setMessage("Remove " + contact.getName() + " (" + NumberFormatting.formatNumber(contact.getNumber()) + ")?").setPositiveButton("Delete", new DeleteContactListener(activity, contact)).setNegativeButton("Cancel", null).show();
                break;
            }
        }
        
        return Unit.INSTANCE;
    }
}
