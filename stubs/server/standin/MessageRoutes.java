/*
 * Part of the API stand-in (see ApiStandIn): messages, notices, help and feedback. The seed's "notices" (kind
 * "personal" or "system") are delivered to each owner once as "messages" entries with a read state (the unread counts
 * of Shapes.unreadInfo come from them); a notice names an "informations" page by type_id, which readMessage (or
 * opening that page) marks read. Listing the personal messages reads them. Pictures sent are kept with their bytes ("uploads"),
 * served at the path their answer gives, feedback in "feedback". set/message also lists the order and coin records (CoinRoutes.records).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MessageRoutes {
    static final int PERSONAL = 1, NOTICES = 4;

    private MessageRoutes() {
    }

    static void register(HttpServer server) {
        ApiStandIn.route("set/message", MessageRoutes::messages);
        ApiStandIn.route("book/pushlist", MessageRoutes::pushes);
        ApiStandIn.route("set/readInformation", MessageRoutes::read);
        ApiStandIn.route("set/allReadInformation", MessageRoutes::readAll);
        ApiStandIn.route("set/informationItem", MessageRoutes::information);
        ApiStandIn.route("set/helpList", call -> Data.list("help_center").deepCopy());
        ApiStandIn.route("set/pic", MessageRoutes::upload);
        ApiStandIn.route("set/feedbackAdd", MessageRoutes::feedback);
        ApiStandIn.route("book/getMyComment", MessageRoutes::myComments);
        server.createContext(ApiStandIn.BASE_PATH + "uploads/", MessageRoutes::uploaded);
    }

    /** Gives the owner the seed's notices they don't have yet. */
    static void deliver(String owner) {
        List<JsonObject> had = Data.where("messages", "owner", owner);
        for (JsonElement e : Data.list("notices")) {
            JsonObject notice = e.getAsJsonObject();
            boolean delivered = false;
            for (JsonObject m : had) {
                if (Data.num(m, "notice_id") == Data.num(notice, "id")) delivered = true;
            }
            if (delivered) continue;
            JsonObject m = new JsonObject();
            m.addProperty("owner", owner);
            m.addProperty("notice_id", Data.num(notice, "id"));
            m.addProperty("kind", Data.str(notice, "kind"));
            m.addProperty("type_id", Data.num(notice, "type_id"));
            m.addProperty("title", Data.str(notice, "title"));
            m.addProperty("content", Data.str(notice, "content"));
            m.addProperty("time", Data.now());
            m.addProperty("read", false);
            Data.add("messages", m);
        }
    }

    /** A message for one owner (a receipt, a payment...). */
    static void send(String owner, String kind, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("owner", owner);
        m.addProperty("kind", kind);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("time", Data.now());
        m.addProperty("read", false);
        Data.add("messages", m);
    }

    /** The owner's messages of a kind, newest first. */
    static List<JsonObject> of(String owner, String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : Data.where("messages", "owner", owner)) {
            if (kind.equals(Data.str(m, "kind"))) found.add(0, m);
        }
        return found;
    }

    static int unread(List<JsonObject> messages) {
        int n = 0;
        for (JsonObject m : messages) if (!m.get("read").getAsBoolean()) n++;
        return n;
    }

    /**
     * One page of type 1 personal messages or 4 notices ("messageInfo", read both as SimpleList and MessageBean,
     * with unReadMsgCount), or of the records of types 2, 3 and 7.
     */
    private static Object messages(Call call) throws ApiStandIn.Refused {
        int type = call.num("type");
        if (type != PERSONAL && type != NOTICES) return CoinRoutes.records(call, type);
        String owner = call.owner();
        deliver(owner);
        List<JsonObject> all = of(owner, type == PERSONAL ? "personal" : "system");
        JsonArray page = new JsonArray();
        for (JsonObject m : Shapes.page(all, call.num("page"), call.num("pagesize"))) {
            JsonObject o = new JsonObject();
            o.addProperty("title", Data.str(m, "title"));
            o.addProperty("content", Data.str(m, "content"));
            o.addProperty("create_time", m.get("time").getAsLong());
            o.addProperty("send_time", m.get("time").getAsLong());
            o.addProperty("type_id", Data.num(m, "type_id"));
            o.addProperty("type", type);
            page.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("messageInfo", page);
        o.addProperty("unReadMsgCount", unread(all));
        if (type == PERSONAL) {
            for (JsonObject m : all) m.addProperty("read", true);
        }
        return o;
    }

    /** SimpleList of SystemMessage ("pushInfo"): the seed's push notices, newest first (type 1 book, 2 link, 3 top-up). */
    private static Object pushes(Call call) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : Data.list("pushes")) all.add(0, e.getAsJsonObject());
        JsonArray page = new JsonArray();
        for (JsonObject p : Shapes.page(all, call.num("page"), call.num("pagesize"))) page.add(p.deepCopy());
        JsonObject o = new JsonObject();
        o.add("pushInfo", page);
        return o;
    }

    private static JsonObject unreadCount(String owner) {
        JsonObject o = new JsonObject();
        o.addProperty("unReadMsgCount", unread(of(owner, "system")));
        return o;
    }

    /** Marks read the notices of a page (type_id) and keeps that the owner saw the page (the reward tasks ask). */
    private static Object read(Call call) {
        String owner = call.owner();
        int typeId = call.num("type_id");
        deliver(owner);
        for (JsonObject m : Data.where("messages", "owner", owner)) {
            if (Data.num(m, "type_id") == typeId) m.addProperty("read", true);
        }
        if (!seen(owner, typeId)) {
            JsonObject seen = new JsonObject();
            seen.addProperty("owner", owner);
            seen.addProperty("type_id", typeId);
            seen.addProperty("time", Data.now());
            Data.add("information_reads", seen);
        }
        return unreadCount(owner);
    }

    static boolean seen(String owner, int typeId) {
        for (JsonObject r : Data.where("information_reads", "owner", owner)) {
            if (Data.num(r, "type_id") == typeId) return true;
        }
        return false;
    }

    private static Object readAll(Call call) {
        String owner = call.owner();
        deliver(owner);
        for (JsonObject m : Data.where("messages", "owner", owner)) {
            if (!"pay".equals(Data.str(m, "kind"))) m.addProperty("read", true);
        }
        return unreadCount(owner);
    }

    /**
     * InfomationBean: the page a notice or a task opens (link, picture, whether Chrome opens it). Opening it is
     * reading its notices (InformationFragment opens a notice by this call alone, then reloads the unread count);
     * only readMessage counts as having seen the page for the reward tasks.
     */
    private static Object information(Call call) throws ApiStandIn.Refused {
        JsonObject page = Data.find("informations", "type_id", call.num("type_id"));
        if (page == null) throw new ApiStandIn.Refused(170011, "ไม่พบข้อมูลนี้");
        for (JsonObject m : Data.where("messages", "owner", call.owner())) {
            if (Data.num(m, "type_id") == call.num("type_id")) m.addProperty("read", true);
        }
        JsonObject o = page.deepCopy();
        o.remove("type_id");
        o.addProperty("bg_img", Shapes.link(call, Data.str(page, "bg_img")));
        return o;
    }

    /**
     * A picture (multipart "file"), kept with its bytes: upload_type 1 a profile picture, 2 a feedback picture.
     * The answer is read as UploadPicBean (id, sent back in res_ids) and as SimpleString (imgurl, the new head).
     */
    private static Object upload(Call call) throws ApiStandIn.Refused {
        JsonObject file = null;
        for (Map.Entry<String, JsonElement> e : call.params.entrySet()) {
            // A file part is an object (Multipart); it is looked up by that rather than by its part name ("file").
            if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("filename")) file = e.getValue().getAsJsonObject();
        }
        if (file == null) throw new ApiStandIn.Refused(170021, "ไม่พบรูปภาพ");
        String name = Data.str(file, "filename");
        int id = Data.nextId("uploads");
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("owner", call.owner());
        u.addProperty("upload_type", call.num("upload_type"));
        u.addProperty("filename", name);
        u.addProperty("size", Data.num(file, "size"));
        u.addProperty("bytes", Data.str(file, "bytes"));
        u.addProperty("path", "uploads/" + id + "/" + name);
        u.addProperty("time", Data.now());
        Data.add("uploads", u);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("imgurl", Data.str(u, "path"));
        return o;
    }

    /** The bytes of the upload whose answer gave this path; 404 otherwise. */
    private static void uploaded(HttpExchange ex) throws IOException {
        String relative = ex.getRequestURI().getPath().substring(ApiStandIn.BASE_PATH.length());
        JsonObject u;
        synchronized (Data.class) {
            u = Data.find("uploads", "path", relative);
        }
        if (u == null) {
            StandIn.send(ex, 404, "text/plain", ("no upload " + relative).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandIn.send(ex, 200, "application/octet-stream", Data.str(u, "bytes").getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Keeps a signed-in reader's feedback (text, contact, picture ids) and tells them it arrived. */
    private static Object feedback(Call call) throws ApiStandIn.Refused {
        call.login();
        String content = call.str("content").trim();
        if (content.isEmpty()) throw new ApiStandIn.Refused(170031, "กรุณากรอกข้อความ");
        JsonArray pictures = new JsonArray();
        for (int id : Shapes.ids(call.str("res_ids"))) {
            if (Data.find("uploads", "id", id) != null) pictures.add(id);
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", Data.nextId("feedback"));
        f.addProperty("owner", call.owner());
        f.addProperty("content", content);
        f.addProperty("type", call.str("type"));
        f.addProperty("contact_type", call.str("contact_type"));
        f.addProperty("contact", call.str("contact").trim());
        f.add("res_ids", pictures);
        f.addProperty("time", Data.now());
        Data.add("feedback", f);
        String excerpt = content.length() > 60 ? content.substring(0, 60) + "..." : content;
        send(call.owner(), "personal", "เราได้รับความคิดเห็นของคุณแล้ว", "ขอบคุณสำหรับความคิดเห็น: " + excerpt);
        return null;
    }

    /** SimpleList of BookComment ("myCommentInfo"): the signed-in reader's comments (book/addComment), newest first. */
    private static Object myComments(Call call) throws ApiStandIn.Refused {
        call.login();
        String owner = call.owner();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : Data.where("comments", "owner", owner)) mine.add(0, c);
        JsonArray page = new JsonArray();
        for (JsonObject c : Shapes.page(mine, call.num("page"), call.num("pagesize"))) {
            int id = Data.num(c, "id");
            int replies = Data.where("replies", "comment_id", id).size();
            boolean liked = false;
            for (JsonObject l : Data.where("comment_likes", "target", id)) {
                if (owner.equals(Data.str(l, "owner"))) liked = true;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("content", Data.str(c, "content"));
            o.addProperty("create_time", c.get("time").getAsLong());
            o.addProperty("status", c.has("status") ? Data.num(c, "status") : 2);
            o.addProperty("score", c.get("score").getAsFloat());
            o.addProperty("nickname", Data.str(c, "nickname"));
            o.addProperty("name", Data.str(c, "nickname"));
            o.addProperty("head", Shapes.link(call, Data.str(c, "head")));
            o.addProperty("is_me", true);
            o.addProperty("praise", Data.where("comment_likes", "target", id).size());
            o.addProperty("praiseStatus", liked ? 1 : 0);
            o.addProperty("replytotal", replies);
            o.addProperty("comment_num", replies);
            page.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("myCommentInfo", page);
        return o;
    }
}
