package com.media.thainovel.ui.treader.model.bean;

/**
 * Reading progress of one book: the chapter number and the page within it.
 */
public class BookRecordBean {
    private String bookId;
    private int chapter;
    private int pagePos;

    public BookRecordBean(String bookId, int chapter, int pagePos) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.pagePos = pagePos;
    }

    public String getBookId() {
        return bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public int getPagePos() {
        return pagePos;
    }
}
