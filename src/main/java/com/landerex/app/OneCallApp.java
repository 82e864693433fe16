/*
 * Application start-up. On API 26 and later it registers two notification channels from Channels,
 * the second set with sound, lights, vibration and lock-screen visibility. Then, only if the
 * service registry holds at least one instance, it runs a MessageRunnable on the default
 * FirebaseMessaging instance's executor f, given a CompletionSource. An AppCallback for this app
 * is attached to that source's task. Any exception in the messaging step is logged and start-up
 * continues.
 */
package com.landerex.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import call.Channels;

import callbacks.AppCallback;

import channel.ChannelSettings;

import pushstore.MessagingConfig;

import registry.ServiceRegistry;

import runnables.MessageRunnable;

import tasks.CompletionListener;
import tasks.CompletionSource;
import tasks.DirectExecutor;
import tasks.ExecutorHolder;
import tasks.PendingTask;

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
            Channels.requireApi();
            NotificationChannel notificationChannel = Channels.createCallChannel();
            ChannelSettings.setDefaults(notificationChannel);
            ChannelSettings.setVisibility(notificationChannel);
            notificationManager.createNotificationChannel(notificationChannel);
            Channels.requireApi();
            NotificationChannel notificationChannel2 = Channels.createIncomingChannel();
            ChannelSettings.setSound(notificationChannel2);
            ChannelSettings.setLights(notificationChannel2);
            ChannelSettings.setVibration(notificationChannel2);
            Channels.applyLockscreenVisibility(notificationChannel2);
            ChannelSettings.setVisibility(notificationChannel2);
            notificationManager.createNotificationChannel(notificationChannel2);
        }
        ArrayList list;
        // The registry's values are copied under its lock so the emptiness check sees a stable
        // snapshot; an empty registry skips messaging set-up.
        synchronized (ServiceRegistry.lock) {
            list = new ArrayList<>(ServiceRegistry.instances.values());
        }
        if (!list.isEmpty()) {
            try {
                MessagingConfig config = FirebaseMessaging.k;
                FirebaseMessaging instance;
                // getInstance is called while holding the FirebaseMessaging class lock.
                synchronized (FirebaseMessaging.class) {
                    instance = FirebaseMessaging.getInstance(ServiceRegistry.getDefault());
                }
                instance.getClass();
                CompletionSource completionSource = new CompletionSource();
                MessageRunnable messageRunnable = new MessageRunnable(instance, 6, completionSource);
                instance.f.execute(messageRunnable);
                PendingTask task = completionSource.task;
                AppCallback callback = new AppCallback(7, this);
                task.getClass();
                DirectExecutor executor = ExecutorHolder.DIRECT;
                CompletionListener completionListener = new CompletionListener(executor, callback);
                // The listener is enqueued and the queue notified right away, so a task that
                // already completed can still reach the callback.
                task.listenerQueue.enqueue(completionListener);
                task.notifyListeners();
            } catch (Exception e) {
                Log.w("OneCallApp", "FCM not available: " + e.getMessage());
            }
        }
    }
}
