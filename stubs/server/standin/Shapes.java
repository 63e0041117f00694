/*
 * Part of the API stand-in (see ApiStandIn): builds the answers' pieces from the state, with the keys of the app's
 * models (BookBean, TagBean, Chapter, ...), and the book lists the store, the "see more" pages and the
 * recommendations share.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Shapes {
    /** Book list kinds; a list id (the app's laytype / popular_id) is category * 10 + kind, category 0 = all. */
    static final int POPULAR = 1, NEWEST = 2, TOP_RATED = 3, FOR_YOU = 4;

    private Shapes() {
    }

    /** Seed paths of pictures and media are relative to the API base; the app gets them absolute. */
    static String link(Call call, String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : call.url(path);
    }

    static String authorName(JsonObject book) {
        JsonObject author = Data.find("authors", "id", Data.num(book, "author_id"));
        return author == null ? "" : Data.str(author, "nickname");
    }

    static List<JsonObject> tags(JsonObject book) {
        List<JsonObject> found = new ArrayList<>();
        if (!book.has("tags")) return found;
        for (JsonElement id : book.getAsJsonArray("tags")) {
            JsonObject tag = Data.find("tags", "id", id.getAsInt());
            if (tag != null) found.add(tag);
        }
        return found;
    }

    /** TagBean: id as number and as text (tag_id), name shown, alias_name reported. */
    static JsonObject tagBean(JsonObject tag) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(tag, "id"));
        o.addProperty("tag_id", Data.str(tag, "id"));
        o.addProperty("name", Data.str(tag, "name"));
        o.addProperty("alias_name", Data.str(tag, "alias_name"));
        return o;
    }

    static JsonArray tagBeans(List<JsonObject> tags) {
        JsonArray a = new JsonArray();
        for (JsonObject t : tags) a.add(tagBean(t));
        return a;
    }

    static int chapterCount(JsonObject book) {
        return Data.chapters(Data.num(book, "id")).size();
    }

    /** BookBean (and the store's look-alikes): the book id goes out as id, bid and book_id, as screens read either. */
    static JsonObject bookBean(Call call, JsonObject book) {
        int id = Data.num(book, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("bid", id);
        o.addProperty("book_id", id);
        o.addProperty("name", Data.str(book, "name"));
        o.addProperty("img", link(call, Data.str(book, "img")));
        o.addProperty("bg_img", link(call, Data.str(book, "img")));
        o.addProperty("type", Data.num(book, "status"));
        o.addProperty("author", authorName(book));
        List<JsonObject> tags = tags(book);
        o.addProperty("tag_name", tags.isEmpty() ? "" : Data.str(tags.get(0), "name"));
        o.addProperty("remark", Data.str(book, "remake"));
        o.addProperty("remake", Data.str(book, "remake"));
        o.addProperty("score", book.get("score").getAsFloat());
        o.addProperty("media_type", Data.num(book, "media_type"));
        o.addProperty("reader_num", Data.num(book, "reader_num"));
        o.addProperty("todat_uv", Data.num(book, "todat_uv"));
        o.addProperty("chapter_num", chapterCount(book));
        o.addProperty("is_all_buy", book.has("is_all_buy") && book.get("is_all_buy").getAsBoolean());
        return o;
    }

    static JsonArray bookBeans(Call call, List<JsonObject> books) {
        JsonArray a = new JsonArray();
        for (JsonObject b : books) a.add(bookBean(call, b));
        return a;
    }

    static <T> List<T> page(List<T> all, int page, int pageSize) {
        if (page < 1) page = 1;
        if (pageSize < 1) pageSize = 10;
        int from = Math.min(all.size(), (page - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** The tags a caller chose in the store's tag picker. */
    static Set<Integer> likedTags(Call call) {
        Set<Integer> ids = new HashSet<>();
        JsonObject liked = Data.find("liked_tags", "owner", call.owner());
        if (liked != null) {
            for (JsonElement e : liked.getAsJsonArray("tag_ids")) ids.add(e.getAsInt());
        }
        return ids;
    }

    /** The books of a list id (see POPULAR...): its category (0 all) sorted by its kind. */
    static List<JsonObject> list(Call call, int listId) {
        int category = listId / 10;
        int kind = listId % 10;
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject b : Data.books()) {
            if (category == 0 || Data.num(b, "type_id") == category) books.add(b);
        }
        Comparator<JsonObject> byScore = Comparator.comparingDouble(b -> -b.get("score").getAsDouble());
        switch (kind) {
            case POPULAR:
                books.sort(Comparator.comparingInt(b -> -Data.num(b, "reader_num")));
                break;
            case NEWEST:
                books.sort(Comparator.comparingInt(b -> -Data.num(b, "id")));
                break;
            case FOR_YOU:
                Set<Integer> liked = likedTags(call);
                books.sort(Comparator.<JsonObject>comparingInt(b -> -sharedTags(b, liked)).thenComparing(byScore));
                break;
            default:
                books.sort(byScore);
        }
        return books;
    }

    private static int sharedTags(JsonObject book, Set<Integer> liked) {
        int n = 0;
        for (JsonObject t : tags(book)) if (liked.contains(Data.num(t, "id"))) n++;
        return n;
    }

    static boolean onShelf(String owner, int bookId) {
        for (JsonObject s : Data.where("shelf", "owner", owner)) {
            if (Data.num(s, "book_id") == bookId) return true;
        }
        return false;
    }

    static boolean follows(String owner, int authorId) {
        for (JsonObject f : Data.where("author_follows", "owner", owner)) {
            if (Data.num(f, "author_id") == authorId) return true;
        }
        return false;
    }

    /** The intrinsic kind of a chapter: 2 free, 1 paid with coins, 4 paid, an ad may unlock it (short dramas). */
    static int originalType(JsonObject book, JsonObject chapter) {
        if (Data.num(chapter, "chapter_num") <= Data.num(book, "free_chapters")) return 2;
        return Data.num(book, "media_type") == 2 ? 4 : 1;
    }

    /** A paid chapter that a signed-in reader may unlock for nothing (up to the book's login_free_chapters). */
    static boolean loginFree(JsonObject book, JsonObject chapter) {
        return originalType(book, chapter) != 2 && Data.num(chapter, "chapter_num") <= Data.num(book, "login_free_chapters");
    }

    /** Whether the caller may read the chapter: free, bought, or unlocked by a verified ad. */
    static boolean readable(Call call, JsonObject book, JsonObject chapter) {
        if (originalType(book, chapter) == 2) return true;
        int bookId = Data.num(book, "id");
        int num = Data.num(chapter, "chapter_num");
        String owner = call.owner();
        for (String list : new String[]{"purchases", "media_unlocks"}) {
            for (JsonObject p : Data.where(list, "owner", owner)) {
                if (Data.num(p, "book_id") == bookId && Data.num(p, "chapter_num") == num) return true;
            }
        }
        return false;
    }

    /** Chapter, with the lock as the caller sees it: type 2 readable, 3 free once signed in, 1 locked. */
    static JsonObject chapter(Call call, JsonObject book, JsonObject chapter) {
        int bookId = Data.num(book, "id");
        int num = Data.num(chapter, "chapter_num");
        int count = chapterCount(book);
        JsonObject o = new JsonObject();
        o.addProperty("id", chapterId(bookId, num));
        o.addProperty("title", Data.str(chapter, "title"));
        o.addProperty("chapter_num", num);
        o.addProperty("sort", num);
        o.addProperty("type", readable(call, book, chapter) ? 2 : loginFree(book, chapter) ? 3 : 1);
        o.addProperty("original_type", originalType(book, chapter));
        o.addProperty("one_price", Data.num(book, "price"));
        o.addProperty("bookId", String.valueOf(bookId));
        o.addProperty("lastCid", num > 1 ? num - 1 : 0);
        o.addProperty("nextCid", num < count ? num + 1 : 0);
        if (Data.num(book, "media_type") == 2) o.add("video_info", videoInfo(call, chapter));
        return o;
    }

    /** A chapter's own id, unique over all books (the episode likes use it). */
    static int chapterId(int bookId, int num) {
        return bookId * 1000 + num;
    }

    static JsonObject videoInfo(Call call, JsonObject chapter) {
        int id = chapterId(Data.num(chapter, "book_id"), Data.num(chapter, "chapter_num"));
        int likes = 0;
        boolean liked = false;
        for (JsonObject l : Data.where("chapter_likes", "chapter_id", id)) {
            likes++;
            if (call.owner().equals(Data.str(l, "owner"))) liked = true;
        }
        JsonObject o = new JsonObject();
        o.addProperty("cover_img", link(call, Data.str(chapter, "cover_img")));
        o.addProperty("describe", Data.str(chapter, "describe"));
        o.addProperty("praised_num", likes);
        o.addProperty("is_praised", liked);
        return o;
    }

    /** Coins of the caller: an account's balances; a guest has none. */
    static JsonObject balances(Call call) {
        JsonObject account = call.account();
        JsonObject o = new JsonObject();
        o.addProperty("buy_price", account == null ? 0 : Data.num(account, "buy_price"));
        o.addProperty("give_price", account == null ? 0 : Data.num(account, "give_price"));
        o.addProperty("vou", account == null ? 0 : Data.num(account, "vou"));
        return o;
    }

    /** Unread counts of the caller's messages, by kind (personal, system, pay). */
    static JsonObject unreadInfo(Call call) {
        int personal = 0, system = 0, pay = 0;
        for (JsonObject m : Data.where("messages", "owner", call.owner())) {
            if (m.has("read") && m.get("read").getAsBoolean()) continue;
            String kind = Data.str(m, "kind");
            if ("pay".equals(kind)) pay++;
            else if ("system".equals(kind)) system++;
            else personal++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("personalCount", personal);
        o.addProperty("systemCount", system);
        o.addProperty("payCount", pay);
        return o;
    }

    /** Ids sent as one text ("12,34" or "12, 34"). */
    static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        for (String part : text.split("[^0-9]+")) {
            if (!part.isEmpty()) ids.add(Integer.parseInt(part));
        }
        return ids;
    }
}
