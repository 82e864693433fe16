/*
 * Drives outgoing calls through MainActivity, CallActivity and the call manager, with a Peer on
 * the far side of the signalling server. One test walks the whole handshake to CONNECTED, a
 * ticking duration and hangup. Another plays each way the far side can refuse, plus an offline
 * peer, and checks the toast and the return to IDLE. The last shows that a short number never
 * starts a call.
 */
package com.landerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.call.CallState;

import com.google.gson.JsonObject;
import com.landerex.app.ui.CallActivity;
import com.landerex.app.ui.MainActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OutgoingCallTest extends AppTest {
    /**
     * JSON fragments that start with a comma, passed to Peer.sendTo as extra fields. ANSWER's sdp
     * starts with v=0 and has an m=audio line, which is what the stub PeerConnection's
     * setRemoteDescription checks for. CANDIDATE starts with "candidate:", as addIceCandidate
     * requires.
     */
    static final String ANSWER = ",\"sdp\":\"v=0\\r\\no=- 1 2 IN IP4 127.0.0.1\\r\\ns=-\\r\\nt=0 0\\r\\nm=audio 9 UDP/TLS/RTP/SAVPF 111\\r\\n\"";
    static final String CANDIDATE = ",\"candidate\":{\"candidate\":\"candidate:1 1 udp 2122260223 127.0.0.1 40000 typ host\",\"sdpMid\":\"0\",\"sdpMLineIndex\":0}";

    @Test
    public void callIsAnsweredConnectsTicksAndHangsUp() throws Exception {
        Peer peer = new Peer();
        MainActivity main = startMain();
        String me = main.manager.myNumber;
        dial(main, peer.number);
        main.binding.callButton.performClick();
        assertEquals(CallState.OUTGOING_RINGING, main.manager.state);
        // The call button starts CallActivity, and its intent is built into a live activity so
        // that the screen's bindings can be read.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), next.getComponent().getClassName());
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, next).setup().get();

        // The first offer has no sdp and only makes the peer's side ring; the real offer follows
        // the accept.
        JsonObject ring = peer.next("offer");
        assertEquals(me, ring.get("from").getAsString());
        assertFalse(ring.has("sdp"));
        peer.sendTo(me, "accept", "");
        JsonObject offer = peer.next("offer");
        assertTrue(offer.get("sdp").getAsString().contains("m=audio"));
        assertTrue(peer.next("candidate").getAsJsonObject("candidate").get("candidate").getAsString().startsWith("candidate:"));
        peer.sendTo(me, "answer", ANSWER);
        peer.sendTo(me, "candidate", CANDIDATE);
        // Needs both the answer and the candidate: the stub reports ICE connected only once local
        // and remote descriptions and a remote candidate are all set.
        await(() -> main.manager.state == CallState.CONNECTED);
        assertEquals("Connected", screen.binding.callState.getText().toString());

        // The duration ticks on the looper and is read off the wall clock.
        await(() -> screen.binding.callDuration.getText().toString().equals("0:01"));

        // Hangup ends the call at once and closes the screen. The peer then gets a hangup whose
        // from field the server fills with this side's number.
        screen.binding.hangupButton.performClick();
        assertEquals(CallState.ENDED, main.manager.state);
        assertTrue(screen.isFinishing());
        assertEquals(me, peer.next("hangup").get("from").getAsString());
        peer.close();
    }

    @Test
    public void busyDeclinedFailedAndOfflineEndTheCall() throws Exception {
        Peer peer = new Peer();
        MainActivity main = startMain();
        String me = main.manager.myNumber;
        // Each row holds the reply type, its extra fields and the expected toast. A reject with
        // reason timeout fails the call, while reason rejected and no reason both read as
        // declined.
        String[][] cases = {{"busy", "", "User is busy"}, {"reject", ",\"reason\":\"rejected\"", "Call declined"},
                {"reject", "", "Call declined"}, {"reject", ",\"reason\":\"timeout\"", "Call failed: timeout"}};
        for (String[] c : cases) {
            main.manager.startCall(peer.number);
            peer.next("offer");
            peer.sendTo(me, c[0], c[1]);
            await(() -> main.manager.state != CallState.OUTGOING_RINGING);
            assertEquals(CallState.ENDED, main.manager.state);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // Each case waits for ENDED to fall back to IDLE, so the next startCall begins from
            // the same state.
            await(() -> main.manager.state == CallState.IDLE);
            assertEquals(CallState.IDLE, main.manager.state);
        }
        // Once the peer's socket is closed, the server answers the offer with an offline error.
        peer.closeBlocking();
        main.manager.startCall(peer.number);
        await(() -> main.manager.state == CallState.IDLE);
        assertEquals("User is offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlySixDigitNumbersAreCalled() throws Exception {
        MainActivity main = startMain();
        dial(main, "12345");
        main.binding.callButton.performClick();
        assertEquals("Enter a 6-digit number", ShadowToast.getTextOfLatestToast());
        assertEquals(CallState.IDLE, main.manager.state);
    }
}
