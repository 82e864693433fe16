/*
 * Delayed jobs posted on SignalingClient's main handler, with kind picking the job: 0 handles a
 * registration timeout, 1 retries the connection, and any other value handles the timeout of the
 * second registration attempt. Each job first checks the client's flags, so a timer that fires
 * after registration finished or after connected went false does nothing. The first timeout
 * retries once without the saved number and arms a kind-2 timer. A timeout after that retry, or a
 * kind-2 timeout, shows a toast through RegistrationFailureAction kind 3 or 4 and closes the
 * socket.
 */
package app.signaling;

import okhttp3.WebSocket;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class RegistrationTimeoutTask implements Runnable {
    public final int kind;
    public final SignalingClient client;

    public RegistrationTimeoutTask(SignalingClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SignalingClient signalingClient = this.client;
                Intrinsics.checkNotNullParameter(signalingClient, "this$0");
                if (signalingClient.registering && signalingClient.connected) {
                    // numberRetried limits the no-number retry to one attempt; it is set before
                    // register, so the next timeout takes the failure branch.
                    if (!signalingClient.numberRetried) {
                        Log.w("SignalingClient", "Registration timeout; retrying without saved number");
                        signalingClient.numberRetried = true;
                        signalingClient.savedNumberEraser.invoke();
                        signalingClient.savedNumber = null;
                        signalingClient.register(null);
                        Runnable runnable = signalingClient.registrationTimeout;
                        if (runnable != null) {
                            // Drops any still-queued timeout before replacing it, so only the new
                            // 6000 ms kind-2 timer can fire for this attempt.
                            signalingClient.mainHandler.removeCallbacks(runnable);
                        }
                        signalingClient.registering = true;
                        RegistrationTimeoutTask registrationTimeoutTask = new RegistrationTimeoutTask(signalingClient, 2);
                        signalingClient.registrationTimeout = registrationTimeoutTask;
                        signalingClient.mainHandler.postDelayed(registrationTimeoutTask, 6000L);
                    } else {
                        Log.w("SignalingClient", "Registration failed twice; reconnecting");
                        signalingClient.runOnMainThread(new RegistrationFailureAction(signalingClient, 3));
                        WebSocket webSocketClient = signalingClient.webSocket;
                        if (webSocketClient != null) {
                            webSocketClient.close(1000, "register_timeout");
                        }
                    }
                }
                return;
            }
            case 1: {
                SignalingClient signalingClient = this.client;
                Intrinsics.checkNotNullParameter(signalingClient, "this$0");
                // Reconnect attempts posted by scheduleReconnect stop as soon as connected is
                // false.
                if (signalingClient.connected) {
                    signalingClient.connect();
                }
                return;
            }
            default: {
                SignalingClient signalingClient = this.client;
                Intrinsics.checkNotNullParameter(signalingClient, "this$0");
                // Same guard as kind 0: cancelRegistrationTimeout clears registering, so a
                // registration that completed turns this timer into a no-op.
                if (signalingClient.registering && signalingClient.connected) {
                    Log.w("SignalingClient", "Registration retry timed out; reconnecting");
                    signalingClient.runOnMainThread(new RegistrationFailureAction(signalingClient, 4));
                    WebSocket webSocketClient = signalingClient.webSocket;
                    if (webSocketClient != null) {
                        webSocketClient.close(1000, "register_timeout");
                    }
                }
                return;
            }
        }
    }
}
