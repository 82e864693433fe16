/*
 * Coordinates one call at a time: it reacts to signaling events, rings and notifies for incoming
 * calls, builds and tears down the WebRTC session, and reports progress to a weakly held UI
 * listener. Incoming calls and remote hang-ups arrive from SignalingClient callbacks and are
 * posted to the main thread. There, onIncomingCall moves the call to INCOMING_RINGING, and
 * acceptCall, rejectCall or endCall move it on. State changes go through setState, which posts
 * listener notifications to the main handler, and endCall later drops ENDED back to IDLE. Accept
 * and reject are parked in pending fields whenever the socket is not open, registered and
 * numbered.
 */
package app.call

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.audio.WebRtcSession
import app.common.ContactStore
import app.receiver.VolumeKeyReceiver
import app.signaling.SignalingClient
import com.landerex.app.CallService
import com.google.gson.JsonObject
import com.landerex.app.CallActionReceiver
import com.landerex.app.R
import com.landerex.app.ui.CallActivity
import java.lang.ref.WeakReference
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.SessionDescription
import app.webrtc.RemoteDescriptionObserver
import app.webrtc.SdpResultObserver

/**
 * Central manager responsible for handling call state and lifecycle.
 *
 * CallManager acts as a bridge between:
 * - SignalingClient (WebSocket signaling)
 * - WebRTC (media + peer connection)
 * - UI (CallActivity via CallListener)
 * - Notification system (incoming calls)
 *
 * Listener callbacks for state changes are posted to the main thread via Handler.
 */
class CallManager private constructor(private val appContext: Context) {

    @JvmField val contactStore = ContactStore(appContext, 28)

    /**
     * All listener state callbacks, toasts, delayed state resets and duration ticks are posted
     * through this main-thread handler.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    /**
     * One player serves the whole lifetime of the manager; it also holds the vibrator and the
     * volume key receiver registered while ringing.
     */
    @JvmField val ringtone = RingtonePlayer(appContext)

    private val notificationManager =
        appContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

    // ------------------ CALL STATE ------------------
    @JvmField @Volatile var state: CallState = CallState.IDLE

    /**
     * Number of the current caller; it is set when a call rings and cleared 800 ms after endCall,
     * but only if no other state has been entered by then.
     */
    @JvmField @Volatile var incomingNumber: String? = null

    /**
     * Starts from the value saved under my_number and is replaced by the number the signaling
     * server assigns on registration.
     */
    @JvmField @Volatile var myNumber: String? =
        contactStore.prefs.getString("my_number", null)

    // Signaling availability
    @JvmField @Volatile var mediaReady = false
    @JvmField @Volatile var signalingReady = false

    // WebRTC session handle
    @JvmField var webrtcSession: WebRtcSession? = null

    /**
     * True while ringing, connecting and in any later active state; false only while IDLE or
     * ENDED.
     */
    val isInCall: Boolean
        get() = state != CallState.IDLE && state != CallState.ENDED

    // ------------------ INTERNAL STATE ------------------
    @Volatile private var inForeground = false
    /**
     * Wall-clock start in milliseconds used by tickDuration; timerRunning gates the
     * once-per-second tick loop and endCall clears it.
     */
    @JvmField var callStartTime = 0L
    @JvmField var timerRunning = false

    @JvmField var callStarted = false

    @JvmField var pendingAcceptNumber: String? = null
    @JvmField var pendingRejectNumber: String? = null
    @JvmField val pendingCandidates = ArrayList<JsonObject>()

    // UI callback (weak to avoid activity leaks)
    @JvmField var listenerRef: WeakReference<CallListener>? = null

    // True when the socket is open, registration is done and a number is known
    val isReadyToConnect: Boolean
        get() = mediaReady &&
                signalingReady &&
                !myNumber.isNullOrBlank()

    /**
     * The providers read the server URL, client id, saved number and push token, and the last one
     * forgets the saved number; socket, registration and call events come back to this manager.
     */
    @JvmField val signaling = SignalingClient(
        SettingsReader(this, 0),
        SettingsReader(this, 1),
        SettingsReader(this, 2),
        SettingsReader(this, 3),
        SettingsReader(this, 4),
        this
    )


