/*
 * Part of the API stand-in (see ApiStandIn): short dramas (books of media type 2). An episode's like counts once per
 * account ("chapter_likes", which Shapes.videoInfo counts; a second like takes it back), and the episodes' videos
 * (the "video" paths of the seed's chapters, under the API base) are served from here as one tiny placeholder MP4
 * made at start: the stand-in has no real videos.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class DramaRoutes {
    /** Where the seed's video paths ("media/...") are reached. */
    static final String MEDIA_PATH = ApiStandIn.BASE_PATH + "media/";
    private static final byte[] PLACEHOLDER = placeholder();

    private DramaRoutes() {
    }

    static void register(HttpServer server) {
        ApiStandIn.route("chapter/like", DramaRoutes::like);
        server.createContext(MEDIA_PATH, DramaRoutes::video);
    }

    /** Likes an episode (chapter_id, as Shapes.chapterId makes it), or takes the account's like back. */
    private static Object like(Call call) throws ApiStandIn.Refused {
        call.login();
        int id = call.num("chapter_id");
        if (Data.chapter(id / 1000, id % 1000) == null) throw new ApiStandIn.Refused(180011, "ไม่พบตอนนี้");
        String owner = call.owner();
        int removed = Data.remove("chapter_likes", l -> Data.num(l, "chapter_id") == id && owner.equals(Data.str(l, "owner")));
        if (removed == 0) {
            JsonObject like = new JsonObject();
            like.addProperty("chapter_id", id);
            like.addProperty("owner", owner);
            Data.add("chapter_likes", like);
        }
        JsonObject o = new JsonObject();
        o.addProperty("praised_num", Data.where("chapter_likes", "chapter_id", id).size());
        o.addProperty("is_praised", removed == 0);
        return o;
    }

    /** The placeholder for a path that is some episode's video; 404 otherwise. */
    private static void video(HttpExchange ex) throws IOException {
        String relative = ex.getRequestURI().getPath().substring(ApiStandIn.BASE_PATH.length());
        boolean known;
        synchronized (Data.class) {
            known = Data.find("chapters", "video", relative) != null;
        }
        if (!known) {
            StandIn.send(ex, 404, "text/plain", ("no video " + relative).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandIn.send(ex, 200, "video/mp4", PLACEHOLDER);
    }

    /** An MP4 with no tracks: an "ftyp" box and a "moov" box holding only its header ("mvhd", 1000 per second, 0 long). */
    private static byte[] placeholder() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteBuffer ftyp = ByteBuffer.allocate(24);
        ftyp.putInt(24).put(ascii("ftyp")).put(ascii("isom")).putInt(0x200).put(ascii("isom")).put(ascii("mp41"));
        ByteBuffer mvhd = ByteBuffer.allocate(108);
        mvhd.putInt(108).put(ascii("mvhd")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(0)
                .putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) mvhd.putInt(m);
        mvhd.put(new byte[24]).putInt(1);
        ByteBuffer moov = ByteBuffer.allocate(8);
        moov.putInt(8 + 108).put(ascii("moov"));
        out.write(ftyp.array(), 0, 24);
        out.write(moov.array(), 0, 8);
        out.write(mvhd.array(), 0, 108);
        return out.toByteArray();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
