/*
 * Stand-in for the servers the app talks to (its API, the push server and the analytics log server), which can't be had
 * here. One small HTTP program on this machine keeps its own state in memory, seeded from seed.json beside it, and
 * answers each call from that state and the request. The app is pointed at it by src/main/assets/api.properties.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandIn {
    public static final int DEFAULT_PORT = 8790;
    public static final Gson GSON = new Gson();

    private static HttpServer server;

    private StandIn() {
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stand-in servers on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the servers once per JVM on 127.0.0.1:port. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(8));
        ApiStandIn.register(server);
        LogStandIn.register(server);
        PushStandIn.register(server);
        server.start();
    }

    /** Reads a request body: a JSON object, a urlencoded form, or multipart form fields, as one JSON object. */
    static JsonObject readParams(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject params = new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) putForm(params, query);
        if (body.length == 0) return params;
        if (type.startsWith("multipart/")) {
            Multipart.parse(type, body, params);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            putForm(params, new String(body, StandardCharsets.UTF_8));
        } else {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) params.add(e.getKey(), e.getValue());
            }
        }
        return params;
    }

    private static void putForm(JsonObject params, String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.addProperty(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Small per-run store of what a part of the stand-in received, for the runs and tests that read it. */
    public static final Map<String, java.util.List<JsonObject>> RECEIVED = new ConcurrentHashMap<>();

    static void keep(String what, JsonObject params) {
        RECEIVED.computeIfAbsent(what, k -> java.util.Collections.synchronizedList(new java.util.ArrayList<>())).add(params);
    }
}
