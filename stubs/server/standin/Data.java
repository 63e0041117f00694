/* Part of the API stand-in (see ApiStandIn): its state, in memory, seeded from seed.json beside this file. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class Data {
    public static final Path SEED = Paths.get("stubs", "server", "standin", "seed.json");
    /** The whole state: the seed's arrays (books, chapters, ...) and what the calls add (accounts, shelves, ...). */
    public static JsonObject db;

    private Data() {
    }

    static synchronized void load() {
        if (db != null) return;
        try {
            db = JsonParser.parseString(new String(Files.readAllBytes(SEED), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in seed not found: " + SEED.toAbsolutePath(), e);
        }
    }

    static String secret() {
        return db.getAsJsonObject("app").get("secret").getAsString();
    }

    /** The array of that name, created empty when the seed has none. */
    public static synchronized JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The first object of the list whose field equals the value (compared as strings), or null. */
    public static synchronized JsonObject find(String list, String field, Object value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    static JsonObject accountByToken(String token) {
        return token == null || token.isEmpty() ? null : find("accounts", "token", token);
    }
}
