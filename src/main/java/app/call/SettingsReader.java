/*
 * When invoke() is called, reads or edits one value in the manager's contactStore preferences,
 * chosen by kind. Kinds 0 to 3 return the server URL, the client id, the saved own number and the
 * fcm_token value. Any higher kind removes the saved own number.
 */
package app.call;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.SharedPreferences;

import java.util.UUID;

public final class SettingsReader extends Lambda implements Function0 {
    public final int kind;
    public final CallManager manager;

    public SettingsReader(CallManager callManager, int kind) {
        super(0);
        this.kind = kind;
        this.manager = callManager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // If getString returns null, the same built-in default URL is returned.
                String url = this.manager.contactStore.prefs.getString("server_url", "wss://signal.example/ws");
                return url == null ? "wss://signal.example/ws" : url;
            case 1:
                SharedPreferences sharedPreferences = this.manager.contactStore.prefs;
                // The client id is created lazily: the first call stores a random UUID, and later
                // calls return the stored value, so the id stays the same across runs.
                String clientId = sharedPreferences.getString("client_id", null);
                if (clientId == null) {
                    clientId = UUID.randomUUID().toString();
                    sharedPreferences.edit().putString("client_id", clientId).apply();
                    Intrinsics.checkNotNullExpressionValue(clientId, "also(...)");
                }
                return clientId;
            case 2:
                // Returns null when no number has been saved.
                return this.manager.contactStore.prefs.getString("my_number", null);
            case 3:
                return this.manager.contactStore.prefs.getString("fcm_token", null);
            // Any kind above 3 clears my_number and returns Unit.INSTANCE instead of a setting.
            default:
                this.manager.contactStore.prefs.edit().remove("my_number").apply();
                return Unit.INSTANCE;
        }
    }
}
