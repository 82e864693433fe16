/*
 * Runs one call action against a CallManager, picked by the kind given at construction, so the
 * work can be posted as a Runnable, as ErrorCallback does through the manager's mainHandler. The
 * text field carries the string each action needs. For kinds 0 and 1 it is a peer number, for 2 a
 * received message, for 3 a remote SDP, and for 4 onward an error or end reason. Kinds 0, 1 and 4
 * check the manager's state first and return early when the call has moved past the phase they
 * apply to.
 */
package app.call;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;
import app.signaling.SignalingClient;
import app.audio.WebRtcSession;
import app.webrtc.RemoteDescriptionObserver;
import app.webrtc.SdpResultObserver;

import java.util.ArrayList;
import java.util.Iterator;

import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public final class CallActionTask implements Runnable {

    /**
     * Selects the branch in run. Values 0 to 6 pick their case, and any other value, such as the 7
     * set by the one-argument constructor, ends the call with text as the reason.
     */
    public final int kind;
    public final CallManager manager;
    public final String text;

    /**
     * Shortcut for the default branch, so run ends the call with the reason Connection failed.
     */
    public CallActionTask(CallManager callManager) {
        this.kind = 7;
        this.manager = callManager;
        this.text = "Connection failed";
    }

    public CallActionTask(CallManager callManager, String text, int kind) {
        this.kind = kind;
        this.manager = callManager;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CallManager callManager = this.manager;
                Intrinsics.checkNotNullParameter(callManager, "this$0");
                String from = this.text;
                Intrinsics.checkNotNullParameter(from, "$from");
                // Acts only while the outgoing call is still ringing, so a late or repeated post
                // after the state has moved on does nothing.
                if (callManager.state != CallState.OUTGOING_RINGING) {
                    return;
                }
                callManager.ringtone.stopRingtone();
                callManager.setState(CallState.CONNECTING);
                callManager.startWebRtc();
                // If webrtcSession is still null after startWebRtc, the action stops here with the
                // state already at CONNECTING and no offer sent.
                WebRtcSession session = callManager.webrtcSession;
                if (session == null) {
                    return;
                }
                // Kind 0 of each callback: SdpCallback sends the created SDP as an offer to from,
                // and ErrorCallback posts kind 5 back here, which ends the call with Offer failed.
                SdpCallback sdpCallback = new SdpCallback(callManager, from, 0);
                ErrorCallback errorCallback = new ErrorCallback(callManager, 0);
                session.prepare();
                // The offer asks to receive audio but not video.
                MediaConstraints constraints = new MediaConstraints();
                constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
                constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));
                PeerConnection peerConnection = session.peerConnection;
                if (peerConnection == null) {
                    return;
                }
                peerConnection.createOffer(new SdpResultObserver(session, sdpCallback, errorCallback, 0), constraints);
                return;
            }
            case 1: {
                CallManager callManager = this.manager;
                Intrinsics.checkNotNullParameter(callManager, "this$0");
                String from = this.text;
                Intrinsics.checkNotNullParameter(from, "$from");
                // A repeat ring from the number that is already ringing in is ignored, so
                // onIncomingCall does not run twice for it.
                if (callManager.state == CallState.INCOMING_RINGING && Intrinsics.areEqual(callManager.incomingNumber, from)) {
                    return;
                }
                // While another call is active, the new caller is refused by passing signaling a
                // message of type busy addressed to from, and the current call is left untouched.
                if (callManager.isInCall()) {
                    SignalingClient signaling = callManager.signaling;
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("type", "busy");
                    jsonObject.addProperty("to", from);
                    signaling.sendMessage(jsonObject);
                    return;
                }
                callManager.onIncomingCall(from);
                return;
            }
            case 2: {
                CallManager callManager = this.manager;
                Intrinsics.checkNotNullParameter(callManager, "this$0");
                String message = this.text;
                Intrinsics.checkNotNullParameter(message, "$message");
                CallListener listener = callManager.getListener();
                if (listener == null) {
                    return;
                }
                listener.onMessageReceived(message);
                return;
            }
            case 3: {
                CallManager callManager = this.manager;
                Intrinsics.checkNotNullParameter(callManager, "this$0");
                String sdp = this.text;
                Intrinsics.checkNotNullParameter(sdp, "$sdp");
                // Without a session or peer connection the answer is skipped, but callStarted is
                // still set and the buffered candidates are still drained.
                WebRtcSession session = callManager.webrtcSession;
                if (session != null) {
                    // The text is taken as the remote answer to the offer sent in kind 0.
                    SessionDescription description = new SessionDescription(SessionDescription.Type.ANSWER, sdp);
                    PeerConnection peerConnection = session.peerConnection;
                    if (peerConnection != null) {
                        peerConnection.setRemoteDescription(new RemoteDescriptionObserver(), description);
                    }
                }
                // Candidates buffered in pendingCandidates are passed to handleCandidate only
                // after callStarted is set and the list has been cleared.
                callManager.callStarted = true;
                ArrayList<JsonObject> pendingCandidates = callManager.pendingCandidates;
                Iterable candidates = CollectionsKt.toList(pendingCandidates);
                pendingCandidates.clear();
                Iterator it = candidates.iterator();
                while (it.hasNext()) {
                    callManager.handleCandidate((JsonObject) it.next());
                }
                return;
            }
            case 4: {
                CallManager callManager = this.manager;
                Intrinsics.checkNotNullParameter(callManager, "this$0");
                String reason = this.text;
                Intrinsics.checkNotNullParameter(reason, "$reason");
                // End reasons that arrive when no call is active are ignored.
                if (!callManager.isInCall()) {
                    return;
                }
                // The hashCode switch picks a candidate literal and equals confirms it, since
                // different strings can share a hash. Offline, rejected and busy get fixed
                // wording, and anything else is prefixed, so timeout becomes Call failed: timeout.
                switch (reason.hashCode()) {
                    case -1548612125:
                        if (!reason.equals("offline")) {
                            reason = "Call failed: ".concat(reason);
                            break;
                        } else {
                            reason = "User is offline";
                            break;
                        }
                    case -608496514:
                        if (!reason.equals("rejected")) {
                            reason = "Call failed: ".concat(reason);
                            break;
                        } else {
                            reason = "Call declined";
                            break;
                        }
                    case 3035641:
                        if (!reason.equals("busy")) {
                            reason = "Call failed: ".concat(reason);
                            break;
                        } else {
                            reason = "User is busy";
                            break;
                        }
                    default:
                        reason = "Call failed: ".concat(reason);
                        break;
                }
                callManager.endCall(reason);
                return;
            }
            case 5: {
                CallManager callManager = this.manager;
                Intrinsics.checkNotNullParameter(callManager, "this$0");
                String err = this.text;
                Intrinsics.checkNotNullParameter(err, "$err");
                // Reached through ErrorCallback kind 0 when creating the offer reports an error.
                callManager.endCall("Offer failed: ".concat(err));
                return;
            }
            case 6: {
                CallManager callManager = this.manager;
                Intrinsics.checkNotNullParameter(callManager, "this$0");
                String err = this.text;
                Intrinsics.checkNotNullParameter(err, "$err");
                // Reached through ErrorCallback with any kind other than 0, which posts kind 6 for
                // an answer error.
                callManager.endCall("Answer failed: ".concat(err));
                return;
            }
            default: {
                CallManager callManager = this.manager;
                Intrinsics.checkNotNullParameter(callManager, "this$0");
                String reason = this.text;
                Intrinsics.checkNotNullParameter(reason, "$reason");
                // Also the branch for kind 7 from the one-argument constructor, where the reason
                // is used unchanged.
                callManager.endCall(reason);
                return;
            }
        }
    }
}
