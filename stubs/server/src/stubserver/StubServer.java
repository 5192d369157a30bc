// Stand-in for the app's backend (the server behind app/api/AnimApi.kt), used by the tests and by
// the README start command. This file: start/stop, request parsing and routing, file uploads and
// downloads, the two config files, and the admin calls tests use to set things up.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A small HTTP server answering the app's API paths from in-memory storage.
 * Base URL: {@code http://127.0.0.1:<port>/}; AnimApi's relative paths ("user/profile") and the
 * absolute ones ("/config/common.json") both resolve against it.
 * <p>Tests: {@code StubServer s = new StubServer(0).start(); ... s.port() ... s.stop();}
 * <br>Command line: {@code StubServer <port>} (listens on all interfaces).
 */
public final class StubServer {

    /** One API call: answers with the full JSON object (envelope included). */
    interface Handler {
        Object handle(Req r);
    }

    /** A parsed request: query, form or JSON-body fields merged into one map. */
    static final class Req {
        final Store s;
        final String path, base;
        final Map<String, String> p;
        final JsonObject body;

        Req(Store s, String path, String base, Map<String, String> p, JsonObject body) {
            this.s = s;
            this.path = path;
            this.base = base;
            this.p = p;
            this.body = body;
        }

        String str(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v;
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(str(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long lng(String k) {
            try {
                return Long.parseLong(str(k).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /** The caller named by "token"; a missing or unknown token gets code 10001. */
        Store.User user() {
            String openid = s.tokens.get(str("token"));
            if (openid == null) throw new Json.Fail(Json.TOKEN_EXPIRED, "token expired");
            Store.User u = s.users.get(openid);
            if (u.forbidden) throw new Json.Fail(Json.BANNED, "account banned");
            return u;
        }

        /** Like user(), but a call without a token is anonymous (null); a wrong token still fails. */
        Store.User viewer() {
            return str("token").isEmpty() ? null : user();
        }

        int pageIndex() {
            return num(p.containsKey("page_index") ? "page_index" : "pageIndex", 1);
        }

        int pageSize() {
            return num(p.containsKey("page_size") ? "page_size" : "pageSize", 20);
        }
    }

    private final int requestedPort;
    private final boolean allInterfaces;
    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private int boundPort = -1;
    private ExecutorService pool;
    private byte[] apk;

    public StubServer(int port) {
        this(port, false);
    }

    private StubServer(int port, boolean allInterfaces) {
        this.requestedPort = port;
        this.allInterfaces = allInterfaces;
        Accounts.register(routes);
        Works.register(routes);
        Frames.register(routes);
        registerOwn();
        resetCommon();
        store.upgrade = Json.GSON.toJsonTree(Json.obj("newVersion", 0, "newVersionName", "", "downloadUrl", "",
                "description", "", "channels", new ArrayList<>())).getAsJsonObject();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = new StubServer(port, true).start();
        System.out.println("stub server listening on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    public synchronized StubServer start() throws IOException {
        InetSocketAddress addr = allInterfaces ? new InetSocketAddress(requestedPort)
                : new InetSocketAddress("127.0.0.1", requestedPort);
        http = HttpServer.create(addr, 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        boundPort = http.getAddress().getPort();
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
    }

    /** The port listened on (a free one when constructed with 0); unchanged after stop(). */
    public int port() {
        return boundPort;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---- Java-side set-up for tests (the admin/* paths below do the same over HTTP) ----

    /** Sets one key of /config/common.json (value turned into JSON by Gson). */
    public void setCommon(String key, Object value) {
        synchronized (store) {
            store.common.add(key, Json.GSON.toJsonTree(value));
        }
    }

    /** Merges a JSON object's keys into /config/common.json. */
    public void setCommonJson(String json) {
        synchronized (store) {
            for (var e : Json.parse(json).getAsJsonObject().entrySet()) store.common.add(e.getKey(), e.getValue());
        }
    }

    public void setUpgrade(int versionCode, String versionName) {
        setUpgrade(versionCode, versionName, "", "official");
    }

    /** Publishes a new version: every named channel is marked newest; the APK is served from /files/. */
    public void setUpgrade(int versionCode, String versionName, String description, String... channels) {
        synchronized (store) {
            String key = "apk/animmaker-" + versionName.replaceAll("[^A-Za-z0-9._-]", "_") + ".apk";
            store.files.put(key, new Store.StoredFile(apk != null ? apk : placeholderApk(versionCode, versionName),
                    "application/vnd.android.package-archive"));
            List<Object> ch = new ArrayList<>();
            for (String c : channels) ch.add(Json.obj("name", c, "isNewest", true));
            store.upgrade = Json.GSON.toJsonTree(Json.obj("newVersion", versionCode, "newVersionName", versionName,
                    "downloadUrl", Store.APP_FILE_HOST + key, "description", description, "channels", ch)).getAsJsonObject();
            store.common.addProperty("versionCode", versionCode);
        }
    }

    /** Bytes served as the APK of the next setUpgrade (default: a small zip naming the version). */
    public void setUpgradeApk(byte[] bytes) {
        apk = bytes;
    }

    /** Grants admin flags ("del", "hold_activity", "recommend", "super") to a user. */
    public void grant(String openid, String... flags) {
        synchronized (store) {
            setFlags(mustUser(openid), String.join(",", flags));
        }
    }

    public void setPoints(String openid, int points) {
        synchronized (store) {
            mustUser(openid).points = points;
        }
    }

    public void setForbidden(String openid, boolean forbidden) {
        synchronized (store) {
            mustUser(openid).forbidden = forbidden;
        }
    }

    public int points(String openid) {
        synchronized (store) {
            return mustUser(openid).points;
        }
    }

    /** The token of a sign-in as login/<type> would answer it (creates the user on first use). */
    public String login(String type, String authCode) {
        synchronized (store) {
            return Accounts.signIn(store, type, authCode, null, null);
        }
    }

    public String openidOf(String token) {
        synchronized (store) {
            return store.tokens.get(token);
        }
    }

    /** The last SMS code sent to a phone number (null if none is pending). */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    public String captchaAnswer(String hashkey) {
        synchronized (store) {
            return store.captchas.get(hashkey);
        }
    }

    /** Reports received on robot/send, oldest first. */
    public List<Map<String, Object>> reports() {
        synchronized (store) {
            return new ArrayList<>(store.reports);
        }
    }

    public byte[] fileBytes(String key) {
        synchronized (store) {
            Store.StoredFile f = store.files.get(key);
            return f == null ? null : f.data.clone();
        }
    }

    private Store.User mustUser(String openid) {
        Store.User u = store.users.get(openid);
        if (u == null) throw new IllegalArgumentException("no user " + openid);
        return u;
    }

    private static void setFlags(Store.User u, String flags) {
        for (String f : flags.split(",")) {
            switch (f.trim()) {
                case "del" -> u.del = true;
                case "hold_activity" -> u.holdActivity = true;
                case "recommend" -> u.recommend = true;
                case "super" -> u.superAdmin = true;
                default -> { }
            }
        }
    }

    /**
     * The defaults AppConfig declares, so an untouched config reads the same as an absent key;
     * showLists offers the three types that CreateTypeDialog shows when nothing is stored.
     */
    private void resetCommon() {
        Map<String, Object> ad = new LinkedHashMap<>();
        for (String k : List.of("SWITCH_BRIVOVAN_DETAIL_AD", "SWITCH_DOWNLOAD_REWARD_AD", "SWITCH_CREATE_VIDEO_AD",
                "SWITCH_BRIVOVAN_LISTS_AD", "SWITCH_UPLOAD_BRIVOVAN_AD", "SWITCH_REWARD_AD",
                "SWITCH_CREATE_VIDEO_FULL_AD", "SWITCH_DETAIL_BANNER_AD")) ad.put(k, false);
        ad.put("UPLOAD_BRIVOVAN_MAX_DAY", 5);
        store.common = Json.GSON.toJsonTree(Json.obj("notice", Json.obj("tips", "", "url", ""), "ad", ad,
                "versionCode", 0, "banner", new ArrayList<>(), "topic", new ArrayList<>(), "minUploadLimit", 30,
                "adListsInterval", 30, "rzxlszy", new ArrayList<>(), "forceCheckPhoneNumber", false,
                "showLists", "draw,avatarFrame,commentFrame")).getAsJsonObject();
    }

    private static byte[] placeholderApk(int code, String name) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry("META-INF/stub-version.txt"));
                z.write(("versionCode=" + code + "\nversionName=" + name + "\n").getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- config files, uploads, reports, admin ----

    private void registerOwn() {
        routes.put("config/common.json", r -> copyWithUrls(r.s.common, r));
        routes.put("config/upgrade.json", r -> copyWithUrls(r.s.upgrade, r));

        // upload/token (also the caller's "prepareUpload"): a key-scoped token for one form upload.
        routes.put("upload/token", r -> {
            String name = r.str("fileName").replaceAll("[^A-Za-z0-9._-]", "_");
            String key = UUID.randomUUID().toString().substring(0, 8) + "-" + (name.isEmpty() ? "file" : name);
            // Qiniu's own upload tokens are signed strings that carry an upload policy with a
            // bucket scope and a deadline; this stub hands out a random token with no signature,
            // scope or expiry, and formUpload only looks it up in uploadTokens.
            String token = "up-" + UUID.randomUUID();
            r.s.uploadTokens.put(token, key);
            return Json.ok(Json.obj("token", token, "key", key, "uploadUrl", r.base + "upload"));
        });

        // Reports: the app posts them to a DingTalk robot webhook ({"msgtype":"text","text":{"content":…}}).
        routes.put("robot/send", r -> {
            // DingTalk's robot webhook checks the access_token in its URL and posts the message to
            // a group chat; this stub ignores the query, takes any or no token, and only appends
            // the text content to reports.
            String content = r.body != null && r.body.has("text") ? r.body.getAsJsonObject("text").get("content").getAsString() : r.str("content");
            r.s.reports.add(Json.obj("content", content, "time", Store.now()));
            return Json.obj("errcode", 0, "errmsg", "ok");
        });

        routes.put("admin/common", r -> {
            if (r.body != null) for (var e : r.body.entrySet()) r.s.common.add(e.getKey(), e.getValue());
            return Json.ok(r.s.common);
        });
        routes.put("admin/upgrade", r -> {
            String ch = r.str("channels");
            setUpgrade(r.num("versionCode", 0), r.str("versionName"), r.str("description"),
                    ch.isEmpty() ? new String[]{"official"} : ch.split(","));
            return Json.ok(r.s.upgrade);
        });
        routes.put("admin/user", r -> {
            Store.User u = r.s.users.get(r.str("openid"));
            if (u == null) throw Json.refused("no such user");
            setFlags(u, r.str("flags"));
            if (!r.str("points").isEmpty()) u.points = r.num("points", u.points);
            if (!r.str("forbidden").isEmpty()) u.forbidden = r.str("forbidden").equals("1") || r.str("forbidden").equals("true");
            return Json.ok(r.s.userInfo(u, "", r.base));
        });
        routes.put("admin/sms", r -> Json.ok(Json.obj("code", r.s.smsCodes.getOrDefault(r.str("phonenumber"), ""))));
        routes.put("admin/reports", r -> Json.ok(new ArrayList<>(r.s.reports)));
    }

    /** A config file as answered: stored-file URLs (banner images, APK) under this server's base. */
    private static JsonObject copyWithUrls(JsonObject o, Req r) {
        JsonObject c = o.deepCopy();
        if (c.has("downloadUrl")) c.addProperty("downloadUrl", r.s.pub(c.get("downloadUrl").getAsString(), r.base));
        if (c.has("banner") && c.get("banner").isJsonArray())
            for (JsonElement b : c.getAsJsonArray("banner"))
                if (b.isJsonObject() && b.getAsJsonObject().has("img"))
                    b.getAsJsonObject().addProperty("img", r.s.pub(b.getAsJsonObject().get("img").getAsString(), r.base));
        return c;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));

            // GET /files/<key>; also /<key>, so a host rewrite of http://download.example/<key> lands here
            boolean fileGet = method.equals("GET") || method.equals("HEAD");
            Store.StoredFile f = null;
            if (fileGet && !routes.containsKey(path)) synchronized (store) {
                String key = URLDecoder.decode(path.startsWith("files/") ? path.substring(6) : path, StandardCharsets.UTF_8);
                f = store.files.get(key);
            }
            if (fileGet && (f != null || path.startsWith("files/"))) {
                if (f == null) send(ex, 404, "application/json", Json.write(Json.error(404, "no such file")).getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, f.type, method.equals("HEAD") ? null : f.data);
                return;
            }
            if (path.startsWith("captcha/")) {
                String answer;
                synchronized (store) {
                    answer = store.captchas.get(path.substring(8).replace(".png", ""));
                }
                if (answer == null) send(ex, 404, "text/plain", "no captcha".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/png", Accounts.captchaPng(answer));
                return;
            }
            // GET /ttf/<name>.ttf (app/api/FontManager's presets): every name is served as a copy of
            // a font this machine has (DejaVu Sans, which the JDK's packages install).
            if (fileGet && path.startsWith("ttf/") && path.endsWith(".ttf")) {
                send(ex, 200, "font/ttf", java.nio.file.Files.readAllBytes(java.nio.file.Path.of("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")));
                return;
            }
            if (method.equals("POST") && type.startsWith("multipart/form-data") && (path.isEmpty() || path.equals("upload"))) {
                formUpload(ex, type, raw, base);
                return;
            }

            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "application/json", Json.write(Json.error(404, "no such path: " + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            JsonObject body = null;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(raw, StandardCharsets.UTF_8), p);
            } else if (raw.length > 0 && (type.contains("json") || raw[0] == '{')) {
                JsonElement e = Json.parse(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    body = e.getAsJsonObject();
                    for (var m : body.entrySet())
                        if (m.getValue().isJsonPrimitive()) p.put(m.getKey(), m.getValue().getAsString());
                }
            }
            Object out;
            try {
                synchronized (store) {
                    out = h.handle(new Req(store, path, base, p, body));
                }
            } catch (Json.Fail fail) {
                out = Json.error(fail.code, fail.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", Json.write(Json.error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data == null ? -1 : data.length == 0 ? -1 : data.length);
        if (data != null && data.length > 0) try (OutputStream o = ex.getResponseBody()) {
            o.write(data);
        }
    }

    /**
     * Qiniu-style form upload: multipart fields token, key (optional: the token's key) and file.
     * Answers {"key","hash"} (hash = Qiniu etag of the bytes); a bad token answers 401 {"error"}.
     */
    private void formUpload(HttpExchange ex, String type, byte[] raw, String base) throws IOException {
        Map<String, byte[]> fields = new HashMap<>();
        Map<String, String> fileTypes = new HashMap<>();
        parseMultipart(type, raw, fields, fileTypes);
        String token = fields.containsKey("token") ? new String(fields.get("token"), StandardCharsets.UTF_8) : "";
        String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : null;
        byte[] file = fields.get("file");
        Map<String, Object> out;
        int status = 200;
        synchronized (store) {
            String allowed = store.uploadTokens.get(token);
            if (allowed == null || (key != null && !key.equals(allowed))) {
                status = 401;
                out = Json.obj("error", "bad token");
            } else if (file == null) {
                status = 400;
                out = Json.obj("error", "file is missing");
            } else {
                String ct = fileTypes.get("file");
                if (ct == null || ct.equals("application/octet-stream")) {
                    String guess = URLConnection.guessContentTypeFromName(allowed);
                    ct = guess != null ? guess : allowed.endsWith(".mp4") ? "video/mp4" : allowed.endsWith(".webp") ? "image/webp" : "application/octet-stream";
                }
                store.files.put(allowed, new Store.StoredFile(file, ct));
                // Qiniu's default form-upload reply holds only "hash" and "key"; this stub also
                // adds a "url" field pointing at its own /files/ path.
                out = Json.obj("key", allowed, "hash", etag(file), "url", base + "files/" + allowed);
            }
        }
        send(ex, status, "application/json", Json.write(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void parseMultipart(String type, byte[] raw, Map<String, byte[]> fields, Map<String, String> types) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = type.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, headEnd < 0 ? start : headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(raw, headEnd + 4, next - 2); // strip CRLF before the boundary
            String name = null, ct = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    int n = line.indexOf("name=\"");
                    if (n >= 0) name = line.substring(n + 6, line.indexOf('"', n + 6));
                } else if (lower.startsWith("content-type:")) {
                    ct = line.substring(13).trim();
                }
            }
            if (name != null) {
                fields.put(name, value);
                if (ct != null) types.put(name, ct);
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Qiniu's etag: url-safe base64 of 0x16+sha1 (≤4 MiB) or 0x96+sha1(concatenated block sha1s). */
    static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            byte[] out;
            if (data.length <= block) {
                out = concat((byte) 0x16, MessageDigest.getInstance("SHA-1").digest(data));
            } else {
                ByteArrayOutputStream sums = new ByteArrayOutputStream();
                for (int off = 0; off < data.length; off += block)
                    sums.write(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, off, Math.min(data.length, off + block))));
                out = concat((byte) 0x96, MessageDigest.getInstance("SHA-1").digest(sums.toByteArray()));
            }
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte first, byte[] rest) {
        byte[] b = new byte[rest.length + 1];
        b[0] = first;
        System.arraycopy(rest, 0, b, 1, rest.length);
        return b;
    }
}
