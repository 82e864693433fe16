/*
 * Application start-up. On API 26 and later it registers two notification channels from Channels,
 * the second set with sound, lights, vibration and lock-screen visibility. Then, only if a
 * Firebase app exists, it asks FirebaseMessaging for the push token and keeps it. Any exception in
 * the messaging step is logged and start-up continues.
 */
package com.landerex.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.provider.Settings;
import android.os.Build;
import android.util.Log;

import app.call.CallManager;
import app.call.PlatformHelpers;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public final class OneCallApp extends Application {
    public static final int STABILITY;

    static {
        STABILITY = 0;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            PlatformHelpers.noOp();
            NotificationChannel notificationChannel = PlatformHelpers.createCallChannel();
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
            PlatformHelpers.noOp();
            NotificationChannel notificationChannel2 = PlatformHelpers.createIncomingCallChannel();
            notificationChannel2.setSound(Settings.System.DEFAULT_RINGTONE_URI, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
            notificationChannel2.enableLights(true);
            notificationChannel2.enableVibration(true);
            PlatformHelpers.setPublicLockscreen(notificationChannel2);
            notificationChannel2.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel2);
        }
        ArrayList list;
        // With no Firebase app, messaging set-up is skipped.
        list = new ArrayList<>(FirebaseApp.getApps(this));
        if (!list.isEmpty()) {
            try {
                // The token is kept where the register message reads it.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        CallManager.storeToken(this, task.getResult());
                    }
                });
            } catch (Exception e) {
                Log.w("OneCallApp", "FCM not available: " + e.getMessage());
            }
        }
    }
}
