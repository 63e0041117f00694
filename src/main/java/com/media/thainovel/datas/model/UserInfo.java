/*
 * Serializable user profile with identity fields, level, a VIP flag, a float price, a message
 * list, review counts and two nested info objects. The fixed serialVersionUID lets data saved
 * earlier still load after compatible field changes.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
    private static final long serialVersionUID = -2796336850775831390L;
    public int id;
    public String nickname;
    public int gender;
    public String email;
    public String head;
    public int level;
    public boolean vip;
    public float price;
    /**
     * Java serialization of a UserInfo fails unless the Message objects in this list are
     * serializable too.
     */
    public List<Message> message;
    public String commentcountInfo;
    public int newReview;

    public GiftsExpireInfo giftsExpireInfo;
    public UnReadInfo unReadInfo;

    /**
     * Holds the same three counters as StartUpBean.UnReadInfo but implements Serializable, because
     * it sits inside a serializable UserInfo. The two classes are separate types and cannot be
     * used in place of each other.
     */
    public static class UnReadInfo implements Serializable {

        private int systemCount;
        private int personalCount;
        private int payCount;

        public int getSystemCount() {
            return systemCount;
        }

        public void setSystemCount(int systemCount) {
            this.systemCount = systemCount;
        }

        public int getPayCount() {
            return payCount;
        }

        public void setPayCount(int payCount) {
            this.payCount = payCount;
        }

        public int getPersonalCount() {
            return personalCount;
        }

        public void setPersonalCount(int personalCount) {
            this.personalCount = personalCount;
        }
    }

    /**
     * The getter for is_show is named isIs_show, following the bean rule of an "is" prefix for
     * boolean properties.
     */
    public static class GiftsExpireInfo implements Serializable {

        private boolean is_show;
        private String expire_str;

        public boolean isIs_show() {
            return is_show;
        }

        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }

        public String getExpire_str() {
            return expire_str;
        }

        public void setExpire_str(String expire_str) {
            this.expire_str = expire_str;
        }
    }
}
