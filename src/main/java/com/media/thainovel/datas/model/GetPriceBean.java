/*
 * Price sheet for a purchase screen: a coupon block, three PriceItem lists (activity, first and
 * other), an unread pay count and two first-text strings. The two text getters and the coupon
 * item-list getter replace a null field with an empty value and store it, so callers get a
 * non-null result. The other getters return fields as they are, which may be null.
 */
package com.media.thainovel.datas.model;

import java.util.ArrayList;
import java.util.List;

public class GetPriceBean {

    private CouponInfo couponInfo;
    /**
     * activity_list and unReadInfo are public and also have accessors, so code can change them
     * either way.
     */
    public List<PriceItem> activity_list;
    private List<PriceItem> first_list;
    private List<PriceItem> other_list;
    public UnReadInfo unReadInfo;
    private String first_txt_title;
    private String first_txt_sub_title;

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public List<PriceItem> getActivity_list() {
        return activity_list;
    }

    public void setActivity_list(List<PriceItem> activity_list) {
        this.activity_list = activity_list;
    }

    public List<PriceItem> getFirst_list() {
        return first_list;
    }

    public void setFirst_list(List<PriceItem> first_list) {
        this.first_list = first_list;
    }

    public List<PriceItem> getOther_list() {
        return other_list;
    }

    public void setOther_list(List<PriceItem> other_list) {
        this.other_list = other_list;
    }

    public UnReadInfo getUnReadInfo() {
        return unReadInfo;
    }

    public void setUnReadInfo(UnReadInfo unReadInfo) {
        this.unReadInfo = unReadInfo;
    }

    /**
     * Lazily replaces null with "" and keeps it, so later calls return the stored empty string
     * without checking again.
     */
    public String getFirst_txt_title() {
        if (first_txt_title == null) {
            first_txt_title = "";
        }
        return first_txt_title;
    }

    public void setFirst_txt_title(String first_txt_title) {
        this.first_txt_title = first_txt_title;
    }

    public String getFirst_txt_sub_title() {
        if (first_txt_sub_title == null) {
            first_txt_sub_title = "";
        }
        return first_txt_sub_title;
    }

    public void setFirst_txt_sub_title(String first_txt_sub_title) {
        this.first_txt_sub_title = first_txt_sub_title;
    }

    /**
     * Static nested holder for payCount, an int that reads 0 when never set.
     */
    public static class UnReadInfo {
        private int payCount;

        public int getPayCount() {
            return payCount;
        }

        public void setPayCount(int payCount) {
            this.payCount = payCount;
        }
    }

    /**
     * Inner (non-static) class, so each CouponInfo instance is tied to an enclosing GetPriceBean.
     * expire_time is an int with no unit stated here.
     */
    public class CouponInfo {

        private String title;
        private String sub_title;
        private int expire_time;
        private List<PriceItem> item_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public int getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(int expire_time) {
            this.expire_time = expire_time;
        }

        /**
         * On the first call with a null field, creates and stores an empty ArrayList, so additions
         * a caller makes through the returned list are seen by later calls.
         */
        public List<PriceItem> getItem_list() {
            if (item_list == null) {
                item_list = new ArrayList<>();
            }
            return item_list;
        }

        public void setItem_list(List<PriceItem> item_list) {
            this.item_list = item_list;
        }
    }
}
