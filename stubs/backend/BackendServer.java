/*
 * Stand-in for the app's own back-end server, which can't be had here: a small in-memory HTTP
 * server on 127.0.0.1 (the JDK's com.sun.net.httpserver) serving the endpoints that the app's
 * Retrofit services, image loader, report calls and log uploader reach. It keeps what the app
 * sends and answers from it in the JSON shapes of the app's own request and response classes.
 * The app finds it through the system property pos.server.url (URL_PROPERTY), which
 * startForApp() sets. Subscription, purchase, rental and licence calls answer that the shop has
 * no paid plan; only a test's own call (setPaidUntil) gives one.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public final class BackendServer {

    /** The setting that points the app's API, image, report and log base URLs at this server. */
    public static final String URL_PROPERTY = "pos.server.url";
    static final String COOKIE = "pos_session";
    static final Gson GSON = new Gson();

    interface Handler {
        JsonObject handle(Call call) throws IOException;
    }

    /** One request: its path, JSON body (or form fields), headers and the session it belongs to. */
    static final class Call {
        final BackendServer server;
        final Store store;
        final String path;
        final JsonObject body;
        final byte[] raw;
        final Headers headers;
        final Map<String, String> query;
        Store.Session session;
        Shop shop;
        String setCookie;
        int status = 200;

        Call(BackendServer server, String path, JsonObject body, byte[] raw, Headers headers, Map<String, String> query) {
            this.server = server;
            this.store = server.store;
            this.path = path;
            this.body = body;
            this.raw = raw;
            this.headers = headers;
            this.query = query;
        }

        void signIn(Store.Session s) {
            session = s;
            shop = s.shop;
            setCookie = COOKIE + "=" + s.cookie + "; Path=/";
        }

        String baseUrl() {
            return server.baseUrl();
        }
    }

    final Store store = new Store();
    final PushSocket push = new PushSocket(store);
    private String pushUrl;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    private BackendServer(HttpServer http) {
        this.http = http;
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        AccountApi.register(this);
        ConfigApi.register(this);
        SyncApi.register(this);
        SalesApi.register(this);
        DeliveryApi.register(this);
        ReportApi.register(this);
        BillingApi.register(this);
        ChainApi.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer server = new BackendServer(http);
        try {
            server.pushUrl = server.push.startAndGetUrl();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        http.start();
        return server;
    }

    /**
     * Starts on a free port and points the app at it (sets URL_PROPERTY). The app keeps its base
     * URLs in constants once read, so a later start in the same process takes the port of the
     * earlier one again while it is free.
     */
    public static BackendServer startForApp() throws IOException {
        BackendServer server = null;
        String earlier = System.getProperty(URL_PROPERTY, "");
        if (earlier.startsWith("http://127.0.0.1:")) {
            try {
                server = start(Integer.parseInt(earlier.replaceAll("^http://127\\.0\\.0\\.1:(\\d+).*$", "$1")));
            } catch (IOException | NumberFormatException e) {
                server = null;
            }
        }
        if (server == null) {
            server = start(0);
        }
        System.setProperty(URL_PROPERTY, server.baseUrl());
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            push.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last one-time code sent to this mobile number, as the shop owner's phone would show it. */
    public String lastOtp(String mobile) {
        synchronized (store) {
            return store.lastOtp.get(mobile);
        }
    }

    /** A test's own purchase: the shop of this owner mobile is paid until expiryMillis. */
    public void setPaidUntil(String ownerMobile, long expiryMillis) {
        synchronized (store) {
            Shop shop = store.shopByMobile(ownerMobile);
            if (shop == null) {
                throw new IllegalArgumentException("no shop signed up with " + ownerMobile);
            }
            shop.paidUntil = expiryMillis;
            JsonObject event = new JsonObject();
            event.add("subscription", BillingApi.subscription(shop));
            push.send(shop, 0, 544, event);
        }
    }

    /** A test's own purchase of a chain plan: the shop of this owner mobile owns a chain paying for branchCount branches until expiryMillis. */
    public void setChainPlan(String ownerMobile, long expiryMillis, int branchCount) {
        synchronized (store) {
            Shop shop = store.shopByMobile(ownerMobile);
            if (shop == null) {
                throw new IllegalArgumentException("no shop signed up with " + ownerMobile);
            }
            ChainApi.givePlan(store, shop, expiryMillis, branchCount);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A route that needs no signed-in session. */
    void open(String path, Handler handler) {
        routes.put(path, handler);
        open.add(path);
    }

    static String normalise(String path) {
        String p = path.trim().replaceAll("/+", "/");
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.startsWith("/") ? p : "/" + p;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = normalise(ex.getRequestURI().getPath());
            // the app's client sends its request bodies gzipped (Content-Encoding: gzip)
            String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
            byte[] raw = readAll(encoding != null && encoding.contains("gzip") ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (store) {
                    file = store.files.get(path.substring(1));
                }
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream", null);
                return;
            }
            if (path.equals("/api/push")) {
                ex.getResponseHeaders().set("Location", pushUrl);
                send(ex, 307, new byte[0], "text/plain", null);
                return;
            }
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            JsonObject body = parseBody(raw, ex.getRequestHeaders().getFirst("Content-Type"));
            Call call = new Call(this, path, body, raw, ex.getRequestHeaders(), query);
            Handler handler = routes.get(path);
            JsonObject out;
            synchronized (store) {
                call.session = store.sessions.get(cookie(ex.getRequestHeaders()));
                call.shop = call.session == null ? null : call.session.shop;
                if (handler == null) {
                    call.status = 404;
                    out = Json.error(404, "no such endpoint: " + path);
                } else if (!open.contains(path) && (call.session == null || call.shop.disabled)) {
                    out = Json.error(107, "session expired, sign in again");
                } else {
                    Map<Integer, Long> before = call.shop == null ? Map.of() : new HashMap<>(call.shop.versions);
                    out = handler.handle(call);
                    if (call.shop != null) {
                        push.changed(call.shop, call.session.deviceId, before);
                    }
                }
            }
            send(ex, call.status, GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8", call.setCookie);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, GSON.toJson(Json.error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8), "application/json", null);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type, String setCookie) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // the server time in seconds, which the app's client calibrates its clock from
        ex.getResponseHeaders().set("x-ocha-timestamp", String.valueOf(Store.now() / 1000));
        if (setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", setCookie);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static String cookie(Headers headers) {
        List<String> values = headers.get("Cookie");
        if (values == null) {
            return null;
        }
        for (String header : values) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                String[] kv = part.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    /** JSON bodies as sent; a form body becomes an object of its fields; anything else is empty. */
    private static JsonObject parseBody(byte[] raw, String type) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON after all; read as a form below
            }
        }
        JsonObject o = new JsonObject();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, String> e : parseQuery(text).entrySet()) {
                o.addProperty(e.getKey(), e.getValue());
            }
        }
        return o;
    }
}
