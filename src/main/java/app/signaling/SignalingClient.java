/*
 * Keeps one WebSocket connection to a signaling server and sends JSON messages over it. connect
 * builds the request from the trimmed server URL and reports an empty URL, or one the request
 * builder rejects, through runOnMainThread before calling scheduleReconnect. Otherwise it opens
 * the socket through OkHttp with a SignalingListener and stores it in webSocket, which sendMessage, register and rejectCall
 * then use. The connected flag gates connect, scheduleReconnect and the RegistrationTimeoutTask
 * jobs, while registering and registrationTimeout hold the timer state those jobs share with
 * cancelRegistrationTimeout.
 */
package app.signaling;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.call.CallManager;
import app.call.SettingsReader;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public final class SignalingClient {
    public final Function0 clientIdProvider;
    public volatile boolean connected;
    public final Function0 fcmTokenProvider;
    public final CallManager listener;
    public final Handler mainHandler;
    public volatile boolean numberRetried;
    public final Function0 savedNumberEraser;
    public volatile String savedNumber;
    public final Function0 serverUrlProvider;
    public final Function0 savedNumberProvider;
    /**
     * Pending registration timer on mainHandler; replaced by RegistrationTimeoutTask and removed
     * by cancelRegistrationTimeout.
     */
    public Runnable registrationTimeout;
    /**
     * Next reconnect delay: 1000 ms at first, doubled by each scheduleReconnect and capped at 8000
     * ms.
     */
    public volatile long retryDelayMs = 1000;
    public volatile WebSocket webSocket;
    public volatile boolean registering;
    public final Gson jsonEncoder = new Gson();
    public final OkHttpClient httpClient;

    public SignalingClient(SettingsReader serverUrlProvider, SettingsReader clientIdProvider, SettingsReader savedNumberProvider, SettingsReader fcmTokenProvider, SettingsReader savedNumberEraser, CallManager listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.serverUrlProvider = serverUrlProvider;
        this.clientIdProvider = clientIdProvider;
        this.savedNumberProvider = savedNumberProvider;
        this.fcmTokenProvider = fcmTokenProvider;
        this.savedNumberEraser = savedNumberEraser;
        this.listener = listener;
        this.mainHandler = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // A 15 second ping interval, a 10 second connect timeout and no read timeout; the client
        // is built once and reused by every connect.
        builder.pingInterval(15L, unit);
        builder.connectTimeout(10L, unit);
        builder.readTimeout(0L, unit);
        this.httpClient = builder.build();
    }

    public final void cancelRegistrationTimeout() {
        Runnable runnable = this.registrationTimeout;
        if (runnable != null) {
            this.mainHandler.removeCallbacks(runnable);
        }
        this.registrationTimeout = null;
        // Clearing registering makes any timeout job that still runs skip its work.
        this.registering = false;
    }

    public final void connect() {
        if (!this.connected) {
            return;
        }
        // Surrounding whitespace is trimmed, so a URL of only spaces counts as empty.
        String url = StringsKt.trim((String) this.serverUrlProvider.invoke()).toString();
        if (url.length() == 0) {
            runOnMainThread(new RegistrationFailureAction(this, 5));
            scheduleReconnect();
            return;
        }
        Request request;
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            // Any exception from building the request is caught and shown through CallbackAction's
            // default branch as "Bad server URL: " plus its message.
            request = requestBuilder.build();
        } catch (Exception e) {
            runOnMainThread(new CallbackAction(this, e, 3));
            scheduleReconnect();
            return;
        }
        Log.d("SignalingClient", "Connecting to ".concat(url));
        // Held while the socket is stored, so a failure that comes at once finds it stored.
        synchronized (this) {
            this.webSocket = this.httpClient.newWebSocket(request, new SignalingListener(this));
        }
    }

    public final void runOnMainThread(final Function0 action) {
        // Runs the action inline on the main thread; from any other thread it is posted to
        // mainHandler, so its effects happen after this returns.
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            action.invoke();
        } else {
            this.mainHandler.post(action::invoke);
        }
    }

    public final void cancelReconnect() {
        // Drops every reconnect and registration timer still queued on mainHandler.
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    public final void scheduleReconnect() {
        if (!this.connected) {
            return;
        }
        // Worked example: successive calls wait 1000, 2000, 4000, 8000, then 8000 ms again,
        // because the doubled value is capped at 8000.
        this.mainHandler.postDelayed(new RegistrationTimeoutTask(this, 1), this.retryDelayMs);
        long doubled = this.retryDelayMs * 2;
        this.retryDelayMs = doubled > 8000 ? 8000L : doubled;
    }

    public final void sendMessage(JsonObject message) {
        WebSocket webSocketClient = this.webSocket;
        if (webSocketClient == null) {
            // Without a socket the message is logged and dropped, not queued.
            Log.w("SignalingClient", "Cannot send, not connected: " + message);
            return;
        }
        String json = this.jsonEncoder.toJson(message);
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        webSocketClient.send(json);
    }

    public final void register(String number) {
        WebSocket webSocketClient = this.webSocket;
        if (webSocketClient == null) {
            // Returns silently when no socket exists, unlike sendMessage, which logs.
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", "register");
        jsonObject.addProperty("clientId", (String) this.clientIdProvider.invoke());
        // A null or blank number such as "  " leaves the number field out, so the register message
        // carries only type and clientId plus any token; the FCM token follows the same rule.
        if (number != null && !StringsKt.isBlank(number)) {
            jsonObject.addProperty("number", number);
        }
        String fcmToken = (String) this.fcmTokenProvider.invoke();
        if (fcmToken != null && !StringsKt.isBlank(fcmToken)) {
            jsonObject.addProperty("fcmToken", fcmToken);
        }
        String json = this.jsonEncoder.toJson(jsonObject);
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        webSocketClient.send(json);
    }

    public static final void rejectCall(SignalingClient signalingClient, String remoteNumber) {
        // Goes through sendMessage, so without a socket the reject is only logged; a null number
        // throws here first.
        Intrinsics.checkNotNullParameter(remoteNumber, "to");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", "reject");
        jsonObject.addProperty("to", remoteNumber);
        jsonObject.addProperty("reason", "rejected");
        signalingClient.sendMessage(jsonObject);
    }
}
