package com.media.thainovel.ui.treader.model.bean;

import com.media.thainovel.datas.model.Chapter;

import java.util.List;

/**
 * A book's table of contents as BookApi.getBookChapterPackage returns it.
 */
public class BookChapterPackage {
    private List<Chapter> chapters;

    public List<Chapter> getChapters() {
        return chapters;
    }
}
