/*
 * Registered while a call rings: a volume key press or the screen turning off silences the ring.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.call.RingtonePlayer;

public final class VolumeKeyReceiver extends BroadcastReceiver {
    public final int kind;
    public final RingtonePlayer player;

    public VolumeKeyReceiver(int kind, RingtonePlayer player) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        player.stopRingtone();
    }
}
