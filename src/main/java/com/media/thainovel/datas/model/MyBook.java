/*
 * Holds the shelf data as three independent parts, each null until set. FollowBookBean and
 * FollowAuthorBean implement MultiItemEntity, so a multi-type list adapter picks each row's layout
 * from getItemType, which simply returns the public layType field. A row switches to its add-tile
 * layout only when the caller reassigns layType. The nested PopularListBean is its own type,
 * separate from PopBookBean.PopularListBean despite having the same two fields, so an instance of
 * one cannot be assigned to the other.
 */
package com.media.thainovel.datas.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The shelf: followed books and authors, and a list of recommended books.
 */
public class MyBook {

    private List<FollowBookBean> follow_book;
    private List<FollowAuthorBean> follow_author;
    private PopularListBean popular_list;

    public List<FollowBookBean> getFollow_book() {
        return follow_book;
    }

    public void setFollow_book(List<FollowBookBean> follow_book) {
        this.follow_book = follow_book;
    }

    public List<FollowAuthorBean> getFollow_author() {
        return follow_author;
    }

    public void setFollow_author(List<FollowAuthorBean> follow_author) {
        this.follow_author = follow_author;
    }

    public PopularListBean getPopular_list() {
        return popular_list;
    }

    public void setPopular_list(PopularListBean popular_list) {
        this.popular_list = popular_list;
    }

    /**
     * A followed book; layType 113 is the trailing add tile.
     */
    public static class FollowBookBean implements MultiItemEntity {

        /**
         * Defaults to 0 when unset, so 0 cannot be told apart from a missing id.
         */
        private int id;
        private String name;
        private String img;
        /**
         * Selection flag, false until set; setting it has no effect on layType or any other field.
         */
        private boolean check;

        /**
         * Public and mutable so the item type can vary per row. Every new book starts at 112, so
         * only a row whose field is reassigned shows another layout.
         */
        public int layType = 112;

        @Override
        public int getItemType() {
            return layType;
        }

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    /**
     * A followed author; layType 115 is the trailing add tile.
     */
    public static class FollowAuthorBean implements MultiItemEntity {

        private int id;
        private String nickname;
        private String avatar;
        private boolean check;

        /**
         * Starts at 114 for every author. It is distinct from the book values 112 and 113, so the
         * two kinds' item types never collide if they are placed in one list.
         */
        public int layType = 114;

        @Override
        public int getItemType() {
            return layType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    /**
     * Pairs an id with its books; both are stored as given, and list stays null until set.
     */
    public static class PopularListBean {

        private int popular_id;
        private List<BookBean> list;

        public int getPopular_id() {
            return popular_id;
        }

        public void setPopular_id(int popular_id) {
            this.popular_id = popular_id;
        }

        public List<BookBean> getList() {
            return list;
        }

        public void setList(List<BookBean> list) {
            this.list = list;
        }
    }
}
