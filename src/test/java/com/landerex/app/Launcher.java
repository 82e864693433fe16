/*
 * Runs the real main screen for a set time and prints each change of the shown number and status
 * text, with no assertions.
 */
package com.landerex.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.landerex.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start: Robolectric makes OneCallApp, the server_url setting is pointed at
 * -Dserver.url, and MainActivity opens and runs for -Dlaunch.seconds (60 by default).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("onecall", Context.MODE_PRIVATE).edit()
                .putString("server_url", System.getProperty("server.url", "ws://127.0.0.1:8765")).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String shown = null;
        // The run length in seconds becomes a wall-clock end time in milliseconds: 60 seconds
        // gives an end 60000 ms away.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("launch.seconds", 60L);
        while (System.currentTimeMillis() < end) {
            // Runs the tasks already due on the main looper on each pass, so work posted there by
            // the connection takes effect.
            shadowOf(Looper.getMainLooper()).idle();
            String now = activity.binding.myNumberText.getText() + " " + activity.binding.statusText.getText();
            // Prints only when the combined text differs from the last printed line, so each
            // change is logged once.
            if (!now.equals(shown)) {
                System.out.println("OneCall: " + now);
                shown = now;
            }
            Thread.sleep(50);
        }
    }
}
