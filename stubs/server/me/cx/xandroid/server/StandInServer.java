/*
 * Stand-in for the app's backend server, which can't be had. It answers the app's form POSTs
 * (HttpRequestUtil.postHandle) on 127.0.0.1 with the JSON replies the screens read, from an
 * in-memory record store (Store) and the seed data in stubs/server/seed/. Tests start it
 * in-process; `main` starts it alone.
 */
package me.cx.xandroid.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /**
     * Answers one request; a null reply falls through to the generic record rules, and a reply
     * with "html" is served as a web page.
     */
    public interface Handler {
        JSONObject handle(Request req) throws Exception;
    }

    /** One form POST: its path, its fields, the signed-in user (by userId) and the store. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Store store;

        Request(String path, Map<String, String> params, Store store) {
            this.path = path;
            this.params = params;
            this.store = store;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The user that sent the request, or null. */
        public JSONObject user() {
            return store.find(Accounts.USERS, get("userId"));
        }
    }

    private static StandInServer running;

    public final Store store;
    private final Map<String, Handler> handlers = new LinkedHashMap<String, Handler>();
    private final File uploadDir;
    /** The seed's pictures, served under Upload.FOLDER after the uploads. */
    private final File seedImages;
    private HttpServer http;

    public StandInServer(File seedDir) throws IOException {
        store = new Store(seedDir);
        uploadDir = Files.createTempDirectory("standin-uploads").toFile();
        seedImages = new File(seedDir, "images");
        Accounts.register(this);
        Modules.register(this);
    }

    /** Starts one server for this JVM on a free port (tests) and returns it. */
    public static synchronized StandInServer shared() throws IOException {
        if (running == null) {
            running = new StandInServer(new File("stubs/server/seed"));
            running.start(0);
        }
        return running;
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = readAll(ex.getRequestBody());
        try {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                String name = Upload.save(body, type, uploadDir);
                send(ex, name == null ? 400 : 200, "text/plain", (name == null ? "0" : "1").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith(Upload.FOLDER)) {
                File file = new File(uploadDir, new File(path).getName());
                if (!file.isFile()) {
                    file = new File(seedImages, file.getName());
                }
                if (file.isFile()) {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
                return;
            }
            Map<String, String> params = new LinkedHashMap<String, String>();
            String action = null;
            if (query != null) {
                // ".do?action" paths carry the action name as a bare query word.
                for (String pair : query.split("&")) {
                    if (!pair.contains("=") && action == null) {
                        action = pair;
                    }
                }
                parseForm(query, params);
            }
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            String key = action == null ? path : path + "?" + action;
            JSONObject pages = store.seed.optJSONObject("pages");
            if (pages != null && pages.has(key)) {
                send(ex, 200, "text/html; charset=utf-8", pages.getString(key).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject reply = dispatch(key, params);
            if (reply.has("html")) {
                send(ex, 200, "text/html; charset=utf-8", reply.getString("html").getBytes(StandardCharsets.UTF_8));
                return;
            }
            System.out.println("[stand-in] " + key + " " + params + " -> " + reply);
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs the handler of this path, else the generic record rules. */
    public synchronized JSONObject dispatch(String key, Map<String, String> params) throws Exception {
        Request req = new Request(key, params, store);
        Handler handler = handlers.get(key);
        JSONObject reply = handler == null ? null : handler.handle(req);
        if (reply == null) {
            reply = store.generic(req);
        }
        return reply;
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    /** Starts the stand-in alone: optional arguments port (default 8080) and seed folder. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed");
        StandInServer server = new StandInServer(seed);
        server.start(port);
        System.out.println("[stand-in] serving on " + server.url() + " (seed " + seed + ")");
    }
}
