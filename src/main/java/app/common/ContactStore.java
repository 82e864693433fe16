/*
 * The app's preferences, and the saved contacts kept in them as one JSON list.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.landerex.app.data.Contact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Saved contacts live as one JSON array under the "contacts" key of the private "onecall"
 * preferences, so every save rewrites the whole list.
 */
public final class ContactStore {
    public final SharedPreferences prefs;
    public final Gson gson = new Gson();

    public ContactStore(Context context, int flags) {
        this.prefs = context.getSharedPreferences("onecall", Context.MODE_PRIVATE);
    }

    /**
     * Returns a fresh, mutable list on each call; before anything is saved the list is empty
     * rather than null.
     */
    public final List<Contact> loadContacts() {
        String json = prefs.getString("contacts", null);
        if (json == null) {
            return new ArrayList<>();
        }
        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList that callers
        // can add to or remove from.
        return new ArrayList<>(Arrays.asList(gson.fromJson(json, Contact[].class)));
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    public final void saveContacts(List<Contact> contacts) {
        prefs.edit().putString("contacts", gson.toJson(contacts)).apply();
    }
}
