/*
 * Part of the API stand-in (see ApiStandIn): the mystery box. The seed's "box" says what a draw costs (in vouchers or
 * gifts), the prizes it gives in turn (each draw of an account the next of the list), and the box's daily tasks
 * that earn vouchers. A prize is kept as a reward ("box_rewards") that runs out after its hours: a top-up coupon
 * (prize_type 2: a bonus of a percent of the coins, used by the top-up it is given with) or a free read (3: the books
 * read free until it runs out, kept in "free_reads"); an empty box (10) gives nothing.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

final class BoxRoutes {
    /** BoxModel.RewardType values. */
    static final int DISCOUNT = 2, FREE = 3, EMPTY = 10;
    /** Reward list tabs (BoxRewardsType): usable, used, run out. */
    static final int USE = 0, USED = 1, EXPIRED = 2;
    /** The box page shows this many rewards of the first tab before it pages. */
    private static final int FIRST_PAGE = 8;

    private BoxRoutes() {
    }

    static void register() {
        ApiStandIn.route("box/pageInfo", BoxRoutes::page);
        ApiStandIn.route("box/playDrawV2", BoxRoutes::draw);
        ApiStandIn.route("box/taskRewards", BoxRoutes::claimTask);
        ApiStandIn.route("box/rewardsList", BoxRoutes::rewardList);
        ApiStandIn.route("box/useReward", BoxRoutes::use);
        ApiStandIn.route("box/rewardRule", BoxRoutes::rule);
        ApiStandIn.route("box/showRewardContent", BoxRoutes::rewardBooks);
    }

    private static JsonObject box() {
        return Data.db.getAsJsonObject("box");
    }

    // ---- rewards ----

    static long secondsLeft(JsonObject reward) {
        return Math.max(0, reward.get("expire").getAsLong() - Data.now());
    }

    static int state(JsonObject reward) {
        if (reward.get("used").getAsBoolean()) return USED;
        return secondsLeft(reward) > 0 ? USE : EXPIRED;
    }

    /** The owner's rewards in a tab, newest first. */
    static List<JsonObject> rewards(String owner, int tab) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : Data.where("box_rewards", "owner", owner)) {
            if (state(r) == tab) found.add(0, r);
        }
        return found;
    }

    /** The owner's reward of that id and prize type while it is usable, or null. */
    static JsonObject usable(String owner, int rewardId, int prizeType) {
        JsonObject r = Data.find("box_rewards", "id", rewardId);
        if (r == null || !owner.equals(Data.str(r, "owner")) || Data.num(r, "prize_type") != prizeType) return null;
        return state(r) == USE ? r : null;
    }

    static void markUsed(JsonObject reward) {
        if (reward == null) return;
        reward.addProperty("used", true);
        reward.addProperty("used_time", Data.now());
    }

    /** The Router action a reward's "use" opens: top-up (3) with the coupon, or its books (11). */
    private static JsonObject action(JsonObject reward) {
        int type = Data.num(reward, "prize_type");
        if (type != DISCOUNT && type != FREE) return null;
        JsonObject params = new JsonObject();
        params.addProperty("reward_id", Data.num(reward, "id"));
        if (type == DISCOUNT) {
            params.addProperty("entrance", "box");
            params.addProperty("bookId", 0);
        } else {
            params.addProperty("style", 0);
            params.addProperty("alias_content", Data.str(reward, "alias_content"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("target_type", type == DISCOUNT ? 3 : 11);
        o.add("params", params);
        return o;
    }

    /** BoxModel.CouponInfo; id and reward_id both name the reward. */
    static JsonObject couponInfo(JsonObject reward) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(reward, "id"));
        o.addProperty("reward_id", Data.num(reward, "id"));
        o.addProperty("prize_type", Data.num(reward, "prize_type"));
        o.addProperty("expire_time", secondsLeft(reward));
        o.addProperty("title", Data.str(reward, "title"));
        o.addProperty("sub_title", Data.str(reward, "sub_title"));
        o.addProperty("alias_content", Data.str(reward, "alias_content"));
        JsonObject action = action(reward);
        if (action != null) o.add("action", action);
        return o;
    }

    private static JsonArray couponInfos(List<JsonObject> rewards) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rewards) a.add(couponInfo(r));
        return a;
    }

    private static JsonObject ownReward(Call call) throws ApiStandIn.Refused {
        JsonObject r = Data.find("box_rewards", "id", call.num("reward_id"));
        if (r == null || !call.owner().equals(Data.str(r, "owner"))) throw new ApiStandIn.Refused(160021, "ไม่พบรางวัลนี้");
        return r;
    }

    // ---- costs and tasks ----

    private static int balance(JsonObject account, String unit) {
        if (account == null) return 0;
        return "vous".equals(unit) ? Data.num(account, "vou") : Data.num(account, "give_price");
    }

    private static boolean taskDone(String owner, JsonObject task) {
        switch (Data.str(task, "rule")) {
            case "check_in":
                return TaskRoutes.checkedInToday(owner);
            case "read":
                return TaskRoutes.secondsReadToday(owner) >= Data.num(task, "seconds");
            case "top_up":
                for (JsonObject o : Data.where("orders", "owner", owner)) {
                    if (Data.num(o, "status") == CoinRoutes.PAID && o.has("paid_at") && TaskRoutes.today().equals(
                            Instant.ofEpochSecond(o.get("paid_at").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().toString())) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    private static boolean taskClaimed(String owner, int taskId) {
        for (JsonObject c : Data.where("box_task_claims", "owner", owner)) {
            if (Data.num(c, "task_id") == taskId && TaskRoutes.today().equals(Data.str(c, "day"))) return true;
        }
        return false;
    }

    /** GiftInfo.status: 0 to do, 1 reward to take, 2 taken (today). */
    private static int taskStatus(String owner, JsonObject task) {
        if (taskClaimed(owner, Data.num(task, "id"))) return 2;
        return taskDone(owner, task) ? 1 : 0;
    }

    /**
     * BoxModel: the caller's balances, the draws they can pay for (open_count), the cost options (clickable when
     * affordable), the box tasks of the day and the first page of usable rewards.
     */
    private static Object page(Call call) {
        JsonObject account = call.account();
        String owner = call.owner();
        JsonObject balances = Shapes.balances(call);
        JsonObject user = new JsonObject();
        user.addProperty("buy_price", balances.get("buy_price").getAsString());
        user.addProperty("give_price", balances.get("give_price").getAsString());
        user.addProperty("vou", balances.get("vou").getAsString());
        int draws = 0;
        JsonArray select = new JsonArray();
        for (JsonElement e : box().getAsJsonArray("costs")) {
            JsonObject cost = e.getAsJsonObject();
            int have = balance(account, Data.str(cost, "consume_unit"));
            draws += have / Data.num(cost, "amount");
            JsonObject o = new JsonObject();
            o.addProperty("content", Data.str(cost, "content"));
            o.addProperty("is_clickable", have >= Data.num(cost, "amount"));
            o.addProperty("consume_unit", Data.str(cost, "consume_unit"));
            o.addProperty("play_count", Data.num(cost, "amount"));
            select.add(o);
        }
        JsonArray gifts = new JsonArray();
        for (JsonElement e : box().getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            int status = taskStatus(owner, task);
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.num(task, "id"));
            o.addProperty("progress", status == 0 ? "0/1" : "1/1");
            o.addProperty("content", Data.str(task, "content") + " (+" + Data.num(task, "vou") + " VOUs)");
            o.addProperty("type", 1);
            o.addProperty("status", status);
            o.addProperty("bnString", status == 2 ? "รับแล้ว" : status == 1 ? "รับ" : "ยังไม่สำเร็จ");
            o.addProperty("finished", status == 2);
            gifts.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("open_count", draws);
        o.add("user_info", user);
        o.add("gift_list", gifts);
        o.add("select_list", select);
        o.add("coupon_list", couponInfos(Shapes.page(rewards(owner, USE), 1, FIRST_PAGE)));
        return o;
    }

    /** RewardGift of a box task of the day (task_id): its vouchers, once a day, when it is done. */
    private static Object claimTask(Call call) throws ApiStandIn.Refused {
        JsonObject account = call.login();
        String owner = call.owner();
        JsonObject task = null;
        for (JsonElement e : box().getAsJsonArray("tasks")) {
            if (Data.num(e.getAsJsonObject(), "id") == call.num("task_id")) task = e.getAsJsonObject();
        }
        if (task == null) throw new ApiStandIn.Refused(160031, "ไม่พบภารกิจนี้");
        int status = taskStatus(owner, task);
        if (status == 2) throw new ApiStandIn.Refused(160041, "วันนี้รับรางวัลนี้แล้ว");
        if (status == 0) throw new ApiStandIn.Refused(160051, "ยังทำภารกิจไม่สำเร็จ");
        int vou = Data.num(task, "vou");
        account.addProperty("vou", Data.num(account, "vou") + vou);
        JsonObject c = new JsonObject();
        c.addProperty("owner", owner);
        c.addProperty("task_id", Data.num(task, "id"));
        c.addProperty("day", TaskRoutes.today());
        c.addProperty("time", Data.now());
        Data.add("box_task_claims", c);
        JsonObject o = new JsonObject();
        o.addProperty("getcoin", vou);
        o.addProperty("show_msg", "ได้รับ " + vou + " VOUs");
        return o;
    }

    /** PlayResultInfo of a draw paid in the chosen unit (consume_unit "vous" or "gifts"): the account's next prize. */
    private static Object draw(Call call) throws ApiStandIn.Refused {
        JsonObject account = call.login();
        String owner = call.owner();
        String unit = call.str("consume_unit");
        JsonObject cost = null;
        for (JsonElement e : box().getAsJsonArray("costs")) {
            if (unit.equals(Data.str(e.getAsJsonObject(), "consume_unit"))) cost = e.getAsJsonObject();
        }
        if (cost == null) throw new ApiStandIn.Refused(160011, "ไม่พบตัวเลือกนี้");
        int amount = Data.num(cost, "amount");
        if (balance(account, unit) < amount) throw new ApiStandIn.Refused(160061, ("vous".equals(unit) ? "VOUs" : "Gifts") + " ไม่พอ");
        String field = "vous".equals(unit) ? "vou" : "give_price";
        account.addProperty(field, Data.num(account, field) - amount);

        JsonArray prizes = box().getAsJsonArray("prizes");
        int drawn = Data.where("box_draws", "owner", owner).size();
        JsonObject prize = prizes.get(drawn % prizes.size()).getAsJsonObject();
        JsonObject d = new JsonObject();
        d.addProperty("owner", owner);
        d.addProperty("consume_unit", unit);
        d.addProperty("amount", amount);
        d.addProperty("prize_type", Data.num(prize, "prize_type"));
        d.addProperty("time", Data.now());
        Data.add("box_draws", d);

        JsonObject o = new JsonObject();
        o.addProperty("title", Data.str(prize, "title"));
        o.addProperty("prize_type", Data.num(prize, "prize_type"));
        o.addProperty("show_msg", Data.str(prize, "sub_title"));
        if (Data.num(prize, "prize_type") == EMPTY) {
            o.addProperty("button_text", "ตกลง");
            return o;
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", Data.nextId("box_rewards"));
        r.addProperty("owner", owner);
        for (String key : new String[]{"prize_type", "title", "sub_title", "alias_content", "bonus_percent", "hours"}) {
            if (prize.has(key)) r.add(key, prize.get(key));
        }
        if (prize.has("book_ids")) r.add("book_ids", prize.get("book_ids").deepCopy());
        if (prize.has("rules")) r.add("rules", prize.get("rules").deepCopy());
        r.addProperty("time", Data.now());
        r.addProperty("expire", Data.now() + Data.num(prize, "hours") * 3600L);
        r.addProperty("used", false);
        Data.add("box_rewards", r);
        if (Data.num(prize, "prize_type") == FREE) {
            for (JsonElement id : prize.getAsJsonArray("book_ids")) {
                JsonObject free = new JsonObject();
                free.addProperty("owner", owner);
                free.addProperty("book_id", id.getAsInt());
                free.addProperty("until", r.get("expire").getAsLong());
                free.addProperty("reward_id", Data.num(r, "id"));
                Data.add("free_reads", free);
            }
        }
        o.addProperty("button_text", "ใช้เลย");
        JsonObject action = action(r);
        if (action != null) o.add("action", action);
        return o;
    }

    /** List of CouponInfo: one page of the caller's rewards in a tab (tag_type 0 usable, 1 used, 2 run out). */
    private static Object rewardList(Call call) {
        return couponInfos(Shapes.page(rewards(call.owner(), call.num("tag_type")), call.num("page"), call.num("pagesize")));
    }

    /** Uses a reward once, while it runs. */
    private static Object use(Call call) throws ApiStandIn.Refused {
        call.login();
        JsonObject r = ownReward(call);
        int state = state(r);
        if (state == USED) throw new ApiStandIn.Refused(160071, "ใช้รางวัลนี้แล้ว");
        if (state == EXPIRED) throw new ApiStandIn.Refused(160081, "รางวัลนี้หมดอายุแล้ว");
        markUsed(r);
        return couponInfo(r);
    }

    /** BoxRewardRuleBean of a reward: its title and the questions and answers of its prize. */
    private static Object rule(Call call) throws ApiStandIn.Refused {
        JsonObject r = ownReward(call);
        JsonObject o = new JsonObject();
        o.addProperty("title", Data.str(r, "title"));
        o.addProperty("button_text", "ตกลง");
        o.add("content_list", r.has("rules") ? r.get("rules").deepCopy() : new JsonArray());
        return o;
    }

    /** RewardsBookBean list of a free-read reward: its books and the seconds left. */
    private static Object rewardBooks(Call call) throws ApiStandIn.Refused {
        JsonObject r = ownReward(call);
        JsonArray a = new JsonArray();
        if (!r.has("book_ids") || state(r) != USE) return a;
        for (JsonElement id : r.getAsJsonArray("book_ids")) {
            JsonObject book = Data.book(id.getAsInt());
            if (book == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("book_id", Data.num(book, "id"));
            o.addProperty("name", Data.str(book, "name"));
            o.addProperty("img", Shapes.link(call, Data.str(book, "img")));
            o.addProperty("remake", Data.str(book, "remake"));
            o.addProperty("expire_time", secondsLeft(r));
            a.add(o);
        }
        return a;
    }
}
