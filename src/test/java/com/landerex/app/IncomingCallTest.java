/*
 * Tests the incoming call path end to end against the shared signalling server. ring() registers a
 * Peer, puts the main screen in the background and has the peer send an offer. It fills the fields
 * main and peer, which the other helpers read, so it runs first in each test. accept() is the
 * common road to a connected call: it fires the notification's Accept action and waits for the
 * peer to see "accept". It then feeds OutgoingCallTest's canned SDP and candidate and waits for
 * the app's answer and CONNECTED. The tests then act through notification actions, CallActivity
 * buttons, broadcasts and CallService, and close their peers at the end.
 */
package com.landerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Vibrator;

import app.audio.WebRtcSession;
import app.call.CallManager;
import app.call.CallState;

import com.landerex.app.ui.CallActivity;
import com.landerex.app.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class IncomingCallTest extends AppTest {
    MainActivity main;
    Peer peer;

    /** The main screen in the background and a peer whose call rings here. */
    CallManager ring() throws Exception {
        peer = new Peer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        await(() -> main.manager.isReadyToConnect());
        // The screen is paused before the offer is sent, so the call arrives while the main screen
        // is in the background.
        controller.pause();
        // An offer with no extra fields is enough to make this side ring.
        peer.sendTo(main.manager.myNumber, "offer", "");
        await(() -> main.manager.state == CallState.INCOMING_RINGING);
        return main.manager;
    }

    Notification incomingNotification() {
        // Returns the notification posted under CallManager.NOTIF_INCOMING_ID; the reject test
        // expects null here once it has been removed.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(CallManager.NOTIF_INCOMING_ID);
    }

    /** Accepts from the notification's Accept action and connects with the peer's offer. */
    CallActivity accept(CallManager manager) throws Exception {
        Notification notification = incomingNotification();
        // actions[0] is Accept, and its saved intent is used as the launch intent of the call
        // screen.
        Intent accept = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, accept).setup().get();
        assertEquals(manager.myNumber, peer.next("accept").get("from").getAsString());
        // The peer sends OutgoingCallTest's ANSWER as the SDP of its offer, plus one candidate;
        // the app must reply with an answer whose SDP has an audio section.
        peer.sendTo(manager.myNumber, "offer", OutgoingCallTest.ANSWER);
        peer.sendTo(manager.myNumber, "candidate", OutgoingCallTest.CANDIDATE);
        assertTrue(peer.next("answer").get("sdp").getAsString().contains("m=audio"));
        await(() -> manager.state == CallState.CONNECTED);
        return screen;
    }

    @Test
    public void incomingCallRingsNotifiesAndIsAccepted() throws Exception {
        CallManager manager = ring();
        assertEquals(peer.number, manager.incomingNumber);
        // While ringing, a ring player exists and the vibrator runs; accepting must stop both.
        assertNotNull(manager.ringtone.getRingPlayer());
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        Notification notification = incomingNotification();
        assertEquals("Incoming call", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(peer.number, notification.extras.getString(Notification.EXTRA_TEXT));
        // The helpers index the three actions as Accept at 0, Reject at 1 and Silence at 2.
        assertEquals(3, notification.actions.length);
        assertEquals(CallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        CallActivity screen = accept(manager);
        assertNull(manager.ringtone.getRingPlayer());
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertEquals("Connected", screen.binding.callState.getText().toString());
        // Once connected, CallService has been started with the caller's number as its "peer"
        // extra.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CallService.class.getName(), service.getComponent().getClassName());
        assertEquals(peer.number, service.getStringExtra("peer"));
        peer.close();
    }

    @Test
    public void silenceByButtonNotificationOrVolumeKeyKeepsRinging() throws Exception {
        CallManager manager = ring();
        Notification notification = incomingNotification();
        // The call screen is built with no intent here, and its Silence button still stops the
        // ring player.
        CallActivity screen = Robolectric.buildActivity(CallActivity.class).setup().get();
        screen.binding.silenceButton.performClick();
        assertNull(manager.ringtone.getRingPlayer());
        Intent silence = shadowOf(notification.actions[2].actionIntent).getSavedIntent();
        Intent volume = new Intent("android.media.VOLUME_CHANGED_ACTION").setPackage(app.getPackageName());
        // Both the notification's Silence action and a volume-change broadcast must stop the
        // ringing. onIncomingCall restarts it before each one, so each intent is tested on its
        // own, and the call stays INCOMING_RINGING throughout.
        for (Intent intent : new Intent[] {silence, volume}) {
            manager.onIncomingCall(peer.number);
            assertNotNull(manager.ringtone.getRingPlayer());
            app.sendBroadcast(intent);
            await(() -> manager.ringtone.getRingPlayer() == null);
        }
        assertEquals(CallState.INCOMING_RINGING, manager.state);
        peer.close();
    }

    @Test
    public void rejectByNotificationOrButtonTellsTheCaller() throws Exception {
        CallManager manager = ring();
        Notification notification = incomingNotification();
        // Rejecting from the notification ends the call and removes the notification, and the peer
        // gets "reject" from this number. The state then falls back to IDLE, so a second offer can
        // ring.
        app.sendBroadcast(shadowOf(notification.actions[1].actionIntent).getSavedIntent());
        await(() -> manager.state == CallState.ENDED);
        assertNull(incomingNotification());
        assertEquals(manager.myNumber, peer.next("reject").get("from").getAsString());
        await(() -> manager.state == CallState.IDLE);

        peer.sendTo(manager.myNumber, "offer", "");
        await(() -> manager.state == CallState.INCOMING_RINGING);
        CallActivity screen = Robolectric.buildActivity(CallActivity.class).setup().get();
        // The Reject button ends the call at once, finishes the screen and sends "rejected" as the
        // reason.
        screen.binding.rejectButton.performClick();
        assertEquals(CallState.ENDED, manager.state);
        assertTrue(screen.isFinishing());
        assertEquals("rejected", peer.next("reject").get("reason").getAsString());
        peer.close();
    }

    @Test
    public void muteAndSpeakerOnCallScreenAndOngoingCallNotification() throws Exception {
        CallActivity screen = accept(ring());
        WebRtcSession session = main.manager.webrtcSession;
        screen.binding.muteButton.performClick();
        assertFalse(session.audioTrack.enabled());
        assertEquals("Unmute", screen.binding.muteLabel.getText().toString());
        screen.binding.muteButton.performClick();
        assertTrue(session.audioTrack.enabled());
        assertEquals("Mute", screen.binding.muteLabel.getText().toString());
        screen.binding.speakerButton.performClick();
        assertTrue(session.audioManager.isSpeakerphoneOn());
        assertEquals("Speaker on", screen.binding.speakerLabel.getText().toString());
        screen.binding.speakerButton.performClick();
        assertEquals("Speaker", screen.binding.speakerLabel.getText().toString());

        // The TOGGLE_MUTE action sent to CallService mutes the same session as the screen's
        // button, and the first action of the foreground notification then reads "Unmute".
        Intent toggle = new Intent(app, CallService.class).setAction("com.landerex.app.action.TOGGLE_MUTE");
        CallService service = Robolectric.buildService(CallService.class, toggle).create().startCommand(0, 1).get();
        assertTrue(session.muted);
        assertFalse(session.audioTrack.enabled());
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertEquals("Unmute", ongoing.actions[0].title.toString());
        peer.close();
    }

    @Test
    public void secondCallerIsBusyAndRemoteHangupEndsTheCall() throws Exception {
        CallActivity screen = accept(ring());
        // A second caller during a connected call gets "busy" from this number, while the first
        // call stays CONNECTED.
        Peer second = new Peer();
        second.sendTo(main.manager.myNumber, "offer", "");
        assertEquals(main.manager.myNumber, second.next("busy").get("from").getAsString());
        assertEquals(CallState.CONNECTED, main.manager.state);
        // The peer's hangup ends the call, shows "Call ended", finishes the screen and releases
        // the WebRTC session.
        peer.sendTo(main.manager.myNumber, "hangup", "");
        await(() -> main.manager.state == CallState.ENDED);
        await(() -> "Call ended".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        assertNull(main.manager.webrtcSession);
        second.close();
        peer.close();
    }
}
