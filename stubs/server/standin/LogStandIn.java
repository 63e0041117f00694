/*
 * Stand-in for the analytics log server that the in-house SDK (com.valderia.core, JMData) posts to under the analytics
 * host: "/time" answers the server clock ({"code":0,"time":ms}), and "/clientlog/<flow>" takes a batch of events
 * (JSON, or masked: Base64 of the JSON XOR-ed with the post mask key) and keeps each event, with the batch's puid and
 * app_key, under "clientlog/<flow>" (StandIn.RECEIVED).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class LogStandIn {
    /** The post mask key that AnalysisSDK gives the SDK's JMConfiguration. */
    static final String MASK_KEY = "<POST_MASK_KEY>";

    private LogStandIn() {
    }

    static void register(HttpServer server) {
        server.createContext("/time", LogStandIn::time);
        server.createContext("/clientlog/", LogStandIn::clientLog);
    }

    private static void time(HttpExchange ex) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("time", System.currentTimeMillis());
        StandIn.sendJson(ex, answer);
    }

    private static void clientLog(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            StandIn.send(ex, 405, "text/plain", new byte[0]);
            return;
        }
        String flow = ex.getRequestURI().getPath().substring(1);
        JsonObject answer = new JsonObject();
        try {
            String text = new String(StandIn.readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (!text.startsWith("{")) text = unmask(text);
            JsonObject batch = JsonParser.parseString(text).getAsJsonObject();
            if (!batch.has("events") || !batch.get("events").isJsonArray()) throw new IllegalArgumentException("no events");
            int count = 0;
            for (JsonElement e : batch.getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject().deepCopy();
                event.add("puid", batch.get("puid"));
                event.add("app_key", batch.get("app_key"));
                StandIn.keep(flow, event);
                count++;
            }
            answer.addProperty("code", 0);
            answer.addProperty("message", "success");
            answer.addProperty("count", count);
        } catch (RuntimeException e) {
            answer.addProperty("code", 1);
            answer.addProperty("message", "bad batch: " + e.getMessage());
        }
        StandIn.sendJson(ex, answer);
    }

    private static String unmask(String text) {
        byte[] data = Base64.getDecoder().decode(text);
        byte[] key = MASK_KEY.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) data[i] ^= key[i % key.length];
        return new String(data, StandardCharsets.UTF_8);
    }
}
