/*
 * Runs one state-driven step of a CallManager, selected by kind, so each step can be posted as a
 * Runnable. Its steps are: entering CONNECTED and starting the duration timer, ticking the timer,
 * resetting an ENDED call to IDLE, and reporting state or the call's end to the listener. The last
 * two kinds end the call.
 */
package app.call;

import kotlin.jvm.internal.Intrinsics;

public final class CallStateTask implements Runnable {

    public final int kind;
    public final CallManager manager;

    public CallStateTask(CallManager callManager, int kind) {
        this.kind = kind;
        this.manager = callManager;
    }

    @Override
    public final void run() {
        CallManager callManager = this.manager;
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(callManager, "this$0");
                // Without this guard, a second post after CONNECTED would move callStartTime
                // forward to the time of that post.
                if (callManager.state != CallState.CONNECTED) {
                    callManager.setState(CallState.CONNECTED);
                    callManager.callStartTime = System.currentTimeMillis();
                    callManager.timerRunning = true;
                    callManager.tickDuration();
                    return;
                }
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(callManager, "this$0");
                callManager.tickDuration();
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(callManager, "this$0");
                // Only an ENDED call is reset, so a delayed post cannot clear a call that has
                // since started. The state field is written directly, and the listener is told
                // IDLE with no number or name.
                if (callManager.state == CallState.ENDED) {
                    callManager.state = CallState.IDLE;
                    callManager.incomingNumber = null;
                    CallListener listener = callManager.getListener();
                    if (listener == null) {
                        return;
                    }
                    listener.onStateChanged(CallState.IDLE, null, null);
                    return;
                }
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(callManager, "this$0");
                CallListener listener = callManager.getListener();
                if (listener == null) {
                    return;
                }
                callManager.isReadyToConnect();
                listener.onCallEnded();
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(callManager, "this$0");
                CallListener listener = callManager.getListener();
                if (listener == null) {
                    return;
                }
                CallState state = callManager.state;
                String number = callManager.incomingNumber;
                String findContactName = callManager.findContactName(number);
                listener.onStateChanged(state, number, findContactName);
                return;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(callManager, "this$0");
                // Does nothing when isInCall is false.
                if (!callManager.isInCall()) {
                    return;
                }
                callManager.endCall("Call ended");
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(callManager, "this$0");
                // Default branch for kind 6 and any other value.
                callManager.endCall("Connection failed");
                return;
            }
        }
    }
}
