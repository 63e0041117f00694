package com.media.thainovel.ui.treader.model.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.datas.model.PlayletRecordBean;
import com.media.thainovel.ui.treader.model.bean.BookRecordBean;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.MD5Utils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the reader and the drama player. Chapter texts and chapter lists are files under
 * cache/book_cache/<bookId>/ (a chapter file is named after the MD5 of its title); the reading
 * progress of a book and the last played episode of a drama are kept in SharedPreferences.
 */
public class BookRepository {
    private static final String PREFS_NAME = "book_repository";
    private static final String KEY_BOOK_RECORD = "book_record_";
    private static final String KEY_PLAYLET_RECORD = "playlet_record_";
    private static final String CHAPTER_LIST_FILE = "chapters.json";

    private static volatile BookRepository sInstance;

    private final Gson gson = new Gson();

    private BookRepository() {
    }

    public static BookRepository getInstance() {
        if (sInstance == null) {
            synchronized (BookRepository.class) {
                if (sInstance == null) {
                    sInstance = new BookRepository();
                }
            }
        }
        return sInstance;
    }

    private Context getContext() {
        return AppUtils.getAppContext();
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private File getBookDir(String bookId) {
        return new File(new File(getContext().getCacheDir(), "book_cache"), bookId);
    }

    private File getChapterFile(String bookId, String title) {
        return new File(getBookDir(bookId), MD5Utils.getMd5Value(title == null ? "" : title) + ".txt");
    }

    /********************************* chapter texts *********************************/

    public void saveChapterInfo(String bookId, String title, String content) {
        writeFile(getChapterFile(bookId, title), content);
    }

    /**
     * The stored text of a chapter, or null when it has not been downloaded.
     */
    public String getChapterInfo(String bookId, String title) {
        return readFile(getChapterFile(bookId, title));
    }

    /********************************* chapter lists *********************************/

    /**
     * Stores the list on an io thread, under the book id of its first chapter.
     */
    public void saveBookChaptersWithAsync(List<Chapter> chapters) {
        if (chapters == null || chapters.isEmpty() || chapters.get(0).getBookId() == null) {
            return;
        }
        final String bookId = chapters.get(0).getBookId();
        final String json = gson.toJson(chapters);
        Schedulers.io().scheduleDirect(() -> writeFile(new File(getBookDir(bookId), CHAPTER_LIST_FILE), json));
    }

    /**
     * The stored chapter list of a book; empty when none was stored.
     */
    public Single<List<Chapter>> getBookChaptersInRx(String bookId) {
        return Single.fromCallable(() -> {
            String json = readFile(new File(getBookDir(bookId), CHAPTER_LIST_FILE));
            List<Chapter> chapters = json == null ? null
                    : gson.<List<Chapter>>fromJson(json, new TypeToken<List<Chapter>>() {
                    }.getType());
            return chapters == null ? new ArrayList<>() : chapters;
        });
    }

    /********************************* records *********************************/

    public void saveBookRecord(BookRecordBean record) {
        getPrefs().edit().putString(KEY_BOOK_RECORD + record.getBookId(), gson.toJson(record)).apply();
    }

    /**
     * The saved reading progress of a book, or null.
     */
    public BookRecordBean getBookRecord(String bookId) {
        String json = getPrefs().getString(KEY_BOOK_RECORD + bookId, null);
        return json == null ? null : gson.fromJson(json, BookRecordBean.class);
    }

    public void savePlayletRecord(PlayletRecordBean record) {
        getPrefs().edit().putString(KEY_PLAYLET_RECORD + record.getBookId(), gson.toJson(record)).apply();
    }

    /**
     * The last played episode of a drama, or null.
     */
    public PlayletRecordBean getPlayletRecord(String bookId) {
        String json = getPrefs().getString(KEY_PLAYLET_RECORD + bookId, null);
        return json == null ? null : gson.fromJson(json, PlayletRecordBean.class);
    }

    /********************************* files *********************************/

    private static void writeFile(File file, String content) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Written to a temporary file first, so a reader never sees half a chapter.
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
        }
    }

    private static String readFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
