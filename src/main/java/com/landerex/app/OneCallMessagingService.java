/*
 * Push handler for call signals. c() builds the data map from the bundle when absent, then acts on
 * the "caller" and "kind" keys. An incoming-call push starts ringing and opens signaling unless
 * that caller is already ringing or a call is in progress. A cancellation ends the call as missed
 * only if that caller is ringing, and other kinds are logged. d() stores each new push token.
 */
package com.landerex.app;

import android.os.BaseBundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import call.CallManager;
import call.CallState;

import checks.Checks;

import maps.CompactMap;
import maps.CompactMapBase;

import push.PushMessage;

import shared.InstanceCache;

import signaling.SignalingClient;

public final class OneCallMessagingService extends FirebaseMessagingService {
    @Override
    public final void c(PushMessage pushMessage) {
        // Fills data lazily from string extras only, skipping keys starting with "google." or
        // "gcm." and the from, message_type and collapse_key entries; the map is cached on the
        // message.
        if (pushMessage.data == null) {
            CompactMap compactMap = new CompactMap(0);
            BaseBundle bundle = pushMessage.bundle;
            for (String key : bundle.keySet()) {
                Object obj = bundle.get(key);
                if (obj instanceof String) {
                    String value = (String) obj;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                        compactMap.put(key, value);
                    }
                }
            }
            pushMessage.data = compactMap;
        }
        CompactMapBase data = pushMessage.data;
        Checks.checkNotNullExpressionValue(data, "getData(...)");
        String caller = (String) data.getOrDefault("caller", null);
        // A push without a caller is dropped before kind is read.
        if (caller == null) {
            return;
        }
        String kind = (String) data.getOrDefault("kind", null);
        boolean isIncomingCall = Checks.areEqual(kind, "incoming_call");
        InstanceCache cache = CallManager.cache;
        CallState ringing = CallState.INCOMING_RINGING;
        if (isIncomingCall) {
            CallManager callManager = cache.get(this);
            // A repeat push for the caller already ringing is ignored, as is any push during a
            // call.
            if ((callManager.state != ringing || !Checks.areEqual(callManager.incomingNumber, caller)) && !callManager.isInCall()) {
                callManager.onIncomingCall(caller);
                SignalingClient signaling = callManager.signaling;
                // An existing socket is reused; otherwise the flag is set and a connection
                // started.
                if (signaling.webSocket == null) {
                    signaling.connected = true;
                    signaling.connect();
                }
            }
        } else if (Checks.areEqual(kind, "call_cancelled")) {
            CallManager callManager2 = cache.get(this);
            if (callManager2.state == ringing && Checks.areEqual(callManager2.incomingNumber, caller)) {
                callManager2.endCall("Missed call");
            }
        } else {
            Log.d("OneCallMessaging", "Ignoring push kind: " + data.getOrDefault("kind", null));
        }
    }

    @Override
    public final void d(String token) {
        Checks.checkNotNullParameter(token, "token");
        Log.d("OneCallMessaging", "New FCM token");
        InstanceCache.storeToken(this, token);
    }
}
