/*
 * Replacement for OneCall's signalling server, for this machine: a WebSocket server (OkHttp's
 * MockWebServer, which upgrades every request) that speaks the JSON the app reads and writes. A
 * "register" (clientId, number, fcmToken) keeps the asked number when it has six digits and no
 * other client holds it, else assigns a free random 6-digit number, and answers
 * {"type":"registered","number"}. An offer, answer, candidate, accept, reject, busy or hangup goes
 * to the client that holds its "to", with "from" set to the sender's number; an offer without a
 * session description also tells the caller that the other side rings. A call to a number that
 * nobody holds, or whose socket is closing, is answered with an "error" that ends the call.
 * Start: java -cp ... signalserver.SignalingServer [port], port 8765 by default.
 */
package signalserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class SignalingServer extends WebSocketListener {
    private static final Set<String> RELAYED = Set.of("offer", "answer", "candidate", "accept", "reject", "busy", "hangup");
    private final Map<String, String> owners = new HashMap<>();
    private final Map<String, WebSocket> online = new HashMap<>();
    private final Map<WebSocket, String> numbers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final MockWebServer http = new MockWebServer();

    public SignalingServer() {
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(SignalingServer.this);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new SignalingServer().start(InetAddress.getByName("0.0.0.0"), port);
        System.out.println("Signalling server on ws://127.0.0.1:" + port);
    }

    /** Listens on the address; port 0 takes a free one, which getPort then answers. */
    public void start(InetAddress address, int port) throws IOException {
        http.start(address, port);
    }

    public int getPort() {
        return http.getPort();
    }

    /** Whether a socket that is not closing holds the number. */
    public synchronized boolean holds(String number) {
        return online.containsKey(number);
    }

    @Override
    public synchronized void onMessage(WebSocket socket, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String type = message.get("type").getAsString();
        if (type.equals("register")) {
            register(socket, message);
            return;
        }
        String from = numbers.get(socket);
        if (from == null || !RELAYED.contains(type) || !message.has("to")) {
            return;
        }
        String to = message.get("to").getAsString();
        WebSocket target = online.get(to);
        message.addProperty("from", from);
        // send answers false once the socket is closing.
        if (target == null || !target.send(message.toString())) {
            if (type.equals("offer")) {
                send(socket, reply("error", "to", to, "reason", "offline"));
            }
            return;
        }
        if (type.equals("offer") && !message.has("sdp")) {
            send(socket, reply("ringing", "to", to, null, null));
        }
    }

    private void register(WebSocket socket, JsonObject message) {
        String clientId = message.has("clientId") ? message.get("clientId").getAsString() : "";
        String number = message.has("number") ? message.get("number").getAsString() : "";
        String owner = owners.get(number);
        if (!number.matches("\\d{6}") || (owner != null && !owner.equals(clientId))) {
            do {
                number = String.valueOf(100000 + random.nextInt(900000));
            } while (owners.containsKey(number));
        }
        owners.put(number, clientId);
        String previous = numbers.put(socket, number);
        if (previous != null) {
            online.remove(previous, socket);
        }
        online.put(number, socket);
        send(socket, reply("registered", "number", number, null, null));
    }

    private static JsonObject reply(String type, String key, String value, String key2, String value2) {
        JsonObject reply = new JsonObject();
        reply.addProperty("type", type);
        reply.addProperty(key, value);
        if (key2 != null) {
            reply.addProperty(key2, value2);
        }
        return reply;
    }

    private static void send(WebSocket socket, JsonObject message) {
        socket.send(message.toString());
    }

    @Override
    public synchronized void onClosing(WebSocket socket, int code, String reason) {
        socket.close(1000, null);
        drop(socket);
    }

    @Override
    public synchronized void onFailure(WebSocket socket, Throwable t, Response response) {
        drop(socket);
    }

    private void drop(WebSocket socket) {
        String number = numbers.remove(socket);
        if (number != null) {
            online.remove(number, socket);
        }
    }
}
