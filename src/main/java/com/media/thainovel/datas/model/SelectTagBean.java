/*
 * Holds a single private book count behind a getter and setter.
 */
package com.media.thainovel.datas.model;

public class SelectTagBean {

    private int book_count;

    public int getBook_count() {
        return book_count;
    }

    public void setBook_count(int book_count) {
        this.book_count = book_count;
    }
}
