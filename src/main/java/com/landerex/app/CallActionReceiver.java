/*
 * Receiver for call notification actions: silence quiets the ringtone only while the call manager
 * is ringing for an incoming call, and decline rejects the call. A null or unknown action does
 * nothing.
 */
package com.landerex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.call.CallManager;
import app.call.CallState;

import kotlin.jvm.internal.Intrinsics;

public final class CallActionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String action = intent.getAction();
        if (action != null) {
            // Dispatch on the action's hash code first, then confirm with equals, since different
            // strings can share a hash.
            int actionHash = action.hashCode();
            if (actionHash != -725047300) {
                if (actionHash == -436508367 && action.equals("com.landerex.app.action.SILENCE_CALL")) {
                    CallManager callManager = CallManager.getInstance(context);
                    if (callManager.state == CallState.INCOMING_RINGING) {
                        callManager.ringtone.stopRingtone();
                        return;
                    }
                }
                return;
            }
            if (action.equals("com.landerex.app.action.DECLINE_CALL")) {
                CallManager.getInstance(context).rejectCall();
            }
        }
    }
}
