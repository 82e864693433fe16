/*
 * Marks what WebRtcSession hands its peer connection events to.
 */
package app.webrtc;

public interface PeerConnectionListener {
}
