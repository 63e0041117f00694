/*
 * Part of the API stand-in (see ApiStandIn): reading. Chapter lists with each chapter's lock as the caller sees it,
 * chapter content encrypted the way the app decrypts it (ReadPresenter, PlayletViewModel), media unlocked by a
 * watched ad, the reading history, the end-of-book page with its update requests, and the time left of a book's
 * free read (the reader's discount timer). A test may set "wrong_chapter_signature" in the state to have chapter
 * content signed with the wrong key.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class ReadRoutes {
    /** A locked chapter: the answer carries the ways to unlock it (ChapterBuy, or PlayletChapterBuy for a drama). */
    static final int LOCKED = 130010;
    private static final int PREVIEW_CHARS = 150;
    private static final String IV_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private ReadRoutes() {
    }

    static void register() {
        ApiStandIn.route("book/getChapterList", ReadRoutes::chapterList);
        ApiStandIn.route("book/getChapterContent", ReadRoutes::content);
        ApiStandIn.route("book/verifyMediaChapter", ReadRoutes::verifyMedia);
        ApiStandIn.route("set/readerlog", ReadRoutes::history);
        ApiStandIn.route("set/delReaderLog", ReadRoutes::clearHistory);
        ApiStandIn.route("book/bookEnd", ReadRoutes::bookEnd);
        ApiStandIn.route("book/wantUpdate", ReadRoutes::wantUpdate);
        ApiStandIn.route("book/limitTimeDiscount", ReadRoutes::discountTime);
    }

    /** The caller's place in a book (the last chapter they opened), or null. */
    static JsonObject readLog(String owner, int bookId) {
        for (JsonObject r : Data.where("reads", "owner", owner)) {
            if (Data.num(r, "book_id") == bookId) return r;
        }
        return null;
    }

    /** Chapters of a book ("chapterInfo", read as SimpleList<Chapter> and GetChapterListBean); freechapter, media_img. */
    private static Object chapterList(Call call) throws ApiStandIn.Refused {
        JsonObject book = BookRoutes.book(call, "bid");
        JsonArray chapters = new JsonArray();
        for (JsonObject c : Data.chapters(Data.num(book, "id"))) chapters.add(Shapes.chapter(call, book, c));
        JsonObject o = new JsonObject();
        o.add("chapterInfo", chapters);
        o.addProperty("freechapter", Data.num(book, "free_chapters"));
        o.addProperty("media_img", Shapes.link(call, Data.str(book, "img")));
        return o;
    }

    /**
     * ChapterData of chapter cid (its number) of book bid, encrypted for the request's random; a locked chapter is
     * refused with LOCKED and its unlock options. Opening a chapter keeps the caller's place in the book.
     */
    private static Object content(Call call) throws ApiStandIn.Refused {
        JsonObject book = BookRoutes.book(call, "bid");
        int bookId = Data.num(book, "id");
        int num = call.num("cid");
        JsonObject chapter = Data.chapter(bookId, num);
        if (chapter == null) throw new ApiStandIn.Refused(130021, "ไม่พบตอนนี้");
        boolean drama = Data.num(book, "media_type") == 2;
        if (!Shapes.readable(call, book, chapter)) {
            throw new ApiStandIn.Refused(LOCKED, "กรุณาปลดล็อคตอนนี้", drama ? dramaUnlock(call, book, chapter) : novelUnlock(call, book, chapter));
        }
        String text = drama ? Shapes.link(call, Data.str(chapter, "video")) : Data.str(chapter, "text");
        // The app derives the key from the random it sent and the book and chapter as it sent them.
        String key = ApiStandIn.md5(call.str("random") + call.str("bid") + call.str("cid")).substring(8, 24);
        StringBuilder iv = new StringBuilder();
        for (int i = 0; i < 16; i++) iv.append(IV_CHARS.charAt(RANDOM.nextInt(IV_CHARS.length())));

        JsonObject o = new JsonObject();
        o.addProperty("id", Shapes.chapterId(bookId, num));
        o.addProperty("title", Data.str(chapter, "title"));
        o.addProperty("content", encrypt(text, key, iv.toString()));
        o.addProperty("iv", iv.toString());
        String signKey = Data.db.has("wrong_chapter_signature") ? key + "?" : key;
        o.addProperty("signature", ApiStandIn.md5(signKey + iv).substring(8, 24));
        if (drama) o.add("video_info", Shapes.videoInfo(call, chapter));
        keepPlace(call.owner(), bookId, num);
        return o;
    }

    /** AES/CBC/NoPadding over the UTF-8 text zero-padded to whole blocks, in Base64. */
    static String encrypt(String text, String key, String iv) {
        try {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            byte[] padded = new byte[(plain.length + 15) / 16 * 16];
            System.arraycopy(plain, 0, padded, 0, plain.length);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(padded));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void keepPlace(String owner, int bookId, int num) {
        JsonObject log = readLog(owner, bookId);
        if (log == null) {
            log = new JsonObject();
            log.addProperty("owner", owner);
            log.addProperty("book_id", bookId);
            Data.add("reads", log);
        }
        log.addProperty("chapter_num", num);
        log.addProperty("time", Data.now());
    }

    /** Locked chapters from this one on, as the unlock options count them. */
    private static int remaining(JsonObject book, int fromNum) {
        int n = 0;
        for (JsonObject c : Data.chapters(Data.num(book, "id"))) {
            if (Data.num(c, "chapter_num") >= fromNum && Shapes.originalType(book, c) != 2) n++;
        }
        return n;
    }

    /**
     * The seed's unlock options (buy_id, unlock_num (0 = all the rest), discount on coins, and the dollar prices of the
     * batch bought on Google Play: now_price, dele_price) for chapters from this one on.
     */
    private static List<JsonObject> unlockOptions(JsonObject book, JsonObject chapter) {
        int left = remaining(book, Data.num(chapter, "chapter_num"));
        List<JsonObject> options = new ArrayList<>();
        for (JsonElement e : Data.list("unlock_options")) {
            JsonObject option = e.getAsJsonObject();
            int n = Data.num(option, "unlock_num") == 0 ? left : Math.min(left, Data.num(option, "unlock_num"));
            if (n < 1 || (Data.num(option, "unlock_num") != 0 && Data.num(option, "unlock_num") > left)) continue;
            JsonObject o = option.deepCopy();
            o.addProperty("unlock_num", n);
            o.addProperty("price", (int) Math.round(n * Data.num(book, "price") * option.get("discount").getAsDouble()));
            options.add(o);
        }
        return options;
    }

    private static String preview(JsonObject chapter) {
        String text = Data.str(chapter, "text");
        return text.length() <= PREVIEW_CHARS ? text : text.substring(0, PREVIEW_CHARS) + "...";
    }

    /**
     * ChapterBuy: price of the chapter (chapter_type 3: free once signed in), the caller's coins, whether they cover
     * unlocking all the rest (isAllBuy), and the batch options.
     */
    private static JsonObject novelUnlock(Call call, JsonObject book, JsonObject chapter) {
        JsonObject balances = Shapes.balances(call);
        JsonObject user = new JsonObject();
        user.addProperty("buy_price", balances.get("buy_price").getAsString());
        user.addProperty("give_price", balances.get("give_price").getAsString());
        user.addProperty("vou", balances.get("vou").getAsString());
        JsonObject one = new JsonObject();
        one.addProperty("off", "");
        one.addProperty("original_price", Data.num(book, "price"));
        JsonArray all = new JsonArray();
        for (JsonObject option : unlockOptions(book, chapter)) {
            JsonObject o = new JsonObject();
            o.add("buy_id", option.get("buy_id"));
            o.add("discount", option.get("discount"));
            o.addProperty("discount_id", 0);
            o.addProperty("unlock_type", Data.num(option, "unlock_num") == 0 ? 2 : 1);
            o.add("unlock_num", option.get("unlock_num"));
            o.add("now_price", option.get("now_price"));
            o.add("dele_price", option.get("dele_price"));
            all.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", Data.str(chapter, "title"));
        o.addProperty("chapter_type", Shapes.loginFree(book, chapter) ? 3 : 1);
        o.addProperty("one_price", Data.num(book, "price"));
        o.addProperty("isAllBuy", balances.get("buy_price").getAsInt() + balances.get("give_price").getAsInt()
                >= CoinRoutes.allPrice(call, book));
        o.addProperty("preview", preview(chapter));
        o.add("userinfo", user);
        o.add("onebuyinfo", one);
        o.addProperty("isDiscountOneBuy", false);
        o.addProperty("is_login", call.account() != null);
        o.add("allbuyinfo", all);
        o.addProperty("allbuyCountDownTime", 0);
        return o;
    }

    /** PlayletChapterBuy: the episode, the caller's coins, and how many episodes each option unlocks. */
    private static JsonObject dramaUnlock(Call call, JsonObject book, JsonObject chapter) {
        JsonObject balances = Shapes.balances(call);
        JsonObject user = new JsonObject();
        user.addProperty("buy_price", balances.get("buy_price").getAsString());
        user.addProperty("give_price", balances.get("give_price").getAsString());
        JsonObject shown = Shapes.videoInfo(call, chapter);
        JsonObject video = new JsonObject();
        video.add("cover_img", shown.get("cover_img"));
        video.add("describe", shown.get("describe"));
        video.addProperty("unlock_msg", "ดูโฆษณาหรือใช้เหรียญเพื่อปลดล็อคตอนนี้");
        video.addProperty("praised_num", shown.get("praised_num").getAsString());
        video.addProperty("is_login", call.account() != null);
        video.add("is_praised", shown.get("is_praised"));
        JsonArray buyList = new JsonArray();
        for (JsonObject option : unlockOptions(book, chapter)) {
            JsonObject o = new JsonObject();
            o.add("buy_id", option.get("buy_id"));
            o.add("buying_coins", option.get("price"));
            o.add("unlock_num", option.get("unlock_num"));
            o.addProperty("unlock_str", "ปลดล็อค " + option.get("unlock_num").getAsInt() + " ตอน");
            o.addProperty("label_str", option.get("discount").getAsDouble() < 1
                    ? "ลด " + Math.round((1 - option.get("discount").getAsDouble()) * 100) + "%" : "");
            buyList.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("chapter_type", 1);
        o.addProperty("title", Data.str(chapter, "title"));
        o.addProperty("media_type", 2);
        o.add("video_info", video);
        o.add("user_info", user);
        o.add("buy_list", buyList);
        return o;
    }

    /**
     * Unlocks the media of one chapter (a drama episode, or a chapter's audio) after a rewarded ad: each ad the
     * caller watched to the end (an "ad_views" entry, which task/adLooked records) unlocks one chapter, once.
     */
    private static Object verifyMedia(Call call) throws ApiStandIn.Refused {
        JsonObject book = BookRoutes.book(call, "book_id");
        int bookId = Data.num(book, "id");
        int num = call.num("chapter_id");
        JsonObject chapter = Data.chapter(bookId, num);
        if (chapter == null) throw new ApiStandIn.Refused(130021, "ไม่พบตอนนี้");
        if (Shapes.readable(call, book, chapter)) return null;
        String owner = call.owner();
        JsonObject ad = null;
        for (JsonObject v : Data.where("ad_views", "owner", owner)) {
            if (!v.has("used") || !v.get("used").getAsBoolean()) {
                ad = v;
                break;
            }
        }
        if (ad == null) throw new ApiStandIn.Refused(130031, "กรุณาดูโฆษณาให้จบก่อนปลดล็อค");
        ad.addProperty("used", true);
        JsonObject unlock = new JsonObject();
        unlock.addProperty("owner", owner);
        unlock.addProperty("book_id", bookId);
        unlock.addProperty("chapter_num", num);
        unlock.addProperty("entrance", call.str("entrance"));
        Data.add("media_unlocks", unlock);
        return null;
    }

    /** SimpleList of ReadLog ("readLogInfo"): the books the caller opened, by day, latest first. */
    private static Object history(Call call) {
        List<JsonObject> reads = new ArrayList<>(Data.where("reads", "owner", call.owner()));
        reads.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, JsonArray> byDay = new LinkedHashMap<>();
        for (JsonObject r : reads) {
            JsonObject book = Data.book(Data.num(r, "book_id"));
            if (book == null) continue;
            byDay.computeIfAbsent(day.format(new Date(r.get("time").getAsLong() * 1000)), d -> new JsonArray())
                    .add(Shapes.bookBean(call, book));
        }
        JsonArray logs = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byDay.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("create_date", e.getKey());
            o.add("data", e.getValue());
            logs.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("readLogInfo", logs);
        return o;
    }

    private static Object clearHistory(Call call) {
        String owner = call.owner();
        Data.remove("reads", r -> owner.equals(Data.str(r, "owner")));
        return null;
    }

    /** ReadEndBean: whether the book goes on (type 1), its comment count, and what to read next (label 1 same author, 2 same tag). */
    private static Object bookEnd(Call call) throws ApiStandIn.Refused {
        JsonObject book = BookRoutes.book(call, "bid");
        int bookId = Data.num(book, "id");
        List<Integer> tagIds = new ArrayList<>();
        for (JsonObject t : Shapes.tags(book)) tagIds.add(Data.num(t, "id"));
        List<JsonObject> sameAuthor = new ArrayList<>(), sameTag = new ArrayList<>(), rest = new ArrayList<>();
        for (JsonObject b : Shapes.list(call, Shapes.TOP_RATED)) {
            if (Data.num(b, "id") == bookId) continue;
            if (Data.num(b, "author_id") == Data.num(book, "author_id")) {
                sameAuthor.add(b);
            } else if (Shapes.tags(b).stream().anyMatch(t -> tagIds.contains(Data.num(t, "id")))) {
                sameTag.add(b);
            } else {
                rest.add(b);
            }
        }
        List<JsonObject> ordered = new ArrayList<>(sameAuthor);
        ordered.addAll(sameTag);
        ordered.addAll(rest);
        JsonArray list = new JsonArray();
        for (JsonObject b : Shapes.page(ordered, call.num("page"), 6)) {
            JsonObject o = new JsonObject();
            o.addProperty("bid", Data.num(b, "id"));
            o.addProperty("name", Data.str(b, "name"));
            o.addProperty("img", Shapes.link(call, Data.str(b, "img")));
            o.addProperty("media_type", Data.num(b, "media_type"));
            o.addProperty("label_type", sameAuthor.contains(b) ? 1 : sameTag.contains(b) ? 2 : 0);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", Data.num(book, "status"));
        o.addProperty("comment_num", Data.where("comments", "book_id", bookId).size());
        o.add("pupolar_list", list);
        return o;
    }

    /** Asks the author of an ongoing book for more chapters; kept once per caller and book ("update_requests"). */
    private static Object wantUpdate(Call call) throws ApiStandIn.Refused {
        JsonObject book = BookRoutes.book(call, "bid");
        int bookId = Data.num(book, "id");
        String owner = call.owner();
        for (JsonObject r : Data.where("update_requests", "owner", owner)) {
            if (Data.num(r, "book_id") == bookId) return null;
        }
        JsonObject r = new JsonObject();
        r.addProperty("owner", owner);
        r.addProperty("book_id", bookId);
        r.addProperty("time", Data.now());
        Data.add("update_requests", r);
        return null;
    }

    /** BookDiscountTime: the caller's running free read of the book (from a box prize) and its seconds left, if any. */
    private static Object discountTime(Call call) throws ApiStandIn.Refused {
        JsonObject book = BookRoutes.book(call, "book_id");
        JsonObject running = null;
        for (JsonObject f : Data.where("free_reads", "owner", call.owner())) {
            if (Data.num(f, "book_id") == Data.num(book, "id") && f.get("until").getAsLong() > Data.now()) running = f;
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_using", running != null);
        o.addProperty("reward_id", running == null ? 0 : Data.num(running, "reward_id"));
        o.addProperty("expire_time", running == null ? 0 : running.get("until").getAsLong() - Data.now());
        o.addProperty("discount", running == null ? 0 : 1); // a free read takes off the whole price
        return o;
    }
}
