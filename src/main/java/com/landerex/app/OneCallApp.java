/*
 * Application start-up. On API 26 and later it registers two notification channels from
 * PlatformHelpers, the second set with sound, lights, vibration and lock-screen visibility. Then,
 * only if a Firebase app exists, it asks FirebaseMessaging for the push token and keeps it. Any
 * exception in the messaging step is logged and start-up continues.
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

public final class OneCallApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationChannel callChannel = PlatformHelpers.createCallChannel();
            callChannel.setSound(null, null);
            callChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(callChannel);
            NotificationChannel incomingChannel = PlatformHelpers.createIncomingCallChannel();
            incomingChannel.setSound(Settings.System.DEFAULT_RINGTONE_URI, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
            incomingChannel.enableLights(true);
            incomingChannel.enableVibration(true);
            PlatformHelpers.setPublicLockscreen(incomingChannel);
            incomingChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(incomingChannel);
        }
        // With no Firebase app, messaging set-up is skipped.
        if (!FirebaseApp.getApps(this).isEmpty()) {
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
