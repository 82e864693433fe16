/* Stand-in for Android's WebRTC (org.webrtc), whose native media can't run here: only what OneCall calls. */
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
