/*
 * Part of the API stand-in (see ApiStandIn): coins and unlocking. An account has coins (buy_price, from top-ups),
 * gifts (give_price, from rewards) and vouchers (vou); a chapter costs its book's price, paid from gifts first, and is
 * then the caller's ("purchases", which Shapes.readable reads); batches follow the seed's unlock_options. A top-up is an
 * order (pay/pay, "orders": status 2 created, 0 pending at the store, 1 paid) that is credited only when its purchase
 * token was registered as paid for that order (Data.payPurchase; nothing in the app does that, as Google Play can't be
 * had here). Spending is kept in "coin_spends" for the records.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class CoinRoutes {
    /** Order states (the start-up popup reads 0 as pending, the wallet 1 as paid). */
    static final int PENDING = 0, PAID = 1, CREATED = 2;
    /** Codes the app acts on: too few coins (ChapterActivity, PlayletActivity), already unlocked (BuyChapterActivity,
     * FreeUnlockChapterActivity), order already credited (PayManager, with the credit as datas). */
    static final int TOO_FEW_COINS = 131021, ALREADY_BOUGHT = 131041, ALREADY_FREE = 133301, ALREADY_CREDITED = 138061;
    private static final int GOOGLE_PAY = 5;

    private CoinRoutes() {
    }

    static void register() {
        ApiStandIn.route("set/rechargeInfo", CoinRoutes::priceList);
        ApiStandIn.route("set/getAvailableAddingCouponList", CoinRoutes::coupons);
        ApiStandIn.route("book/buyChapter", CoinRoutes::buyChapter);
        ApiStandIn.route("book/buyAllChapter", CoinRoutes::buyBatch);
        ApiStandIn.route("book/unlockChapter", CoinRoutes::unlockFree);
        ApiStandIn.route("pay/pay", CoinRoutes::newOrder);
        ApiStandIn.route("pay/googleOrderVerify", call -> verify(call, "coins"));
        ApiStandIn.route("pay/bulkPurchase", call -> verify(call, "chapters"));
        ApiStandIn.route("pay/changeStatus", CoinRoutes::orderStatus);
    }

    // ---- top-up offers ----

    private static List<JsonObject> items(String group) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Data.db.getAsJsonObject("recharge").getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (group.equals(Data.str(item, "group"))) found.add(item);
        }
        return found;
    }

    private static JsonObject item(int id) {
        for (JsonElement e : Data.db.getAsJsonObject("recharge").getAsJsonArray("items")) {
            if (Data.num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Whether the owner has had a coin top-up credited (the first-top-up offers are then gone). */
    static boolean hasToppedUp(String owner) {
        for (JsonObject o : Data.where("orders", "owner", owner)) {
            if (Data.num(o, "status") == PAID && "coins".equals(Data.str(o, "kind"))) return true;
        }
        return false;
    }

    /** PriceItem (label_type is its badge, sub_txt its gifts); a box coupon's bonus (percent of the coins) adds gifts. */
    private static JsonObject priceItem(JsonObject item, int bonusPercent, long countDown) {
        int extra = Data.num(item, "extra") + bonus(Data.num(item, "coin"), bonusPercent);
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(item, "id"));
        o.addProperty("price", Data.str(item, "price"));
        o.addProperty("coin", Data.num(item, "coin"));
        o.addProperty("extra", extra);
        o.addProperty("label_type", bonusPercent > 0 ? "+" + bonusPercent + "%" : Data.str(item, "label_type"));
        o.addProperty("sub_txt", extra > 0 ? "+" + extra + " Gifts" : "");
        o.addProperty("count_down", countDown);
        return o;
    }

    static int bonus(int coin, int percent) {
        return coin * percent / 100;
    }

    private static JsonArray priceItems(List<JsonObject> items, int bonusPercent, long countDown) {
        JsonArray a = new JsonArray();
        for (JsonObject item : items) a.add(priceItem(item, bonusPercent, countDown));
        return a;
    }

    /** The day's offers (activity_list) run until midnight. */
    private static long untilMidnight() {
        LocalDateTime now = LocalDateTime.now();
        return Duration.between(now, LocalDate.now().plusDays(1).atStartOfDay()).getSeconds();
    }

    /** GetPriceBean: first top-up offers (until one is credited), the day's offers, the others, and a box coupon's. */
    private static Object priceList(Call call) {
        String owner = call.owner();
        JsonObject recharge = Data.db.getAsJsonObject("recharge");
        JsonObject o = new JsonObject();
        o.add("first_list", hasToppedUp(owner) ? new JsonArray() : priceItems(items("first"), 0, 0));
        o.add("activity_list", priceItems(items("activity"), 0, untilMidnight()));
        o.add("other_list", priceItems(items("other"), 0, 0));
        o.addProperty("first_txt_title", Data.str(recharge, "first_title"));
        o.addProperty("first_txt_sub_title", Data.str(recharge, "first_sub_title"));
        JsonObject coupon = call.num("box_reward_id") > 0 ? BoxRoutes.usable(owner, call.num("box_reward_id"), BoxRoutes.DISCOUNT) : null;
        if (coupon != null) {
            JsonObject info = new JsonObject();
            info.addProperty("title", Data.str(coupon, "title"));
            info.addProperty("sub_title", Data.str(coupon, "sub_title"));
            info.addProperty("expire_time", BoxRoutes.secondsLeft(coupon));
            info.add("item_list", priceItems(items("other"), Data.num(coupon, "bonus_percent"), 0));
            o.add("couponInfo", info);
        }
        JsonObject unread = new JsonObject();
        unread.addProperty("payCount", MessageRoutes.unread(MessageRoutes.of(owner, "pay")));
        o.add("unReadInfo", unread);
        return o;
    }

    /** The caller's usable top-up coupons from the box; for an offer (denominationId) those that apply to it. */
    private static Object coupons(Call call) {
        JsonArray a = new JsonArray();
        String denomination = call.str("denominationId").trim();
        if (!denomination.isEmpty()) {
            JsonObject item = item(call.num("denominationId"));
            if (item == null || !"other".equals(Data.str(item, "group"))) return a;
        }
        for (JsonObject reward : BoxRoutes.rewards(call.owner(), BoxRoutes.USE)) {
            if (Data.num(reward, "prize_type") == BoxRoutes.DISCOUNT) a.add(BoxRoutes.couponInfo(reward));
        }
        return a;
    }

    // ---- spending ----

    /** Takes the price from the account's gifts first, then its coins; BuyChapterBean of what went. */
    private static JsonObject spend(JsonObject account, int price) throws ApiStandIn.Refused {
        int gifts = Data.num(account, "give_price");
        int coins = Data.num(account, "buy_price");
        if (gifts + coins < price) throw new ApiStandIn.Refused(TOO_FEW_COINS, "เหรียญไม่พอ กรุณาเติมเหรียญ");
        int fromGifts = Math.min(gifts, price);
        account.addProperty("give_price", gifts - fromGifts);
        account.addProperty("buy_price", coins - (price - fromGifts));
        JsonObject o = new JsonObject();
        o.addProperty("coins", price - fromGifts);
        o.addProperty("gift", fromGifts);
        return o;
    }

    static void unlock(String owner, int bookId, int num, String via) {
        JsonObject p = new JsonObject();
        p.addProperty("owner", owner);
        p.addProperty("book_id", bookId);
        p.addProperty("chapter_num", num);
        p.addProperty("via", via);
        p.addProperty("time", Data.now());
        Data.add("purchases", p);
    }

    private static void keepSpending(String owner, JsonObject book, List<Integer> nums, int coin) {
        JsonObject s = new JsonObject();
        s.addProperty("owner", owner);
        s.addProperty("book_id", Data.num(book, "id"));
        s.addProperty("media_type", Data.num(book, "media_type"));
        s.addProperty("content", nums.size() == 1 ? "ตอนที่ " + nums.get(0)
                : "ตอนที่ " + nums.get(0) + "-" + nums.get(nums.size() - 1) + " (" + nums.size() + " ตอน)");
        s.addProperty("coin", coin);
        s.addProperty("time", Data.now());
        Data.add("coin_spends", s);
    }

    private static JsonObject chapter(JsonObject book, int num) throws ApiStandIn.Refused {
        JsonObject chapter = Data.chapter(Data.num(book, "id"), num);
        if (chapter == null) throw new ApiStandIn.Refused(131011, "ไม่พบตอนนี้");
        return chapter;
    }

    /** One chapter (cid, its number) for its book's price; entrance only says where the app asked from. */
    private static Object buyChapter(Call call) throws ApiStandIn.Refused {
        JsonObject account = call.login();
        JsonObject book = BookRoutes.book(call, "bid");
        int num = call.num("cid");
        JsonObject chapter = chapter(book, num);
        if (Shapes.readable(call, book, chapter)) throw new ApiStandIn.Refused(ALREADY_BOUGHT, "ปลดล็อคตอนนี้แล้ว");
        int price = Data.num(book, "price");
        JsonObject spent = spend(account, price);
        unlock(call.owner(), Data.num(book, "id"), num, "coins");
        List<Integer> nums = new ArrayList<>();
        nums.add(num);
        keepSpending(call.owner(), book, nums, price);
        return spent;
    }

    /**
     * The chapters an unlock option covers from a chapter on, as the locked-chapter answer offers it: the paid
     * chapters from there, unlock_num of them (0 all), or none when fewer are left; its price at the option's discount.
     */
    static List<Integer> batch(JsonObject book, int fromNum, JsonObject option) {
        List<Integer> paid = new ArrayList<>();
        for (JsonObject c : Data.chapters(Data.num(book, "id"))) {
            if (Data.num(c, "chapter_num") >= fromNum && Shapes.originalType(book, c) != 2) paid.add(Data.num(c, "chapter_num"));
        }
        int want = Data.num(option, "unlock_num");
        if (want > paid.size()) return new ArrayList<>();
        return want == 0 ? paid : new ArrayList<>(paid.subList(0, want));
    }

    static int batchPrice(JsonObject book, int count, JsonObject option) {
        return (int) Math.round(count * Data.num(book, "price") * option.get("discount").getAsDouble());
    }

    /** What unlocking every chapter of the book that the caller can't read yet costs (buyAllChapter without buy_id). */
    static int allPrice(Call call, JsonObject book) {
        int locked = 0;
        for (JsonObject c : Data.chapters(Data.num(book, "id"))) {
            if (!Shapes.readable(call, book, c)) locked++;
        }
        JsonObject option = Data.find("unlock_options", "unlock_num", 0);
        return option == null ? locked * Data.num(book, "price") : batchPrice(book, locked, option);
    }

    /**
     * With buy_id, the chapters of that unlock option from cid on (a drama's episodes); without, every chapter of the
     * book the caller can't read yet, at the discount of the "all the rest" option. Chapters already the caller's
     * are neither charged nor counted again.
     */
    private static Object buyBatch(Call call) throws ApiStandIn.Refused {
        JsonObject account = call.login();
        JsonObject book = BookRoutes.book(call, "bid");
        JsonObject option;
        List<Integer> range;
        if (call.num("buy_id") > 0) {
            option = Data.find("unlock_options", "buy_id", call.num("buy_id"));
            if (option == null) throw new ApiStandIn.Refused(131031, "ไม่พบตัวเลือกนี้");
            range = batch(book, call.num("cid"), option);
            if (range.isEmpty()) throw new ApiStandIn.Refused(131031, "ตอนที่เหลือไม่พอสำหรับตัวเลือกนี้");
        } else {
            option = Data.find("unlock_options", "unlock_num", 0);
            range = new ArrayList<>();
            for (JsonObject c : Data.chapters(Data.num(book, "id"))) range.add(Data.num(c, "chapter_num"));
        }
        List<Integer> nums = new ArrayList<>();
        for (int num : range) {
            if (!Shapes.readable(call, book, chapter(book, num))) nums.add(num);
        }
        if (nums.isEmpty()) throw new ApiStandIn.Refused(ALREADY_BOUGHT, "ปลดล็อคตอนเหล่านี้แล้ว");
        int price = option == null ? nums.size() * Data.num(book, "price") : batchPrice(book, nums.size(), option);
        JsonObject spent = spend(account, price);
        for (int num : nums) unlock(call.owner(), Data.num(book, "id"), num, "coins");
        keepSpending(call.owner(), book, nums, price);
        spent.addProperty("unlock_num", nums.size());
        return spent;
    }

    /** A chapter that is free once signed in (the book's first login_free_chapters), for a signed-in reader. */
    private static Object unlockFree(Call call) throws ApiStandIn.Refused {
        call.login();
        JsonObject book = BookRoutes.book(call, "book_id");
        int num = call.num("chapter_id");
        JsonObject chapter = chapter(book, num);
        if (Shapes.readable(call, book, chapter)) throw new ApiStandIn.Refused(ALREADY_FREE, "ปลดล็อคตอนนี้แล้ว");
        if (num > Data.num(book, "login_free_chapters")) throw new ApiStandIn.Refused(133311, "ตอนนี้ไม่ได้ฟรี");
        unlock(call.owner(), Data.num(book, "id"), num, "login");
        return null;
    }

    // ---- orders ----

    /**
     * PayInfo with the new order's number (googleinfo.order_number). Type 5 (Google Play) only. With buy_id it is a
     * batch of chapters (topupbid, topupcnum) at the unlock option's dollar price (now_price); otherwise the top-up
     * offer id, with a box coupon (box_reward_id) if given.
     */
    private static Object newOrder(Call call) throws ApiStandIn.Refused {
        call.login();
        String owner = call.owner();
        if (call.num("type") != GOOGLE_PAY) throw new ApiStandIn.Refused(131051, "ไม่รองรับช่องทางชำระเงินนี้");
        JsonObject order = new JsonObject();
        if (call.num("buy_id") > 0) {
            JsonObject book = Data.book(call.num("topupbid"));
            JsonObject option = Data.find("unlock_options", "buy_id", call.num("buy_id"));
            if (book == null || option == null) throw new ApiStandIn.Refused(131031, "ไม่พบตัวเลือกนี้");
            List<Integer> nums = batch(book, call.num("topupcnum"), option);
            if (nums.isEmpty()) throw new ApiStandIn.Refused(131031, "ตอนที่เหลือไม่พอสำหรับตัวเลือกนี้");
            JsonArray chapters = new JsonArray();
            for (int num : nums) chapters.add(num);
            order.addProperty("kind", "chapters");
            order.addProperty("price", Data.str(option, "now_price"));
            order.addProperty("book_id", Data.num(book, "id"));
            order.addProperty("chapter_num", call.num("topupcnum"));
            order.addProperty("buy_id", call.num("buy_id"));
            order.add("chapters", chapters);
            order.addProperty("coin", 0);
            order.addProperty("extra", 0);
            order.addProperty("bonus", 0);
        } else {
            JsonObject item = item(call.num("id"));
            if (item == null) throw new ApiStandIn.Refused(131061, "ไม่พบรายการเติมเงินนี้");
            if ("first".equals(Data.str(item, "group")) && hasToppedUp(owner)) {
                throw new ApiStandIn.Refused(131071, "ข้อเสนอนี้สำหรับการเติมเงินครั้งแรกเท่านั้น");
            }
            JsonObject coupon = null;
            if (call.num("box_reward_id") > 0) {
                coupon = BoxRoutes.usable(owner, call.num("box_reward_id"), BoxRoutes.DISCOUNT);
                if (coupon == null) throw new ApiStandIn.Refused(131081, "คูปองนี้ใช้ไม่ได้แล้ว");
            }
            order.addProperty("kind", "coins");
            order.addProperty("item_id", Data.num(item, "id"));
            order.addProperty("price", Data.str(item, "price"));
            order.addProperty("coin", Data.num(item, "coin"));
            order.addProperty("extra", Data.num(item, "extra"));
            order.addProperty("bonus", coupon == null ? 0 : bonus(Data.num(item, "coin"), Data.num(coupon, "bonus_percent")));
            order.addProperty("box_reward_id", coupon == null ? 0 : Data.num(coupon, "id"));
        }
        int id = Data.nextId("orders");
        String number = "SI" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", id);
        order.addProperty("order_num", number);
        order.addProperty("owner", owner);
        order.addProperty("sku", "shubi" + Data.str(order, "price"));
        order.addProperty("status", CREATED);
        order.addProperty("create_time", Data.now());
        order.addProperty("data_field", call.str("data_field"));
        Data.add("orders", order);
        JsonObject google = new JsonObject();
        google.addProperty("order_number", number);
        JsonObject o = new JsonObject();
        o.add("googleinfo", google);
        return o;
    }

    /** RechargeCallbackBean of an order: coins, gifts, and the box coupon's bonus. */
    private static JsonObject credit(JsonObject order) {
        JsonObject o = new JsonObject();
        o.addProperty("coins", Data.num(order, "coin"));
        o.addProperty("gift", Data.num(order, "extra"));
        o.addProperty("extra_reward", Data.num(order, "bonus"));
        return o;
    }

    /**
     * Credits the order whose purchase (order_token) was registered as paid: coins for a top-up, the chapters for a
     * batch (bulkPurchase, with its buy_id). Once only; a second time answers ALREADY_CREDITED with the credit.
     */
    private static Object verify(Call call, String kind) throws ApiStandIn.Refused {
        JsonObject account = call.login();
        String owner = call.owner();
        JsonObject paid = Data.find("paid_purchases", "token", call.str("order_token"));
        JsonObject order = paid == null ? null : Data.find("orders", "order_num", Data.str(paid, "order_num"));
        if (order == null || !Data.str(order, "sku").equals(call.str("order_sku"))) {
            throw new ApiStandIn.Refused(138071, "ยืนยันการชำระเงินไม่สำเร็จ");
        }
        if (!owner.equals(Data.str(order, "owner"))) throw new ApiStandIn.Refused(138081, "คำสั่งซื้อนี้ไม่ใช่ของคุณ");
        if (!kind.equals(Data.str(order, "kind")) || ("chapters".equals(kind) && Data.num(order, "buy_id") != call.num("buy_id"))) {
            throw new ApiStandIn.Refused(138091, "คำสั่งซื้อไม่ตรงกัน");
        }
        if (Data.num(order, "status") == PAID) throw new ApiStandIn.Refused(ALREADY_CREDITED, "เติมเงินสำเร็จแล้ว", credit(order));
        order.addProperty("status", PAID);
        order.addProperty("pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.addProperty("paid_at", Data.now());
        order.addProperty("pay_order_num", call.str("order_id"));
        order.addProperty("token", call.str("order_token"));
        if ("coins".equals(kind)) {
            account.addProperty("buy_price", Data.num(account, "buy_price") + Data.num(order, "coin"));
            account.addProperty("give_price", Data.num(account, "give_price") + Data.num(order, "extra") + Data.num(order, "bonus"));
            if (Data.num(order, "box_reward_id") > 0) BoxRoutes.markUsed(Data.find("box_rewards", "id", Data.num(order, "box_reward_id")));
            MessageRoutes.send(owner, "pay", "เติมเงินสำเร็จ", "ได้รับ " + Data.num(order, "coin") + " เหรียญ และ "
                    + (Data.num(order, "extra") + Data.num(order, "bonus")) + " ของขวัญ");
        } else {
            JsonObject book = Data.book(Data.num(order, "book_id"));
            int unlocked = 0;
            for (JsonElement e : order.getAsJsonArray("chapters")) {
                JsonObject chapter = Data.chapter(Data.num(order, "book_id"), e.getAsInt());
                if (chapter != null && !Shapes.readable(call, book, chapter)) {
                    unlock(owner, Data.num(order, "book_id"), e.getAsInt(), "order");
                    unlocked++;
                }
            }
            order.addProperty("unlocked", unlocked);
            MessageRoutes.send(owner, "pay", "ปลดล็อคสำเร็จ", "ปลดล็อค " + unlocked + " ตอนของ " + Data.str(book, "name"));
        }
        return credit(order);
    }

    /** The store's state of the caller's order: a pending purchase (2) makes it pending; a paid one is never undone. */
    private static Object orderStatus(Call call) throws ApiStandIn.Refused {
        call.login();
        JsonObject order = Data.find("orders", "order_num", call.str("my_order_num"));
        if (order == null || !call.owner().equals(Data.str(order, "owner"))) throw new ApiStandIn.Refused(138101, "ไม่พบคำสั่งซื้อนี้");
        if (Data.num(order, "status") != PAID && call.num("order_purchase") == 2) {
            order.addProperty("status", PENDING);
            order.addProperty("pay_order_num", call.str("pay_order_num"));
        }
        return null;
    }

    // ---- records (set/message types 2, 3 and 7) ----

    /** SimpleList of SystemMessage ("messageInfo"): 2 the caller's paid and pending orders, 3 coins spent on novels, 7 on dramas. */
    static Object records(Call call, int type) throws ApiStandIn.Refused {
        String owner = call.owner();
        JsonArray page = new JsonArray();
        if (type == 2) {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject o : Data.where("orders", "owner", owner)) {
                if (Data.num(o, "status") != CREATED) orders.add(0, o);
            }
            for (JsonObject order : Shapes.page(orders, call.num("page"), call.num("pagesize"))) {
                boolean chapters = "chapters".equals(Data.str(order, "kind"));
                JsonObject o = new JsonObject();
                o.addProperty("price", Data.str(order, "price"));
                o.addProperty("create_time", order.has("paid_at") ? order.get("paid_at").getAsLong() : order.get("create_time").getAsLong());
                o.addProperty("reg_type", chapters ? 2 : 1);
                o.addProperty("buy_count", chapters ? Data.num(order, "unlocked") : 0);
                o.addProperty("buy_coin", Data.num(order, "coin"));
                o.addProperty("give_coin", Data.num(order, "extra"));
                o.addProperty("reward_coin", Data.num(order, "bonus"));
                o.addProperty("order_status", Data.num(order, "status"));
                o.addProperty("order_num", Data.str(order, "order_num"));
                page.add(o);
            }
            for (JsonObject m : MessageRoutes.of(owner, "pay")) m.addProperty("read", true);
        } else if (type == 3 || type == 7) {
            List<JsonObject> spends = new ArrayList<>();
            for (JsonObject s : Data.where("coin_spends", "owner", owner)) {
                if ((Data.num(s, "media_type") == 2) == (type == 7)) spends.add(0, s);
            }
            for (JsonObject s : Shapes.page(spends, call.num("page"), call.num("pagesize"))) {
                JsonObject book = Data.book(Data.num(s, "book_id"));
                JsonObject o = new JsonObject();
                o.addProperty("coin", Data.num(s, "coin"));
                o.addProperty("img", book == null ? "" : Shapes.link(call, Data.str(book, "img")));
                o.addProperty("name", book == null ? "" : Data.str(book, "name"));
                o.addProperty("bid", Data.num(s, "book_id"));
                o.addProperty("content", Data.str(s, "content"));
                o.addProperty("create_time", s.get("time").getAsLong());
                page.add(o);
            }
        } else {
            throw new ApiStandIn.Refused(170041, "ไม่พบรายการนี้");
        }
        JsonObject o = new JsonObject();
        o.add("messageInfo", page);
        return o;
    }
}
