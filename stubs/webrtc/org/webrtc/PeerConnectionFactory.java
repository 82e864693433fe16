/* Stand-in for Android's WebRTC (org.webrtc), whose native media can't run here: only what OneCall calls. */
package org.webrtc;

import android.content.Context;

public class PeerConnectionFactory {
    public static class InitializationOptions {
        public static class Builder {
            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }

        public static Builder builder(Context context) {
            return new Builder();
        }
    }

    public static class Builder {
        /**
         * The module is ignored.
         */
        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }

    /**
     * Loads no native code here, unlike the library's initialize; the options are ignored.
     */
    public static void initialize(InitializationOptions options) {
    }

    public static Builder builder() {
        return new Builder();
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration, PeerConnection.Observer observer) {
        return new PeerConnection(observer);
    }

    public void dispose() {
    }
}
