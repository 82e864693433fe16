/*
 * Sets a created offer or answer (kind 0 or 1) as the local description, then hands its text to
 * onSdp; a failure to create or set it goes to onError.
 */
package app.webrtc;

import app.audio.WebRtcSession;

import kotlin.jvm.functions.Function1;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public final class SdpResultObserver implements SdpObserver {
    public final WebRtcSession session;
    public final Function1 onSdp;
    public final Function1 onError;
    public final int kind;

    public SdpResultObserver(WebRtcSession session, Function1 onSdp, Function1 onError, int kind) {
        this.session = session;
        this.onSdp = onSdp;
        this.onError = onError;
        this.kind = kind;
    }

    @Override
    public final void onCreateSuccess(SessionDescription description) {
        if (session.peerConnection == null) {
            return;
        }
        session.peerConnection.setLocalDescription(this, description);
        onSdp.invoke(description.description);
    }

    @Override
    public final void onSetSuccess() {
    }

    @Override
    public final void onCreateFailure(String error) {
        onError.invoke(error);
    }

    @Override
    public final void onSetFailure(String error) {
        onError.invoke(error);
    }
}
