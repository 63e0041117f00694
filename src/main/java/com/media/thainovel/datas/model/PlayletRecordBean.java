package com.media.thainovel.datas.model;

import java.io.Serializable;

/**
 * The last episode watched of a short drama: its chapter number and its page index in the player.
 */
public class PlayletRecordBean implements Serializable {

    private String bookId;
    private int chapter;
    private int index;

    public PlayletRecordBean(String bookId, int chapter, int index) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.index = index;
    }

    public String getBookId() {
        return bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public int getIndex() {
        return index;
    }
}
