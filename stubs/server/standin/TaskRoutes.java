/*
 * Part of the API stand-in (see ApiStandIn): the rewards page. The seed's "tasks" give the daily check-in (gifts by
 * weekday, Monday first), the streak rewards (consecutive check-in days), the tasks (each done by its rule: email bound,
 * a page seen, an ad watched, reading time; once or daily) and the new-user gift pack. A reward is claimed once
 * ("task_claims", by day), into the account's gifts; a second check-in the same day is refused. Reading time
 * (task/setReadedTime) is kept by day in "read_times", watched ads (task/adLooked) in "ad_views".
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class TaskRoutes {
    private static final String[] WEEKDAYS = {"จ.", "อ.", "พ.", "พฤ.", "ศ.", "ส.", "อา."};
    /** RewardsInfoBean.status: not done, claimable, claimed. */
    private static final int TO_DO = 0, CLAIMABLE = 1, CLAIMED = 2;

    private TaskRoutes() {
    }

    static void register() {
        ApiStandIn.route("task/getCheckIn", TaskRoutes::rewardsPage);
        ApiStandIn.route("task/readGiftList", TaskRoutes::readerTasks);
        ApiStandIn.route("task/giftRewards", TaskRoutes::claim);
        ApiStandIn.route("task/adLooked", TaskRoutes::adWatched);
        ApiStandIn.route("task/readingTimeBook", TaskRoutes::readingBooks);
        ApiStandIn.route("task/setReadedTime", TaskRoutes::readingTime);
    }

    private static JsonObject tasks() {
        return Data.db.getAsJsonObject("tasks");
    }

    private static JsonObject checkIn() {
        return tasks().getAsJsonObject("check_in");
    }

    static String today() {
        return LocalDate.now().toString();
    }

    private static boolean claimedOn(String owner, int taskId, String day) {
        for (JsonObject c : Data.where("task_claims", "owner", owner)) {
            if (Data.num(c, "task_id") == taskId && (day == null || day.equals(Data.str(c, "day")))) return true;
        }
        return false;
    }

    static boolean checkedInToday(String owner) {
        return claimedOn(owner, Data.num(checkIn(), "id"), today());
    }

    /** Consecutive check-in days up to today (or up to yesterday while today is still open). */
    private static int streak(String owner) {
        int checkInId = Data.num(checkIn(), "id");
        LocalDate day = LocalDate.now();
        if (!claimedOn(owner, checkInId, day.toString())) day = day.minusDays(1);
        int n = 0;
        while (claimedOn(owner, checkInId, day.toString())) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    private static boolean claimedInStreak(String owner, int itemId, int streak) {
        String start = LocalDate.now().minusDays(streak).toString();
        for (JsonObject c : Data.where("task_claims", "owner", owner)) {
            if (Data.num(c, "task_id") == itemId && Data.str(c, "day").compareTo(start) >= 0) return true;
        }
        return false;
    }

    /** Seconds the owner read a book today (set/readedTime). */
    static int secondsRead(String owner, int bookId) {
        int n = 0;
        for (JsonObject r : Data.where("read_times", "owner", owner)) {
            if (Data.num(r, "book_id") == bookId && today().equals(Data.str(r, "day"))) n += Data.num(r, "seconds");
        }
        return n;
    }

    /** Seconds the owner read today, all books. */
    static int secondsReadToday(String owner) {
        int n = 0;
        for (JsonObject r : Data.where("read_times", "owner", owner)) {
            if (today().equals(Data.str(r, "day"))) n += Data.num(r, "seconds");
        }
        return n;
    }

    private static boolean done(JsonObject account, String owner, JsonObject task) {
        switch (Data.str(task, "rule")) {
            case "email":
                return !Data.str(account, "email").isEmpty();
            case "information":
                return MessageRoutes.seen(owner, Data.num(task, "type_id"));
            case "ad":
                for (JsonObject v : Data.where("ad_views", "owner", owner)) {
                    if (Data.num(v, "gift_id") == Data.num(task, "id") && today().equals(Data.str(v, "day"))) return true;
                }
                return false;
            case "read":
                for (JsonElement id : task.getAsJsonArray("book_ids")) {
                    if (secondsRead(owner, id.getAsInt()) >= Data.num(task, "seconds")) return true;
                }
                return false;
            default:
                return true;
        }
    }

    private static int status(JsonObject account, String owner, JsonObject task) {
        boolean daily = "daily".equals(Data.str(task, "repeat"));
        if (claimedOn(owner, Data.num(task, "id"), daily ? today() : null)) return CLAIMED;
        return done(account, owner, task) ? CLAIMABLE : TO_DO;
    }

    private static String button(int status) {
        return status == CLAIMED ? "สำเร็จ" : status == CLAIMABLE ? "รับรางวัล" : "ไปทำ";
    }

    private static JsonObject task(String id) {
        for (JsonElement e : tasks().getAsJsonArray("list")) {
            if (Data.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** RewardsInfoBean of a task. */
    private static JsonObject taskBean(JsonObject account, String owner, JsonObject task) {
        int status = status(account, owner, task);
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(task, "id"));
        o.addProperty("type", Data.num(task, "type"));
        o.addProperty("type_id", Data.str(task, "type_id"));
        o.addProperty("status", status);
        o.addProperty("finished", status == CLAIMED);
        o.addProperty("alias_content", Data.str(task, "alias_content"));
        o.addProperty("content", Data.str(task, "content"));
        o.addProperty("explain_str", Data.str(task, "explain_str"));
        o.addProperty("sub_content", "+" + Data.num(task, "gifts") + " Gifts");
        if ("read".equals(Data.str(task, "rule"))) {
            int best = 0;
            for (JsonElement id : task.getAsJsonArray("book_ids")) best = Math.max(best, secondsRead(owner, id.getAsInt()));
            o.addProperty("progress", Math.min(best, Data.num(task, "seconds")) / 60 + "/" + Data.num(task, "seconds") / 60);
        } else {
            o.addProperty("progress", status == TO_DO ? "0/1" : "1/1");
        }
        o.addProperty("bnString", button(status));
        return o;
    }

    /** The check-in as the first RewardsInfoBean (type 7), its items the streak rewards. */
    private static JsonObject checkInBean(String owner) {
        JsonObject checkIn = checkIn();
        boolean signed = checkedInToday(owner);
        int streak = streak(owner);
        JsonArray items = new JsonArray();
        for (JsonElement e : tasks().getAsJsonArray("streaks")) {
            JsonObject s = e.getAsJsonObject();
            boolean claimed = claimedInStreak(owner, Data.num(s, "id"), streak);
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.num(s, "id"));
            o.addProperty("status", streak >= Data.num(s, "days") ? CLAIMABLE : TO_DO);
            o.addProperty("finished", claimed);
            o.addProperty("content", Data.str(s, "content"));
            o.addProperty("explain_str", "เช็คอินติดต่อกัน " + Math.min(streak, Data.num(s, "days")) + "/" + Data.num(s, "days") + " วัน");
            o.addProperty("sub_content", "+" + Data.num(s, "gifts") + " Gifts");
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(checkIn, "id"));
        o.addProperty("type", 7);
        o.addProperty("type_id", "");
        o.addProperty("status", signed ? CLAIMED : CLAIMABLE);
        o.addProperty("finished", signed);
        o.addProperty("alias_content", Data.str(checkIn, "alias_content"));
        o.addProperty("content", Data.str(checkIn, "content"));
        o.addProperty("explain_str", "เช็คอินติดต่อกัน " + streak + " วัน");
        o.addProperty("sub_content", "+" + todaysGifts() + " Gifts");
        o.addProperty("progress", signed ? "1/1" : "0/1");
        o.addProperty("bnString", button(signed ? CLAIMED : CLAIMABLE));
        o.add("item", items);
        return o;
    }

    private static int todaysGifts() {
        return checkIn().getAsJsonArray("gifts").get(LocalDate.now().getDayOfWeek().getValue() - 1).getAsInt();
    }

    private static JsonArray taskList(JsonObject account, String owner) {
        JsonArray a = new JsonArray();
        a.add(checkInBean(owner));
        for (JsonElement e : tasks().getAsJsonArray("list")) a.add(taskBean(account, owner, e.getAsJsonObject()));
        return a;
    }

    /**
     * CheckInInfo: this week's check-in row, the tasks (check-in first), the balances, and the new-user gift pack,
     * which the first visit grants (show_dialog once).
     */
    private static Object rewardsPage(Call call) throws ApiStandIn.Refused {
        JsonObject account = call.login();
        String owner = call.owner();
        JsonObject checkIn = checkIn();
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        JsonArray week = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("daytext", WEEKDAYS[i]);
            o.addProperty("signcoin", "+" + checkIn.getAsJsonArray("gifts").get(i).getAsInt());
            o.addProperty("label_str", checkIn.getAsJsonArray("labels").get(i).getAsString());
            o.addProperty("signed", claimedOn(owner, Data.num(checkIn, "id"), monday.plusDays(i).toString()));
            week.add(o);
        }
        JsonObject pack = new JsonObject();
        pack.addProperty("show_dialog", false);
        if (!account.has("gift_pack_time")) {
            JsonObject gift = tasks().getAsJsonObject("gift_pack");
            account.addProperty("give_price", Data.num(account, "give_price") + Data.num(gift, "coin"));
            account.addProperty("vou", Data.num(account, "vou") + Data.num(gift, "vou"));
            account.addProperty("gift_pack_time", Data.now());
            pack.addProperty("show_dialog", true);
            pack.addProperty("get_coin", Data.num(gift, "coin"));
            pack.addProperty("get_vou", Data.num(gift, "vou"));
        }
        JsonObject balances = Shapes.balances(call);
        JsonObject user = new JsonObject();
        user.addProperty("buy_price", balances.get("buy_price").getAsString());
        user.addProperty("give_price", balances.get("give_price").getAsString());
        user.addProperty("vou", balances.get("vou").getAsString());
        JsonObject o = new JsonObject();
        o.add("signInfo", week);
        o.add("rewardsInfo", taskList(account, owner));
        o.add("user_info", user);
        o.add("gift_pack", pack);
        return o;
    }

    /** The tasks (check-in first) as the reader's rewards dialog lists them. */
    private static Object readerTasks(Call call) throws ApiStandIn.Refused {
        JsonObject account = call.login();
        return taskList(account, call.owner());
    }

    private static JsonObject reward(JsonObject account, String owner, int taskId, int gifts) {
        account.addProperty("give_price", Data.num(account, "give_price") + gifts);
        JsonObject c = new JsonObject();
        c.addProperty("owner", owner);
        c.addProperty("task_id", taskId);
        c.addProperty("day", today());
        c.addProperty("gifts", gifts);
        c.addProperty("time", Data.now());
        Data.add("task_claims", c);
        JsonObject o = new JsonObject();
        o.addProperty("getcoin", gifts);
        o.addProperty("show_msg", "ได้รับ " + gifts + " Gifts");
        return o;
    }

    /** RewardGift of a claim (grid): the check-in, a streak reward or a task, each once (the check-in once a day). */
    private static Object claim(Call call) throws ApiStandIn.Refused {
        JsonObject account = call.login();
        String owner = call.owner();
        int id = call.num("grid");
        if (id == Data.num(checkIn(), "id")) {
            if (checkedInToday(owner)) throw new ApiStandIn.Refused(150011, "วันนี้เช็คอินแล้ว");
            return reward(account, owner, id, todaysGifts());
        }
        for (JsonElement e : tasks().getAsJsonArray("streaks")) {
            JsonObject s = e.getAsJsonObject();
            if (Data.num(s, "id") != id) continue;
            int streak = streak(owner);
            if (streak < Data.num(s, "days")) throw new ApiStandIn.Refused(150021, "ยังเช็คอินไม่ครบ " + Data.num(s, "days") + " วัน");
            if (claimedInStreak(owner, id, streak)) throw new ApiStandIn.Refused(150031, "รับรางวัลนี้แล้ว");
            return reward(account, owner, id, Data.num(s, "gifts"));
        }
        JsonObject task = task(String.valueOf(id));
        if (task == null) throw new ApiStandIn.Refused(150041, "ไม่พบภารกิจนี้");
        int status = status(account, owner, task);
        if (status == CLAIMED) throw new ApiStandIn.Refused(150031, "รับรางวัลนี้แล้ว");
        if (status == TO_DO) throw new ApiStandIn.Refused(150021, "ยังทำภารกิจไม่สำเร็จ");
        return reward(account, owner, id, Data.num(task, "gifts"));
    }

    /**
     * Keeps a rewarded ad the caller watched to the end: for a task (gift_id), that task's ad of the day; otherwise
     * (reader_media "video|bid", "listen|bid") an ad that book/verifyMediaChapter may spend on one chapter.
     */
    private static Object adWatched(Call call) {
        JsonObject task = task(call.str("gift_id"));
        JsonObject v = new JsonObject();
        v.addProperty("owner", call.owner());
        v.addProperty("gift_id", call.num("gift_id"));
        v.addProperty("reader_media", call.str("reader_media"));
        v.addProperty("day", today());
        v.addProperty("time", Data.now());
        v.addProperty("used", task != null && "ad".equals(Data.str(task, "rule")));
        Data.add("ad_views", v);
        return null;
    }

    /** RewardsBookBean list of a reading task (gift_id): its books, with today's reading of each against the goal. */
    private static Object readingBooks(Call call) throws ApiStandIn.Refused {
        JsonObject task = task(call.str("gift_id"));
        if (task == null || !"read".equals(Data.str(task, "rule"))) throw new ApiStandIn.Refused(150041, "ไม่พบภารกิจนี้");
        JsonArray a = new JsonArray();
        for (JsonElement id : task.getAsJsonArray("book_ids")) {
            JsonObject book = Data.book(id.getAsInt());
            if (book == null) continue;
            int read = secondsRead(call.owner(), id.getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("book_id", Data.num(book, "id"));
            o.addProperty("name", Data.str(book, "name"));
            o.addProperty("img", Shapes.link(call, Data.str(book, "img")));
            o.addProperty("remake", Data.str(book, "remake"));
            o.addProperty("is_arrive", read >= Data.num(task, "seconds"));
            o.addProperty("readed_time", read);
            o.addProperty("total_time", Data.num(task, "seconds"));
            o.addProperty("expire_time", 0);
            a.add(o);
        }
        return a;
    }

    /** Adds seconds the caller read a book (bookid, readedtime) to today's reading. */
    private static Object readingTime(Call call) throws ApiStandIn.Refused {
        int bookId = Data.num(BookRoutes.book(call, "bookid"), "id");
        int seconds = Math.max(0, call.num("readedtime"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : Data.where("read_times", "owner", call.owner())) {
            if (Data.num(r, "book_id") == bookId && today().equals(Data.str(r, "day"))) mine.add(r);
        }
        JsonObject r;
        if (mine.isEmpty()) {
            r = new JsonObject();
            r.addProperty("owner", call.owner());
            r.addProperty("book_id", bookId);
            r.addProperty("day", today());
            r.addProperty("seconds", 0);
            Data.add("read_times", r);
        } else {
            r = mine.get(0);
        }
        r.addProperty("seconds", Data.num(r, "seconds") + seconds);
        return null;
    }
}
