/*
 * Pairs a book count with a keyInfo list of BookBean entries. The count is its own field and is
 * not computed from the list size.
 */
package com.media.thainovel.datas.model;

import java.util.List;

public class SearchInfoBean {

    private int book_count;
    private List<BookBean> keyInfo;

    public int getBook_count() {
        return book_count;
    }

    public void setBook_count(int book_count) {
        this.book_count = book_count;
    }

    public List<BookBean> getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(List<BookBean> keyInfo) {
        this.keyInfo = keyInfo;
    }
}
