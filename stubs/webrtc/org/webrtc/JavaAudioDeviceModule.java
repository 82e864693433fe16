/* Stand-in for Android's WebRTC (org.webrtc), whose native media can't run here: only what OneCall calls. */
package org.webrtc;

import android.content.Context;

/** Opens no audio device here. */
public class JavaAudioDeviceModule implements AudioDeviceModule {
    public static class Builder {
        public AudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule();
        }
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    @Override
    public void release() {
    }
}
