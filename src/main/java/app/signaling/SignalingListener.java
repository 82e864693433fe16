/*
 * The WebSocket listener of SignalingClient. On open it registers, with the saved number, and arms
 * the registration timeout. Each server message is parsed by its "type" and handed to
 * SignalMessageHandler, or to CallbackAction for a registration. A close or failure of the current
 * socket clears readiness and schedules a reconnect; events of a socket that has been replaced are
 * ignored.
 */
package app.signaling;

import android.util.Log;

import app.call.CallActionTask;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class SignalingListener extends WebSocketListener {
    /**
     * All connection state is kept on the shared client, and this listener holds none of its own.
     */
    public final SignalingClient client;

    public SignalingListener(SignalingClient signalingClient) {
        this.client = signalingClient;
    }

    @Override
    public final void onOpen(WebSocket webSocket, Response response) {
        SignalingClient client = this.client;
        // Resets the reconnect delay to 1000 ms, so the delay after the next loss starts from this
        // value again.
        client.retryDelayMs = 1000;
        client.runOnMainThread(new RegistrationFailureAction(client, 2));
        client.numberRetried = false;
        // The number is read again from the provider on each open, so a number changed since the
        // last connection is the one registered.
        client.savedNumber = (String) client.savedNumberProvider.invoke();
        client.register(client.savedNumber);
        // The old timeout is cancelled before a new one is armed, so only one is pending; it fires
        // 6000 ms after open unless a "registered" message cancels it first.
        client.cancelRegistrationTimeout();
        client.registering = true;
        client.registrationTimeout = new RegistrationTimeoutTask(client, 0);
        client.mainHandler.postDelayed(client.registrationTimeout, 6000L);
    }

    @Override
    public final void onMessage(WebSocket webSocket, String text) {
        SignalingClient client = this.client;
        JsonObject message;
        String type;
        // A non-JSON text, a non-object value or a message with no "type" throws here: get returns
        // null and getAsString then fails. Such a message is logged and dropped.
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
            type = message.get("type").getAsString();
        } catch (Exception e) {
            Log.w("SignalingClient", "Unreadable message: " + text);
            return;
        }
        int kind;
        switch (type) {
            case "registered": {
                String number = message.get("number").getAsString();
                client.cancelRegistrationTimeout();
                String saved = client.savedNumber;
                // If the server gives a number other than the saved one, CallbackAction 2 is
                // queued before CallbackAction 1. For example, saved "123456" and registered
                // "654321" queue both; a matching or absent saved number queues only 1.
                if (saved != null && !saved.equals(number)) {
                    client.runOnMainThread(new CallbackAction(client, number, 2));
                }
                client.runOnMainThread(new CallbackAction(client, number, 1));
                return;
            }
            case "busy":
                // "busy" is posted straight to the call listener's main handler as a
                // CallActionTask and does not go through SignalMessageHandler.
                client.listener.mainHandler.post(new CallActionTask(client.listener, "busy", 4));
                return;
            // Each remaining type is mapped to the kind number that SignalMessageHandler switches
            // on. A type not listed here is logged and dropped.
            case "answer": kind = 0; break;
            case "candidate": kind = 1; break;
            case "ringing": kind = 3; break;
            case "accept": kind = 4; break;
            case "reject": kind = 5; break;
            case "error": kind = 6; break;
            case "hangup": kind = 7; break;
            case "offer":
                // An offer without a session description rings; one with it is answered.
                kind = message.has("sdp") ? 8 : 2;
                break;
            default:
                Log.d("SignalingClient", "Ignoring message type: " + type);
                return;
        }
        // Every mapped message is handled through runOnMainThread and not on the socket's callback
        // thread.
        client.runOnMainThread(new SignalMessageHandler(client, message, kind));
    }

    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the other side's close with the normal code 1000, which lets the close finish;
        // onClosed then follows.
        webSocket.close(1000, null);
    }

    @Override
    public final void onClosed(WebSocket webSocket, int code, String reason) {
        // Kind 0 is passed for an orderly close and kind 1 for a failure; both go to
        // RegistrationFailureAction.
        lost(webSocket, 0);
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // The failure text is reported only for the current socket. A failure of a socket that has
        // already been replaced is silent.
        if (lost(webSocket, 1)) {
            client.runOnMainThread(new CallbackAction(client, "Connection failed: " + t.getMessage(), 0));
        }
    }

    /**
     * Compares and clears client.webSocket under the client's lock, so for a given socket only the
     * first of close or failure gets past the check. It returns false once a newer socket is in
     * place, and nothing is then cancelled or rescheduled. The later steps run outside the lock.
     */
    private boolean lost(WebSocket webSocket, int kind) {
        SignalingClient client = this.client;
        synchronized (client) {
            if (client.webSocket != webSocket) {
                return false;
            }
            client.webSocket = null;
        }
        client.cancelRegistrationTimeout();
        client.runOnMainThread(new RegistrationFailureAction(client, kind));
        client.scheduleReconnect();
        return true;
    }
}
