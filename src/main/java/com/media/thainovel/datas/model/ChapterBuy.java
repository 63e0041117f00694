/*
 * Describes a chapter unlock offer: the chapter's title, type and single price, a text preview,
 * the login state, the user's balance strings, a discount on buying one chapter, and a list of
 * bulk purchase options with a countdown. All state sits in private fields behind getters and
 * setters, and the class is Serializable. The nested UserinfoBean, OneBuyInfoBean and
 * AllbuyinfoBean are static, so they can be built without a ChapterBuy. Of all the getters here,
 * only AllbuyinfoBean's getBuying_str and getLabel_str guard against null.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;
import java.util.List;

public class ChapterBuy implements Serializable {

    private String title;

    private int chapter_type;

    private float one_price;

    /**
     * The accessors are isIsAllBuy and setIsAllBuy, so bean-property tools see this property as
     * isAllBuy.
     */
    private boolean isAllBuy;

    private String preview;

    private UserinfoBean userinfo;

    private OneBuyInfoBean onebuyinfo;

    /**
     * The accessors are isDiscountOneBuy and setDiscountOneBuy, so bean-property tools see this
     * property as discountOneBuy, without the is prefix used by the field.
     */
    private boolean isDiscountOneBuy;

    private boolean is_login;

    /**
     * Stored and returned as given, so it is null when no bulk options were set and callers must
     * check it before iterating.
     */
    private List<AllbuyinfoBean> allbuyinfo;

    /**
     * An int countdown for the bulk offers, which is 0 when unset.
     */
    private int allbuyCountDownTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChapter_type() {
        return chapter_type;
    }

    public void setChapter_type(int chapter_type) {
        this.chapter_type = chapter_type;
    }

    public float getOne_price() {
        return one_price;
    }

    public void setOne_price(float one_price) {
        this.one_price = one_price;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public boolean isIsAllBuy() {
        return isAllBuy;
    }

    public void setIsAllBuy(boolean isAllBuy) {
        this.isAllBuy = isAllBuy;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public boolean isIs_login() {
        return is_login;
    }

    public void setIs_login(boolean is_login) {
        this.is_login = is_login;
    }

    public List<AllbuyinfoBean> getAllbuyinfo() {
        return allbuyinfo;
    }

    public void setAllbuyinfo(List<AllbuyinfoBean> allbuyinfo) {
        this.allbuyinfo = allbuyinfo;
    }

    public boolean isDiscountOneBuy() {
        return isDiscountOneBuy;
    }

    public void setDiscountOneBuy(boolean discountOneBuy) {
        isDiscountOneBuy = discountOneBuy;
    }


    public OneBuyInfoBean getOnebuyinfo() {
        return onebuyinfo;
    }

    public void setOnebuyinfo(OneBuyInfoBean onebuyinfo) {
        this.onebuyinfo = onebuyinfo;
    }

    public int getAllbuyCountDownTime() {
        return allbuyCountDownTime;
    }

    public void setAllbuyCountDownTime(int allbuyCountDownTime) {
        this.allbuyCountDownTime = allbuyCountDownTime;
    }

    /**
     * User balance strings. Unlike BoxModel.UserInfo, these getters return null when a value is
     * unset.
     */
    public static class UserinfoBean {

        private String buy_price;
        private String give_price;
        private String vou;  // 代金券

        public String getBuy_price() {
            return buy_price;
        }

        public void setBuy_price(String buy_price) {
            this.buy_price = buy_price;
        }

        public String getGive_price() {
            return give_price;
        }

        public void setGive_price(String give_price) {
            this.give_price = give_price;
        }

        public String getVou() {
            return vou;
        }

        public void setVou(String vou) {
            this.vou = vou;
        }

    }

    /**
     * The discount for buying one chapter: off is a text value and original_price is the price
     * before the discount.
     */
    public static class OneBuyInfoBean {

        private String off;
        private float original_price;

        public String getOff() {
            return off;
        }

        public void setOff(String off) {
            this.off = off;
        }

        public float getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(float original_price) {
            this.original_price = original_price;
        }
    }

    /**
     * One bulk purchase option. Its prices are strings, its discount is a double, and isCheck is a
     * selection flag whose accessors isCheck and setCheck make bean-property tools name it check.
     */
    public static class AllbuyinfoBean {

        private int buy_id;

        private double discount;

        private int discount_id;

        private int unlock_type;

        private int unlock_num;

        private String now_price;

        private String dele_price;

        private boolean isCheck;

        private String buying_str;

        private String unlock_str;

        private int denomination_id;

        private String label_str;

        public int getBuy_id() { return buy_id; }

        public void setBuy_id(int buy_id) { this.buy_id = buy_id; }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public int getUnlock_type() {
            return unlock_type;
        }

        public void setUnlock_type(int unlock_type) {
            this.unlock_type = unlock_type;
        }

        public int getUnlock_num() {
            return unlock_num;
        }

        public void setUnlock_num(int unlock_num) {
            this.unlock_num = unlock_num;
        }

        public String getNow_price() {
            return now_price;
        }

        public void setNow_price(String now_price) {
            this.now_price = now_price;
        }

        public String getDele_price() {
            return dele_price;
        }

        public void setDele_price(String dele_price) {
            this.dele_price = dele_price;
        }

        /**
         * Returns an empty string for null without storing it, whereas getLabel_str writes the
         * empty string back into its field.
         */
        public String getBuying_str() {
            return (buying_str == null) ? "" : buying_str;
        }

        public void setBuying_str(String buying_str) {
            this.buying_str = buying_str;
        }

        public String getUnlock_str() {
            return unlock_str;
        }

        public void setUnlock_str(String unlock_str) {
            this.unlock_str = unlock_str;
        }

        public int getDenomination_id() {
            return denomination_id;
        }

        public void setDenomination_id(int denomination_id) {
            this.denomination_id = denomination_id;
        }

        /**
         * Defaults to false, so no option counts as checked until setCheck(true) is called.
         */
        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        /**
         * Stores an empty string when the label is null, so later reads of the field also see "".
         */
        public String getLabel_str() {
            if (label_str == null) label_str = "";
            return label_str;
        }

        public void setLabel_str(String label_str) {
            this.label_str = label_str;
        }

        public int getDiscount_id() {
            return discount_id;
        }

        public void setDiscount_id(int discount_id) {
            this.discount_id = discount_id;
        }

    }

}
