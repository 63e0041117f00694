/*
 * Stand-in for the push server of the in-house push SDK (com.teltavik.push, its net/api interfaces) under the push host,
 * path "/push/v1/". Answers are {"status":{"code":0,"message":"success"},"data":{...}}.
 * - init: registers the device (by package and openDeviceId) and answers a new token, its push device id and the
 *   keep-alive URL of the pass-through channel; alias, tags, passThrough: need "Authorization: Bearer <token>" and are
 *   kept on the device (passThrough answers the device id). Every call is kept under "push/v1/<call>" (StandIn.RECEIVED).
 * - send: queues a message for a push device id or an alias; keepalive?regId=...: hands the device's queued messages
 *   to its provider (stubs/java SelfPushProvider polls it) and empties the queue.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PushStandIn {
    public static final String BASE_PATH = "/push/v1/";
    static final int OK = 0;
    static final int BAD_REQUEST = 400;
    static final int UNAUTHORIZED = 401;
    static final int NOT_FOUND = 404;

    /** Devices by push device id. */
    private static final Map<String, JsonObject> DEVICES = new LinkedHashMap<>();
    /** Messages waiting for their device's provider, by push device id. */
    private static final Map<String, List<JsonObject>> QUEUES = new LinkedHashMap<>();
    private static int taskCounter;

    private PushStandIn() {
    }

    static void register(HttpServer server) {
        server.createContext(BASE_PATH, PushStandIn::handle);
    }

    /** Failure of a call: its status code and message. */
    private static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String call = ex.getRequestURI().getPath().substring(BASE_PATH.length());
        JsonObject answer = new JsonObject();
        JsonObject status = new JsonObject();
        try {
            JsonObject params = StandIn.readParams(ex);
            JsonObject data;
            synchronized (PushStandIn.class) {
                data = answer(ex, call, params);
            }
            status.addProperty("code", OK);
            status.addProperty("message", "success");
            if (data != null) answer.add("data", data);
        } catch (Refused r) {
            status.addProperty("code", r.code);
            status.addProperty("message", r.getMessage());
        } catch (RuntimeException e) {
            status.addProperty("code", BAD_REQUEST);
            status.addProperty("message", String.valueOf(e));
        }
        answer.add("status", status);
        StandIn.sendJson(ex, answer);
    }

    private static JsonObject answer(HttpExchange ex, String call, JsonObject params) throws Refused {
        switch (call.toLowerCase()) {
            case "init":
                StandIn.keep("push/v1/init", params);
                return init(ex, params);
            case "alias": {
                JsonObject device = byToken(ex);
                keep("push/v1/alias", params, device);
                device.addProperty("alias", required(params, "aliasName"));
                return null;
            }
            case "tags": {
                JsonObject device = byToken(ex);
                keep("push/v1/tags", params, device);
                device.addProperty("tags", required(params, "tagName"));
                return null;
            }
            case "passthrough": {
                JsonObject device = byToken(ex);
                keep("push/v1/passThrough", params, device);
                device.addProperty("ptPlatform", required(params, "platform"));
                device.addProperty("ptRegId", required(params, "regId"));
                JsonObject data = new JsonObject();
                data.addProperty("deviceId", device.get("pushDeviceId").getAsString());
                return data;
            }
            case "keepalive":
                return keepAlive(required(params, "regId"));
            case "send": {
                String target = required(params, "target");
                JsonObject message = params.deepCopy();
                message.remove("target");
                int devices = send(target, message);
                if (devices == 0) throw new Refused(NOT_FOUND, "no device for " + target);
                JsonObject data = new JsonObject();
                data.addProperty("taskId", message.get("taskId").getAsString());
                data.addProperty("devices", devices);
                return data;
            }
            default:
                throw new Refused(NOT_FOUND, "no call " + call);
        }
    }

    private static JsonObject init(HttpExchange ex, JsonObject params) throws Refused {
        String pn = required(params, "pn");
        String openDeviceId = required(params, "openDeviceId");
        required(params, "regId");
        // The same app on the same device keeps its push device id; each init gives a new token.
        String pushDeviceId = "pd_" + ApiStandIn.md5(pn + "|" + openDeviceId).substring(0, 20);
        JsonObject device = DEVICES.get(pushDeviceId);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("pushDeviceId", pushDeviceId);
            DEVICES.put(pushDeviceId, device);
        }
        for (String field : new String[]{"pn", "openDeviceId", "cgi", "platform", "regId", "sdkVersion", "enablePassThrough", "brand"}) {
            if (params.has(field)) device.add(field, params.get(field));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        device.addProperty("token", token);

        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("pushDeviceId", pushDeviceId);
        data.addProperty("keepAliveUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + BASE_PATH + "keepalive");
        return data;
    }

    private static JsonObject keepAlive(String regId) {
        JsonArray messages = new JsonArray();
        for (JsonObject device : DEVICES.values()) {
            if (regId.equals(str(device, "regId")) || regId.equals(str(device, "ptRegId"))) {
                List<JsonObject> queue = QUEUES.remove(device.get("pushDeviceId").getAsString());
                if (queue != null) queue.forEach(messages::add);
            }
        }
        JsonObject data = new JsonObject();
        data.add("messages", messages);
        return data;
    }

    /**
     * Queues a message (title, description, payload, passThrough, taskId) for the device of that push device id, or
     * for every device with that alias; a missing taskId is given one. Returns how many devices it was queued for.
     */
    public static synchronized int send(String target, JsonObject message) {
        if (!message.has("taskId")) message.addProperty("taskId", "task_" + (++taskCounter));
        int count = 0;
        for (JsonObject device : DEVICES.values()) {
            if (target.equals(str(device, "pushDeviceId")) || target.equals(str(device, "alias"))) {
                QUEUES.computeIfAbsent(device.get("pushDeviceId").getAsString(), k -> new ArrayList<>()).add(message.deepCopy());
                count++;
            }
        }
        return count;
    }

    private static JsonObject byToken(HttpExchange ex) throws Refused {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            String token = auth.substring("Bearer ".length());
            for (JsonObject device : DEVICES.values()) {
                if (token.equals(str(device, "token"))) return device;
            }
        }
        throw new Refused(UNAUTHORIZED, "unauthorized");
    }

    private static void keep(String what, JsonObject params, JsonObject device) {
        JsonObject kept = params.deepCopy();
        kept.addProperty("pushDeviceId", device.get("pushDeviceId").getAsString());
        StandIn.keep(what, kept);
    }

    private static String required(JsonObject params, String name) throws Refused {
        String value = str(params, name);
        if (value == null || value.isEmpty()) throw new Refused(BAD_REQUEST, name + " missing");
        return value;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
