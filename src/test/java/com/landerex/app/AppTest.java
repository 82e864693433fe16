package com.landerex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import android.widget.Button;

import app.call.CallManager;

import com.landerex.app.ui.MainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.WebSocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import signalserver.SignalingServer;

/** Runs the app against the stubs/ signalling server on this machine, with a scripted peer. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static SignalingServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new SignalingServer();
            server.start(InetAddress.getLoopbackAddress(), 0);
        }
        app = RuntimeEnvironment.getApplication();
        // Robolectric's media player plays any sound it is told the length of.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        setServerUrl("ws://127.0.0.1:" + server.getPort());
    }

    protected void setServerUrl(String url) {
        app.getSharedPreferences("onecall", Context.MODE_PRIVATE).edit().putString("server_url", url).commit();
    }

    @After
    public void stopManager() throws Exception {
        Field field = CallManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        CallManager manager = (CallManager) field.get(null);
        if (manager != null) {
            manager.signaling.connected = false;
            manager.signaling.cancelReconnect();
            // Taken off first, as hangUp does, so its failure is not taken for a lost connection
            // whose toast would reach the next test's looper.
            WebSocket socket = manager.signaling.webSocket;
            manager.signaling.webSocket = null;
            if (socket != null) {
                socket.cancel();
            }
            field.set(null, null);
        }
    }

    /** Opens the main screen as Android does and waits for the server to assign a number. */
    protected MainActivity startMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.manager.isReadyToConnect());
        return activity;
    }

    /** Presses the dial pad's keys for each digit. */
    protected static void dial(MainActivity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < activity.binding.dialPad.getChildCount(); i++) {
                Button key = (Button) activity.binding.dialPad.getChildAt(i);
                if (key.getText().charAt(0) == digit) {
                    key.performClick();
                }
            }
        }
    }

    /** Idles the main looper, its clock kept near real time, until the condition holds (ten seconds at most). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** A second client on the server: registers, records what it receives, sends what it is told. */
    protected static final class Peer extends WebSocketClient {
        final LinkedBlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
        String number;

        Peer() throws Exception {
            super(new URI("ws://127.0.0.1:" + server.getPort()));
            connectBlocking(5, TimeUnit.SECONDS);
            send("{\"type\":\"register\",\"clientId\":\"peer-" + System.nanoTime() + "\"}");
            number = next("registered").get("number").getAsString();
        }

        /** The first message of this type, leaving the others queued. */
        JsonObject next(String type) throws InterruptedException {
            JsonObject[] found = new JsonObject[1];
            await(() -> {
                for (JsonObject message : received) {
                    if (message.get("type").getAsString().equals(type) && received.remove(message)) {
                        found[0] = message;
                        return true;
                    }
                }
                return false;
            });
            return found[0];
        }

        void sendTo(String to, String type, String extra) {
            send("{\"type\":\"" + type + "\",\"to\":\"" + to + "\"" + extra + "}");
        }

        @Override
        public void onMessage(String message) {
            received.add(JsonParser.parseString(message).getAsJsonObject());
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
