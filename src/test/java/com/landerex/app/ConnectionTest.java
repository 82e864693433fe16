/*
 * Tests how the signalling connection fails and recovers, with no real peer involved. The first
 * test drives the main screen's CallManager against a server that records frames but never
 * replies; the second points it at three URLs that cannot connect. idle(seconds) moves the looper
 * clock forward so that registration and retry timers fire without real waiting. await gives the
 * socket threads time to catch up. Together they check that a stored number is offered, then
 * dropped after one timeout, and that a second timeout gives up and reconnects. They also check
 * that each bad URL is retried with a delay that doubles from 2000 ms to an 8000 ms cap.
 */
package com.landerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.landerex.app.ui.MainActivity;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ConnectionTest extends AppTest {
    /**
     * Advances the main looper's clock by whole seconds and runs every task that falls due in that
     * span, so idle(0) runs only what is already due.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void registrationTimesOutRetriesWithoutNumberThenReconnects() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        // Records every incoming frame and never answers, so registration can only end by timing
        // out.
        WebSocketServer silent = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            public void onMessage(WebSocket socket, String message) {
                received.add(message);
            }

            public void onOpen(WebSocket socket, ClientHandshake handshake) {
            }

            public void onClose(WebSocket socket, int code, String reason, boolean remote) {
            }

            public void onError(WebSocket socket, Exception ex) {
            }

            public void onStart() {
            }
        };
        silent.start();
        await(() -> silent.getPort() > 0); // -1 until the port is bound
        setServerUrl("ws://127.0.0.1:" + silent.getPort());
        // With a saved number, the first register message should ask the server to keep it.
        app.getSharedPreferences("onecall", 0).edit().putString("my_number", "654321").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> received.size() == 1);
        idle(0); // runs what the socket's open posted to the main thread
        assertTrue(received.get(0).contains("\"number\":\"654321\""));
        assertEquals("Registering…", main.binding.statusText.getText().toString());

        // Six seconds on the looper clock pass the first registration timeout: the retry's
        // register carries no number, and the saved number has been cleared.
        idle(6);
        await(() -> received.size() == 2);
        assertFalse(received.get(1).contains("number"));
        assertNull(app.getSharedPreferences("onecall", 0).getString("my_number", null));

        // A second timeout gives up with a toast and drops the socket, and one more second brings
        // a third connect whose register is the third frame received, while the manager still
        // reports not ready.
        idle(6);
        assertEquals("Could not register with server", ShadowToast.getTextOfLatestToast());
        await(() -> main.manager.signaling.webSocket == null);
        idle(1);
        await(() -> received.size() == 3);
        assertFalse(main.manager.isReadyToConnect());
    }

    @Test
    public void emptyBadOrUnreachableServerIsRetriedWithGrowingDelay() throws Exception {
        // The port is bound and then freed by closing the socket, so nothing should be listening
        // there when the app connects.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Each case pairs a server URL with the start of the toast its failure shows: blank text,
        // a URL with no host, and a closed port.
        String[][] cases = {{"  ", "Server URL is empty"}, {"ws://", "Bad server URL: "},
                {"ws://127.0.0.1:" + closedPort, "Connection failed: "}};
        for (String[] c : cases) {
            // Clears the previous case's manager, so the next activity does not carry over its
            // retry state.
            stopManager();
            setServerUrl(c[0]);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            await(() -> main.manager.signaling.retryDelayMs == 2000);
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(c[1]));
            assertEquals("Offline", main.binding.statusText.getText().toString());
            // Four looper seconds per step reach the next retry, and the delay doubles each time:
            // 2000, then 4000, then 8000 ms.
            for (long delay : new long[] {4000, 8000}) {
                idle(4);
                await(() -> main.manager.signaling.retryDelayMs >= delay);
            }
            // Each try shows its toast again; the delay stays at its cap.
            int shown = ShadowToast.shownToastCount();
            // Eight seconds reach one more try at the capped delay, which shows a new toast but
            // leaves the delay at 8000.
            idle(8);
            await(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(8000, main.manager.signaling.retryDelayMs);
        }
    }
}
