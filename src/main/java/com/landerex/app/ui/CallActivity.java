/*
 * The call screen: who is calling or called, the state and duration, accept, silence, reject and
 * hang up while it applies, and mute and speaker. CallClickListener handles its buttons, and state
 * changes are drawn through DispatchRunnable. The notification's Accept action opens it with
 * auto_accept.
 */
package com.landerex.app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.call.CallListener;
import app.call.CallManager;
import app.call.CallState;
import app.ui.listeners.CallClickListener;
import app.ui.listeners.DispatchRunnable;
import app.ui.listeners.WindowFlags;

import com.landerex.app.databinding.CallActivityBinding;
import com.landerex.app.util.NumberFormatting;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The screen registers itself with CallManager only through a WeakReference, so the manager's
 * reference does not keep a finished screen alive.
 */
public final class CallActivity extends Activity implements CallListener {
    public CallManager manager;
    public CallActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowFlags.showWhenLocked(this);
        WindowFlags.turnScreenOn(this);
        binding = CallActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        manager = CallManager.getInstance(this);
        // Each button gets its own CallClickListener code: accept 0, silence 1, reject 2, hang up
        // 3, mute 4, speaker 5. The listener picks the action by this code.
        binding.acceptButton.setOnClickListener(new CallClickListener(this, 0));
        binding.silenceButton.setOnClickListener(new CallClickListener(this, 1));
        binding.rejectButton.setOnClickListener(new CallClickListener(this, 2));
        binding.hangupButton.setOnClickListener(new CallClickListener(this, 3));
        binding.muteButton.setOnClickListener(new CallClickListener(this, 4));
        binding.speakerButton.setOnClickListener(new CallClickListener(this, 5));
        // Registering before showState means later changes reach this screen, and showState draws
        // the current state at once instead of waiting for the next change.
        manager.listenerRef = new WeakReference<>(this);
        showState(manager.state, manager.incomingNumber, manager.findContactName(manager.incomingNumber));
        // The extra is checked here for a newly created screen and in onNewIntent for an intent
        // delivered to a screen that already exists.
        autoAccept(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        autoAccept(intent);
    }

    private void autoAccept(Intent intent) {
        // Only a true auto_accept extra accepts the call; a missing extra reads as false.
        if (intent != null && intent.getBooleanExtra("auto_accept", false)) {
            acceptCall();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is repeated on each resume because MainActivity replaces listenerRef in its
        // own onResume; whichever screen resumed last receives the callbacks.
        manager.listenerRef = new WeakReference<>(this);
        manager.onForegroundChanged(true);
    }

    @Override
    protected void onPause() {
        manager.onForegroundChanged(false);
        super.onPause();
    }

    /**
     * Without RECORD_AUDIO the screen asks for it with request code 2 and stops. The accept then
     * happens in onRequestPermissionsResult if the permission is granted.
     */
    public final void acceptCall() {
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, 2);
            return;
        }
        manager.acceptCall();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This screen only asks for the microphone, so a grant of the first result accepts the
        // call. An empty result, as when the request is interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            manager.acceptCall();
        } else {
            Toast.makeText(this, "Microphone permission is needed for calls", Toast.LENGTH_SHORT).show();
        }
    }

    public final void showState(CallState state, String number, String contactName) {
        // With no contact name, the formatted number is shown in both the name line and the number
        // line.
        binding.callerName.setText(contactName != null ? contactName : NumberFormatting.formatNumber(number));
        binding.callerNumber.setText(NumberFormatting.formatNumber(number));
        String text;
        switch (state) {
            case OUTGOING_RINGING: text = "Calling…"; break;
            case INCOMING_RINGING: text = "Incoming call"; break;
            case CONNECTING: text = "Connecting…"; break;
            case CONNECTED: text = "Connected"; break;
            case ENDED: text = "Call ended"; break;
            // Any state not listed here, such as an idle one, shows empty state text.
            default: text = ""; break;
        }
        binding.callState.setText(text);
        // Accept, silence and reject show only while an incoming call rings. Hang up shows in
        // every other state, including ENDED, so exactly one of the two groups is visible.
        int ringing = state == CallState.INCOMING_RINGING ? View.VISIBLE : View.GONE;
        binding.acceptButton.setVisibility(ringing);
        binding.silenceButton.setVisibility(ringing);
        binding.rejectButton.setVisibility(ringing);
        binding.hangupButton.setVisibility(ringing == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStateChanged(CallState state, String number, String contactName) {
        // The redraw is passed to DispatchRunnable with code 0 through runOnUiThread instead of
        // being drawn in this callback.
        runOnUiThread(new DispatchRunnable(this, state, number, contactName, 0));
    }

    @Override
    public void onCallEnded() {
    }

    @Override
    public void onCallEnded(String reason) {
        // Ending with a reason shows it and closes the screen. The variant without a reason leaves
        // the screen open.
        Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onDurationChanged(int seconds) {
        // Shown as minutes and two-digit seconds, for example 125 gives "2:05" and 3725 gives
        // "62:05"; minutes are not wrapped into hours. Locale.US keeps the digits ASCII.
        binding.callDuration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onMessageReceived(String message) {
        // Each message from the manager is shown as a short toast.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
