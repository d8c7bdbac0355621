// Part of the stand-in for the app's server (tests and the start command): its core: the HTTP server, routing and tokens.
package com.w.mengbao.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server: every host the app calls (the album API under its several host
 * names and prefixes, the music catalogue, the story-video site and the Aliyun OSS object store)
 * answered by one in-memory HTTP server on a free loopback port, for tests and the start command.
 * App calls are routed on the last non-empty path segment and answered with
 * {"code","msg","data"}; PUT/GET/HEAD on the bucket go to the object store.
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Token missing or unknown on a call that needs a login. */
    public static final int TOKEN_EXPIRE = 602;
    /** Calls that need no login. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "getAppInfo", "code", "register", "login", "codeLogin", "threeLogin", "bindThreeAccount",
            "resetPassword", "findCategory", "findAlbumByCid", "findMusicByAlbum",
            "searchDetailByTag", "getVideo", "getPlayUrl"));

    public final Accounts accounts;
    public final Families families;
    public final Albums albums;
    public final SignIns signIns;
    public final Catalog catalog;
    public final ObjectStore store;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    private final Object lock = new Object();
    private final Map<String, Area> routes = new HashMap<>();
    /** Bodies that the next call of a name answers as they are, for a test (an error page, say). */
    private final Map<String, String> rawOnce = new HashMap<>();

    /** One area of the server: answers the calls it registered. */
    interface Area {
        Reply call(String name, Req req);
    }

    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        accounts = new Accounts(this);
        families = new Families(this);
        albums = new Albums(this);
        signIns = new SignIns(this);
        catalog = new Catalog(this);
        store = new ObjectStore();
        route(accounts, "getAppInfo", "code", "register", "login", "codeLogin", "threeLogin",
                "bindThreeAccount", "resetPassword", "getUserInfo", "editUserInfo", "baby_album");
        route(families, "getAllFamilyInfo", "addBaby", "addFamilyGroupBaby", "editBaby", "deleteBaby",
                "getBaby", "inviteMember", "inviteFamily", "relationInviteMember", "relationFamily",
                "editFamilyMember");
        route(albums, "publishRecord", "getRecord");
        route(signIns, "getSignInInfo", "signInPair", "signIn", "getSignInList");
        route(catalog, "findCategory", "findAlbumByCid", "findMusicByAlbum", "searchDetailByTag",
                "getVideo", "getPlayUrl");
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
        http.start();
        log("started at " + url);
    }

    private void route(Area area, String... names) {
        for (String n : names) {
            routes.put(n, area);
        }
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- state for tests ----

    /** The last SMS code "sent" to this phone (any type), or null. */
    public String lastCode(String phone) {
        synchronized (lock) {
            return accounts.lastCode(phone);
        }
    }

    public Accounts.User userByPhone(String phone) {
        synchronized (lock) {
            return accounts.userByPhone(phone);
        }
    }

    public List<Accounts.Feedback> feedback() {
        return accounts.feedback;
    }

    public List<Albums.Record> records() {
        return albums.records;
    }

    public List<Families.Group> groups() {
        return families.groups;
    }

    /** Bytes stored in the object store under this key, or null. */
    public byte[] object(String key) {
        synchronized (lock) {
            ObjectStore.StoredObject o = store.objects.get(key);
            return o == null ? null : o.bytes;
        }
    }

    /** The next call of name answers this body as it is, with status 200, instead of its reply. */
    public void answerOnce(String name, String body) {
        synchronized (lock) {
            rawOnce.put(name, body);
        }
    }

    /** The lock every request runs under; hold it when reading several collections at once. */
    public Object lock() {
        return lock;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        byte[] body = readAll(ex.getRequestBody());
        synchronized (lock) {
            // the object store and the generated media come before the API routing
            if (store.serve(ex, method, path, body)) {
                log(method + " " + path + " (object store)");
                return;
            }
            if (("GET".equals(method) || "HEAD".equals(method)) && path.startsWith("/media/")) {
                Catalog.MediaFile m = catalog.media(decode(path.substring("/media/".length())));
                if (m == null) {
                    send(ex, 404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, m.contentType, m.bytes);
                }
                return;
            }
            String name = lastSegment(path);
            String raw = rawOnce.remove(name);
            if (raw != null) {
                send(ex, 200, "text/html; charset=utf-8", raw.getBytes(StandardCharsets.UTF_8));
                log(method + " " + path + " -> the test's body");
                return;
            }
            Area area = routes.get(name);
            Reply reply;
            if (area == null) {
                reply = Reply.fail(404, "没有这个接口: " + name);
                sendJson(ex, 404, reply);
                log(method + " " + path + " -> 404");
                return;
            }
            Req req = new Req(params(ex, body));
            String token = ex.getRequestHeaders().getFirst("token");
            req.user = accounts.userByToken(token);
            if (req.user == null && !OPEN.contains(name)) {
                reply = Reply.fail(TOKEN_EXPIRE, "登录已过期，请重新登录");
            } else {
                reply = area.call(name, req);
            }
            log(method + " " + path + " -> " + reply.code + (reply.msg == null ? "" : " " + reply.msg));
            sendJson(ex, 200, reply);
        }
    }

    /** The last non-empty path segment; "" for "/". */
    static String lastSegment(String rawPath) {
        String[] parts = rawPath.split("/");
        for (int i = parts.length - 1; i >= 0; i--) {
            if (!parts[i].isEmpty()) {
                return decode(parts[i]);
            }
        }
        return "";
    }

    /** Query, form body and JSON body merged (JSON wins, then form, then query). */
    private static JsonObject params(HttpExchange ex, byte[] body) {
        JsonObject p = new JsonObject();
        addForm(p, ex.getRequestURI().getRawQuery());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            if (text.startsWith("{")) {
                JsonElement e = new JsonParser().parse(text);
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    p.add(en.getKey(), en.getValue());
                }
            } else {
                addForm(p, text);
            }
        }
        return p;
    }

    private static void addForm(JsonObject p, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decodeForm(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decodeForm(pair.substring(eq + 1));
            p.addProperty(k, v);
        }
    }

    private static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Decodes a path segment ("+" stays "+"). */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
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

    private static void sendJson(HttpExchange ex, int status, Reply reply) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", reply.code);
        o.addProperty("msg", reply.msg);
        o.add("data", reply.data == null ? JsonNull.INSTANCE : reply.data);
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends bytes; a HEAD request gets the headers with the length only. */
    static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    // ---- request and reply ----

    /** One API call: its name, its merged parameters and the logged-in user (or null). */
    static final class Req {
        final JsonObject p;
        Accounts.User user;

        Req(JsonObject p) {
            this.p = p;
        }

        boolean has(String k) {
            JsonElement e = p.get(k);
            return e != null && !e.isJsonNull();
        }

        String str(String k) {
            JsonElement e = p.get(k);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** A non-null string with surrounding spaces removed, or null if absent or blank. */
        String text(String k) {
            String s = str(k);
            return s == null || s.trim().isEmpty() ? null : s.trim();
        }

        long lng(String k, long def) {
            String s = text(k);
            if (s == null) {
                return def;
            }
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(s);
                } catch (NumberFormatException e2) {
                    return def;
                }
            }
        }

        int integer(String k, int def) {
            return (int) lng(k, def);
        }

        /** A JSON array, or an array written as a JSON string; null otherwise. */
        JsonArray array(String k) {
            JsonElement e = p.get(k);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            if (e.isJsonArray()) {
                return e.getAsJsonArray();
            }
            String s = e.getAsString().trim();
            if (s.startsWith("[")) {
                return new JsonParser().parse(s).getAsJsonArray();
            }
            return null;
        }
    }

    /** The envelope of an answer. */
    static final class Reply {
        final int code;
        final String msg;
        final JsonElement data;

        Reply(int code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        static Reply ok(JsonElement data) {
            return new Reply(200, "success", data);
        }

        static Reply ok(String msg, JsonElement data) {
            return new Reply(200, msg, data);
        }

        static Reply fail(int code, String msg) {
            return new Reply(code, msg, null);
        }
    }
}
