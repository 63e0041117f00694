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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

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

    /** The objects of the list whose field equals the value (compared as strings), in list order. */
    public static synchronized List<JsonObject> where(String list, String field, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(String.valueOf(value))) found.add(o);
        }
        return found;
    }

    /** Removes the objects of the list that match; returns how many went. */
    public static synchronized int remove(String list, Predicate<JsonObject> match) {
        JsonArray array = list(list);
        int removed = 0;
        for (int i = array.size() - 1; i >= 0; i--) {
            if (match.test(array.get(i).getAsJsonObject())) {
                array.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** Adds the object to the list and returns it. */
    public static synchronized JsonObject add(String list, JsonObject o) {
        list(list).add(o);
        return o;
    }

    /** The next id of a kind (comments, replies, accounts...), counted in the state. */
    public static synchronized int nextId(String kind) {
        if (!db.has("counters")) db.add("counters", new JsonObject());
        JsonObject counters = db.getAsJsonObject("counters");
        int next = counters.has(kind) ? counters.get(kind).getAsInt() + 1 : 1;
        counters.addProperty(kind, next);
        return next;
    }

    /** Now, in seconds, as the app's times are. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static JsonObject book(int id) {
        return find("books", "id", id);
    }

    public static List<JsonObject> books() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : list("books")) all.add(e.getAsJsonObject());
        return all;
    }

    /** The chapters of a book by chapter number. */
    public static List<JsonObject> chapters(int bookId) {
        List<JsonObject> found = where("chapters", "book_id", bookId);
        found.sort(Comparator.comparingInt(c -> c.get("chapter_num").getAsInt()));
        return found;
    }

    public static JsonObject chapter(int bookId, int chapterNum) {
        for (JsonObject c : where("chapters", "book_id", bookId)) {
            if (c.get("chapter_num").getAsInt() == chapterNum) return c;
        }
        return null;
    }

    public static int num(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    public static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** The code last issued to an address for a purpose (user/getCode type: 1 sign-up, 2 binding, 3 password), or null. */
    public static synchronized String issuedCode(String email, int type) {
        for (JsonObject c : where("verify_codes", "email", email)) {
            if (num(c, "type") == type) return str(c, "code");
        }
        return null;
    }

    /**
     * Registers that the store was paid for an order (pay/pay's order_number) with this purchase token, so that
     * pay/googleOrderVerify or pay/bulkPurchase with that token credits the order. For tests: Google Play can't be had.
     */
    public static synchronized void payPurchase(String orderNumber, String purchaseToken) {
        JsonObject paid = new JsonObject();
        paid.addProperty("order_num", orderNumber);
        paid.addProperty("token", purchaseToken);
        add("paid_purchases", paid);
    }
}
