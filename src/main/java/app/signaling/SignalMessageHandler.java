/*
 * Deferred handlers for incoming signaling messages; each reads fields from the message object and
 * posts work to the CallManager's main handler, with kind choosing how the message is handled. The
 * first constructor always uses kind 1, the case for messages carrying a candidate; the second
 * takes the kind as given. Required fields are read with a chained get(name).getAsString() call, so
 * a missing field throws before anything is posted. Kinds 5 to 7 read their optional fields with
 * null checks and fall back to default reasons. Nothing happens on the call side until the posted
 * task reaches the main looper.
 */
package app.signaling;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.call.CallActionTask;
import app.call.CallManager;
import app.call.CallStateTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SignalMessageHandler extends Lambda implements Function0 {
    public final int kind;
    public final JsonObject message;
    public final SignalingClient client;

    public SignalMessageHandler(JsonObject message, SignalingClient client) {
        super(0);
        // Fixed to kind 1, the case that reads a nested candidate object.
        this.kind = 1;
        this.message = message;
        this.client = client;
    }

    @Override
    public final Object invoke() {
        JsonObject message = this.message;
        SignalingClient client = this.client;
        switch (this.kind) {
            case 0: {
                CallManager callManager = client.listener;
                // The from field must be present and non-null even though only sdp is handed on to
                // CallActionTask kind 3.
                String from = message.get("from").getAsString();
                Intrinsics.checkNotNullExpressionValue(from, "getAsString(...)");
                String sdp = message.get("sdp").getAsString();
                Intrinsics.checkNotNullExpressionValue(sdp, "getAsString(...)");
                callManager.mainHandler.post(new CallActionTask(callManager, sdp, 3));
                break;
            }
            case 1: {
                // Looks the candidate up directly with get; a missing entry is ignored, while a
                // value that is not a JsonObject throws ClassCastException.
                JsonObject candidate = (JsonObject) message.get("candidate");
                if (candidate != null) {
                    CallManager callManager = client.listener;
                    String from = message.get("from").getAsString();
                    Intrinsics.checkNotNullExpressionValue(from, "getAsString(...)");
                    // The nested candidate object itself, not a string, goes to onRemoteCandidate.
                    callManager.mainHandler.post(() -> callManager.onRemoteCandidate(candidate));
                }
                break;
            }
            case 2: {
                CallManager callManager = client.listener;
                String from = message.get("from").getAsString();
                Intrinsics.checkNotNullExpressionValue(from, "getAsString(...)");
                callManager.mainHandler.post(new CallActionTask(callManager, from, 1));
                break;
            }
            case 3: {
                CallManager callManager = client.listener;
                // The to field is read only as a required-presence check; CallStateTask kind 4
                // gets no field values.
                String to = message.get("to").getAsString();
                Intrinsics.checkNotNullExpressionValue(to, "getAsString(...)");
                callManager.mainHandler.post(new CallStateTask(callManager, 4));
                break;
            }
            case 4: {
                CallManager callManager = client.listener;
                String from = message.get("from").getAsString();
                Intrinsics.checkNotNullExpressionValue(from, "getAsString(...)");
                // Same as kind 2 except for the CallActionTask kind: 0 here, 1 there.
                callManager.mainHandler.post(new CallActionTask(callManager, from, 0));
                break;
            }
            case 5: {
                CallManager callManager = client.listener;
                JsonElement fromValue = message.get("from");
                if (fromValue != null) {
                    // The from value is read and discarded, and a missing from entry is tolerated.
                    fromValue.getAsString();
                }
                JsonElement reasonValue = message.get("reason");
                String reason = reasonValue != null ? reasonValue.getAsString() : null;
                // A message without a reason, or with a null one, is reported as "rejected"; the
                // same step in kind 6 uses "failed", and both go to CallActionTask kind 4.
                if (reason == null) {
                    reason = "rejected";
                }
                callManager.mainHandler.post(new CallActionTask(callManager, reason, 4));
                break;
            }
            case 6: {
                CallManager callManager = client.listener;
                JsonElement toValue = message.get("to");
                if (toValue != null) {
                    toValue.getAsString();
                }
                JsonElement reasonValue = message.get("reason");
                String reason = reasonValue != null ? reasonValue.getAsString() : null;
                if (reason == null) {
                    reason = "failed";
                }
                callManager.mainHandler.post(new CallActionTask(callManager, reason, 4));
                break;
            }
            case 7: {
                CallManager callManager = client.listener;
                JsonElement fromValue = message.get("from");
                if (fromValue != null) {
                    fromValue.getAsString();
                }
                // Only the presence of the message matters here; CallStateTask kind 5 is posted
                // whether or not from exists.
                callManager.mainHandler.post(new CallStateTask(callManager, 5));
                break;
            }
            default: {
                CallManager callManager = client.listener;
                String from = message.get("from").getAsString();
                Intrinsics.checkNotNullExpressionValue(from, "getAsString(...)");
                String sdp = message.get("sdp").getAsString();
                Intrinsics.checkNotNullExpressionValue(sdp, "getAsString(...)");
                // Unlike kind 0, both sdp and from are passed on, to handleOffer.
                callManager.mainHandler.post(() -> callManager.handleOffer(from, sdp));
                break;
            }
        }
        return Unit.INSTANCE;
    }

    public SignalMessageHandler(SignalingClient client, JsonObject message, int kind) {
        super(0);
        this.kind = kind;
        this.client = client;
        this.message = message;
    }
}
