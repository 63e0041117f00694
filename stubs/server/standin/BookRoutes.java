/*
 * Part of the API stand-in (see ApiStandIn): a book's detail page, the shelf, comments and their replies and likes,
 * and authors.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class BookRoutes {
    /** Comments shown on the detail page itself (the app's RECYCLELIST_MAX_SIZE). */
    private static final int DETAIL_COMMENTS = 3;

    private BookRoutes() {
    }

    static void register() {
        ApiStandIn.route("book/getBook", BookRoutes::detail);
        ApiStandIn.route("book/addBookshelf", BookRoutes::addToShelf);
        ApiStandIn.route("set/delmybook", BookRoutes::removeFromShelf);
        ApiStandIn.route("book/addReadedCount", BookRoutes::countReader);
        ApiStandIn.route("book/getComment", BookRoutes::comments);
        ApiStandIn.route("book/addComment", BookRoutes::addComment);
        ApiStandIn.route("book/setPraise", call -> like(call, "comments", "comment_likes"));
        ApiStandIn.route("book/getCommentReply", BookRoutes::replies);
        ApiStandIn.route("book/addreply", BookRoutes::addReply);
        ApiStandIn.route("book/setReplyPraise", call -> like(call, "replies", "reply_likes"));
        ApiStandIn.route("author/detail", BookRoutes::author);
        ApiStandIn.route("author/addFollow", BookRoutes::followAuthor);
    }

    static JsonObject book(Call call, String field) throws ApiStandIn.Refused {
        JsonObject book = Data.book(call.num(field));
        if (book == null) throw new ApiStandIn.Refused(120011, "ไม่พบหนังสือเล่มนี้");
        return book;
    }

    /** The chapter a caller reads next in a book: the last one they opened, else the first. */
    static int lastRead(Call call, int bookId) {
        JsonObject log = ReadRoutes.readLog(call.owner(), bookId);
        return log == null ? 1 : Data.num(log, "chapter_num");
    }

    /** BookDetail; with other_page_open the carousel of the list the book was opened from (laytype). */
    private static Object detail(Call call) throws ApiStandIn.Refused {
        JsonObject book = book(call, "bid");
        int bookId = Data.num(book, "id");
        int categoryId = Data.num(book, "type_id");
        JsonObject o = new JsonObject();
        o.addProperty("name", Data.str(book, "name"));
        o.addProperty("author", Shapes.authorName(book));
        o.add("remake", book.get("remake"));  // null for a book without a summary
        o.addProperty("type", Data.num(book, "status"));
        o.addProperty("mediaType", Data.num(book, "media_type"));
        o.addProperty("cid", lastRead(call, bookId));
        o.addProperty("chapter_num", Shapes.chapterCount(book));
        o.addProperty("reader_num", Data.num(book, "reader_num"));
        o.addProperty("todat_uv", Data.num(book, "todat_uv"));
        List<JsonObject> comments = Data.where("comments", "book_id", bookId);
        o.addProperty("comment_num", comments.size());
        o.addProperty("score", score(book, comments));
        o.addProperty("is_mybook", Shapes.onShelf(call.owner(), bookId) ? 1 : 0);
        o.addProperty("is_all_buy", book.has("is_all_buy") && book.get("is_all_buy").getAsBoolean());
        o.addProperty("adult_tips", book.has("adult_tips") && book.get("adult_tips").getAsBoolean());
        o.add("tag_list", Shapes.tagBeans(Shapes.tags(book)));
        o.add("commentInfo", commentList(call, newestFirst(comments), 1, DETAIL_COMMENTS));
        JsonObject discount = new JsonObject();
        discount.addProperty("is_open", book.has("discount"));
        discount.addProperty("discount", book.has("discount") ? book.get("discount").getAsDouble() : 0);
        o.add("discount_info", discount);

        JsonObject interest = new JsonObject();
        int interestId = categoryId * 10 + Shapes.TOP_RATED;
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject b : Shapes.list(call, interestId)) {
            if (Data.num(b, "id") != bookId && others.size() < 6) others.add(b);
        }
        interest.addProperty("popular_id", interestId);
        interest.add("list", Shapes.bookBeans(call, others));
        o.add("interest_popular", interest);

        if ("true".equals(call.str("other_page_open"))) {
            int listId = call.num("laytype") > 0 ? call.num("laytype") : categoryId * 10 + Shapes.POPULAR;
            List<JsonObject> cards = Shapes.list(call, listId);
            int pos = 0;
            for (int i = 0; i < cards.size(); i++) if (Data.num(cards.get(i), "id") == bookId) pos = i;
            JsonObject slide = new JsonObject();
            slide.addProperty("pos", pos);
            slide.add("list", Shapes.bookBeans(call, cards));
            o.add("slide_popular", slide);
        }

        JsonObject author = Data.find("authors", "id", Data.num(book, "author_id"));
        if (author != null) {
            JsonObject info = new JsonObject();
            info.addProperty("id", Data.num(author, "id"));
            info.addProperty("nickname", Data.str(author, "nickname"));
            info.addProperty("avatar", Shapes.link(call, Data.str(author, "avatar")));
            o.add("author_info", info);
        }
        return o;
    }

    /** The seed's score, averaged with the readers' ratings. */
    private static double score(JsonObject book, List<JsonObject> comments) {
        double sum = book.get("score").getAsDouble();
        for (JsonObject c : comments) sum += c.get("score").getAsDouble();
        return Math.round(sum / (comments.size() + 1) * 10) / 10.0;
    }

    private static Object addToShelf(Call call) throws ApiStandIn.Refused {
        int bookId = Data.num(book(call, "bid"), "id");
        String owner = call.owner();
        if (!Shapes.onShelf(owner, bookId)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("owner", owner);
            entry.addProperty("book_id", bookId);
            entry.addProperty("time", Data.now());
            Data.add("shelf", entry);
        }
        return null;
    }

    /** Takes books (bids) off the shelf and unfollows authors (author_ids); both are id lists. */
    private static Object removeFromShelf(Call call) {
        String owner = call.owner();
        List<Integer> books = Shapes.ids(call.str("bids"));
        List<Integer> authors = Shapes.ids(call.str("author_ids"));
        Data.remove("shelf", s -> owner.equals(Data.str(s, "owner")) && books.contains(Data.num(s, "book_id")));
        Data.remove("author_follows", f -> owner.equals(Data.str(f, "owner")) && authors.contains(Data.num(f, "author_id")));
        return null;
    }

    private static Object countReader(Call call) throws ApiStandIn.Refused {
        JsonObject book = book(call, "bid");
        book.addProperty("reader_num", Data.num(book, "reader_num") + 1);
        book.addProperty("todat_uv", Data.num(book, "todat_uv") + 1);
        return null;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> Data.num(b, "id") - Data.num(a, "id"));
        return sorted;
    }

    /** SimpleList of BookComment ("commentInfo"), newest first; value is the total. */
    private static Object comments(Call call) throws ApiStandIn.Refused {
        List<JsonObject> all = newestFirst(Data.where("comments", "book_id", Data.num(book(call, "bid"), "id")));
        JsonObject o = new JsonObject();
        o.add("commentInfo", commentList(call, all, call.num("page"), call.num("pagesize")));
        o.addProperty("value", all.size());
        return o;
    }

    private static JsonArray commentList(Call call, List<JsonObject> comments, int page, int pageSize) {
        JsonArray a = new JsonArray();
        for (JsonObject c : Shapes.page(comments, page, pageSize)) a.add(comment(call, c));
        return a;
    }

    /** BookComment with its newest two replies. */
    private static JsonObject comment(Call call, JsonObject c) {
        int id = Data.num(c, "id");
        List<JsonObject> replies = newestFirst(Data.where("replies", "comment_id", id));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("content", Data.str(c, "content"));
        o.addProperty("create_time", c.get("time").getAsLong());
        // 1 is "pending review" to the app (a tag beside the comment); there is no moderation here, so a comment
        // is passed (2) unless its record says otherwise
        o.addProperty("status", c.has("status") ? Data.num(c, "status") : 2);
        o.addProperty("score", c.get("score").getAsFloat());
        o.addProperty("nickname", Data.str(c, "nickname"));
        o.addProperty("name", Data.str(c, "nickname"));
        o.addProperty("head", Shapes.link(call, Data.str(c, "head")));
        o.addProperty("is_me", call.owner().equals(Data.str(c, "owner")));
        o.addProperty("praise", Data.where("comment_likes", "target", id).size());
        o.addProperty("praiseStatus", liked(call, "comment_likes", id) ? 1 : 0);
        o.addProperty("replytotal", replies.size());
        o.addProperty("comment_num", replies.size());
        JsonArray children = new JsonArray();
        for (JsonObject r : Shapes.page(replies, 1, 2)) children.add(reply(call, r));
        o.add("childReview", children);
        return o;
    }

    private static JsonObject reply(Call call, JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(r, "id"));
        o.addProperty("content", Data.str(r, "content"));
        o.addProperty("create_time", r.get("time").getAsLong());
        o.addProperty("nickname", Data.str(r, "nickname"));
        o.addProperty("head", Shapes.link(call, Data.str(r, "head")));
        o.addProperty("praise", Data.where("reply_likes", "target", Data.num(r, "id")).size());
        return o;
    }

    private static boolean liked(Call call, String likes, int target) {
        for (JsonObject l : Data.where(likes, "target", target)) {
            if (call.owner().equals(Data.str(l, "owner"))) return true;
        }
        return false;
    }

    /** A signed-in reader rates the book (score 1-5) and writes about it. */
    private static Object addComment(Call call) throws ApiStandIn.Refused {
        JsonObject account = call.login();
        JsonObject book = book(call, "bid");
        String content = call.str("content").trim();
        if (content.isEmpty()) throw new ApiStandIn.Refused(120051, "กรุณาเขียนความคิดเห็น");
        double score = 5;
        try {
            score = Math.max(1, Math.min(5, Double.parseDouble(call.str("score"))));
        } catch (NumberFormatException ignore) {
        }
        JsonObject c = writing(call, account, content);
        c.addProperty("id", Data.nextId("comments"));
        c.addProperty("book_id", Data.num(book, "id"));
        c.addProperty("score", score);
        Data.add("comments", c);
        return null;
    }

    private static JsonObject writing(Call call, JsonObject account, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("owner", call.owner());
        c.addProperty("nickname", Data.str(account, "nickname"));
        c.addProperty("head", Data.str(account, "head"));
        c.addProperty("content", content);
        c.addProperty("time", Data.now());
        return c;
    }

    private static JsonObject findComment(Call call) throws ApiStandIn.Refused {
        JsonObject c = Data.find("comments", "id", call.num("comment_id"));
        if (c == null) throw new ApiStandIn.Refused(120041, "ไม่พบความคิดเห็นนี้");
        return c;
    }

    /** BookComment of one comment, with a page of its replies ("replyInfo"). */
    private static Object replies(Call call) throws ApiStandIn.Refused {
        JsonObject c = findComment(call);
        JsonObject o = comment(call, c);
        JsonArray page = new JsonArray();
        for (JsonObject r : Shapes.page(newestFirst(Data.where("replies", "comment_id", Data.num(c, "id"))), call.num("page"), call.num("pagesize"))) {
            page.add(reply(call, r));
        }
        o.remove("childReview");
        o.add("replyInfo", page);
        return o;
    }

    private static Object addReply(Call call) throws ApiStandIn.Refused {
        JsonObject account = call.login();
        JsonObject c = findComment(call);
        String content = call.str("content").trim();
        if (content.isEmpty()) throw new ApiStandIn.Refused(120051, "กรุณาเขียนความคิดเห็น");
        JsonObject r = writing(call, account, content);
        r.addProperty("id", Data.nextId("replies"));
        r.addProperty("comment_id", Data.num(c, "id"));
        Data.add("replies", r);
        return null;
    }

    /** Likes a comment or a reply (comment_id names either), once per caller. */
    private static Object like(Call call, String items, String likes) throws ApiStandIn.Refused {
        int id = call.num("comment_id");
        if (Data.find(items, "id", id) == null) throw new ApiStandIn.Refused(120041, "ไม่พบความคิดเห็นนี้");
        if (liked(call, likes, id)) throw new ApiStandIn.Refused(120031, "คุณกดถูกใจไปแล้ว");
        JsonObject like = new JsonObject();
        like.addProperty("owner", call.owner());
        like.addProperty("target", id);
        Data.add(likes, like);
        return null;
    }

    private static JsonObject findAuthor(Call call) throws ApiStandIn.Refused {
        JsonObject author = Data.find("authors", "id", call.num("author_id"));
        if (author == null) throw new ApiStandIn.Refused(120061, "ไม่พบนักเขียนคนนี้");
        return author;
    }

    /** AuthorBean: the author, whether the caller follows them, and a page of their books. */
    private static Object author(Call call) throws ApiStandIn.Refused {
        JsonObject author = findAuthor(call);
        int authorId = Data.num(author, "id");
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject b : Shapes.list(call, Shapes.POPULAR)) if (Data.num(b, "author_id") == authorId) books.add(b);
        JsonArray list = new JsonArray();
        for (JsonObject b : Shapes.page(books, call.num("page"), call.num("pagesize"))) {
            JsonObject o = new JsonObject();
            o.addProperty("book_id", Data.num(b, "id"));
            o.addProperty("media_type", Data.num(b, "media_type"));
            o.addProperty("name", Data.str(b, "name"));
            o.addProperty("img", Shapes.link(call, Data.str(b, "img")));
            o.addProperty("remake", Data.str(b, "remake"));
            o.add("tag_list", Shapes.tagBeans(Shapes.tags(b)));
            list.add(o);
        }
        JsonObject o = authorHead(call, author);
        o.add("list", list);
        return o;
    }

    private static JsonObject authorHead(Call call, JsonObject author) {
        JsonObject o = new JsonObject();
        o.addProperty("nickname", Data.str(author, "nickname"));
        o.addProperty("avatar", Shapes.link(call, Data.str(author, "avatar")));
        o.addProperty("is_follow", Shapes.follows(call.owner(), Data.num(author, "id")));
        return o;
    }

    private static Object followAuthor(Call call) throws ApiStandIn.Refused {
        JsonObject author = findAuthor(call);
        String owner = call.owner();
        int authorId = Data.num(author, "id");
        if (!Shapes.follows(owner, authorId)) {
            JsonObject follow = new JsonObject();
            follow.addProperty("owner", owner);
            follow.addProperty("author_id", authorId);
            Data.add("author_follows", follow);
        }
        return authorHead(call, author);
    }
}
