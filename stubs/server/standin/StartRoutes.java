/*
 * Part of the API stand-in (see ApiStandIn): what the app asks for when it starts and shows its three tabs: launch
 * config, splash promo, store tabs and their sections, shelf, profile, wallet, promo spaces and popups.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Maps the app's startup, store, shelf, profile, wallet, promo and popup paths to handlers through
 * ApiStandIn.route, and each handler builds its answer as JSON from the in-memory Data store and
 * the caller's owner or account. Book lists come from Shapes.list, whose list id is category * 10
 * + kind, so the popular row of category 3 reads list 31. homePage appends its sections in display
 * order through addSection, which takes each section's index and id from the number of sections
 * already added. queryPuid is the only handler here that writes state: it adds an unseen device on
 * its first query.
 */
final class StartRoutes {
    /** Books shown on the shelf tab's first page, and authors (the app's BOOK_PAGE_SIZE / AUTHOR_PAGE_SIZE). */
    private static final int SHELF_BOOKS = 5, SHELF_AUTHORS = 4;
    /** Rows of a ranking page (ChildVerticalItemListAdapter reports a click as page * 3 + row). */
    private static final int RANK_PAGE = 3;

    private StartRoutes() {
    }

    static void register() {
        ApiStandIn.route("device/config", StartRoutes::launchConfig);
        ApiStandIn.route("set/getSplashInfo", StartRoutes::splash);
        ApiStandIn.route("startup/navbarList", call -> tabs());
        ApiStandIn.route("startup/getHomePageV3", StartRoutes::homePage);
        ApiStandIn.route("shelf/detail", StartRoutes::shelf);
        ApiStandIn.route("shelf/showMore", StartRoutes::shelfMore);
        ApiStandIn.route("set/getProfile", StartRoutes::profile);
        ApiStandIn.route("set/myWallet", StartRoutes::wallet);
        ApiStandIn.route("set/displaySpace", StartRoutes::displaySpace);
        ApiStandIn.route("book/getPopup", StartRoutes::popup);
        ApiStandIn.route("Device/queryPuid", StartRoutes::queryPuid);
    }

    /** QueryPuid: whether the device (puid) was seen before; its first query makes it known ("devices"). */
    private static Object queryPuid(Call call) {
        String puid = call.str("puid");
        boolean seen = Data.find("devices", "puid", puid) != null;
        if (!seen) {
            JsonObject device = new JsonObject();
            device.addProperty("puid", puid);
            device.addProperty("first_seen", Data.now());
            Data.add("devices", device);
        }
        JsonObject o = new JsonObject();
        o.addProperty("exist", seen);
        return o;
    }

    /** LaunchConfig: which features are on (fun_box: the mystery box). */
    private static Object launchConfig(Call call) {
        return Data.db.getAsJsonObject("launch_config").deepCopy();
    }

