// Stand-in for the program's servers (the app's backend, the SDK's login, pay and live servers): one small
// HTTP and WebSocket server on 127.0.0.1 at free ports, holding its state in memory and answering from what
// was sent to it. Each area registers the endpoints its jobs call with on(path, handler). The same handlers are
// served over TLS too (tlsRoot), with a self-signed certificate for 127.0.0.1 (test resource localserver/local.p12).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LocalServer {

    /** The system property through which the program finds the server's root URL. */
    public static final String ROOT_PROPERTY = "jalrotro.api.root";

    public interface Handler {
        /** Answers a request: a String body, or null for 404. */
        String handle(Request request) throws Exception;
    }

    public interface WsHandler {
        void onMessage(WebSocket socket, String message);
    }

    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        /** Bytes a handler answers in place of its text (a picture it drew). */
        public byte[] reply;

        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static LocalServer instance;

    /** State that the endpoints keep between requests. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    /** Every request received, in order. */
    public final List<Request> received = new CopyOnWriteArrayList<>();
    /** Files served as they are, by path (without its leading slash): packages to download. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Paths whose service is down (an outage a test puts in place): they answer 503. */
    public final java.util.Set<String> down = ConcurrentHashMap.newKeySet();
    /** Paths whose next answer breaks off half-way (the network drops), once each. */
    public final java.util.Set<String> dropOnce = ConcurrentHashMap.newKeySet();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<WsHandler> wsHandlers = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private HttpsServer https;
    private WebSocketServer ws;

    public static synchronized LocalServer get() {
        if (instance == null) {
            instance = new LocalServer();
            instance.startServers();
            InitBoxEndpoint.register(instance);
            WordReviewEndpoint.register(instance);
            PrivacyEndpoint.register(instance);
            StatEndpoint.register(instance);
            LiveEndpoint.register(instance);
            AccountEndpoint.register(instance);
            GameServersEndpoint.register(instance);
            MineEndpoint.register(instance);
            VideoEndpoint.register(instance);
            KwaiInfraEndpoint.register(instance);
            KwaiAccountEndpoint.register(instance);
            CityRoomEndpoint.register(instance);
            KwaiPayEndpoint.register(instance);
            ChatEndpoint.register(instance);
            FeedEndpoint.register(instance);
            RoomEndpoint.register(instance);
            ZoneEndpoint.register(instance);
            StickerEndpoint.register(instance);
        }
        return instance;
    }

    private void startServers() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", this::serve);
            http.start();
            SSLContext tls = SSLContext.getInstance("TLS");
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore(), KEY_PASSWORD);
            tls.init(keys.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", this::serve);
            https.start();
            ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
                @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
                @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
                @Override public void onMessage(WebSocket conn, String message) {
                    for (WsHandler h : wsHandlers) h.onMessage(conn, message);
                }
                @Override public void onError(WebSocket conn, Exception ex) { }
                @Override public void onStart() { }
            };
            ws.start();
            System.setProperty(ROOT_PROPERTY, root());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The root of the same handlers over TLS (https). */
    public String tlsRoot() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/";
    }

    private static final char[] KEY_PASSWORD = "localserver".toCharArray();

    /** The TLS listener's key and self-signed certificate (a client that trusts the server loads it as its trust store). */
    public static KeyStore keyStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = LocalServer.class.getResourceAsStream("local.p12")) {
            store.load(in, KEY_PASSWORD);
        }
        return store;
    }

    public String wsRoot() {
        waitWs();
        return "ws://127.0.0.1:" + ws.getPort() + "/";
    }

    private void waitWs() {
        for (int i = 0; i < 100 && ws.getPort() == 0; i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    /** Registers the handler of a path (without its leading slash). */
    public void on(String path, Handler handler) {
        handlers.put(path.startsWith("/") ? path.substring(1) : path, handler);
    }

    public void onWs(WsHandler handler) {
        wsHandlers.add(handler);
    }

    /** Sends a text frame to every open WebSocket client. */
    public void broadcast(String message) {
        for (WebSocket s : ws.connections()) s.send(message);
    }

    /** The requests received on a path, oldest first. */
    public List<Request> receivedOn(String path) {
        List<Request> list = new ArrayList<>();
        for (Request r : received) if (r.path.equals(path)) list.add(r);
        return Collections.unmodifiableList(list);
    }

    private void serve(HttpExchange ex) {
        boolean dropped = false;
        try {
            Request req = new Request();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            parse(ex.getRequestURI().getRawQuery(), req.query);
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            req.body = readAll(ex.getRequestBody());
            String type = req.headers.get("content-type");
            // a file's raw bytes may come under the form type (the file picker's uploads): they stay in body only
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) try { parse(req.bodyText(), req.form); } catch (IllegalArgumentException notAForm) { req.form.clear(); }
            received.add(req);
            if (down.contains(req.path)) {
                ex.sendResponseHeaders(503, -1);
                return;
            }
            Handler h = handlers.get(req.path);
            byte[] file = files.get(req.path);
            String answer = file != null ? "" : h == null ? null : h.handle(req);
            byte[] out = file != null ? file : req.reply != null ? req.reply : answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            if (dropped = dropOnce.remove(req.path)) {   // half the body, sent in chunks, then the connection breaks
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write(out, 0, out.length / 2);
                ex.getResponseBody().flush();
                return;
            }
            ex.getResponseHeaders().add("Content-Type", answer != null && answer.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
            ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            if (out.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } catch (Exception e) {
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            if (dropped) throw new IllegalStateException("dropped");   // the server then closes the connection, with no end to the body
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
