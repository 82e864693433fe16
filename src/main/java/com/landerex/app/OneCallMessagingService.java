/*
 * Push handler for call signals. onMessageReceived reads the message data, then acts on
 * the "caller" and "kind" keys. An incoming-call push starts ringing and opens signaling unless
 * that caller is already ringing or a call is in progress. A cancellation ends the call as missed
 * only if that caller is ringing, and other kinds are logged. onNewToken stores each new push token.
 */
package com.landerex.app;

import android.util.Log;

import app.call.CallManager;
import app.call.CallState;
import app.signaling.SignalingClient;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class OneCallMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage pushMessage) {
        Map<String, String> data = pushMessage.getData();
        Intrinsics.checkNotNullExpressionValue(data, "getData(...)");
        String caller = data.getOrDefault("caller", null);
        // A push without a caller is dropped before kind is read.
        if (caller == null) {
            return;
        }
        String kind = data.getOrDefault("kind", null);
        boolean isIncomingCall = Intrinsics.areEqual(kind, "incoming_call");
        CallState ringing = CallState.INCOMING_RINGING;
        if (isIncomingCall) {
            CallManager callManager = CallManager.getInstance(this);
            // A repeat push for the caller already ringing is ignored, as is any push during a
            // call.
            if ((callManager.state != ringing || !Intrinsics.areEqual(callManager.incomingNumber, caller)) && !callManager.isInCall()) {
                callManager.onIncomingCall(caller);
                SignalingClient signaling = callManager.signaling;
                // An existing socket is reused; otherwise the flag is set and a connection
                // started.
                if (signaling.webSocket == null) {
                    signaling.connected = true;
                    signaling.connect();
                }
            }
        } else if (Intrinsics.areEqual(kind, "call_cancelled")) {
            CallManager callManager = CallManager.getInstance(this);
            if (callManager.state == ringing && Intrinsics.areEqual(callManager.incomingNumber, caller)) {
                callManager.endCall("Missed call");
            }
        } else {
            Log.d("OneCallMessaging", "Ignoring push kind: " + data.getOrDefault("kind", null));
        }
    }

    @Override
    public final void onNewToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        Log.d("OneCallMessaging", "New FCM token");
        CallManager.storeToken(this, token);
    }
}