    // Starts ringing for an incoming call.
    fun onIncomingCall(number: String) {

        // Resets the per-call flags and queued candidates so a new ring never inherits state from
        // the previous call.
        incomingNumber = number
        callStarted = false
        pendingCandidates.clear()

        setState(CallState.INCOMING_RINGING)

        val player = ringtone
        // Stopping first releases any earlier player, vibration and receiver, so repeated incoming
        // events do not stack looping alerts.
        player.stopRingtone()
        player.playRingtone(R.raw.ringtone, true)

        val vibrator = player.vibrator
        if (vibrator != null) {
            try {
                // The waveform repeats from index 0: off 0 ms, on 500, off 400, on 500, off 1600,
                // then loops. That is a 3000 ms cycle that runs until stopRingtone cancels the
                // vibrator.
                val pattern = longArrayOf(0, 500, 400, 500, 1600)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0))
                } else {
                    vibrator.vibrate(pattern, 0)
                }
            } catch (e: Exception) {
                Log.w("RingtonePlayer", "Could not vibrate: ${e.message}")
            }
        }

        // Listen for volume changes and screen-off while ringing.
        if (player.volumeReceiver == null) {
            val filter = IntentFilter()
            filter.addAction("android.media.VOLUME_CHANGED_ACTION")
            filter.addAction(Intent.ACTION_SCREEN_OFF)
            val receiver = VolumeKeyReceiver(2, player)
            try {
                // Not exported, so other apps cannot send to it. The receiver is stored only after
                // registration succeeds, so stopRingtone never tries to unregister one that was
                // never registered.
                ContextCompat.registerReceiver(
                    player.context,
                    receiver,
                    filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
                player.volumeReceiver = receiver
            } catch (e: Exception) {
                Log.w("RingtonePlayer", "Could not watch for volume keys: ${e.message}")
            }
        }

        // In the foreground no notification is posted; onForegroundChanged posts one later if the
        // app moves to the background while still ringing.
        if (!inForeground) {
            showIncomingNotification(number)
        }
    }


    // Called when the user accepts the incoming call.
    fun acceptCall() {

        // Does nothing unless a caller number exists and the call is still ringing, so a double
        // tap or a late notification action cannot restart a call.
        val number = incomingNumber ?: return

        if (state != CallState.INCOMING_RINGING) {
            return
        }

        ringtone.stopRingtone()

        try {
            notificationManager.cancel(NOTIF_INCOMING_ID)
        } catch (_: Exception) {}

        // Move to CONNECTING immediately so the UI shows feedback.
        setState(CallState.CONNECTING)

        // Runs before the readiness check, so the session exists on both the immediate and the
        // parked path; startWebRtc returns early if a session already exists.
        startWebRtc()

        // When signaling is not ready, no accept message is sent here. The number is parked in
        // pendingAcceptNumber, and a connection is started only if no socket object exists yet, so
        // no second socket is opened beside one that is still connecting.
        if (!isReadyToConnect) {
            pendingAcceptNumber = number

            if (signaling.webSocket == null) {
                signaling.connected = true
                signaling.connect()
            }

            return
        }

        val message = JsonObject()

        message.addProperty("type", "accept")
        message.addProperty("to", number)

        // The message carries type accept and sets to to the caller's number.
        signaling.sendMessage(message)
    }


    // Called when the user rejects the incoming call.
    fun rejectCall() {

        val number = incomingNumber ?: return

        // Runs first on both paths, so the local call ends at once even while the reject message
        // is still parked, and endCall, which drops parked requests, does not drop this one.
        endCall("Rejected")

        // As in acceptCall, the rejection is parked in pendingRejectNumber when signaling is not
        // ready.
        if (isReadyToConnect) {
            SignalingClient.rejectCall(signaling, number)
        } else {
            pendingRejectNumber = number

            if (signaling.webSocket == null) {
                signaling.connected = true
                signaling.connect()
            }
        }
    }


    // Closes the signaling socket and opens a fresh one.
    fun hangUp() {

        // Auto-reconnect is off, and any scheduled reconnect and queued registration are cleared,
        // while the old socket closes with the normal WebSocket code 1000. Auto-reconnect is
        // switched back on and a new connection opened only after webSocket is nulled.
        signaling.connected = false
        signaling.cancelReconnect()
        signaling.cancelRegistrationTimeout()
        signaling.webSocket?.close(1000, "bye")
        signaling.webSocket = null

        signaling.connected = true
        signaling.connect()
    }


    // Places an outgoing call: rings back locally and asks the server to ring the number.
    fun startCall(number: String) {

        if (isInCall) {
            return
        }

        if (!isReadyToConnect) {
            showToast("Not connected to the server")
            return
        }

        incomingNumber = number
        callStarted = false
        pendingCandidates.clear()

        setState(CallState.OUTGOING_RINGING)

        ringtone.stopRingtone()
        ringtone.playRingtone(R.raw.ringtone, false)

        val message = JsonObject()

        message.addProperty("type", "offer")
        message.addProperty("to", number)

        signaling.sendMessage(message)
    }


    // Answers the session description offered by the caller once the call was accepted here.
    fun handleOffer(from: String, sdp: String) {

        if (state != CallState.CONNECTING || incomingNumber != from) {
            return
        }

        startWebRtc()

        val session = webrtcSession ?: return

        session.prepare()

        val peerConnection = session.peerConnection ?: return

        peerConnection.setRemoteDescription(
            RemoteDescriptionObserver(),
            SessionDescription(SessionDescription.Type.OFFER, sdp)
        )

        peerConnection.createAnswer(
            SdpResultObserver(session, SdpCallback(this, from, 1), ErrorCallback(this, 1), 1),
            MediaConstraints()
        )
    }


    // Applies a remote candidate once the descriptions are exchanged, and keeps it until then.
    fun onRemoteCandidate(json: JsonObject) {

        if (callStarted) {
            handleCandidate(json)
        } else {
            pendingCandidates.add(json)
        }
    }


    /**
     * Builds an IceCandidate from a signaling message. A missing sdpMLineIndex falls back to 0,
     * while a missing candidate string or an absent session returns without adding anything;
     * nothing is put into pendingCandidates here.
     */
    fun handleCandidate(json: JsonObject) {

        val sdpMid =
            json["sdpMid"]?.asString

        val sdpMLineIndex =
            json["sdpMLineIndex"]?.asInt ?: 0

        val candidate =
            json["candidate"]?.asString ?: return

        val session = webrtcSession ?: return

        val ice = IceCandidate(
            sdpMid,
            sdpMLineIndex,
            candidate
        )

        session.peerConnection?.addIceCandidate(ice)
    }


    // Called when call ends, cleanup
    fun endCall(reason: String) {

        ringtone.stopRingtone()

        appContext.stopService(Intent(appContext, CallService::class.java))

        try {
            notificationManager.cancel(NOTIF_INCOMING_ID)
        } catch (_: Exception) {}

        // Parked accept and reject requests are dropped together with the call.
        pendingAcceptNumber = null
        pendingRejectNumber = null

        timerRunning = false

        // The field is cleared before teardown, so other methods see no session while it is being
        // disposed. The disposed flag keeps the same session from being torn down twice.
        val session = webrtcSession
        webrtcSession = null

        if (session != null && !session.disposed) {
            session.disposed = true

            // Restore the audio routing saved by the session and give up focus.
            try {
                val audioManager = session.audioManager
                try {
                    audioManager.isMicrophoneMute = false
                    audioManager.isSpeakerphoneOn = session.savedSpeakerphone
                    audioManager.mode = session.savedAudioMode
                } catch (_: Exception) {}
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val focusRequest = session.focusRequest
                    if (focusRequest != null) {
                        audioManager.abandonAudioFocusRequest(focusRequest)
                    }
                } else {
                    audioManager.abandonAudioFocus(null)
                }
            } catch (_: Exception) {}

            // Each release step has its own try, so one failure does not skip the rest. The track
            // and source go first, then the peer connection is closed and disposed, then the audio
            // device module is released, and the factory is disposed last.
            try {
                session.audioTrack?.dispose()
            } catch (_: Exception) {}

            try {
                session.audioSource?.dispose()
            } catch (_: Exception) {}

            try {
                session.peerConnection?.close()
            } catch (_: Exception) {}

            try {
                session.peerConnection?.dispose()
            } catch (_: Exception) {}

            try {
                session.audioDeviceModule?.release()
            } catch (_: Exception) {}

            try {
                session.factory?.dispose()
            } catch (_: Exception) {}

            session.audioTrack = null
            session.audioSource = null
            session.peerConnection = null
            session.factory = null
            session.audioDeviceModule = null
        }

        pendingCandidates.clear()

        callStarted = false

        // The ENDED notification is posted, but onCallEnded below is called directly on the
        // current thread, so the listener can receive onCallEnded before onStateChanged.
        setState(CallState.ENDED)

        getListener()?.onCallEnded(reason)

        // After 800 ms the state drops to IDLE and the caller number is cleared, but only if the
        // state is still ENDED, so a call that starts ringing within that window is left alone.
        // This reset writes state directly, so the listener is not told about IDLE.
        mainHandler.postDelayed(
            {
                if (state == CallState.ENDED) {
                    state = CallState.IDLE
                    incomingNumber = null
                }
            },
            800
        )
    }


    fun showToast(message: String) {
        mainHandler.post {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
        }
    }


    // Sends elapsed-time updates to UI (wall-clock, not accumulated).
    fun tickDuration() {

        // Ends the self-rescheduling loop once endCall clears timerRunning.
        if (!timerRunning) {
            return
        }

        // Derived from the wall clock on every tick, so late ticks do not add up drift: 65,400 ms
        // since callStartTime gives 65 seconds.
        val duration =
            ((System.currentTimeMillis() - callStartTime) / 1000)
                .toInt()

        getListener()?.onDurationChanged(duration)

        mainHandler.postDelayed(
            { tickDuration() },
            1000
        )
    }


    // Looks up the saved contact name for a number.
    fun findContactName(number: String?): String? {

        if (number == null) {
            return null
        }

        // Loads every saved contact on each call and compares numbers exactly as stored. With
        // duplicates the first contact wins, and no match gives null.
        return contactStore.loadContacts()
            .firstOrNull { it.number == number }
            ?.name
    }


    // Shows or hides the incoming call notification as the app moves
    // between foreground and background while ringing.
    fun onForegroundChanged(foreground: Boolean) {

        inForeground = foreground

        if (foreground) {
            if (state == CallState.INCOMING_RINGING) {
                try {
                    notificationManager.cancel(NOTIF_INCOMING_ID)
                } catch (_: Exception) {}
            }
        } else if (state == CallState.INCOMING_RINGING) {
            val number = incomingNumber
            if (number != null) {
                showIncomingNotification(number)
            }
        }
    }


    // Shows a high-priority full-screen notification for an incoming call.
    private fun showIncomingNotification(number: String) {

        // The title falls back to Incoming call and the text to the bare number when no contact
        // matches.
        val contactName = findContactName(number)

        val fullScreenIntent =
            Intent(appContext, CallActivity::class.java).apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            }

        // Request codes 2, 4, 3 and 6 keep the PendingIntents apart. The two activity intents
        // differ only in extras, which PendingIntent matching ignores, so a shared code would let
        // FLAG_UPDATE_CURRENT overwrite one with the other.
        val fullScreenPendingIntent =
            PendingIntent.getActivity(
                appContext,
                2,
                fullScreenIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        or PendingIntent.FLAG_IMMUTABLE
            )

        val acceptIntent =
            Intent(appContext, CallActivity::class.java).apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                // Marks the launch as coming from the Accept action; the full-screen intent lacks
                // this extra.
                putExtra("auto_accept", true)
            }

        val acceptPendingIntent =
            PendingIntent.getActivity(
                appContext,
                4,
                acceptIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        or PendingIntent.FLAG_IMMUTABLE
            )

        val declineIntent =
            Intent(appContext, CallActionReceiver::class.java).apply {
                action = "com.landerex.app.action.DECLINE_CALL"
            }

        val declinePendingIntent =
            PendingIntent.getBroadcast(
                appContext,
                3,
                declineIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        or PendingIntent.FLAG_IMMUTABLE
            )

        val silenceIntent =
            Intent(appContext, CallActionReceiver::class.java).apply {
                action = "com.landerex.app.action.SILENCE_CALL"
            }

        val silencePendingIntent =
            PendingIntent.getBroadcast(
                appContext,
                6,
                silenceIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        or PendingIntent.FLAG_IMMUTABLE
            )

        val notification =
            NotificationCompat.Builder(
                appContext,
                CHANNEL_INCOMING_CALL
            )
                .setSmallIcon(R.drawable.ic_call_accept)
                .setContentTitle(contactName ?: "Incoming call")
                .setContentText(
                    if (contactName != null) "Incoming call from $number" else number
                )
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true)
                .setFullScreenIntent(fullScreenPendingIntent, true)
                .setContentIntent(fullScreenPendingIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(
                    R.drawable.ic_call_accept,
                    appContext.getString(R.string.accept),
                    acceptPendingIntent
                )
                .addAction(
                    R.drawable.ic_call_reject,
                    appContext.getString(R.string.reject),
                    declinePendingIntent
                )
                .addAction(
                    R.drawable.ic_call_silence,
                    appContext.getString(R.string.silence_call),
                    silencePendingIntent
                )
                .build()

        // A failure to post is logged and swallowed, leaving the call ringing without a
        // notification.
        try {

            notificationManager.notify(
                NOTIF_INCOMING_ID,
                notification
            )

        } catch (e: Exception) {

            Log.w(
                "CallManager",
                "Could not show incoming notification: ${e.message}"
            )
        }
    }

    // Returns currently registered UI callback.
    fun getListener(): CallListener? {
        return listenerRef?.get() // weakref
    }

    // Builds the WebRTC session once per call.
    fun startWebRtc() {

        // Keeps one session per call, so a repeated accept reuses the existing session.
        if (webrtcSession != null) {
            return
        }

        try {

            val session =
                WebRtcSession(
                    appContext,
                    PeerObserverAdapter(this)
                )

            session.initialize()
            session.start()

            // Stored only after initialize and start both succeed. On failure the field stays
            // null, and endCall is posted rather than run inline, so it executes after the current
            // call stack returns.
            webrtcSession = session

        } catch (e: Exception) {

            Log.e("CallManager", "Could not start WebRTC", e)

            mainHandler.post { endCall("Audio unavailable") }
        }
    }

    /**
     * Central call state setter.
     *
     * The listener is notified on the main thread.
     */
    fun setState(newState: CallState) {
        state = newState
        if (newState == CallState.CONNECTED) {
            ContextCompat.startForegroundService(
                appContext,
                Intent(appContext, CallService::class.java)
                    .putExtra("peer", findContactName(incomingNumber) ?: incomingNumber)
            )
        }
        // The number is read now rather than inside the posted block, so the listener receives the
        // number that belonged to this change even if it is cleared before the post runs.
        val number = incomingNumber
        mainHandler.post {
            getListener()?.onStateChanged(newState, number, findContactName(number))
        }
    }

    companion object {

        const val NOTIF_INCOMING_ID = 1002

        const val CHANNEL_INCOMING_CALL = "incoming_call_channel"

        @Volatile
        private var instance: CallManager? = null

        /**
         * Double-checked locking on the companion object; only the application context is kept, so
         * the singleton retains no activity.
         */
        @JvmStatic
        fun getInstance(context: Context): CallManager =
            instance ?: synchronized(this) {
                instance ?: CallManager(context.applicationContext).also { instance = it }
            }

        // Keeps a new push token where the register message reads it.
        @JvmStatic
        fun storeToken(context: Context, token: String) {
            getInstance(context).contactStore.prefs.edit().putString("fcm_token", token).apply()
        }
    }
}
