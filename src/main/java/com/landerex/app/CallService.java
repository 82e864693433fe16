/*
 * Foreground service that keeps an ongoing-call notification up. Each start command either toggles
 * microphone mute on the current WebRTC session or updates the stored peer name and status from
 * the intent's extras. It then rebuilds the notification from the current values and re-enters the
 * foreground under id 1001. Tapping opens CallActivity, and the one action sends the toggle-mute
 * intent back to this service, with icon and label picked from the mute state.
 */
package com.landerex.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.audio.WebRtcSession;
import app.call.CallManager;

import kotlin.jvm.internal.Intrinsics;

import com.landerex.app.ui.CallActivity;

import org.webrtc.MediaStreamTrack;

public final class CallService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    /**
     * Last peer and status shown; they persist across commands so a mute toggle or an intent
     * without extras redraws the same text.
     */
    public String peerName = "Call";
    public String statusText = "In call";

    public final Notification buildNotification(String peer, String status) {
        Intent openIntent = new Intent(this, CallActivity.class);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent openCall = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        WebRtcSession webrtcSession = CallManager.getInstance(this).webrtcSession;
        // Read at build time, so after a toggle the action already shows the new state.
        boolean isMuted = webrtcSession != null && webrtcSession.muted;
        Intent muteIntent = new Intent(this, CallService.class);
        muteIntent.setAction("com.landerex.app.action.TOGGLE_MUTE");
        PendingIntent toggleMute = PendingIntent.getService(this, 5, muteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "call_channel");
        builder.setSmallIcon(2131165348);
        builder.setContentTitle(peer);
        builder.setContentText(status);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setCategory(NotificationCompat.CATEGORY_CALL);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setContentIntent(openCall);
        builder.addAction(isMuted ? 2131165366 : 2131165365, getString(isMuted ? 2131755243 : 2131755235), toggleMute);
        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        return notification;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String status = null;
        String peer;
        String action = intent != null ? intent.getAction() : null;
        if (Intrinsics.areEqual(action, "com.landerex.app.action.TOGGLE_MUTE")) {
            WebRtcSession webrtcSession = CallManager.getInstance(this).webrtcSession;
            if (webrtcSession != null) {
                // The track is enabled with the old muted value: muting (was false) disables it,
                // unmuting (was true) enables it. With no session nothing toggles, but the
                // notification is still rebuilt.
                boolean wasMuted = webrtcSession.muted;
                webrtcSession.muted = !wasMuted;
                MediaStreamTrack audioTrack = webrtcSession.audioTrack;
                if (audioTrack != null) {
                    audioTrack.setEnabled(wasMuted);
                }
            }
            peer = this.peerName;
            status = this.statusText;
        } else {
            // A null intent or missing extra keeps the previous value, so "Call" and "In call"
            // show until extras arrive.
            String peerExtra = intent != null ? intent.getStringExtra("peer") : null;
            this.peerName = peerExtra == null ? this.peerName : peerExtra;
            if (intent != null) {
                status = intent.getStringExtra("status");
            }
            if (status == null) {
                status = this.statusText;
            }
            this.statusText = status;
            peer = this.peerName;
        }
        // Runs for every command, including toggles, so each one replaces the visible
        // notification.
        startForeground(1001, buildNotification(peer, status));
        return START_STICKY;
    }
}
