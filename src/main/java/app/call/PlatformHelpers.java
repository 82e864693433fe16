/*
 * Static wrappers that make single Android platform calls with fixed arguments. They cover
 * notification channels, audio focus requests, audio track performance mode, vibration waveforms
 * and canvas clipping. Keeping the calls here lets callers avoid using these framework classes
 * directly.
 */
package app.call;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.VibrationEffect;

public abstract class PlatformHelpers {
    public static NotificationChannel createCallChannel() {
        // The ongoing-call channel gets a lower importance value than the incoming-call channel
        // created below.
        return new NotificationChannel("call_channel", "Ongoing calls", NotificationManager.IMPORTANCE_LOW);
    }

    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static void abandonFocus(AudioManager audio, AudioFocusRequest request) {
        audio.abandonAudioFocusRequest(request);
    }

    public static AudioFocusRequest.Builder disallowDelayedFocus(AudioFocusRequest.Builder builder) {
        // With delayed gain turned off, a focus request that cannot be granted at once is not kept
        // pending for later.
        return builder.setAcceptsDelayedFocusGain(false);
    }

    public static void requestFocus(AudioManager audio, AudioFocusRequest request) {
        audio.requestAudioFocus(request);
    }

    public static AudioTrack.Builder setLowLatencyPerformance(AudioTrack.Builder builder) {
        return builder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);
    }

    public static NotificationChannel createIncomingCallChannel() {
        return new NotificationChannel("incoming_call_channel", "Incoming calls", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setPublicLockscreen(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static VibrationEffect createVibrationWaveform(long[] longTimings) {
        // Repeat index 0 makes the waveform loop from its first timing until the vibration is
        // cancelled.
        return VibrationEffect.createWaveform(longTimings, 0);
    }

    public static void clipOutArea(Canvas canvas, RectF rect) {
        // Removes rect from the drawable region, so later drawing on this canvas skips that area.
        canvas.clipOutRect(rect);
    }
}
