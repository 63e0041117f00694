package com.media.thainovel.ui.treader.model.bean;

import com.media.thainovel.datas.model.Chapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The book open in the reader: its id, title and chapter list. Books come from the server, so a
 * book is never local and its chapter list may always be refreshed (isUpdate).
 */
public class CollBookBean {
    private String _id;
    private String title;
    private boolean isUpdate = true;
    private boolean isLocal = false;
    private List<Chapter> bookChapters = new ArrayList<>();

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public List<Chapter> getBookChapters() {
        return bookChapters;
    }

    /**
     * A null list is kept as an empty one.
     */
    public void setBookChapters(List<Chapter> bookChapters) {
        this.bookChapters = bookChapters == null ? new ArrayList<>() : bookChapters;
    }
}
