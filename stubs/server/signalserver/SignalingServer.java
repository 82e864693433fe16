/*
 * Replacement for OneCall's signalling server, for this machine: a WebSocket server that speaks the
 * JSON the app reads and writes. A "register" (clientId, number, fcmToken) keeps the asked number
 * when it has six digits and no other client holds it, else assigns a free random 6-digit number,
 * and answers {"type":"registered","number"}. An offer, answer, candidate, accept, reject, busy or
 * hangup goes to the client that holds its "to", with "from" set to the sender's number; an offer
 * without a session description also tells the caller that the other side rings. A call to a
 * number that nobody holds, or whose socket is no longer open, is answered with an "error" that
 * ends the call.
 * Start: java -cp ... signalserver.SignalingServer [port], port 8765 by default.
 */
package signalserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SignalingServer extends WebSocketServer {
    private static final Set<String> RELAYED = Set.of("offer", "answer", "candidate", "accept", "reject", "busy", "hangup");
    private final Map<String, String> owners = new HashMap<>();
    private final Map<String, WebSocket> online = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public SignalingServer(InetSocketAddress address) {
        super(address);
        setReuseAddr(true);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new SignalingServer(new InetSocketAddress(port)).start();
        System.out.println("Signalling server on ws://127.0.0.1:" + port);
    }

    @Override
    public synchronized void onMessage(WebSocket socket, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String type = message.get("type").getAsString();
        if (type.equals("register")) {
            register(socket, message);
            return;
        }
        String from = socket.getAttachment();
        if (from == null || !RELAYED.contains(type) || !message.has("to")) {
            return;
        }
        String to = message.get("to").getAsString();
        WebSocket target = online.get(to);
        if (target == null || !target.isOpen()) {
            if (type.equals("offer")) {
                send(socket, reply("error", "to", to, "reason", "offline"));
            }
            return;
        }
        message.addProperty("from", from);
        target.send(message.toString());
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
        String previous = socket.getAttachment();
        if (previous != null) {
            online.remove(previous, socket);
        }
        socket.setAttachment(number);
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
    public synchronized void onClose(WebSocket socket, int code, String reason, boolean remote) {
        String number = socket.getAttachment();
        if (number != null) {
            online.remove(number, socket);
        }
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
    }

    @Override
    public void onError(WebSocket socket, Exception ex) {
        System.err.println("Signalling server: " + ex);
    }

    @Override
    public void onStart() {
    }
}
