/*
 * Checks that the app's start creates the incoming-call channel and stores a push token, and that
 * MainActivity then registers and shows a six-digit number as Online.
 */
package com.landerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import app.call.CallManager;

import com.landerex.app.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void startRegistersAndShowsNumber() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(CallManager.CHANNEL_INCOMING_CALL));
        assertNotNull(app.getSharedPreferences("onecall", 0).getString("fcm_token", null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.manager.myNumber != null);
        String number = activity.manager.myNumber;
        assertTrue(number.matches("\\d{6}"));
        // The shown number may be grouped with spaces, which are dropped before comparing it.
        await(() -> activity.binding.myNumberText.getText().toString().replace(" ", "").equals(number));
        assertEquals("Online", activity.binding.statusText.getText().toString());
    }
}
