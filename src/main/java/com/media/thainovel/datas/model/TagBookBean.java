/*
 * Holds one tag's page of books together with the tags a user can switch to; every field is stored
 * as given and reads as null or 0 when unset.
 */
package com.media.thainovel.datas.model;

import java.util.List;

/**
 * Books of a tag, with the tags to switch between.
 */
public class TagBookBean {

    private List<TagListBean> tag_list;
    private List<BookBean> book_list;
    /**
     * Stored apart from book_list, so nothing keeps it equal to book_list.size(); use it only as
     * the count it was set to.
     */
    private int book_count;

    public List<TagListBean> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<TagListBean> tag_list) {
        this.tag_list = tag_list;
    }

    public List<BookBean> getBook_list() {
        return book_list;
    }

    public void setBook_list(List<BookBean> book_list) {
        this.book_list = book_list;
    }

    public int getBook_count() {
        return book_count;
    }

    public void setBook_count(int book_count) {
        this.book_count = book_count;
    }

    public static class TagListBean {

        private int id;
        private String name;
        private String alias_name;
        /**
         * Selection flag, false until set; nothing here stops several TagListBean items from being
         * true at once, so keeping a single choice is up to the caller.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAlias_name() {
            return alias_name;
        }

        public void setAlias_name(String alias_name) {
            this.alias_name = alias_name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