    /** SplashInfo of the first splash entry, or no datas when the seed has none (the app then goes straight in). */
    private static Object splash(Call call) {
        JsonArray all = Data.list("splash");
        if (all.size() == 0) return null;
        JsonObject s = all.get(0).getAsJsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(s, "id"));
        o.addProperty("img", Shapes.link(call, Data.str(s, "img")));
        o.addProperty("type", Data.num(s, "type"));
        o.addProperty("bid", Data.str(s, "bid"));
        return o;
    }

    /** BookStoreHost list: one tab per category. */
    private static JsonArray tabs() {
        JsonArray a = new JsonArray();
        for (JsonElement e : Data.list("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("type_id", Data.num(c, "type_id"));
            o.addProperty("type_name", Data.str(c, "type_name"));
            o.addProperty("type_describe", Data.str(c, "type_describe"));
            o.addProperty("button_describe", Data.str(c, "button_describe"));
            a.add(o);
        }
        return a;
    }

    /** StartUpBean of one category: its sections (BookStore rows) in display order, and the caller's unread counts. */
    private static Object homePage(Call call) throws ApiStandIn.Refused {
        int categoryId = call.num("type_id");
        JsonObject category = Data.find("categories", "type_id", categoryId);
        if (category == null) throw new ApiStandIn.Refused(110011, "ไม่พบหมวดหมู่นี้");
        List<JsonObject> popular = Shapes.list(call, categoryId * 10 + Shapes.POPULAR);
        List<JsonObject> topRated = Shapes.list(call, categoryId * 10 + Shapes.TOP_RATED);
        List<JsonObject> newest = Shapes.list(call, categoryId * 10 + Shapes.NEWEST);
        JsonArray sections = new JsonArray();
        if (popular.isEmpty()) return startUp(call, sections);

        JsonArray banners = new JsonArray();
        for (JsonObject b : Shapes.page(popular, 1, 3)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.num(b, "id"));
            o.addProperty("img", Shapes.link(call, Data.str(b, "img")));
            o.addProperty("bid", Data.num(b, "id"));
            o.addProperty("media_type", Data.num(b, "media_type"));
            o.addProperty("type", 1);
            banners.add(o);
        }
        addSection(sections, categoryId, 0, "", "banner", 0, banners);

        List<JsonObject> deals = new ArrayList<>();
        for (JsonObject b : popular) if (b.has("discount")) deals.add(b);
        if (!deals.isEmpty()) {
            addSection(sections, categoryId, 1, "ลดราคาวันนี้", "discount", 0, Shapes.bookBeans(call, deals))
                    .getAsJsonObject("header").addProperty("count_down_time", untilMidnight());
        }

        addSection(sections, categoryId, 1, "ยอดนิยม", "hot", categoryId * 10 + Shapes.POPULAR,
                Shapes.bookBeans(call, Shapes.page(popular, 1, 6)));

        // one ranking, in pages of RANK_PAGE: ChildVerticalItemListAdapter numbers a later page on from the size of
        // its own, so only whole pages follow the first
        JsonArray ranks = new JsonArray();
        for (int p = 1; !Shapes.page(topRated, p, RANK_PAGE).isEmpty(); p++) {
            List<JsonObject> page = Shapes.page(topRated, p, RANK_PAGE);
            if (p > 1 && page.size() < RANK_PAGE) break;
            ranks.add(rank(call, "คะแนนสูงสุด", page));
        }
        addSection(sections, categoryId, 5, "อันดับ", "rank", categoryId * 10 + Shapes.TOP_RATED, ranks);

        List<JsonObject> tags = new ArrayList<>();
        for (JsonObject b : popular) {
            for (JsonObject t : Shapes.tags(b)) if (!tags.contains(t)) tags.add(t);
        }
        if (!tags.isEmpty()) addSection(sections, categoryId, 15, "แท็กยอดฮิต", "tag", 0, Shapes.tagBeans(tags));

        JsonArray spans = new JsonArray();
        for (JsonObject b : Shapes.page(newest, 1, 9)) {
            JsonObject o = Shapes.bookBean(call, b);
            o.addProperty("layType", spans.size() == 0 ? 1 : 4);
            spans.add(o);
        }
        addSection(sections, categoryId, 6, "อัปเดตล่าสุด", "update", categoryId * 10 + Shapes.NEWEST, spans);

        Set<Integer> liked = Shapes.likedTags(call);
        JsonArray choices = new JsonArray();
        for (JsonElement e : Data.list("tags")) {
            JsonObject t = Shapes.tagBean(e.getAsJsonObject());
            t.addProperty("is_clicked", liked.contains(t.get("id").getAsInt()));
            choices.add(t);
        }
        JsonObject picker = new JsonObject();
        picker.add("list", choices);
        picker.addProperty("selected_tag_count", liked.size());
        addSection(sections, categoryId, 16, "เลือกแท็กที่ชอบ", "stage_tag", 0, picker);

        addSection(sections, categoryId, 2, "แนะนำสำหรับคุณ", "for_you", categoryId * 10 + Shapes.FOR_YOU,
                Shapes.bookBeans(call, Shapes.page(Shapes.list(call, categoryId * 10 + Shapes.FOR_YOU), 1, 6)));
        return startUp(call, sections);
    }

    private static JsonObject startUp(Call call, JsonArray sections) {
        JsonObject o = new JsonObject();
        o.add("navBarList", tabs());
        o.add("startupInfo", sections);
        o.add("unReadInfo", Shapes.unreadInfo(call));
        return o;
    }

    /** The day's discounts (books with a discount) run until midnight: the seconds left. */
    private static int untilMidnight() {
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        return (int) java.time.Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay()).getSeconds();
    }

    /** A BookStore row: layuiid picks its layout, laytype is the list its "see more" opens. */
    private static JsonObject addSection(JsonArray sections, int categoryId, int layuiid, String title, String alias,
                                   int listId, JsonElement items) {
        JsonObject header = new JsonObject();
        header.addProperty("headerAction", 0);
        header.addProperty("headerType", listId == 0 && layuiid != 15 ? 3 : 1);
        header.addProperty("title", title);
        header.addProperty("subtitle", "ดูทั้งหมด");
        header.addProperty("alias_title", alias);
        header.addProperty("count_down_time", 0);
        header.addProperty("requestType", listId % 10);
        JsonObject o = new JsonObject();
        o.addProperty("id", categoryId * 100 + sections.size());
        o.addProperty("index", sections.size());
        o.addProperty("layuiid", layuiid);
        o.addProperty("laytype", listId);
        o.addProperty("widgetType", layuiid);
        o.addProperty("showHeader", layuiid != 0);
        o.addProperty("showFooter", false);
        o.add("header", header);
        o.add("objectItems", items);
        sections.add(o);
        return o;
    }

    /** BookStore.TopRomantic: one page of a ranking. */
    private static JsonObject rank(Call call, String name, List<JsonObject> books) {
        JsonArray items = new JsonArray();
        for (JsonObject b : books) {
            JsonObject o = Shapes.bookBean(call, b);
            o.addProperty("tag_str", o.get("tag_name").getAsString());
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("remake", name);
        o.add("item", items);
        return o;
    }

    /** MyBook: the caller's followed books and authors (first page each), and books recommended for them. */
    private static Object shelf(Call call) {
        String owner = call.owner();
        JsonObject o = new JsonObject();
        o.add("follow_book", array(Shapes.page(followBooks(call), 1, SHELF_BOOKS)));
        o.add("follow_author", array(Shapes.page(followAuthors(call), 1, SHELF_AUTHORS)));
        List<JsonObject> recommended = new ArrayList<>();
        for (JsonObject b : Shapes.list(call, Shapes.FOR_YOU)) {
            if (!Shapes.onShelf(owner, Data.num(b, "id")) && recommended.size() < 3) recommended.add(b);
        }
        JsonObject popular = new JsonObject();
        popular.addProperty("popular_id", Shapes.FOR_YOU);
        popular.add("list", Shapes.bookBeans(call, recommended));
        o.add("popular_list", popular);
        return o;
    }

    private static JsonArray array(List<JsonObject> objects) {
        JsonArray a = new JsonArray();
        for (JsonObject o : objects) a.add(o);
        return a;
    }

    /** More of the shelf: shelfShowType 1 books, 2 authors. */
    private static Object shelfMore(Call call) {
        List<JsonObject> all = call.num("shelfShowType") == 2 ? followAuthors(call) : followBooks(call);
        return array(Shapes.page(all, call.num("page"), call.num("pagesize")));
    }

    /** MyBook.FollowBookBean of the caller's shelf, last added first. */
    private static List<JsonObject> followBooks(Call call) {
        List<JsonObject> entries = Data.where("shelf", "owner", call.owner());
        List<JsonObject> found = new ArrayList<>();
        for (int i = entries.size() - 1; i >= 0; i--) {
            JsonObject book = Data.book(Data.num(entries.get(i), "book_id"));
            if (book == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.num(book, "id"));
            o.addProperty("name", Data.str(book, "name"));
            o.addProperty("img", Shapes.link(call, Data.str(book, "img")));
            found.add(o);
        }
        return found;
    }

    /** MyBook.FollowAuthorBean of the authors the caller follows, last followed first. */
    private static List<JsonObject> followAuthors(Call call) {
        List<JsonObject> entries = Data.where("author_follows", "owner", call.owner());
        List<JsonObject> found = new ArrayList<>();
        for (int i = entries.size() - 1; i >= 0; i--) {
            JsonObject author = Data.find("authors", "id", Data.num(entries.get(i), "author_id"));
            if (author == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.num(author, "id"));
            o.addProperty("nickname", Data.str(author, "nickname"));
            o.addProperty("avatar", Shapes.link(call, Data.str(author, "avatar")));
            found.add(o);
        }
        return found;
    }

    /** UserInfo of the signed-in account. */
    private static Object profile(Call call) throws ApiStandIn.Refused {
        JsonObject account = call.login();
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(account, "id"));
        o.addProperty("nickname", Data.str(account, "nickname"));
        o.addProperty("gender", Data.num(account, "gender"));
        o.addProperty("email", Data.str(account, "email"));
        o.addProperty("head", Shapes.link(call, Data.str(account, "head")));
        o.addProperty("level", 1);
        o.addProperty("vip", false);
        o.addProperty("price", Data.num(account, "buy_price") + Data.num(account, "give_price"));
        o.add("message", new JsonArray());
        o.addProperty("commentcountInfo", String.valueOf(Data.where("comments", "owner", call.owner()).size()));
        o.addProperty("newReview", 0);
        JsonObject expire = new JsonObject();
        expire.addProperty("is_show", false);
        expire.addProperty("expire_str", "");
        o.add("giftsExpireInfo", expire);
        o.add("unReadInfo", Shapes.unreadInfo(call));
        return o;
    }

    /** MyWallet: the caller's coins (a guest has none) and their paid top-ups. */
    private static Object wallet(Call call) {
        JsonObject balances = Shapes.balances(call);
        JsonObject o = new JsonObject();
        o.addProperty("all_price", String.valueOf(balances.get("buy_price").getAsInt() + balances.get("give_price").getAsInt()));
        o.add("buy_price", balances.get("buy_price"));
        o.add("give_price", balances.get("give_price"));
        o.add("vou", balances.get("vou"));
        JsonArray orders = new JsonArray();
        for (JsonObject order : Data.where("orders", "owner", call.owner())) {
            if (Data.num(order, "status") != 1) continue;
            JsonObject log = new JsonObject();
            log.addProperty("pay_time", Data.str(order, "pay_time"));
            log.addProperty("price", Data.str(order, "price"));
            orders.add(log);
        }
        o.add("orderInfo", orders);
        return o;
    }

    /** DisplaySpace of a promo place (7 profile banner, 8 store corner), or no datas when it is empty. */
    private static Object displaySpace(Call call) {
        JsonObject space = Data.find("display_spaces", "adv_id", call.num("adv_id"));
        if (space == null) return null;
        JsonObject o = space.deepCopy();
        o.remove("adv_id");
        o.addProperty("img", Shapes.link(call, Data.str(space, "img")));
        return o;
    }

    /** PopupBean: the popups running now, and the caller's pending order if there is one. */
    private static Object popup(Call call) {
        long now = Data.now();
        JsonArray popups = new JsonArray();
        for (JsonElement e : Data.list("popups")) {
            JsonObject p = e.getAsJsonObject();
            if (Data.num(p, "status") != 1) continue;
            if (p.has("start_time") && p.get("start_time").getAsLong() > now) continue;
            if (p.has("end_time") && p.get("end_time").getAsLong() < now) continue;
            JsonObject o = p.deepCopy();
            o.addProperty("img", Shapes.link(call, Data.str(p, "img")));
            popups.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("popupInfo", popups);
        for (JsonObject order : Data.where("orders", "owner", call.owner())) {
            if (Data.num(order, "status") == 0) {
                JsonObject pending = new JsonObject();
                pending.addProperty("order_num", Data.str(order, "order_num"));
                pending.addProperty("price", Data.str(order, "price"));
                o.add("orderInfo", pending);
                break;
            }
        }
        return o;
    }
}
