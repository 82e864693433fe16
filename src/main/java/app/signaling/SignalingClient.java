/*
 * Keeps one WebSocket connection to a signaling server and sends JSON messages over it. connect
 * builds the request from the trimmed server URL and reports an empty URL, or one the request
 * builder rejects, through runOnMainThread before calling scheduleReconnect. Otherwise it starts
 * the handshake and stores the socket in webSocket, which sendMessage, register and rejectCall
 * then use. The connected flag gates connect, scheduleReconnect and the RegistrationTimeoutTask
 * jobs, while registering and registrationTimeout hold the timer state those jobs share with
 * cancelRegistrationTimeout.
 */
package app.signaling;

import B1.w_2;

import J.u_2;

import L2.l_2;
import L2.p_2;
import L2.q_2;
import L2.x_2;

import T2.n_2;

import X1.m_2;
import X1.r_2;

import Y2.f_2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.A_2;

import app.call.CallManager;
import app.call.SettingsReader;

import java.net.ProtocolException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SignalingClient {
    public final Function0 clientIdProvider;
    public volatile boolean connected;
    public final Function0 fcmTokenProvider;
    public final CallManager listener;
    public final Handler mainHandler;
    public volatile boolean numberRetried;
    public final Function0 retryTimer;
    public volatile String savedNumber;
    public final Function0 serverUrlProvider;
    public final Function0 sessionProvider;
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
    public volatile x_2 webSocket;
    public volatile boolean registering;
    public final m_2 jsonEncoder = new m_2();
    public final q_2 webSocketConfig;

    public SignalingClient(SettingsReader serverUrlProvider, SettingsReader clientIdProvider, SettingsReader sessionProvider, SettingsReader fcmTokenProvider, SettingsReader retryTimer, CallManager listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.serverUrlProvider = serverUrlProvider;
        this.clientIdProvider = clientIdProvider;
        this.sessionProvider = sessionProvider;
        this.fcmTokenProvider = fcmTokenProvider;
        this.retryTimer = retryTimer;
        this.listener = listener;
        this.mainHandler = new Handler(Looper.getMainLooper());
        p_2 builder = new p_2();
        TimeUnit unit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(unit, "unit");
        // 15, 10 and 0 seconds, labelled "interval" and "timeout", go through M2.b_2.b into
        // builder fields A, x and y; the resulting config is built once and reused by every
        // connect.
        builder.A = M2.b_2.b("interval", 15L, unit);
        builder.x = M2.b_2.b("timeout", 10L, unit);
        builder.y = M2.b_2.b("timeout", 0L, unit);
        this.webSocketConfig = new q_2(builder);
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
        String url = StringsKt.trim((CharSequence) (String) this.serverUrlProvider.invoke()).toString();
        if (url.length() == 0) {
            runOnMainThread(new RegistrationFailureAction(this, 5));
            scheduleReconnect();
            return;
        }
        w_2 request;
        try {
            T1.x_2 requestBuilder = new T1.x_2(3);
            requestBuilder.x(url);
            // Any exception from building the request is caught and shown through CallbackAction's
            // default branch as "Bad server URL: " plus its message.
            request = requestBuilder.d();
        } catch (Exception e) {
            runOnMainThread(new CallbackAction(this, e, 3));
            scheduleReconnect();
            return;
        }
        Log.d("SignalingClient", "Connecting to ".concat(url));
        q_2 client = this.webSocketConfig;
        A_2 socketListener = new A_2(this);
        f_2 realWebSocket = new f_2(O2.d.h, request, socketListener, new Random(), client.A, client.B);
        // A preset Sec-WebSocket-Extensions header is refused: c is called on the socket with a
        // ProtocolException and no handshake call is made, yet the socket is still stored in
        // webSocket below.
        if (((l_2) request.d_2).a("Sec-WebSocket-Extensions") != null) {
            realWebSocket.c(new ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'"));
        } else {
            // Copy of the configured client used for the handshake call
            p_2 builder = new p_2();
            // Every field of the shared config is copied into a fresh builder, so the handshake
            // client can change e, s and C without assigning anything on webSocketConfig.
            builder.a = client.a;
            builder.b = client.b;
            CollectionsKt.addAll(builder.c, client.c);
            CollectionsKt.addAll(builder.d_2, client.d_2);
            builder.f = client.f;
            builder.g_2 = client.g_2;
            builder.h = client.h_2;
            builder.i = client.i;
            builder.j = client.j;
            builder.k = client.k;
            builder.l = client.l;
            builder.m = client.m;
            builder.n = client.n;
            builder.o = client.o;
            builder.p = client.p;
            builder.q = client.q;
            builder.r = client.r;
            builder.s = client.s;
            builder.t = client.t;
            builder.u = client.u;
            builder.v = client.v;
            builder.w = client.w;
            builder.x = client.x;
            builder.y = client.y;
            builder.z = client.z;
            builder.A = client.A;
            builder.B = client.B;
            builder.C = client.C;
            builder.e = new B1.a_2();
            List protocols = f_2.w;
            Intrinsics.checkNotNullParameter(protocols, "protocols");
            ArrayList protocolsCopy = new ArrayList(protocols);
            L2.r_2 priorKnowledge = L2.r_2.H2_PRIOR_KNOWLEDGE;
            // The list is rejected if it lacks both H2_PRIOR_KNOWLEDGE and HTTP_1_1, if it has
            // H2_PRIOR_KNOWLEDGE alongside anything else, or if it contains HTTP_1_0 or null;
            // these IllegalArgumentExceptions leave connect, since they sit outside the try.
            if (!protocolsCopy.contains(priorKnowledge) && !protocolsCopy.contains(L2.r_2.HTTP_1_1)) {
                String message = "protocols must contain h2_prior_knowledge or http/1.1: " + protocolsCopy;
                throw new IllegalArgumentException(message);
            }
            if (protocolsCopy.contains(priorKnowledge) && protocolsCopy.size() > 1) {
                String message = "protocols containing h2_prior_knowledge cannot use other protocols: " + protocolsCopy;
                throw new IllegalArgumentException(message);
            }
            if (protocolsCopy.contains(L2.r_2.HTTP_1_0)) {
                String message = "protocols must not contain http/1.0: " + protocolsCopy;
                throw new IllegalArgumentException(message);
            }
            if (protocolsCopy.contains(null)) {
                throw new IllegalArgumentException("protocols must not contain null");
            }
            // SPDY_3 is dropped silently; if the result differs from the copied protocol list,
            // field C is reset to null.
            protocolsCopy.remove(L2.r_2.SPDY_3);
            if (!protocolsCopy.equals(builder.s)) {
                builder.C = null;
            }
            List unmodifiableProtocols = Collections.unmodifiableList(protocolsCopy);
            Intrinsics.checkNotNullExpressionValue(unmodifiableProtocols, "unmodifiableList(protocolsCopy)");
            builder.s = unmodifiableProtocols;
            q_2 webSocketClient = new q_2(builder);
            // Upgrade request for the WebSocket handshake
            T1.x_2 upgradeBuilder = request.o();
            // Adds the WebSocket opening handshake headers, with the key taken from the new
            // socket's field f and version 13.
            upgradeBuilder.s("Upgrade", "websocket");
            upgradeBuilder.s("Connection", "Upgrade");
            upgradeBuilder.s("Sec-WebSocket-Key", realWebSocket.f);
            upgradeBuilder.s("Sec-WebSocket-Version", "13");
            upgradeBuilder.s("Sec-WebSocket-Extensions", "permessage-deflate");
            w_2 upgradeRequest = upgradeBuilder.d();
            P2.j_2 call = new P2.j_2(webSocketClient, upgradeRequest);
            realWebSocket.g_2 = call;
            A.j_2 callback = new A.j_2(realWebSocket, 21, upgradeRequest);
            // A call can be started only once: if its flag g_2 is already set, this throws
            // IllegalStateException.
            if (!call.g_2.compareAndSet(false, true)) {
                throw new IllegalStateException("Already Executed");
            }
            call.h = n_2.a.g();
            call.e.getClass();
            T1.x_2 dispatcher = webSocketClient.a;
            P2.g asyncCall = new P2.g(call, callback);
            // The deque is changed only while holding the dispatcher's monitor, and w is called on
            // the dispatcher afterwards.
            synchronized (dispatcher) {
                ((ArrayDeque) dispatcher.i).add(asyncCall);
            }
            dispatcher.w();
        }
        // Set even when c was called on the socket above; an early return leaves the previous
        // value in place.
        this.webSocket = realWebSocket;
    }

    public final void runOnMainThread(final Function0 action) {
        // Runs the action inline on the main thread; from any other thread it is posted to
        // mainHandler, so its effects happen after this returns.
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            action.invoke();
        } else {
            this.mainHandler.post(new u_2(10, action));
        }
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

    public final void sendMessage(r_2 message) {
        x_2 webSocketClient = this.webSocket;
        if (webSocketClient == null) {
            // Without a socket the message is logged and dropped, not queued.
            Log.w("SignalingClient", "Cannot send, not connected: " + message);
            return;
        }
        String json = this.jsonEncoder.f(message);
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        ((f_2) webSocketClient).g(json);
    }

    public final void register(String number) {
        x_2 webSocketClient = this.webSocket;
        if (webSocketClient == null) {
            // Returns silently when no socket exists, unlike sendMessage, which logs.
            return;
        }
        r_2 jsonObject = new r_2();
        jsonObject.d("type", "register");
        jsonObject.d("clientId", (String) this.clientIdProvider.invoke());
        // A null or blank number such as "  " leaves the number field out, so the register message
        // carries only type and clientId plus any token; the FCM token follows the same rule.
        if (number != null && !StringsKt.isBlank(number)) {
            jsonObject.d("number", number);
        }
        String fcmToken = (String) this.fcmTokenProvider.invoke();
        if (fcmToken != null && !StringsKt.isBlank(fcmToken)) {
            jsonObject.d("fcmToken", fcmToken);
        }
        String json = this.jsonEncoder.f(jsonObject);
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        ((f_2) webSocketClient).g(json);
    }

    public static final void rejectCall(SignalingClient signalingClient, String remoteNumber) {
        // Goes through sendMessage, so without a socket the reject is only logged; a null number
        // throws here first.
        Intrinsics.checkNotNullParameter(remoteNumber, "to");
        r_2 jsonObject = new r_2();
        jsonObject.d("type", "reject");
        jsonObject.d("to", remoteNumber);
        jsonObject.d("reason", "rejected");
        signalingClient.sendMessage(jsonObject);
    }
}
