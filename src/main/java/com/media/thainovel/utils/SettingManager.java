/*
 * Stores reader settings and per-book reading state through SharedPreUtil: font size, brightness,
 * theme, chapter and position progress, and bookmark lists. Per-book keys are the book id plus a
 * fixed suffix, which keeps each book's entries apart. Bookmarks are saved as a serialized list
 * with putObject, in a preferences file named by the bookmark key.
 */
package com.media.thainovel.utils;

import com.media.thainovel.datas.model.BookMark;

import java.util.ArrayList;
import java.util.List;

public class SettingManager {
    private static volatile SettingManager manager;

    public static SettingManager getInstance() {
        if (manager != null)
            return manager;
        manager = new SettingManager();
        return manager;
    }

    public void saveFontSize(int mSize) {
        SharedPreUtil.putInt("icon_font_size_minus" + "-size", mSize);
    }

    public int getReadFontSize() {
        // With nothing saved, the default is 16dp converted to pixels for the current screen.
        return SharedPreUtil.getInt("icon_font_size_minus" + "-size", ScreenUtils.dpToPxInt(16));
    }

    public int getReadBrightness() {
        // With nothing saved, the default is the screen brightness read at call time.
        return SharedPreUtil.getInt("readLightness", ScreenUtils.getScreenBrightness());
    }

    public void saveReadBrightness(int brightness) {
        // Only the upper bound is enforced: values above 100 are stored as 100, and smaller values
        // pass unchanged.
        SharedPreUtil.putInt("readLightness", brightness > 100 ? 100 : brightness);
    }

    /**
     * Writes the three values under three separate keys, each with its own apply.
     */
    public synchronized void saveReadProgress(String bookId, int chapterIndex, int startPos, int endPos) {
        SharedPreUtil.putInt(getChapterKey(bookId), chapterIndex);
        SharedPreUtil.putInt(getStartPosKey(bookId), startPos);
        SharedPreUtil.putInt(getEndPosKey(bookId), endPos);
    }

    public synchronized void saveReadProgressStr(String bookId, String progress) {
        // The key is the chapter key plus "progress", so book "42" uses "42-chapterprogress".
        SharedPreUtil.putString(getChapterKey(bookId) + "progress", progress);
    }

    public String getReadProgressStr(String bookId) {
        return SharedPreUtil.getString(getChapterKey(bookId) + "progress");
    }

    /**
     * Returns [chapter, startPos, endPos]. With nothing saved, the defaults are chapter 1 and
     * positions 0.
     */
    public int[] getReadProgress(String bookId) {
        int[] data = new int[]{SharedPreUtil.getInt(getChapterKey(bookId), 1),
                SharedPreUtil.getInt(getStartPosKey(bookId), 0),
                SharedPreUtil.getInt(getEndPosKey(bookId), 0)
        };
        return data;
    }

    private String getChapterKey(String bookId) {
        return bookId + "-chapter";
    }

    private String getStartPosKey(String bookId) {
        return bookId + "-startPos";
    }

    private String getEndPosKey(String bookId) {
        return bookId + "-endPos";
    }

    public boolean addBookMark(String bookId, BookMark mark) {
        // getObject returns null when nothing is stored or decoding fails, and that case starts a
        // new list. A mark with the same chapter and startPos as an existing one is rejected with
        // false and nothing is written. Otherwise the mark is appended and the whole list is
        // rewritten.
        List<BookMark> marks = SharedPreUtil.getObject(getBookMarksKey(bookId), ArrayList.class);
        if (marks != null && marks.size() > 0) {
            for (BookMark mark1 : marks) {
                if (mark1.chapter == mark.chapter && mark1.startPos == mark.startPos)
                    return false;
                else
                    continue;
            }
        } else
            marks = new ArrayList<>();
        marks.add(mark);
        SharedPreUtil.putObject(getBookMarksKey(bookId), marks);
        return true;
    }

    public List<BookMark> getBookMarks(String bookId) {
        // May return null when no bookmarks are saved for the book or the stored data cannot be
        // read.
        List<BookMark> marks = SharedPreUtil.getObject(getBookMarksKey(bookId), ArrayList.class);
        return marks;
    }

    private String getBookMarksKey(String bookId) {
        return bookId + "-marks";
    }

    public void saveReadTheme(int readTheme) {
        SharedPreUtil.putInt("readTheme", readTheme);
    }

    public int getReadTheme() {
        // The "isNight" flag only picks the default when no theme is saved: 5 at night, 0
        // otherwise. Once a theme is saved, that value is returned in either mode.
        if (SharedPreUtil.getBoolean("isNight"))
            return SharedPreUtil.getInt("readTheme", 5);
        else
            return SharedPreUtil.getInt("readTheme", 0);
    }
}
