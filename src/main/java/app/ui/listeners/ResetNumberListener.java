/*
 * Confirming the reset dialog discards both the stored and the in-memory own number and marks
 * signaling as not ready. It then hangs up, tells the user a new number is being fetched and
 * refreshes the state.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.call.CallManager;
import com.landerex.app.ui.MainActivity;

public final class ResetNumberListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ResetNumberListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        CallManager callManager = activity.manager;
        if (callManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("manager");
            throw null;
        }
        SharedPreferences.Editor edit = callManager.contactStore.prefs.edit();
        edit.remove("my_number");
        edit.apply();
        // Both copies are cleared before hangUp, so hangUp and the state refresh run with no own
        // number set in either place.
        callManager.myNumber = null;
        callManager.signalingReady = false;
        callManager.hangUp();
        Toast.makeText(activity, "Getting a new number…", Toast.LENGTH_SHORT).show();
        activity.updateCallState();
    }
}
