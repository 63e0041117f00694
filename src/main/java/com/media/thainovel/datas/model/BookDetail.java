/*
 * Holds the book detail answer: text fields, counters, the caller's shelf and purchase flags, and
 * nested beans for discount, recommendations, the carousel, the author and audio. The top class
 * and each nested class shown implement Serializable, so the whole object can go through Java
 * serialization, for example inside a Bundle. Java serialization throws NotSerializableException
 * if any reachable element, such as a tag, comment or recommended book, is not Serializable. There
 * is no logic, and absent nested objects stay null.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;
import java.util.List;

/**
 * Book detail page. type 1 is still updating, otherwise finished; mediaType 2 is a short drama;
 * cid is the chapter to open; is_mybook 1 when the book is on the caller's shelf.
 */
public class BookDetail implements Serializable {

    private String name;
    private String author;
    private String remake;
    /**
     * Compared with 1 for an updating book; any other value, including the default 0, reads as
     * finished.
     */
    private int type;
    private int mediaType;
    private int cid;
    private int chapter_num;
    private int reader_num;
    private int todat_uv;
    private int comment_num;
    private float score;
    /**
     * An int rather than a boolean. Only 1 means on the shelf, so a missing value, which defaults
     * to 0, counts as not on the shelf.
     */
    private int is_mybook;
    private boolean is_all_buy;
    private boolean adult_tips;
    private List<TagBean> tag_list;
    private List<BookComment> commentInfo;
    /**
     * Null when the answer carries no discount block, as are the other nested beans below.
     */
    private DiscountInfoBean discount_info;
    private InterestPopularBean interest_popular;
    private SlidePopularBean slide_popular;
    private AuthorInfoBean author_info;
    /**
     * This audio bean is also Serializable, so the whole detail keeps serializing.
     */
    private BookListenInfo listenInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getRemake() {
        return remake;
    }

    public void setRemake(String remake) {
        this.remake = remake;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(int chapter_num) {
        this.chapter_num = chapter_num;
    }

    public int getReader_num() {
        return reader_num;
    }

    public void setReader_num(int reader_num) {
        this.reader_num = reader_num;
    }

    public int getTodat_uv() {
        return todat_uv;
    }

    public void setTodat_uv(int todat_uv) {
        this.todat_uv = todat_uv;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getIs_mybook() {
        return is_mybook;
    }

    public void setIs_mybook(int is_mybook) {
        this.is_mybook = is_mybook;
    }

    public boolean isIs_all_buy() {
        return is_all_buy;
    }

    public void setIs_all_buy(boolean is_all_buy) {
        this.is_all_buy = is_all_buy;
    }

    public boolean isAdult_tips() {
        return adult_tips;
    }

    public void setAdult_tips(boolean adult_tips) {
        this.adult_tips = adult_tips;
    }

    public List<TagBean> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<TagBean> tag_list) {
        this.tag_list = tag_list;
    }

    public List<BookComment> getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(List<BookComment> commentInfo) {
        this.commentInfo = commentInfo;
    }

    public DiscountInfoBean getDiscount_info() {
        return discount_info;
    }

    public void setDiscount_info(DiscountInfoBean discount_info) {
        this.discount_info = discount_info;
    }

    public InterestPopularBean getInterest_popular() {
        return interest_popular;
    }

    public void setInterest_popular(InterestPopularBean interest_popular) {
        this.interest_popular = interest_popular;
    }

    public SlidePopularBean getSlide_popular() {
        return slide_popular;
    }

    public void setSlide_popular(SlidePopularBean slide_popular) {
        this.slide_popular = slide_popular;
    }

    public AuthorInfoBean getAuthor_info() {
        return author_info;
    }

    public void setAuthor_info(AuthorInfoBean author_info) {
        this.author_info = author_info;
    }

    public BookListenInfo getListenInfo() {
        return listenInfo;
    }

    public void setListenInfo(BookListenInfo listenInfo) {
        this.listenInfo = listenInfo;
    }

    /**
     * discount is a fraction: 0.25 is 25% off.
     */
    public static class DiscountInfoBean implements Serializable {

        private boolean is_open;
        /**
         * The price after the discount is price × (1 − discount). For example, 100 coins at 0.25
         * cost 75. is_open is a separate field that nothing here ties to this value.
         */
        private double discount;

        public boolean isIs_open() {
            return is_open;
        }

        public void setIs_open(boolean is_open) {
            this.is_open = is_open;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }
    }

    public static class InterestPopularBean implements Serializable {

        /**
         * Identifies the recommendation block the list came from.
         */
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

    /**
     * Books of the card carousel; pos is the index of this book in list.
     */
    public static class SlidePopularBean implements Serializable {

        /**
         * An index into list, so valid values run from 0 to list.size() − 1. With 5 books, pos 4
         * is the last one. Nothing checks the range.
         */
        private int pos;
        private List<BookBean> list;

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public List<BookBean> getList() {
            return list;
        }

        public void setList(List<BookBean> list) {
            this.list = list;
        }
    }

    public static class AuthorInfoBean implements Serializable {

        private int id;
        private String nickname;
        private String avatar;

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
    }
}
