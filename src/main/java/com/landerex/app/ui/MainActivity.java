/*
 * The main screen: own number with copy and reset, the dialer, contacts and settings panels, and
 * the call state. Its buttons are handled by MainClickListener and the other listeners, which call
 * back into the methods here. It starts the signaling connection and opens the call screen for an
 * outgoing or a ringing call.
 */
package com.landerex.app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.call.CallListener;
import app.call.CallManager;
import app.call.CallState;
import app.ui.listeners.ClearDigitsListener;
import app.ui.listeners.ContactActionHandler;
import app.ui.listeners.ContactAdapter;
import app.ui.listeners.ContactClickListener;
import app.ui.listeners.MainClickListener;
import app.ui.listeners.SaveContactListener;

import com.landerex.app.databinding.MainActivityBinding;
import com.landerex.app.util.NumberFormatting;

import java.lang.ref.WeakReference;

/**
 * Like the call screen, this screen becomes the manager's weakly held listener on each resume. It
 * opens CallActivity for an incoming ring here and for an outgoing call in
 * requestPermissionsThenCall.
 */
public final class MainActivity extends Activity implements CallListener {
    public MainActivityBinding binding;
    public CallManager manager;
    /**
     * Starts empty, so the display is blank at first; updateDialDisplay copies this field to the
     * screen.
     */
    public String dialNumber = "";
    public ContactAdapter adapter;
    /**
     * Holds the number to call while the microphone request is open. onRequestPermissionsResult
     * reads it and clears it.
     */
    public String pendingCallNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        manager = CallManager.getInstance(this);
        // Each view gets its own MainClickListener code, and the listener switches on that code;
        // the codes are not in view order, for example the contacts tab uses 13.
        binding.copyNumberButton.setOnClickListener(new MainClickListener(this, 0));
        binding.settingsTab.setOnClickListener(new MainClickListener(this, 1));
        binding.contactsTab.setOnClickListener(new MainClickListener(this, 13));
        // The dialer tab is handled inline: it hides the contacts and settings panels and shows
        // the dialer.
        binding.dialerTab.setOnClickListener(view -> {
            binding.contactsPanel.setVisibility(View.GONE);
            binding.settingsPanel.setVisibility(View.GONE);
            binding.dialerPanel.setVisibility(View.VISIBLE);
        });
        binding.addContactButton.setOnClickListener(new MainClickListener(this, 2));
        binding.statusText.setOnClickListener(new MainClickListener(this, 3));
        binding.resetNumberButton.setOnClickListener(new MainClickListener(this, 5));
        binding.backspaceButton.setOnClickListener(new MainClickListener(this, 6));
        // A long press on backspace goes to ClearDigitsListener, and a short press goes to
        // MainClickListener 6.
        binding.backspaceButton.setOnLongClickListener(new ClearDigitsListener(this));
        binding.myNumberText.setOnClickListener(new MainClickListener(this, 7));
        binding.callButton.setOnClickListener(new MainClickListener(this, 8));
        binding.saveServerButton.setOnClickListener(new MainClickListener(this, 9));
        binding.newContactButton.setOnClickListener(new MainClickListener(this, 10));
        // The keys are built in code in the order 1 to 9 and then 0; each ContactClickListener,
        // with code 3, carries its own digit.
        for (String digit : new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"}) {
            Button key = new Button(this);
            key.setText(digit);
            key.setOnClickListener(new ContactClickListener(this, 3, digit));
            binding.dialPad.addView(key);
        }
        // The adapter is given two ContactActionHandlers with codes 0 and 1. Its contact list is
        // filled later by refreshHistory.
        adapter = new ContactAdapter(new ContactActionHandler(this, 0), new ContactActionHandler(this, 1));
        binding.contactsList.setLayoutManager(new LinearLayoutManager(this));
        binding.contactsList.setAdapter(adapter);
        // A connection is started only when there is no socket yet, so a screen created again does
        // not open a second one.
        if (manager.signaling.webSocket == null) {
            manager.signaling.connected = true;
            manager.signaling.connect();
        }
        updateDialDisplay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume re-registers the screen, reports it in the foreground, redraws the status and
        // reloads the contacts, so changes made while the screen was paused show up.
        manager.listenerRef = new WeakReference<>(this);
        manager.onForegroundChanged(true);
        updateCallState();
        refreshHistory();
    }

    @Override
    protected void onPause() {
        manager.onForegroundChanged(false);
        super.onPause();
    }

    public final void copyMyNumber() {
        String number = manager.myNumber;
        // Before a number is assigned, a toast is shown and nothing is copied.
        if (number == null) {
            Toast.makeText(this, "No number yet", Toast.LENGTH_SHORT).show();
            return;
        }
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("OneCall number", number));
        Toast.makeText(this, "Number copied", Toast.LENGTH_SHORT).show();
    }

    public final void updateCallState() {
        String number = manager.myNumber;
        // "------" is shown until a number is assigned.
        binding.myNumberText.setText(number == null ? "------" : NumberFormatting.formatNumber(number));
        String status;
        // Status is chosen in this order: in a call, then ready to connect, then mediaReady. For
        // example, not in a call and not ready but with mediaReady set shows "Registering…", and
        // with it unset shows "Offline".
        if (manager.isInCall()) {
            status = "In call: " + manager.state;
        } else if (manager.isReadyToConnect()) {
            status = "Online";
        } else {
            status = manager.mediaReady ? "Registering…" : "Offline";
        }
        binding.statusText.setText(status);
    }

    public final void updateDialDisplay() {
        binding.dialDisplay.setText(dialNumber);
    }

    public final void refreshHistory() {
        // Reloads the whole list from preferences and redraws every row, so a contact saved or
        // deleted elsewhere shows on return.
        adapter.contacts = manager.contactStore.loadContacts();
        adapter.notifyDataSetChanged();
    }

    /**
     * The number field is prefilled with the given number and the name field starts empty.
     */
    public final void showContactDialog(String number) {
        EditText nameInput = new EditText(this);
        nameInput.setHint("Name");
        EditText numberInput = new EditText(this);
        numberInput.setHint("6-digit number");
        numberInput.setText(number);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(nameInput);
        form.addView(numberInput);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Save contact").setView(form).setPositiveButton("Save", null).setNegativeButton("Cancel", null).create();
        dialog.show();
        // Set after show, so a failed check leaves the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SaveContactListener(nameInput, numberInput, this, dialog));
    }

    public final void requestPermissionsThenCall(String number) {
        // Without RECORD_AUDIO the number is kept and the microphone is requested with code 1. The
        // call is placed only after the result arrives and this method runs again.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            pendingCallNumber = number;
            requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        manager.startCall(number);
        // The call screen opens only if startCall left the state at OUTGOING_RINGING; otherwise
        // the main screen stays.
        if (manager.state == CallState.OUTGOING_RINGING) {
            startActivity(new Intent(this, CallActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String number = pendingCallNumber;
        // The number is cleared before use, so a second result cannot dial it again, and a result
        // with no pending number does nothing.
        pendingCallNumber = null;
        if (number == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // This goes through requestPermissionsThenCall again, so the permission is checked
            // once more before startCall. An empty result counts as a refusal.
            requestPermissionsThenCall(number);
        } else {
            Toast.makeText(this, "Microphone permission is needed for calls", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStateChanged(CallState state, String number, String contactName) {
        updateCallState();
        // Only an incoming ring opens the call screen from here; outgoing calls open it in
        // requestPermissionsThenCall.
        if (state == CallState.INCOMING_RINGING) {
            startActivity(new Intent(this, CallActivity.class));
        }
    }

    @Override
    public void onCallEnded() {
        updateCallState();
    }

    @Override
    public void onCallEnded(String reason) {
        // The reason is shown and the status is redrawn; this screen stays open.
        Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
        updateCallState();
    }

    @Override
    public void onDurationChanged(int seconds) {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onMessageReceived(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
