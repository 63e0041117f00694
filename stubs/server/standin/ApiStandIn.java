/*
 * Stand-in for the app's API server (interfaces/Api.java under ApiConstants.BASEURL's path): checks the signature that
 * utils/SignUtil adds, finds the route for the path and answers {result, message, datas}. Each area of the app adds
 * its routes in a class of its own (see register).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiStandIn {
    public static final String BASE_PATH = "/api.php/api/";
    /** The one success code of every answer. */
    public static final int OK = 200;
    public static final int LOGIN_NEEDED = 100002;
    public static final int BAD_SIGN = 100011;
    /** The API's session cookie (PersistentCookieStore keeps it on the device). */
    public static final String SESSION_COOKIE = "THAINOVEL_SESSION";

    public interface Route {
        Object answer(Call call) throws Refused;
    }

    /** An answer that is not a success: code and message as DisposableWrapper handles them. */
    public static final class Refused extends Exception {
        final int code;
        /** What the app reads from a refusal (e.g. the purchase options of a locked chapter), or null. */
        final Object datas;

        public Refused(int code, String message) {
            this(code, message, null);
        }

        public Refused(int code, String message, Object datas) {
            super(message);
            this.code = code;
            this.datas = datas;
        }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();

    private ApiStandIn() {
    }

    /** Paths are matched without case and without a trailing ".html", as Api.java writes them both ways. */
    public static void route(String path, Route route) {
        ROUTES.put(key(path), route);
    }

    private static String key(String path) {
        return path.toLowerCase().replaceAll("\\.html$", "");
    }

    static void register(HttpServer server) {
        Data.load();
        StartRoutes.register();
        StoreRoutes.register();
        BookRoutes.register();
        ReadRoutes.register();
        AccountRoutes.register();
        CoinRoutes.register();
        TaskRoutes.register();
        BoxRoutes.register();
        MessageRoutes.register(server);
        DramaRoutes.register(server);
        server.createContext(BASE_PATH + "img/", ApiStandIn::picture);
        server.createContext(BASE_PATH, ApiStandIn::handle);
    }

    /**
     * A picture that the seed names ("img/..."): the placeholder of its kind, pictures/<kind>.png beside the seed, the
     * kind being the first word of its name (book for img/book_101.jpg, ep for img/201_ep1.jpg); 404 otherwise.
     */
    private static void picture(HttpExchange ex) throws IOException {
        String relative = ex.getRequestURI().getPath().substring(BASE_PATH.length());
        if (!new String(Files.readAllBytes(Data.SEED), StandardCharsets.UTF_8).contains("\"" + relative + "\"")) {
            StandIn.send(ex, 404, "text/plain", ("no picture " + relative).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String kind = relative.replaceAll("^img/[^a-z]*([a-z]+).*", "$1");
        StandIn.send(ex, 200, "image/png", Files.readAllBytes(Data.SEED.resolveSibling("pictures/" + kind + ".png")));
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, Object> answer = new TreeMap<>();
        try {
            session(ex);
            JsonObject params = StandIn.readParams(ex);
            String path = ex.getRequestURI().getPath().substring(BASE_PATH.length());
            Route route = ROUTES.get(key(path));
            if (route == null) {
                StandIn.send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            boolean multipart = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/");
            if (!signOk(params, multipart)) throw new Refused(BAD_SIGN, "sign error");
            Call call = new Call(path, params, ex.getRequestHeaders().getFirst("Host"));
            Object datas;
            synchronized (Data.class) {
                datas = route.answer(call);
            }
            answer.put("result", OK);
            answer.put("message", "success");
            answer.put("datas", datas);
        } catch (Refused r) {
            answer.put("result", r.code);
            answer.put("message", r.getMessage());
            answer.put("datas", r.datas);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.put("result", 500);
            answer.put("message", String.valueOf(e));
        }
        StandIn.sendJson(ex, answer);
    }

    /**
     * The caller's session: a request whose cookie names no session of the stand-in (the first one of a device) gets a
     * new one in a Set-Cookie; each session counts the calls that came back with it (Data list "sessions").
     */
    private static void session(HttpExchange ex) {
        String id = null;
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.List.of())) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) id = kv[1];
            }
        }
        synchronized (Data.class) {
            JsonObject session = id == null ? null : Data.find("sessions", "id", id);
            if (session == null) {
                session = new JsonObject();
                session.addProperty("id", java.util.UUID.randomUUID().toString().replace("-", ""));
                Data.add("sessions", session);
                ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session.get("id").getAsString()
                        + "; Path=/; Max-Age=2592000; HttpOnly");
            }
            session.addProperty("calls", Data.num(session, "calls") + 1);
        }
    }

    /** Fields that SimplePostInterceptor adds to every call; a multipart call is signed over these alone. */
    private static final java.util.Set<String> COMMON = java.util.Set.of("token", "puid", "appKey", "language", "app_version", "time", "noncestr");

    /**
     * The sign is the MD5 of the sorted "key=value&" pairs (sign itself and empty values left out) followed by
     * "key=" + secret.
     */
    static boolean signOk(JsonObject params, boolean multipart) {
        JsonElement sign = params.get("sign");
        if (sign == null) return false;
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            if (e.getKey().equals("sign") || !e.getValue().isJsonPrimitive()) continue;
            if (multipart && !COMMON.contains(e.getKey())) continue;
            String v = e.getValue().getAsString();
            if (!v.isEmpty()) sorted.put(e.getKey(), v);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        sb.append("key=").append(Data.secret());
        return md5(sb.toString()).equalsIgnoreCase(sign.getAsString());
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
