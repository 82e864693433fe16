/*
 * Callbacks run through SignalingClient.runOnMainThread that push connection problems to the
 * CallManager, with kind choosing the effect. Kinds 0 and 1 clear both mediaReady and
 * signalingReady, kind 2 sets mediaReady and clears signalingReady, and each of the three then
 * posts CallStateTask kind 3. Kinds 3 and 4 show a registration failure toast, and any other kind
 * reports an empty server URL.
 */
package app.signaling;

import app.call.CallManager;
import app.call.CallStateTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RegistrationFailureAction extends Lambda implements Function0 {
    public final int kind;
    public final SignalingClient client;

    public RegistrationFailureAction(SignalingClient client, int kind) {
        super(0);
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                CallManager callManager = this.client.listener;
                // The flags are written before the state task is posted, so that task sees the new
                // values when the handler runs it.
                callManager.mediaReady = false;
                callManager.signalingReady = false;
                callManager.mainHandler.post(new CallStateTask(callManager, 3));
                break;
            }
            case 1: {
                CallManager callManager = this.client.listener;
                callManager.mediaReady = false;
                callManager.signalingReady = false;
                callManager.mainHandler.post(new CallStateTask(callManager, 3));
                break;
            }
            case 2: {
                CallManager callManager = this.client.listener;
                callManager.mediaReady = true;
                callManager.signalingReady = false;
                callManager.mainHandler.post(new CallStateTask(callManager, 3));
                break;
            }
            case 3:
                this.client.listener.showToast("Could not register with server");
                break;
            case 4:
                this.client.listener.showToast("Could not register with server");
                break;
            default:
                // connect uses kind 5 to reach this branch when the trimmed server URL is empty.
                this.client.listener.showToast("Server URL is empty");
                break;
        }
        return Unit.INSTANCE;
    }
}
