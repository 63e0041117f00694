/*
 * Holds the author page answer: the author's nickname, avatar and follow flag, plus a list of
 * ListBean books, each with its own tags. The beans have only getters and setters, so any list the
 * answer lacks stays null.
 */
package com.media.thainovel.datas.model;

import java.util.List;

/**
 * Author page: the author and one page of their books.
 */
public class AuthorBean {

    private String nickname;
    private String avatar;
    /**
     * Only a flag that is read and written as given; following or unfollowing does not happen
     * here.
     */
    private boolean is_follow;
    /**
     * Null when the answer has no list, so callers check it before iterating.
     */
    private List<ListBean> list;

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

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * Each book carries its own id, media type and tags; tag_list may be null for a book
         * without tags.
         */
        private int book_id;
        private int media_type;
        private String name;
        private String img;
        private String remake;
        private List<TagBean> tag_list;

        public int getBook_id() {
            return book_id;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public int getMedia_type() {
            return media_type;
        }

        public void setMedia_type(int media_type) {
            this.media_type = media_type;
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

        public String getRemake() {
            return remake;
        }

        public void setRemake(String remake) {
            this.remake = remake;
        }

        public List<TagBean> getTag_list() {
            return tag_list;
        }

        public void setTag_list(List<TagBean> tag_list) {
            this.tag_list = tag_list;
        }
    }
}
