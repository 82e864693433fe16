/*
 * Deferred reactions to SignalingClient events, run through runOnMainThread, with kind choosing
 * the action and payload carrying a String or, in the default case, an Exception. Kind 1 completes
 * registration: it saves the assigned number, marks the CallManager ready, and sends any reject or
 * accept queued in pendingRejectNumber and pendingAcceptNumber. The other kinds only show a toast.
 */
package app.signaling;

import com.google.gson.JsonObject;

import app.call.CallManager;
import app.call.CallState;
import app.call.CallStateTask;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CallbackAction extends Lambda implements Function0 {
    public final int kind;
    public final SignalingClient client;
    public final Serializable payload;

    public CallbackAction(SignalingClient client, Serializable payload, int kind) {
        super(0);
        this.kind = kind;
        this.client = client;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.client.listener.showToast((String) this.payload);
                break;
            case 1: {
                CallManager callManager = this.client.listener;
                String number = (String) this.payload;
                // A null number throws here before anything is stored.
                Intrinsics.checkNotNullParameter(number, "number");
                // Kept in memory and persisted under "my_number"; apply writes the preference
                // asynchronously.
                callManager.myNumber = number;
                callManager.contactStore.prefs.edit().putString("my_number", number).apply();
                // Both flags are set before CallStateTask kind 3 is posted, so the task sees the
                // ready state.
                callManager.mediaReady = true;
                callManager.signalingReady = true;
                callManager.mainHandler.post(new CallStateTask(callManager, 3));
                String rejectNumber = callManager.pendingRejectNumber;
                if (rejectNumber != null) {
                    // Each pending field is cleared before its message is sent, so a later run of
                    // this case does not send it again.
                    callManager.pendingRejectNumber = null;
                    SignalingClient.rejectCall(callManager.signaling, rejectNumber);
                }
                String acceptNumber = callManager.pendingAcceptNumber;
                if (acceptNumber != null) {
                    // A queued accept is dropped unless the call is still CONNECTING with the same
                    // incoming number; areEqual also copes with a null incomingNumber.
                    callManager.pendingAcceptNumber = null;
                    // Accept a call that was answered before registration finished
                    if (callManager.state == CallState.CONNECTING && Intrinsics.areEqual(callManager.incomingNumber, acceptNumber)) {
                        SignalingClient signalingClient = callManager.signaling;
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("type", "accept");
                        jsonObject.addProperty("to", acceptNumber);
                        signalingClient.sendMessage(jsonObject);
                    }
                }
                break;
            }
            case 2:
                this.client.listener.showToast("Number updated to " + this.payload);
                break;
            default:
                // connect posts this with the exception from building the request, so payload must
                // be an Exception here.
                this.client.listener.showToast("Bad server URL: " + ((Exception) this.payload).getMessage());
                break;
        }
        return Unit.INSTANCE;
    }
}
