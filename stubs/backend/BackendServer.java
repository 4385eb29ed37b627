// Backend stand-in for the app's tests and runs (not part of the app): HTTP plumbing, routing,
// static files (generated PNGs and PDFs, uploaded avatars), small H5 stand-in pages, and the
// start/stop/main entry points. The endpoints live in AccountApi, CatalogApi, OrderApi, PointsApi;
// the state in Store. Answers are {"status":200,"data":...,"message":...} with HTTP 200 always
// (the app drops non-2xx replies without a callback); failures carry another status and a message.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BackendServer {
    /** An endpoint: returns the envelope's data (or a Raw reply), or throws Fail. */
    interface Api { Object call(Req r) throws Exception; }

    /** A failure answered as {"status":status,"message":message}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    /** A reply written as it is, without the envelope (the consultation answer). */
    static final class Raw { final Object json; Raw(Object json) { this.json = json; } }

    static final int NOT_LOGGED_IN = 4000, BAD_INPUT = 4001, NOT_FOUND = 4004;

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Map<String, Api> routes = new LinkedHashMap<>();
    private final Map<String, Api> prefixRoutes = new LinkedHashMap<>();
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    private final Set<String> broken = ConcurrentHashMap.newKeySet();
    private final Set<String> empty = ConcurrentHashMap.newKeySet();

    private BackendServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        AccountApi.register(this);
        CatalogApi.register(this);
        OrderApi.register(this);
        PointsApi.register(this);
    }

    // ---- public API for tests and the README ----
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    public int port() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }
    public void stop() { server.stop(0); pool.shutdownNow(); }
    public Store store() { return store; }
    public void reset() { synchronized (store) { store.reset(); } broken.clear(); empty.clear(); for (String p : held.keySet()) release(p); }
    /** Requests to this path wait (up to 10 s) until release(path): a reply that comes late, e.g. after its screen closed. */
    public void hold(String path) { held.putIfAbsent(path, new CountDownLatch(1)); }
    public void release(String path) { CountDownLatch l = held.remove(path); if (l != null) l.countDown(); }
    /** Requests to this path get HTTP 500 with no body until reset(): a failed request. */
    public void breakPath(String path) { broken.add(path); }
    /** Tests: that path answers success without data until reset(). */
    public void emptyData(String path) { empty.add(path); }
    /** The last code "sent" to that number for that type (0 login, 1 forgot password, 2 register), or null. */
    public String lastSmsCode(String mobile, int smsType) { synchronized (store) { return store.lastSms.get(mobile + "#" + smsType); } }
    /** The x of the gap in the last slider image made for that number, or -1. */
    public int sliderGap(String mobile) { synchronized (store) { Store.Slider s = store.sliders.get(mobile); return s == null ? -1 : s.gapX; } }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer s = start(port);
        System.out.println("Backend stand-in listening on " + s.baseUrl() + " (demo account 13800138000 / abc123)");
        Thread.currentThread().join();
    }

    // ---- routing ----
    void route(String path, Api api) { routes.put(path, api); }
    void routePrefix(String prefix, Api api) { prefixRoutes.put(prefix, api); }

    private void handle(HttpExchange ex) {
        try {
            Req r = new Req(this, ex);
            String p = r.path;
            CountDownLatch gate = held.get(p);
            if (gate != null) gate.await(10, TimeUnit.SECONDS);
            if (broken.contains(p)) { send(ex, 500, "text/plain", new byte[0]); return; }
            if (empty.contains(p)) { sendJson(ex, obj("status", 200, "message", "操作成功")); return; }
            if (p.startsWith("/files/")) { serveFile(r); return; }
            Api api = routes.get(p);
            if (api == null) for (Map.Entry<String, Api> e : prefixRoutes.entrySet()) if (p.startsWith(e.getKey())) api = e.getValue();
            if (api == null) {
                if (r.method.equals("GET")) { send(ex, 200, "text/html; charset=utf-8", CatalogApi.webPage(r).getBytes(StandardCharsets.UTF_8)); return; }
                sendJson(ex, envelope(NOT_FOUND, null, "接口不存在: " + p));
                return;
            }
            Object out;
            try {
                synchronized (store) { out = api.call(r); }
            } catch (Fail f) {
                sendJson(ex, envelope(f.status, null, f.getMessage()));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                sendJson(ex, envelope(5000, null, "服务器内部错误: " + e));
                return;
            }
            sendJson(ex, out instanceof Raw ? ((Raw) out).json : envelope(200, out, "操作成功"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static JSONObject envelope(int status, Object data, String message) {
        return obj("status", status, "data", data, "message", message);
    }

    private static void sendJson(HttpExchange ex, Object json) throws IOException {
        String text = JSON.toJSONString(json, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** /files/img/NAME.png (generated), /files/pdf/contract-ID.pdf and supply-ID.pdf (generated), uploads, the update APK. */
    private void serveFile(Req r) throws IOException {
        String p = r.path;
        byte[] body = null; String type = "application/octet-stream";
        synchronized (store) {
            if (store.files.containsKey(p)) {
                body = store.files.get(p);
                type = p.endsWith(".png") ? "image/png" : p.endsWith(".pdf") ? "application/pdf" : "image/jpeg";
            } else if (p.startsWith("/files/img/") && p.endsWith(".png")) {
                body = Media.picture(p.substring("/files/img/".length(), p.length() - 4));
                type = "image/png";
            } else if (p.startsWith("/files/pdf/") && p.endsWith(".pdf")) {
                body = OrderApi.pdf(store, p.substring("/files/pdf/".length(), p.length() - 4));
                type = "application/pdf";
            } else if (p.equals("/files/app/" + store.appVersion.getString("file"))) {
                body = ("stand-in update package " + store.appVersion.getString("appVersion")).getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.android.package-archive";
            }
        }
        if (body == null) send(r.ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        else send(r.ex, 200, type, body);
    }

    // ---- helpers shared by the endpoint classes ----
    /** An ordered JSON object from key/value pairs. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject page(List<?> all, int pageNum, int pageSize) {
        if (pageNum < 1) pageNum = 1;
        if (pageSize < 1) pageSize = 20;
        int total = all.size(), pages = (total + pageSize - 1) / pageSize;
        List<Object> list = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(total, pageNum * pageSize); i++) list.add(all.get(i));
        return obj("list", list, "pageNum", pageNum, "pageSize", pageSize, "total", total, "pages", pages, "isLastPage", pageNum >= pages);
    }

    static Fail fail(String message) { return new Fail(BAD_INPUT, message); }
    static void check(boolean ok, String message) { if (!ok) throw fail(message); }
    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
    static boolean isMobile(String s) { return s != null && s.matches("1\\d{10}"); }

    /** One HTTP request as the endpoints see it. */
    static final class Req {
        final BackendServer server; final Store store; final HttpExchange ex;
        final String method, path, text; final byte[] bytes;
        final Map<String, String> query = new LinkedHashMap<>();
        private JSONObject json;

        Req(BackendServer server, HttpExchange ex) throws IOException {
            this.server = server; this.store = server.store; this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            String p = ex.getRequestURI().getPath();
            while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
            path = p;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                query.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
            bytes = ex.getRequestBody().readAllBytes();
            text = new String(bytes, StandardCharsets.UTF_8);
        }
        private static String dec(String s) {
            try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
        }
        String header(String name) { return ex.getRequestHeaders().getFirst(name); }
        /** The body as a JSON object (empty when blank or not an object). */
        JSONObject body() {
            if (json == null) {
                Object o = null;
                try { o = blank(text) ? null : JSON.parse(text); } catch (Exception ignored) { }
                json = o instanceof JSONObject ? (JSONObject) o : new JSONObject();
            }
            return json;
        }
        String str(String key) { Object v = body().get(key); return v == null ? null : v.toString(); }
        /** The "data" member; a string holding JSON is parsed. */
        Object data() {
            Object d = body().get("data");
            if (d instanceof String) {
                String s = ((String) d).trim();
                if (s.startsWith("{") || s.startsWith("[")) try { return JSON.parse(s); } catch (Exception ignored) { }
            }
            return d;
        }
        JSONObject dataObj() { Object d = data(); return d instanceof JSONObject ? (JSONObject) d : new JSONObject(); }
        JSONArray dataArr() { Object d = data(); return d instanceof JSONArray ? (JSONArray) d : new JSONArray(); }
        String dataStr() { Object d = body().get("data"); return d == null ? null : d.toString().trim(); }
        /** Absolute URL for a path served here; the host the app used is kept. */
        String url(String p) {
            if (p == null || p.isEmpty() || p.startsWith("http")) return p;
            String host = header("Host");
            return (host == null ? server.baseUrl() : "http://" + host) + p;
        }
        String session() { return header("JSESSIONID"); }
        /** The session of the Cookie header (JSESSIONID=...), else the JSESSIONID header. */
        String cookieSession() {
            String c = header("Cookie");
            if (c != null) for (String part : c.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID") && !kv[1].isEmpty()) return kv[1];
            }
            return session();
        }
        /** The logged-in user of the JSESSIONID header, or Fail 4000. */
        Store.User me() { return need(store.userBySession(session())); }
        Store.User meByCookie() { return need(store.userBySession(cookieSession())); }
        Store.User meOrNull() { return store.userBySession(session()); }
        private static Store.User need(Store.User u) { if (u == null) throw new Fail(NOT_LOGGED_IN, "请先登录"); return u; }
    }
}
