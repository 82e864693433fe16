/*
 * Views of call_activity, found by id.
 */
package com.landerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.landerex.app.R;

/**
 * Looks up each view of call_activity once, so the call screen reads fields instead of searching
 * the tree again.
 */
public final class CallActivityBinding {
    public final View root;
    public final TextView callerName;
    public final TextView callerNumber;
    public final TextView callState;
    public final TextView callDuration;
    public final ImageButton muteButton;
    public final TextView muteLabel;
    public final ImageButton speakerButton;
    public final TextView speakerLabel;
    public final Button acceptButton;
    public final Button silenceButton;
    public final Button rejectButton;
    public final Button hangupButton;

    /**
     * Each lookup searches the inflated root. An id absent from the layout leaves its field null,
     * and a view whose type does not match the field's type throws ClassCastException when it is
     * assigned.
     */
    private CallActivityBinding(View root) {
        this.root = root;
        callerName = root.findViewById(R.id.callerName);
        callerNumber = root.findViewById(R.id.callerNumber);
        callState = root.findViewById(R.id.callState);
        callDuration = root.findViewById(R.id.callDuration);
        muteButton = root.findViewById(R.id.muteButton);
        muteLabel = root.findViewById(R.id.muteLabel);
        speakerButton = root.findViewById(R.id.speakerButton);
        speakerLabel = root.findViewById(R.id.speakerLabel);
        acceptButton = root.findViewById(R.id.acceptButton);
        silenceButton = root.findViewById(R.id.silenceButton);
        rejectButton = root.findViewById(R.id.rejectButton);
        hangupButton = root.findViewById(R.id.hangupButton);
    }

    /**
     * The layout is inflated with no parent and not attached, so the caller must attach
     * binding.root itself, as setContentView does in CallActivity.
     */
    public static CallActivityBinding inflate(LayoutInflater inflater) {
        return new CallActivityBinding(inflater.inflate(R.layout.call_activity, null, false));
    }
}
