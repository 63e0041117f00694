/*
 * Carries recommendation data in four independent fields, and any field that was never set reads
 * as null. The nested PopularListBean has the same shape as MyBook.PopularListBean but is a
 * separate type, so code moving a list between the two must copy its fields.
 */
package com.media.thainovel.datas.model;

import java.util.List;

/**
 * Recommendations: hot and ranked books and hot tags for search, or one recommended list.
 */
public class PopBookBean {

    private List<BookBean> hot_popular;
    private List<BookBean> rank_popular;
    private List<TagBean> tag_popular;
    /**
     * Stands apart from the three lists above; filling it does not touch them, and they do not
     * touch it.
     */
    private PopularListBean popular_list;

    public List<BookBean> getHot_popular() {
        return hot_popular;
    }

    public void setHot_popular(List<BookBean> hot_popular) {
        this.hot_popular = hot_popular;
    }

    public List<BookBean> getRank_popular() {
        return rank_popular;
    }

    public void setRank_popular(List<BookBean> rank_popular) {
        this.rank_popular = rank_popular;
    }

    public List<TagBean> getTag_popular() {
        return tag_popular;
    }

    public void setTag_popular(List<TagBean> tag_popular) {
        this.tag_popular = tag_popular;
    }

    public PopularListBean getPopular_list() {
        return popular_list;
    }

    public void setPopular_list(PopularListBean popular_list) {
        this.popular_list = popular_list;
    }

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
