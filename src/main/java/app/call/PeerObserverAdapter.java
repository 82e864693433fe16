/*
 * Implements PeerConnectionListener and keeps the CallManager passed to its constructor.
 */
package app.call;

import app.webrtc.PeerConnectionListener;

public final class PeerObserverAdapter implements PeerConnectionListener {
    public final CallManager manager;

    public PeerObserverAdapter(CallManager callManager) {
        this.manager = callManager;
    }
}
