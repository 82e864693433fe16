/*
 * Observes setting a remote description; a failure is logged through RemoteAnswerErrorHandler.
 */
package app.webrtc;

import app.call.RemoteAnswerErrorHandler;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Only failures lead to any action: a create or set failure hands its error text to
 * RemoteAnswerErrorHandler, and both success callbacks do nothing.
 */
public final class RemoteDescriptionObserver implements SdpObserver {
    @Override
    public final void onCreateSuccess(SessionDescription description) {
    }

    @Override
    public final void onSetSuccess() {
    }

    @Override
    public final void onCreateFailure(String error) {
        RemoteAnswerErrorHandler.INSTANCE.invoke(error);
    }

    @Override
    public final void onSetFailure(String error) {
        RemoteAnswerErrorHandler.INSTANCE.invoke(error);
    }
}
