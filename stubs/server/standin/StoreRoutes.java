/*
 * Part of the API stand-in (see ApiStandIn): the store's "see more" lists, books of a tag, search and its
 * recommendations, and the tag preferences a caller picks.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class StoreRoutes {
    /** At most this many tags can be picked (the app shows "n/3"). */
    private static final int MAX_LIKED_TAGS = 3;

    private StoreRoutes() {
    }

    static void register() {
        ApiStandIn.route("startup/getStatrupList", StoreRoutes::listPage);
        ApiStandIn.route("startup/getTabPage", StoreRoutes::tagPage);
        ApiStandIn.route("search/indexSearch", StoreRoutes::search);
        ApiStandIn.route("popular/book", StoreRoutes::popular);
        ApiStandIn.route("shelf/popularInfo", StoreRoutes::forYou);
        ApiStandIn.route("set/updateUserDetail", StoreRoutes::likeTags);
    }

    /** The list id of the all-tags page (TagCardActivity): the tags, as cards with id, name and alias_name. */
    static final int ALL_TAGS = 1003;

    /** One page of a book list (laytype is the list id); read both as BookMoreList and as SimpleList. */
    private static Object listPage(Call call) {
        JsonObject o = new JsonObject();
        if (call.num("laytype") == ALL_TAGS) {
            JsonArray cards = new JsonArray();
            for (JsonElement e : Shapes.page(asList(Data.list("tags")), call.num("page"), call.num("pagesize"))) {
                JsonObject card = Shapes.tagBean(e.getAsJsonObject());
                card.addProperty("bg_img", Shapes.link(call, Data.str(e.getAsJsonObject(), "img")));
                cards.add(card);
            }
            o.add("dataList", cards);
            return o;
        }
        List<JsonObject> books = Shapes.page(Shapes.list(call, call.num("laytype")), call.num("page"), call.num("pagesize"));
        o.add("dataList", Shapes.bookBeans(call, books));
        return o;
    }

    private static List<JsonElement> asList(JsonArray array) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e);
        return list;
    }

    /** TagBookBean: all tags to switch between, and one page of the books that carry the asked tag. */
    private static Object tagPage(Call call) {
        int tagId = call.num("tag_id");
        JsonArray tags = new JsonArray();
        for (JsonElement e : Data.list("tags")) {
            JsonObject tag = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.num(tag, "id"));
            o.addProperty("name", Data.str(tag, "name"));
            o.addProperty("alias_name", Data.str(tag, "alias_name"));
            tags.add(o);
        }
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject b : Shapes.list(call, Shapes.POPULAR)) {
            for (JsonObject t : Shapes.tags(b)) {
                if (Data.num(t, "id") == tagId) {
                    books.add(b);
                    break;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("tag_list", tags);
        o.add("book_list", Shapes.bookBeans(call, Shapes.page(books, call.num("page"), call.num("pagesize"))));
        o.addProperty("book_count", books.size());
        return o;
    }

    /** Books whose name, author or a tag contains the key (any case): SearchInfoBean, also read as lists by "keyInfo". */
    private static Object search(Call call) {
        String key = call.str("key").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        if (!key.isEmpty()) {
            for (JsonObject b : Shapes.list(call, Shapes.POPULAR)) {
                StringBuilder text = new StringBuilder(Data.str(b, "name")).append('\n').append(Shapes.authorName(b));
                for (JsonObject t : Shapes.tags(b)) text.append('\n').append(Data.str(t, "name")).append('\n').append(Data.str(t, "alias_name"));
                if (text.toString().toLowerCase(Locale.ROOT).contains(key)) found.add(b);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("book_count", found.size());
        o.add("keyInfo", Shapes.bookBeans(call, Shapes.page(found, call.num("page"), call.num("pagesize"))));
        return o;
    }

    /**
     * popular/book in its two forms: with book_id, the books of list popular_id other than that book (a list of
     * BookBean); without, the search page's PopBookBean (hot books, ranking, hot tags).
     */
    private static Object popular(Call call) {
        int listId = call.num("popular_id");
        if (call.has("book_id")) {
            int bookId = call.num("book_id");
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject b : Shapes.list(call, listId)) {
                if (Data.num(b, "id") != bookId && others.size() < 6) others.add(b);
            }
            return Shapes.bookBeans(call, others);
        }
        JsonArray tags = new JsonArray();
        for (JsonElement e : Data.list("tags")) tags.add(Shapes.tagBean(e.getAsJsonObject()));
        JsonObject o = new JsonObject();
        o.add("hot_popular", Shapes.bookBeans(call, Shapes.page(Shapes.list(call, Shapes.POPULAR), 1, 6)));
        o.add("rank_popular", Shapes.bookBeans(call, Shapes.page(Shapes.list(call, Shapes.TOP_RATED), 1, 10)));
        o.add("tag_popular", tags);
        o.add("popular_list", popularList(call, listId == 0 ? Shapes.TOP_RATED : listId));
        return o;
    }

    /** PopBookBean with the books recommended for the caller. */
    private static Object forYou(Call call) {
        JsonObject o = new JsonObject();
        o.add("popular_list", popularList(call, Shapes.FOR_YOU));
        return o;
    }

    private static JsonObject popularList(Call call, int listId) {
        JsonObject o = new JsonObject();
        o.addProperty("popular_id", listId);
        o.add("list", Shapes.bookBeans(call, Shapes.page(Shapes.list(call, listId), 1, 6)));
        return o;
    }

    /** Keeps the caller's chosen tags (like_tag_ids "1,2,3"); SelectTagBean counts the books they match. */
    private static Object likeTags(Call call) throws ApiStandIn.Refused {
        List<Integer> ids = new ArrayList<>();
        for (int id : Shapes.ids(call.str("like_tag_ids"))) {
            if (Data.find("tags", "id", id) != null && !ids.contains(id)) ids.add(id);
        }
        if (ids.size() > MAX_LIKED_TAGS) throw new ApiStandIn.Refused(110021, "เลือกได้สูงสุด " + MAX_LIKED_TAGS + " แท็ก");
        String owner = call.owner();
        Data.remove("liked_tags", o -> owner.equals(Data.str(o, "owner")));
        JsonObject liked = new JsonObject();
        liked.addProperty("owner", owner);
        JsonArray tagIds = new JsonArray();
        for (int id : ids) tagIds.add(id);
        liked.add("tag_ids", tagIds);
        Data.add("liked_tags", liked);
        int count = 0;
        for (JsonObject b : Data.books()) {
            for (JsonObject t : Shapes.tags(b)) {
                if (ids.contains(Data.num(t, "id"))) {
                    count++;
                    break;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("book_count", count);
        return o;
    }
}
