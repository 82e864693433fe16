/*
 * Handles every button of the main screen by kind, mostly forwarding to MainActivity methods that
 * show dialogs, copy the own number, refresh the call state or place a call. Kind 1 and the
 * remaining kinds switch between the dialer, settings and contacts panels by hiding two and
 * showing one. The settings switch also fills the server URL field from the stored preference.
 * Kind 9 stores an edited server URL after checking its scheme. Kinds 6 and 8 work on the number
 * dialed so far.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import app.call.CallManager;
import app.common.ContactStore;
import com.landerex.app.databinding.MainActivityBinding;
import com.landerex.app.ui.MainActivity;

// Buttons of the main screen; kind selects the button.
public final class MainClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int lowerBound = 0;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.copyMyNumber();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                MainActivityBinding dialerBinding = activity.binding;
                if (dialerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // After these three calls only the settings panel is visible.
                dialerBinding.dialerPanel.setVisibility(View.GONE);
                MainActivityBinding contactsBinding = activity.binding;
                if (contactsBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                contactsBinding.contactsPanel.setVisibility(View.GONE);
                MainActivityBinding settingsBinding = activity.binding;
                if (settingsBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                settingsBinding.settingsPanel.setVisibility(View.VISIBLE);
                MainActivityBinding urlBinding = activity.binding;
                if (urlBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The manager is needed here only to reach its contact store, whose prefs hold the
                // server URL.
                CallManager callManager = activity.manager;
                if (callManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("manager");
                    throw null;
                }
                ContactStore contactStore = callManager.contactStore;
                // A saved URL wins; the built-in default is used when none is saved, and again
                // below if the stored value comes back null.
                String serverUrl = contactStore.prefs.getString("server_url", "wss://calls.example/ws");
                if (serverUrl == null) {
                    serverUrl = "wss://calls.example/ws";
                }
                urlBinding.serverUrlInput.setText(serverUrl);
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Opens the contact dialog prefilled with whatever has been dialed, which may be
                // empty or partial.
                activity.showContactDialog(activity.dialNumber);
                break;
            }
            // Kinds 3, 4, 11 and 12 all only refresh the call state, just as 0 and 7 both copy the
            // own number and 2 and 10 both open the contact dialog.
            case 3: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.updateCallState();
                break;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.updateCallState();
                break;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Confirming runs ResetNumberListener; the negative button has no listener, so it
                // only closes the dialog.
                new AlertDialog.Builder(activity).setTitle(2131755212).setMessage(2131755211).setPositiveButton(2131755221, new ResetNumberListener(activity)).setNegativeButton(2131755059, null).show();
                break;
            }
            case 6: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.dialNumber.length() > 0) {
                    String dialed = activity.dialNumber;
                    Intrinsics.checkNotNullParameter(dialed, "<this>");
                    int length = dialed.length() - 1;
                    // The argument is one less than the current length, for example 4 for "12345".
                    // It is computed only when the number is non-empty, so the result is never
                    // below 0.
                    activity.dialNumber = StringsKt.take(dialed, length >= 0 ? length : lowerBound);
                    activity.updateDialDisplay();
                    break;
                }
                break;
            }
            case 7: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.copyMyNumber();
                break;
            }
            case 8: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String number = StringsKt.trim(activity.dialNumber).toString();
                // Only a value of exactly six characters reaches requestPermissionsThenCall, which
                // gets the processed value rather than the raw dial string. "12345" stops at the
                // toast.
                if (number.length() != 6) {
                    Toast.makeText(activity, "Enter a 6-digit number", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    activity.requestPermissionsThenCall(number);
                    break;
                }
            }
            case 9: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                MainActivityBinding urlBinding = activity.binding;
                if (urlBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String url = StringsKt.trim(urlBinding.serverUrlInput.getText().toString()).toString();
                // The URL passes if it starts with either prefix; an entry that fails is neither
                // saved nor applied.
                if (!StringsKt.startsWith(url, "ws://", false) && !StringsKt.startsWith(url, "wss://", false)) {
                    Toast.makeText(activity, "URL must start with ws:// or wss://", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    CallManager callManager = activity.manager;
                    if (callManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("manager");
                        throw null;
                    }
                    ContactStore contactStore = callManager.contactStore;
                    contactStore.prefs.edit().putString("server_url", url).apply();
                    // hangUp and the state refresh run only after the new URL is in the
                    // preferences.
                    callManager.hangUp();
                    Toast.makeText(activity, "Server updated, reconnecting…", Toast.LENGTH_SHORT).show();
                    activity.updateCallState();
                    break;
                }
            }
            case 10: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showContactDialog(activity.dialNumber);
                break;
            }
            case 11: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.updateCallState();
                break;
            }
            case 12: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.updateCallState();
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                MainActivityBinding dialerBinding = activity.binding;
                if (dialerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Mirrors kind 1: dialer and settings are hidden and contacts shown, then
                // refreshHistory runs while the panel becomes visible.
                dialerBinding.dialerPanel.setVisibility(View.GONE);
                MainActivityBinding settingsBinding = activity.binding;
                if (settingsBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                settingsBinding.settingsPanel.setVisibility(View.GONE);
                MainActivityBinding contactsBinding = activity.binding;
                if (contactsBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                contactsBinding.contactsPanel.setVisibility(View.VISIBLE);
                activity.refreshHistory();
                break;
            }
        }
    }
}
