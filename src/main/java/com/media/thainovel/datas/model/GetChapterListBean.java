/*
 * Wraps the chapter list for a book as a list of ChapterInfoBean entries, read and replaced
 * through a plain getter and setter. getChapterInfo returns the stored list itself, or null when
 * none was set.
 */
package com.media.thainovel.datas.model;

import java.util.List;

public class GetChapterListBean {


    private List<ChapterInfoBean> chapterInfo;

    public List<ChapterInfoBean> getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(List<ChapterInfoBean> chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    /**
     * One chapter entry: id, title, chapter_num and type, plus lastCid and nextCid ints that read
     * 0 when never set.
     */
    public static class ChapterInfoBean {

        private int id;
        private String title;
        private int chapter_num;
        private int type;
        /**
         * These are plain int fields with no checks, so a caller cannot tell an unset value from a
         * real 0.
         */
        private int lastCid;
        private int nextCid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getChapter_num() {
            return chapter_num;
        }

        public void setChapter_num(int chapter_num) {
            this.chapter_num = chapter_num;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getLastCid() {
            return lastCid;
        }

        public void setLastCid(int lastCid) {
            this.lastCid = lastCid;
        }

        public int getNextCid() {
            return nextCid;
        }

        public void setNextCid(int nextCid) {
            this.nextCid = nextCid;
        }
    }
}
