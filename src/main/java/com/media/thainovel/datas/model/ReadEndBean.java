/*
 * Holds end-of-book data: a status code, a comment count and the recommended books, each kept
 * exactly as set. Every int field defaults to 0 and the list defaults to null, so a bean that was
 * never filled reads as type 0 with no comments and no recommendations.
 */
package com.media.thainovel.datas.model;

import java.util.List;

/**
 * End of a book: type 1 still updating; recommended books.
 */
public class ReadEndBean {

    /**
     * Compared as an int code; the default 0 does not match the still-updating value 1.
     */
    private int type;
    /**
     * Plain count; it is not derived from pupolar_list.
     */
    private int comment_num;
    private List<PupolarListBean> pupolar_list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public List<PupolarListBean> getPupolar_list() {
        return pupolar_list;
    }

    public void setPupolar_list(List<PupolarListBean> pupolar_list) {
        this.pupolar_list = pupolar_list;
    }

    /**
     * label_type 1 same author, 2 same tag.
     */
    public static class PupolarListBean {

        private int bid;
        private String name;
        private String img;
        private int media_type;
        /**
         * Int code; 1 and 2 are the only values with a stated meaning, so the default 0 or any
         * other value matches neither case.
         */
        private int label_type;

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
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

        public int getMedia_type() {
            return media_type;
        }

        public void setMedia_type(int media_type) {
            this.media_type = media_type;
        }

        public int getLabel_type() {
            return label_type;
        }

        public void setLabel_type(int label_type) {
            this.label_type = label_type;
        }
    }
}
