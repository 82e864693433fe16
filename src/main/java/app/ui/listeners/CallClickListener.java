/*
 * Handles the six buttons of the call screen, each reading the activity's manager and acting on
 * its call, audio or signaling. Kinds 0 to 3 accept the call, silence the ringtone, reject the
 * call or end it. Kind 4 flips the microphone flag and the remaining kind flips the speaker; both
 * then redraw their button from the resulting value. Where the manager or binding is still null,
 * the handler stops at throw null before doing anything further.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;

import android.view.View;

import app.call.CallManager;
import app.call.CallState;
import com.landerex.app.databinding.CallActivityBinding;
import app.signaling.SignalingClient;
import com.landerex.app.ui.CallActivity;
import app.audio.WebRtcSession;

import org.webrtc.MediaStreamTrack;

// Buttons of the call screen; kind selects the button.
public final class CallClickListener implements View.OnClickListener {
    public final int kind;
    public final CallActivity activity;

    public CallClickListener(CallActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        float fullAlpha = 1.0f;
        // Stays false when there is no webrtcSession, so the mute and speaker buttons are then
        // drawn in their off style.
        boolean enabled = false;
        switch (kind) {
            case 0: {
                CallActivity callActivity = activity;
                Intrinsics.checkNotNullParameter(callActivity, "this$0");
                callActivity.acceptCall();
                break;
            }
            case 1: {
                CallActivity callActivity = activity;
                Intrinsics.checkNotNullParameter(callActivity, "this$0");
                CallManager callManager = callActivity.manager;
                if (callManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("manager");
                    throw null;
                }
                // Acts only while an incoming call is ringing, and even then only silences the
                // ringtone; it neither answers nor rejects the call. In any other state the tap
                // does nothing.
                if (callManager.state == CallState.INCOMING_RINGING) {
                    callManager.ringtone.stopRingtone();
                }
                break;
            }
            case 2: {
                CallActivity callActivity = activity;
                Intrinsics.checkNotNullParameter(callActivity, "this$0");
                CallManager callManager = callActivity.manager;
                if (callManager != null) {
                    callManager.rejectCall();
                    callActivity.finish();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("manager");
                    throw null;
                }
            }
            case 3: {
                CallActivity callActivity = activity;
                Intrinsics.checkNotNullParameter(callActivity, "this$0");
                CallManager callManager = callActivity.manager;
                if (callManager != null) {
                    // Read before endCall, so the hangup message goes to the number held when the
                    // button was pressed, whatever endCall does to the field.
                    String incomingNumber = callManager.incomingNumber;
                    callManager.endCall("Call ended");
                    // With no incoming number, the call is only ended locally and no hangup
                    // message is sent.
                    if (incomingNumber != null) {
                        SignalingClient signalingClient = callManager.signaling;
                        JsonObject message = new JsonObject();
                        message.addProperty("type", "hangup");
                        message.addProperty("to", incomingNumber);
                        signalingClient.sendMessage(message);
                    }
                    callActivity.finish();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("manager");
                    throw null;
                }
            }
            case 4: {
                CallActivity callActivity = activity;
                Intrinsics.checkNotNullParameter(callActivity, "this$0");
                CallManager callManager = callActivity.manager;
                if (callManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("manager");
                    throw null;
                }
                WebRtcSession session = callManager.webrtcSession;
                if (session != null) {
                    // The track is set to the old flag value, so after the toggle it is enabled
                    // exactly when micEnabled has become false. For example, micEnabled going from
                    // false to true disables the track.
                    boolean previous = session.micEnabled;
                    session.micEnabled = !previous;
                    MediaStreamTrack mediaStreamTrack = session.audioTrack;
                    if (mediaStreamTrack != null) {
                        mediaStreamTrack.setEnabled(previous);
                    }
                    // The button reflects the new flag: true picks the alternate icon, half alpha
                    // and the other label string.
                    enabled = session.micEnabled;
                }
                CallActivityBinding iconBinding = callActivity.binding;
                if (iconBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                iconBinding.muteButton.setImageResource(enabled ? 2131165366 : 2131165365);
                CallActivityBinding alphaBinding = callActivity.binding;
                if (alphaBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                alphaBinding.muteButton.setAlpha(enabled ? 0.5f : 1.0f);
                CallActivityBinding labelBinding = callActivity.binding;
                if (labelBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String label = callActivity.getString(enabled ? 2131755243 : 2131755235);
                labelBinding.muteLabel.setText(label);
                break;
            }
            default: {
                CallActivity callActivity = activity;
                Intrinsics.checkNotNullParameter(callActivity, "this$0");
                CallManager callManager = callActivity.manager;
                if (callManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("manager");
                    throw null;
                }
                WebRtcSession session = callManager.webrtcSession;
                if (session != null) {
                    // The field and the system speakerphone are set from the same value, keeping
                    // the two in step.
                    boolean speakerOn = !session.speakerOn;
                    session.speakerOn = speakerOn;
                    session.audioManager.setSpeakerphoneOn(speakerOn);
                    enabled = session.speakerOn;
                }
                CallActivityBinding buttonBinding = callActivity.binding;
                if (buttonBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Full opacity means the speaker is on; off, or no session at all, dims the button
                // to 0.7.
                if (!enabled) {
                    fullAlpha = 0.7f;
                }
                buttonBinding.speakerButton.setAlpha(fullAlpha);
                CallActivityBinding labelBinding = callActivity.binding;
                if (labelBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The on state uses a fixed English text, while the off state reads a string
                // resource.
                labelBinding.speakerLabel.setText(enabled ? "Speaker on" : callActivity.getString(2131755236));
                break;
            }
        }
    }
}
