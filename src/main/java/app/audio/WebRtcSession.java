/*
 * The WebRTC audio session of one call: the factory and audio device module, the microphone
 * source and track, the peer connection, and the audio routing and focus saved while the call
 * runs. CallManager builds it with initialize and start and tears it down in endCall; prepare
 * opens the peer connection before an offer or answer. As the peer connection's observer it sends
 * each local ICE candidate to the other side and moves the call to CONNECTED, or ends it, as ICE
 * connects or fails.
 */
package app.audio;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import app.call.CallManager;
import app.call.CallStateTask;
import app.call.PeerObserverAdapter;
import app.call.PlatformHelpers;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;

import org.webrtc.AudioDeviceModule;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.IceCandidate;
import org.webrtc.JavaAudioDeviceModule;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

public final class WebRtcSession implements PeerConnection.Observer {
    public final Context context;
    public final PeerObserverAdapter observer;
    public final AudioManager audioManager;
    public PeerConnectionFactory factory;
    public AudioDeviceModule audioDeviceModule;
    public AudioSource audioSource;
    public AudioTrack audioTrack;
    public PeerConnection peerConnection;
    public AudioFocusRequest focusRequest;
    public int savedAudioMode;
    public boolean savedSpeakerphone;
    public boolean disposed;
    public boolean micEnabled;
    public boolean speakerOn;
    public boolean muted;

    public WebRtcSession(Context context, PeerObserverAdapter observer) {
        this.context = context;
        this.observer = observer;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public final void initialize() {
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions());
        audioDeviceModule = JavaAudioDeviceModule.builder(context).createAudioDeviceModule();
        factory = PeerConnectionFactory.builder().setAudioDeviceModule(audioDeviceModule).createPeerConnectionFactory();
    }

    // Saves the routing that endCall restores, takes audio focus and opens the microphone track.
    public final void start() {
        savedAudioMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        focusRequest = PlatformHelpers.disallowDelayedFocus(PlatformHelpers.createAudioFocusRequestBuilder()).build();
        PlatformHelpers.requestFocus(audioManager, focusRequest);
        audioSource = factory.createAudioSource(new MediaConstraints());
        audioTrack = factory.createAudioTrack("audio0", audioSource);
    }

    // Opens the peer connection once and sends the microphone track over it.
    public final void prepare() {
        if (peerConnection != null) {
            return;
        }
        peerConnection = factory.createPeerConnection(new PeerConnection.RTCConfiguration(new ArrayList<>()), this);
        peerConnection.addTrack(audioTrack, Collections.singletonList("stream0"));
    }

    @Override
    public final void onIceCandidate(IceCandidate candidate) {
        CallManager manager = observer.manager;
        String to = manager.incomingNumber;
        if (to == null) {
            return;
        }
        JsonObject ice = new JsonObject();
        ice.addProperty("candidate", candidate.sdp);
        ice.addProperty("sdpMid", candidate.sdpMid);
        ice.addProperty("sdpMLineIndex", candidate.sdpMLineIndex);
        JsonObject message = new JsonObject();
        message.addProperty("type", "candidate");
        message.addProperty("to", to);
        message.add("candidate", ice);
        manager.signaling.sendMessage(message);
    }

    @Override
    public final void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        CallManager manager = observer.manager;
        if (state == PeerConnection.IceConnectionState.CONNECTED) {
            manager.mainHandler.post(new CallStateTask(manager, 0));
        } else if (state == PeerConnection.IceConnectionState.FAILED) {
            manager.mainHandler.post(new CallStateTask(manager, 6));
        }
    }
}
