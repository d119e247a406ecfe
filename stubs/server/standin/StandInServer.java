/*
 * Stand-in server for the merchant API and the sign-in (pass) service, which can't be had.
 *
 * One small program on the JDK's com.sun.net.httpserver, bound to 127.0.0.1. It keeps its state
 * in memory, seeded from ONE data file read fresh on every start (each start has its own state):
 *   system property standin.data, default stubs/server/data.json (relative to the working
 *   directory, which is the project root).
 *
 * Run alone (after the tests are compiled, which compiles stubs/server):
 *   java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar \
 *        standin.StandInServer 18080
 * and point the app at it with -Dsaas.server=http://127.0.0.1:18080. In-process:
 *   StandInServer s = StandInServer.start(0); ... s.baseUrl() ... s.stop();
 *
 * Requests: any path, GET or POST; query parameters and a form-urlencoded body are merged (the
 * body wins). Every answer is {"errno": int, "errmsg": string, "servertime": string, "data": ...},
 * HTTP 200, errno 0 = success. An unknown path answers errno 404 "未知接口: <path>" (HTTP 200).
 * Paths under /account/na/, /trade/na/, /merchant/na/, /marketing/na/ need a session: the USS and
 * STOKEN form fields (or cookies of those names when the form lacks them) must be a pair issued by
 * the sign-in paths, else errno 110003 "登录已失效，请重新登录" (the app's session-expired code).
 *
 * Adding paths (orders, products, marketing, ...): write your own file in package standin whose
 * class name ends in "Paths" (e.g. standin/OrderPaths.java), with a public no-argument constructor,
 * implementing StandInServer.PathGroup. At every start the server finds it next to this class, creates
 * a fresh instance and calls register(server), where you call
 *     server.route("/trade/na/query", req -> { ... return data; });
 * Keep your state in fields of that instance, seeded from your own top-level key of data.json
 * (server.data().get("orders")). Inside a handler: req.param("x"), req.need("x") (errno 100001 when
 * missing or empty), req.account() (the session's account), req.shop() (the shop named by the
 * shop_id field, checked to belong to that account), server.shopsOf(uid), server.url("/img/a.png").
 * Return any object Gson can write (JsonElement, Map, List, POJO, null) as "data"; throw
 * new StandInServer.ApiError(errno, errmsg) for a failure. Handlers run one at a time (one lock),
 * so plain collections are fine. A path registered twice keeps the later handler; a path ending
 * in "*" matches by prefix.
 *
 * The account and shop part lives in AccountPaths.java, the sign-in part in PassPaths.java.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StandInServer {

    /** errno values shared by every area. */
    public static final int E_PARAM = 100001;        // a required field is missing or empty
    public static final int E_SESSION = 110003;      // no valid USS/STOKEN session
    public static final int E_SHOP = 120001;         // shop_id missing, unknown or not the user's
    public static final int E_UNKNOWN_PATH = 404;    // no handler for the path
    public static final int E_INTERNAL = 500;        // a handler threw

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] SESSION_PREFIXES =
            {"/account/na/", "/trade/na/", "/merchant/na/", "/marketing/na/"};

    /** One group of paths; see the top comment. */
    public interface PathGroup {
        void register(StandInServer server);
    }

    /** Answers one path. The returned object becomes "data" (a Raw is sent as bytes instead). */
    public interface Handler {
        Object handle(Request req);
    }

    /** A failure answer: errno, errmsg and optional data. */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int errno;
        public final transient Object data;

        public ApiError(int errno, String errmsg) {
            this(errno, errmsg, null);
        }

        public ApiError(int errno, String errmsg, Object data) {
            super(errmsg);
            this.errno = errno;
            this.data = data;
        }
    }

    /** Bytes sent as they are (downloads, images) instead of the JSON envelope, HTTP 200 unless told. */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this(200, contentType, bytes);
        }

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A user session issued at sign-in. */
    public static final class Session {
        public final String uss, stoken, ptoken, uid;

        Session(String uid) {
            this.uid = uid;
            this.uss = token();
            this.stoken = token();
            this.ptoken = token();
        }
    }

    /** One request: its path, merged query and form fields, cookies, and the session if any. */
    public final class Request {
        public final String method, path;
        public final Map<String, String> params;
        public final Map<String, String> cookies;
        Session session;

        Request(String method, String path, Map<String, String> params, Map<String, String> cookies) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.cookies = cookies;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        /** The field's value; errno 100001 when it is missing or empty. */
        public String need(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new ApiError(E_PARAM, "缺少参数: " + name);
            return v;
        }

        /** The form field, else the cookie of that name (null when neither is set). */
        public String fieldOrCookie(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? cookies.get(name) : v;
        }

        /** The session (only on session paths; null elsewhere). */
        public Session session() {
            return session;
        }

        /** The session's account (only on session paths). */
        public JsonObject account() {
            return session == null ? null : accountByUid(session.uid);
        }

        /** The shop named by the shop_id field; errno 120001 unless it is the session user's. */
        public JsonObject shop() {
            String id = param("shop_id");
            JsonObject shop = id == null ? null : StandInServer.this.shop(id);
            if (shop == null || session == null || !session.uid.equals(str(shop, "owner_uid"))) {
                throw new ApiError(E_SHOP, "店铺不存在或无权访问");
            }
            return shop;
        }

        public StandInServer server() {
            return StandInServer.this;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject data;
    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<PathGroup> groups = new ArrayList<>();
    private PassPaths pass;

    private StandInServer(int port, JsonObject data) throws IOException {
        this.data = data;
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts on the port (0 = a free one), seeded fresh from the data file. */
    public static StandInServer start(int port) {
        String file = System.getProperty("standin.data", "stubs/server/data.json");
        JsonObject data;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Path.of(file)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("standin: cannot read data file " + new File(file).getAbsolutePath(), e);
        }
        try {
            StandInServer s = new StandInServer(port, data);
            s.pass = new PassPaths();
            s.add(s.pass);
            s.add(new AccountPaths());
            for (PathGroup p : discover()) s.add(p);
            s.http.start();
            s.log("listening on " + s.baseUrl() + " (data " + file + ")");
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("standin: cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        new CountDownLatch(1).await(); // runs until killed
    }

    // ---- for path files ----

    /** Registers (or replaces) the handler of a path; a path ending in "*" matches by prefix. */
    public synchronized void route(String path, Handler handler) {
        if (path.endsWith("*")) prefixes.put(path.substring(0, path.length() - 1), handler);
        else exact.put(path, handler);
    }

    /** This start's copy of the data file (mutable; each area reads its own top-level key). */
    public JsonObject data() {
        return data;
    }

    /** A registered path group of the given class (e.g. for tests), or null. */
    public <T extends PathGroup> T paths(Class<T> type) {
        for (PathGroup p : groups) if (type.isInstance(p)) return type.cast(p);
        return null;
    }

    /** "/x" becomes baseUrl()+"/x"; absolute URLs and null stay as they are. */
    public String url(String pathOrUrl) {
        return pathOrUrl != null && pathOrUrl.startsWith("/") ? baseUrl() + pathOrUrl : pathOrUrl;
    }

    public void log(String line) {
        System.out.println("[standin] " + line);
    }

    public JsonArray array(String key) {
        if (!data.has(key) || !data.get(key).isJsonArray()) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    public JsonObject accountByUid(String uid) {
        for (JsonElement e : array("accounts")) {
            if (e.getAsJsonObject().has("uid") && str(e.getAsJsonObject(), "uid").equals(uid)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The account whose uname or phone is the given name. */
    public JsonObject accountByName(String name) {
        if (name == null || name.isEmpty()) return null;
        for (JsonElement e : array("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (name.equals(str(a, "uname")) || name.equals(str(a, "phone"))) return a;
        }
        return null;
    }

    public JsonObject shop(String shopId) {
        for (JsonElement e : array("shops")) {
            if (shopId.equals(str(e.getAsJsonObject(), "shop_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    public List<JsonObject> shopsOf(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array("shops")) {
            if (uid.equals(str(e.getAsJsonObject(), "owner_uid"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    public synchronized Session newSession(String uid) {
        Session s = new Session(uid);
        sessions.put(s.uss, s);
        return s;
    }

    public synchronized void endSession(String uss) {
        if (uss != null) sessions.remove(uss);
    }

    /** The session of this USS/STOKEN pair, or null. */
    public synchronized Session session(String uss, String stoken) {
        Session s = uss == null ? null : sessions.get(uss);
        return s != null && s.stoken.equals(stoken) && accountByUid(s.uid) != null ? s : null;
    }

    /** Captcha text of a token, for tests (null when unknown or used). */
    public String captchaText(String token) {
        return pass.captchaText(token);
    }

    /** The SMS code last sent to a phone, for tests (null when none is pending). */
    public String smsCode(String phone) {
        return pass.smsCode(phone);
    }

    /** The member's text ("" when missing or null). */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- HTTP ----

    private void add(PathGroup p) {
        groups.add(p);
        p.register(this);
    }

    /** Classes standin.*Paths next to this class (directory or jar), except the built-in ones. */
    private static List<PathGroup> discover() {
        List<String> names = new ArrayList<>();
        URL self = StandInServer.class.getResource("StandInServer.class");
        try {
            if (self != null && "file".equals(self.getProtocol())) {
                File[] files = new File(self.toURI()).getParentFile().listFiles();
                if (files != null) for (File f : files) names.add(f.getName());
            } else if (self != null && "jar".equals(self.getProtocol())) {
                JarFile jar = ((JarURLConnection) self.openConnection()).getJarFile();
                for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                    String n = en.nextElement().getName();
                    if (n.startsWith("standin/") && n.indexOf('/', 8) < 0) names.add(n.substring(8));
                }
            }
        } catch (Exception e) {
            System.out.println("[standin] cannot list path files: " + e);
        }
        Collections.sort(names);
        List<PathGroup> out = new ArrayList<>();
        for (String n : names) {
            if (!n.endsWith("Paths.class") || n.contains("$")) continue;
            String cls = "standin." + n.substring(0, n.length() - 6);
            if (cls.equals(PassPaths.class.getName()) || cls.equals(AccountPaths.class.getName())) continue;
            try {
                Class<?> c = Class.forName(cls, true, StandInServer.class.getClassLoader());
                if (PathGroup.class.isAssignableFrom(c)) out.add((PathGroup) c.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("standin: cannot create " + cls, e);
            }
        }
        return out;
    }

    private Handler find(String path) {
        Handler h = exact.get(path);
        if (h != null) return h;
        String best = null;
        for (String p : prefixes.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : prefixes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Map<String, String> cookies = new HashMap<>();
            List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String header : cookieHeaders) {
                    for (String part : header.split(";")) {
                        int eq = part.indexOf('=');
                        if (eq > 0) cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
                }
            }
            Request req = new Request(ex.getRequestMethod(), path, params, cookies);
            Object result;
            int errno = 0;
            String errmsg = "";
            synchronized (this) {
                try {
                    result = dispatch(req);
                } catch (ApiError e) {
                    errno = e.errno;
                    errmsg = e.getMessage();
                    result = e.data;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    errno = E_INTERNAL;
                    errmsg = "服务器内部错误: " + e;
                    result = null;
                }
            }
            if (errno != 0) log(path + " -> errno " + errno + " " + errmsg);
            if (result instanceof Raw) {
                send(ex, ((Raw) result).status, ((Raw) result).contentType, ((Raw) result).bytes);
                return;
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("errno", errno);
            envelope.addProperty("errmsg", errmsg);
            envelope.addProperty("servertime", String.valueOf(System.currentTimeMillis() / 1000));
            envelope.add("data", result == null ? JsonNull.INSTANCE
                    : result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Request req) {
        Handler h = find(req.path);
        if (h == null) throw new ApiError(E_UNKNOWN_PATH, "未知接口: " + req.path);
        for (String p : SESSION_PREFIXES) {
            if (req.path.startsWith(p)) {
                req.session = session(req.fieldOrCookie("USS"), req.fieldOrCookie("STOKEN"));
                if (req.session == null) throw new ApiError(E_SESSION, "登录已失效，请重新登录");
                break;
            }
        }
        return h.handle(req);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    // ---- small PNG writer (8-bit RGB, no filtering), for captchas and logos ----

    /** A PNG of w x h pixels, rgb[y*w+x] = 0xRRGGBB. */
    public static byte[] png(int w, int h, int[] rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                int c = rgb[y * w + x];
                raw[i++] = (byte) (c >> 16);
                raw[i++] = (byte) (c >> 8);
                raw[i++] = (byte) c;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] len = new byte[4];
        putInt(len, 0, body.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(body, 0, body.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        putInt(len, 0, (int) crc.getValue());
        out.write(len, 0, 4);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
