/*
 * Validates the add-contact dialog and writes the contact into the store held by the activity's
 * manager. The name must be non-empty and the number exactly six digits; on either failure a toast
 * explains it and the dialog stays open. On success the whole list is loaded, updated and saved,
 * the screen is refreshed and the dialog closes.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.call.CallManager;
import com.landerex.app.data.Contact;
import app.common.ContactStore;
import com.landerex.app.ui.MainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class SaveContactListener implements View.OnClickListener {
    public final EditText nameInput;
    public final EditText numberInput;
    public final MainActivity activity;
    public final AlertDialog dialog;

    public SaveContactListener(EditText nameInput, EditText numberInput, MainActivity activity, AlertDialog dialog) {
        this.nameInput = nameInput;
        this.numberInput = numberInput;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String name = StringsKt.trim(this.nameInput.getText().toString()).toString();
        String number = StringsKt.trim(this.numberInput.getText().toString()).toString();
        if (name.length() == 0) {
            Toast.makeText(activity, "Enter a name", Toast.LENGTH_SHORT).show();
            return;
        }
        // matches requires the whole string to be digits, so "123456" passes but "12345" or
        // "123456a" fail.
        Pattern pattern = Pattern.compile("\\d{6}");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        Intrinsics.checkNotNullParameter(number, "input");
        if (pattern.matcher(number).matches()) {
            CallManager callManager = activity.manager;
            if (callManager != null) {
                Contact contact = new Contact(number, name);
                ContactStore contactStore = callManager.contactStore;
                List contacts = contactStore.loadContacts();
                Iterator iterator = contacts.iterator();
                // Replace an entry with the same number, otherwise add the contact first
                int index = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        // index ends as the position of the first entry with a matching number, or
                        // -1 when the loop runs out.
                        index = -1;
                        break;
                    } else if (Intrinsics.areEqual(((Contact) iterator.next()).getNumber(), contact.getNumber())) {
                        break;
                    } else {
                        index++;
                    }
                }
                if (index >= 0) {
                    // A known number keeps its place and takes the new name. For example, saving a
                    // fresh number into [A, B] gives [new, A, B].
                    contacts.set(index, contact);
                } else {
                    contacts.add(0, contact);
                }
                // Saving comes before refreshHistory and updateDialDisplay, so both run after the
                // store already holds the new list.
                contactStore.saveContacts(contacts);
                activity.refreshHistory();
                activity.updateDialDisplay();
                Toast.makeText(activity, "Saved", Toast.LENGTH_SHORT).show();
                this.dialog.dismiss();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("manager");
            throw null;
        }
        Toast.makeText(activity, "Enter a valid 6-digit number", Toast.LENGTH_SHORT).show();
    }
}
