package com.landerex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.call.CallManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import signalserver.SignalingServer;

/** Runs the app against the stubs/ signalling server on this machine, with a scripted peer. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static SignalingServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new SignalingServer(new InetSocketAddress("127.0.0.1", 0));
            server.start();
            long end = System.currentTimeMillis() + 5000;
            while (server.getPort() == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        }
        app = RuntimeEnvironment.getApplication();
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
            if (manager.signaling.webSocket != null) {
                manager.signaling.webSocket.cancel();
            }
            field.set(null, null);
        }
    }

    /** Idles the main looper until the condition holds, for up to ten seconds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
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

        /** The next message of this type, skipping others. */
        JsonObject next(String type) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                JsonObject message = received.poll(20, TimeUnit.MILLISECONDS);
                if (message != null && message.get("type").getAsString().equals(type)) {
                    return message;
                }
                assertTrue("no " + type, System.currentTimeMillis() < end);
            }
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
