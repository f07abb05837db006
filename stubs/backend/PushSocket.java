/*
 * Part of the stand-in for the app's back-end server (see BackendServer): the push socket that the
 * app's PushClient keeps open (Java-WebSocket does the protocol). BackendServer sends the app's
 * /api/push/ on to it. The app's first frame (its ConnectRequest) names its login token; the socket
 * then belongs to that token's shop and device. Frames are the app's PushMessage: when a save changes
 * the shop's data versions, the shop's other devices get command 514 with those changes as events
 * (the command that each data type's sync takes, with the new version); when the shop's plan
 * changes, every device gets command 544 with the new subscription. The app's PING frames need no
 * answer.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

final class PushSocket extends WebSocketServer {

    /** The push command of each data version type (the app's DataVersionType ids). */
    private static final Map<Integer, Integer> COMMANDS = Map.ofEntries(Map.entry(1, 5120), Map.entry(2, 4864),
            Map.entry(4, 513), Map.entry(5, 5218), Map.entry(6, 5889), Map.entry(7, 5152), Map.entry(8, 5284),
            Map.entry(10, 512), Map.entry(14, 8706), Map.entry(15, 4632), Map.entry(16, 8963), Map.entry(17, 8966),
            Map.entry(18, 4897), Map.entry(22, 5649), Map.entry(26, 5298));

    /** The shop and device a socket belongs to, once its connect frame named a valid token. */
    private static final class Device {
        Shop shop;
        long id;
    }

    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);

    PushSocket(Store store) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.store = store;
        setDaemon(true);
    }

    /** Starts and waits until the socket is bound. */
    String startAndGetUrl() throws InterruptedException {
        start();
        started.await();
        return "http://127.0.0.1:" + getPort() + "/api/push/";
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        if (text.equals("PING")) {
            return;
        }
        JsonObject connect = JsonParser.parseString(text).getAsJsonObject();
        synchronized (store) {
            Store.Token token = store.tokens.get(Json.num(connect, "token_id"));
            if (token == null || !token.secret.equals(Json.str(connect, "token")) || token.expiry < Store.now()) {
                JsonObject error = new JsonObject();
                error.addProperty("error_code", 107);
                error.addProperty("reason", "invalid login token");
                conn.send(error.toString());
                return;
            }
            Device device = new Device();
            device.shop = token.shop;
            device.id = token.shop.devices.getOrDefault(Json.str(Json.obj(connect, "device_data"), "key"), 0L);
            conn.setAttachment(device);
        }
    }

    /** Sends the shop's other devices the data versions that changed from before. */
    void changed(Shop shop, long fromDevice, Map<Integer, Long> before) {
        JsonArray events = new JsonArray();
        for (Map.Entry<Integer, Long> v : shop.versions.entrySet()) {
            if (!v.getValue().equals(before.get(v.getKey())) && COMMANDS.containsKey(v.getKey())) {
                JsonObject event = new JsonObject();
                event.addProperty("command", COMMANDS.get(v.getKey()));
                event.addProperty("version", v.getValue());
                events.add(event);
            }
        }
        if (!events.isEmpty()) {
            JsonObject reply = new JsonObject();
            reply.add("events", events);
            send(shop, fromDevice, 514, reply);
        }
    }

    /** Sends one command, with its reply, to every device of the shop but one (0: to all). */
    void send(Shop shop, long exceptDevice, int command, JsonObject reply) {
        JsonObject message = new JsonObject();
        message.addProperty("error_code", 0);
        message.addProperty("cmd", command);
        message.addProperty("reply", reply.toString());
        for (WebSocket conn : getConnections()) {
            Device device = conn.getAttachment();
            if (device != null && device.shop == shop && (exceptDevice == 0 || device.id != exceptDevice)) {
                conn.send(message.toString());
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        e.printStackTrace();
    }
}
