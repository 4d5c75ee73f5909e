// Stand-in for the app's REST server (api_base_url and the login, image and HLS hosts): a small
// HTTP server on this machine that answers every endpoint the app calls, from data.json plus what
// the app registers while it runs. Start: `java -cp <classes>:<gson> apiserver.ApiServer [port]`.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.*;
import java.util.concurrent.Executors;

public class ApiServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpServer server;
    private static Catalog cat;
    private static String baseUrl;

    public static void main(String[] args) throws Exception {
        System.out.println("api-server listening on " + start(args.length > 0 ? Integer.parseInt(args[0]) : port()));
        Thread.currentThread().join();
    }

    /** Starts the server in this JVM once (port: system property apiserver.port, default 18080) and returns its base URL. */
    public static String ensureStarted() {
        Class<?> home = home();
        if (home != null) return (String) call(home, "ensureStarted");
        synchronized (ApiServer.class) {
            if (server == null) {
                // Started from a daemon thread so that the server's own threads are daemons and the tests' JVM can end.
                IOException[] failed = {null};
                Thread t = new Thread(() -> { try { start(port()); } catch (IOException e) { failed[0] = e; } });
                t.setDaemon(true); t.start();
                try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
                if (failed[0] != null) throw new IllegalStateException("api-server: cannot listen on port " + port() + " (" + failed[0] + ")", failed[0]);
            }
            return baseUrl;
        }
    }

    /** Test only: gives a user (login id or api_token) an active purchase of a pack (article_code, or the pack covering a program's category). */
    public static void addPurchase(String userOrToken, String packOrProgram) {
        Class<?> home = home();
        if (home != null) { call(home, "addPurchase", userOrToken, packOrProgram); return; }
        ensureStarted();
        synchronized (cat) {
            Catalog.Token t = cat.tokens.get(userOrToken);
            String user = t != null ? t.user : userOrToken;
            if (cat.user(user) == null) throw new IllegalArgumentException("no user " + userOrToken);
            Catalog.Program p = cat.program(packOrProgram);
            Catalog.Article a = cat.d.articles.stream().filter(x -> x.article_code.equals(packOrProgram) || p != null && x.categories.contains(p.g.category))
                    .findFirst().orElse(cat.d.articles.stream().filter(x -> p != null && x.categories.contains("*")).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no pack for " + packOrProgram)));
            Catalog.Purchase pu = new Catalog.Purchase();
            pu.a = a; pu.sales = Catalog.now(); pu.end = pu.sales.plusMonths(a.term);
            cat.purchases.computeIfAbsent(user, k -> new ArrayList<>()).add(pu);
        }
    }

    /** Test only: adds a program, given in the data file's JSON form, until the next reset. */
    public static void addProgram(String json) {
        Class<?> home = home();
        if (home != null) { call(home, "addProgram", json); return; }
        ensureStarted();
        synchronized (cat) { cat.add(GSON.fromJson(json, Catalog.Program.class)); }
    }

    /** Test only: logs a user in without the web flow and returns the api_token. */
    public static String issueToken(String loginId) {
        Class<?> home = home();
        if (home != null) return (String) call(home, "issueToken", loginId);
        ensureStarted();
        synchronized (cat) { return Api.newToken(cat, loginId); }
    }

    /** Test only: forgets everything registered since start (tokens, wants, resumes, purchases, sessions, added programs). */
    public static void reset() {
        Class<?> home = home();
        if (home != null) { call(home, "reset"); return; }
        ensureStarted();
        synchronized (cat) {
            cat.tokens.clear(); cat.authSessions.clear(); cat.pidCodes.clear(); cat.playSessions.clear();
            cat.wants.clear(); cat.resumes.clear(); cat.purchases.clear(); cat.removeAdded();
        }
    }

    // A test framework may load this class once per class loader (Robolectric does); the copy on the
    // system class loader holds the one server of the JVM, so the others hand their calls to it.
    private static Class<?> home() {
        try {
            Class<?> c = Class.forName(ApiServer.class.getName(), true, ClassLoader.getSystemClassLoader());
            return c == ApiServer.class ? null : c;
        } catch (ClassNotFoundException e) { return null; }
    }

    private static Object call(Class<?> home, String name, String... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            Method m = home.getMethod(name, types);
            return m.invoke(null, (Object[]) args);
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e.getCause() != null ? e.getCause() : e); }
    }

    private static int port() { return Integer.getInteger("apiserver.port", 18080); }

    private static Path dataFile() {
        String p = System.getProperty("apiserver.data");
        if (p != null) return Path.of(p);
        for (String s : new String[]{"data.json", "stubs/api-server/data.json", "../stubs/api-server/data.json"})
            if (Files.exists(Path.of(s))) return Path.of(s);
        throw new IllegalStateException("api-server: data.json not found (set -Dapiserver.data=<path>)");
    }

    private static String start(int port) throws IOException {
        cat = new Catalog(dataFile());
        server = HttpServer.create(new InetSocketAddress("localhost", port), 50);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api-server"); t.setDaemon(true); return t; }));
        server.createContext("/", ApiServer::handle);
        server.start();
        baseUrl = "http://localhost:" + port + "/";
        return baseUrl;
    }

    // ---- plumbing ----
    static class ApiError extends RuntimeException {
        final int http; final String code;
        ApiError(int http, String code, String message) { super(message); this.http = http; this.code = code; }
    }

    static class Req {
        final HttpExchange ex; final String method, path, base; final Map<String, String> q; final byte[] raw;
        private JsonObject body;
        Req(HttpExchange ex) throws IOException {
            this.ex = ex; method = ex.getRequestMethod(); path = ex.getRequestURI().getRawPath();
            q = parse(ex.getRequestURI().getRawQuery());
            raw = ex.getRequestBody().readAllBytes();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort());
        }
        JsonObject body() {
            if (body == null) {
                try { body = raw.length == 0 ? new JsonObject() : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject(); }
                catch (RuntimeException e) { throw new ApiError(400, "E0400", "リクエストの形式が正しくありません"); }
            }
            return body;
        }
        String bodyStr(String k) { return body().has(k) && !body().get(k).isJsonNull() ? body().get(k).getAsString() : null; }
        Map<String, String> form() { return parse(new String(raw, StandardCharsets.UTF_8)); }
        int num(String k, int def) {
            String v = q.get(k);
            if (v == null || v.isEmpty()) return def;
            try { return Integer.parseInt(v); } catch (NumberFormatException e) { throw new ApiError(400, "E0400", k + " は数値で指定してください"); }
        }
    }

    static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    static void json(HttpExchange ex, int status, Object o) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            System.out.println(LocalDateTime.now().withNano(0) + " " + r.method + " " + ex.getRequestURI());
            synchronized (cat) {
                if (!Api.handle(cat, r) && !Web.handle(cat, r)) throw new ApiError(404, "E0404", "見つかりません: " + r.path);
            }
        } catch (ApiError e) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", "ERROR"); m.put("code", e.code); m.put("message", e.getMessage());
            json(ex, e.http, m);
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, Map.of("status", "ERROR", "code", "E0500", "message", "サーバーエラー"));
        } finally {
            ex.close();
        }
    }
}
