/* Stand-in for Android's WebRTC (org.webrtc), whose native media can't run here: only what OneCall calls. */
package org.webrtc;

import java.util.List;
import java.util.Random;

/**
 * Writes plain audio session descriptions and one loopback host candidate, checks what the other
 * side sends, and reports ICE as connected once both descriptions are set and a remote candidate
 * has been added. No media flows.
 */
public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState state);
    }

    public static class IceServer {
    }

    public static class RTCConfiguration {
        public final List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static final Random RANDOM = new Random();
    private final Observer observer;
    private final String ufrag = Integer.toHexString(RANDOM.nextInt());
    private final int port = 20000 + RANDOM.nextInt(40000);
    private SessionDescription local;
    private SessionDescription remote;
    private boolean remoteCandidate;
    private boolean connected;
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    /**
     * Ignores the track here, unlike the library, whose addTrack returns a sender.
     */
    public void addTrack(MediaStreamTrack track, List<String> streamIds) {
    }

    private String sdp() {
        return "v=0\r\no=- " + Math.abs(RANDOM.nextLong()) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=ice-ufrag:" + ufrag
                + "\r\na=rtpmap:111 opus/48000/2\r\na=sendrecv\r\n";
    }

    /**
     * Calls back on the caller's thread before returning and ignores the constraints, unlike the
     * library, which reports the offer from its own thread.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp()));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remote == null || remote.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("CreateAnswer can only be called with a remote offer");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        local = description;
        sdpObserver.onSetSuccess();
        // Emits exactly one candidate synchronously, where the library gathers candidates on its
        // own thread.
        observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 " + port + " typ host ufrag " + ufrag));
        check();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        if (description.description == null || !description.description.startsWith("v=0") || !description.description.contains("m=audio")) {
            sdpObserver.onSetFailure("Failed to parse session description");
            return;
        }
        remote = description;
        sdpObserver.onSetSuccess();
        check();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (remote == null || candidate.sdp == null || !candidate.sdp.startsWith("candidate:")) {
            return false;
        }
        remoteCandidate = true;
        check();
        return true;
    }

    private void check() {
        if (!connected && !closed && local != null && remote != null && remoteCandidate) {
            connected = true;
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }

    /**
     * Only stops a later connected report here, where the library tears the connection down.
     */
    public void close() {
        closed = true;
    }

    public void dispose() {
    }
}
