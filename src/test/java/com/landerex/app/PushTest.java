/*
 * Feeds push messages to OneCallMessagingService and checks how CallManager rings, ignores or ends
 * calls, how a reject made before registration still reaches the caller, and how a new push token
 * reaches signalling.
 */
package com.landerex.app;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import app.call.CallManager;
import app.call.CallState;

import com.google.firebase.messaging.RemoteMessage;
import com.landerex.app.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends AppTest {
    /**
     * The from key is one that the stub RemoteMessage drops from getData, so the service sees only
     * caller and kind; a null caller leaves that entry out.
     */
    static void push(OneCallMessagingService service, String caller, String kind) {
        Bundle data = new Bundle();
        data.putString("from", "sender");
        data.putString("caller", caller);
        data.putString("kind", kind);
        service.onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pushRingsForACallerAndEndsWhenCancelled() throws Exception {
        MainActivity main = startMain();
        CallManager manager = main.manager;
        OneCallMessagingService service = Robolectric.buildService(OneCallMessagingService.class).create().get();
        // A push without a caller and a missed-call push must both leave the manager IDLE.
        push(service, null, "incoming_call");
        push(service, "222333", "missed");
        assertEquals(CallState.IDLE, manager.state);

        push(service, "222333", "incoming_call");
        assertEquals(CallState.INCOMING_RINGING, manager.state);
        // A second caller's ring and its cancel must not disturb the call that is already ringing.
        push(service, "444555", "incoming_call");
        push(service, "444555", "call_cancelled");
        assertEquals("222333", manager.incomingNumber);
        assertEquals(CallState.INCOMING_RINGING, manager.state);

        push(service, "222333", "call_cancelled");
        assertEquals(CallState.ENDED, manager.state);
        await(() -> "Missed call".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rejectBeforeRegistrationReachesTheCallerOnceRegistered() throws Exception {
        Peer peer = new Peer();
        // Runs before any activity starts, so the manager is fetched directly from the
        // application.
        push(Robolectric.buildService(OneCallMessagingService.class).create().get(), peer.number, "incoming_call");
        CallManager manager = CallManager.getInstance(app);
        manager.rejectCall();
        assertEquals(CallState.ENDED, manager.state);
        // The reject reaches the peer with reason rejected, even though the push arrived before
        // any registration.
        assertEquals("rejected", peer.next("reject").get("reason").getAsString());
        peer.close();
    }

    @Test
    public void newTokenIsSentWithTheNextRegistration() throws Exception {
        MainActivity main = startMain();
        Robolectric.buildService(OneCallMessagingService.class).create().get().onNewToken("token-1");
        // The token from onNewToken is what the signalling provider hands out for the next
        // registration.
        assertEquals("token-1", main.manager.signaling.fcmTokenProvider.invoke());
    }
}
