/*
 * Plays a looping alert sound through MediaPlayer and owns the per-ring resources that CallManager
 * attaches to it: the vibrator, the registered volume key receiver and the saved audio routing.
 * playRingtone starts one player. stopRingtone releases the player, receiver and vibration
 * together and restores routing only when routingChanged is set. Callers therefore stop before
 * starting a new alert.
 */
package app.call

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Vibrator
import android.util.Log
import app.receiver.VolumeKeyReceiver

/**
 * Plays the incoming call alert and holds the vibrator, the volume key
 * receiver and the audio routing to restore once ringing stops.
 */
class RingtonePlayer(appContext: Context) {

    var ringPlayer: MediaPlayer? = null

    /**
     * Audio mode and speakerphone values are written back by stopRingtone only while
     * routingChanged is true.
     */
    var savedAudioMode = 0

    var savedSpeakerphone = false

    var routingChanged = false

    var volumeReceiver: VolumeKeyReceiver? = null

    val context: Context = appContext.applicationContext

    val vibrator: Vibrator? =
        context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

    val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Plays the given raw sound in a loop, either as a ringtone or as a
     * call signalling tone.
     */
    fun playRingtone(resId: Int, ringtoneUsage: Boolean) {

        try {
            // A null from create ends the method silently. The new player is stored only after it
            // has started, and any existing ringPlayer is not stopped here. The flag selects
            // ringtone usage or voice communication signalling usage for the audio attributes,
            // which create sets before it prepares the player, as they count only then.
            val mediaPlayer = MediaPlayer.create(
                context,
                resId,
                AudioAttributes.Builder()
                    .setUsage(
                        if (ringtoneUsage) AudioAttributes.USAGE_NOTIFICATION_RINGTONE
                        else AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING
                    )
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build(),
                audioManager.generateAudioSessionId()
            ) ?: return

            mediaPlayer.isLooping = true
            mediaPlayer.setVolume(1.0f, 1.0f)
            mediaPlayer.start()
            ringPlayer = mediaPlayer

        } catch (e: Exception) {

            Log.w(
                "RingtonePlayer",
                "Could not play alert: ${e.message}"
            )
        }
    }


    /**Stops any active ringtone and vibration.
     * Restores previous audio routing if modified. */
    fun stopRingtone() {

        // The receiver is unregistered first, and the field is nulled even if unregistering
        // throws, so a later ring can register a fresh one.
        val receiver = volumeReceiver
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver)
            } catch (_: Exception) {}
        }
        volumeReceiver = null

        try {
            ringPlayer?.stop()
        } catch (_: Exception) {}

        try {
            ringPlayer?.release()
        } catch (_: Exception) {}

        ringPlayer = null

        try {
            vibrator?.cancel()
        } catch (_: Exception) {}

        // Restore any audio-mode / speakerphone changes made while ringing.
        if (routingChanged) {

            // The flag is cleared before restoring, so a failed restore is logged once and not
            // retried on the next stop.
            routingChanged = false

            try {

                audioManager.isSpeakerphoneOn = savedSpeakerphone
                audioManager.mode = savedAudioMode

            } catch (e: Exception) {

                Log.w(
                    "RingtonePlayer",
                    "Could not restore audio routing: ${e.message}"
                )
            }
        }
    }
}
