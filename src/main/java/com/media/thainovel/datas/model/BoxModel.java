/*
 * Models a reward box response: the open count, the user's balance strings, gift tasks, selectable
 * options and coupons, along with a play result type and a RewardType code table. Many getters
 * swap a null field for an empty string, an empty list or a new UserInfo and store that value, so
 * callers get the same non-null object on later calls. CouponInfo's strings and map, SelectInfo's
 * consume_unit and PlayResultInfo's action are returned as stored and may be null. CouponInfo
 * turns its numeric prize_type into a RewardType through RewardType.valueof.
 */
package com.media.thainovel.datas.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BoxModel
{

    private int open_count;
    private UserInfo user_info;
    private List<GiftInfo> gift_list;
    private List<SelectInfo> select_list;
    private List<CouponInfo> coupon_list;

    public int getOpen_count()
    {
        return open_count;
    }

    public void setOpen_count(int open_count)
    {
        this.open_count = open_count;
    }

    /**
     * Creates and keeps an empty UserInfo when none is set, so repeated calls return the same
     * instance and changes made to it stay in this model.
     */
    public UserInfo getUser_info()
    {
        if (user_info == null)
            user_info = new UserInfo();
        return user_info;
    }

    /**
     * Null is accepted here; the next getUser_info call replaces it with a new empty UserInfo.
     */
    public void setUser_info(UserInfo user_info)
    {
        this.user_info = user_info;
    }

    /**
     * Stores a new empty ArrayList when the field is null, so items added to the returned list
     * stay in this model instead of going to a throwaway copy.
     */
    public List<GiftInfo> getGift_list()
    {
        if (gift_list == null)
            gift_list = new ArrayList<>();
        return gift_list;
    }

    public void setGift_list(List<GiftInfo> gift_list)
    {
        this.gift_list = gift_list;
    }

    /**
     * Uses the same lazy empty list as getGift_list.
     */
    public List<SelectInfo> getSelect_list()
    {
        if (select_list == null)
            select_list = new ArrayList<>();
        return select_list;
    }

    public void setSelect_list(List<SelectInfo> select_list)
    {
        this.select_list = select_list;
    }

    /**
     * Uses the same lazy empty list as getGift_list, so a response without coupons reads as size
     * 0.
     */
    public List<CouponInfo> getCoupon_list()
    {
        if (coupon_list == null)
            coupon_list = new ArrayList<>();
        return coupon_list;
    }

    public void setCoupon_list(List<CouponInfo> coupon_list)
    {
        this.coupon_list = coupon_list;
    }


    /**
     * Balance strings for the user. Each getter turns a missing value into an empty string and
     * writes it back to the field.
     */
    public static class UserInfo
    {

        private String buy_price;
        private String give_price;

        public String getBuy_price() {
            if (buy_price == null) buy_price = "";
            return buy_price;
        }

        public void setBuy_price(String buy_price) {
            this.buy_price = buy_price;
        }

        public String getGive_price() {
            if (give_price == null) give_price = "";
            return give_price;
        }

        public void setGive_price(String give_price) {
            this.give_price = give_price;
        }

        public String getVou() {
            if (vou == null) vou = "";
            return vou;
        }

        public void setVou(String vou) {
            this.vou = vou;
        }

        private String vou;

    }

    /**
     * One gift task entry whose text fields read back as empty strings when unset. The boolean is
     * read through getFinish but written through setFinished, which bean-property tools treat as
     * two different property names.
     */
    public static class GiftInfo
    {

        private int id;
        private String progress;
        private String content;
        private int type;
        private int status;
        private String bnString;
        private boolean finished;

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public String getContent() {
            if (content == null) content = "";
            return content;
        }

        public void setContent(String content)
        {
            this.content = content;
        }

        public int getType()
        {
            return type;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        public int getStatus()
        {
            return status;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        public String getProgress() {
            if (progress == null) progress = "";
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getBnString() {
            if (bnString == null) bnString = "";
            return bnString;
        }

        public void setBnString(String bnString) {
            this.bnString = bnString;
        }

        public boolean getFinish() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }
    }

    /**
     * One coupon entry. Its title, sub_title, alias_content and action are returned as stored, so
     * callers must handle null for each.
     */
    public static class CouponInfo
    {

        private int id;
        private int prize_type;
        private int reward_id;
        private int expire_time;
        private String title;
        private String sub_title;
        /**
         * A raw Map with no type arguments, so Gson fills it with its default map type holding
         * nested maps, lists, strings, booleans and numbers as Double.
         */
        private Map action;
        private String alias_content;

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public int getReward_id()
        {
            return reward_id;
        }

        public void setReward_id(int reward_id)
        {
            this.reward_id = reward_id;
        }

        public int getExpire_time()
        {
            return expire_time;
        }

        public void setExpire_time(int expire_time)
        {
            this.expire_time = expire_time;
        }

        /**
         * Maps prize_type through RewardType.valueof. For example, 4 gives COUPON, and 7 gives
         * EMPTY because no constant holds 7.
         */
        public RewardType getRewardType() {
            return RewardType.valueof(getPrize_type());
        }

        public int getPrize_type()
        {
            return prize_type;
        }

        public void setPrize_type(int prize_type)
        {
            this.prize_type = prize_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title)
        {
            this.sub_title = sub_title;
        }

        public Map getAction()
        {
            return action;
        }

        public void setAction(Map action)
        {
            this.action = action;
        }

        public String getAlias_content() {
            return alias_content;
        }

        public void setAlias_content(String alias_content)
        {
            this.alias_content = alias_content;
        }
    }

    /**
     * A non-static inner class, so building one in code needs an enclosing BoxModel, as in box.new
     * SelectInfo(). Only content is made non-null by its getter.
     */
    public class SelectInfo
    {

        private String content;
        private boolean is_clickable;
        private String consume_unit;
        private double play_count;

        public String getContent() {
            if (content == null) content = "";
            return content;
        }

        public void setContent(String content)
        {
            this.content = content;
        }

        public boolean isIs_clickable()
        {
            return is_clickable;
        }

        public void setIs_clickable(boolean is_clickable)
        {
            this.is_clickable = is_clickable;
        }

        public String getConsume_unit()
        {
            return consume_unit;
        }

        public void setConsume_unit(String consume_unit)
        {
            this.consume_unit = consume_unit;
        }

        public double getPlay_count()
        {
            return play_count;
        }

        public void setPlay_count(double play_count)
        {
            this.play_count = play_count;
        }
    }

    /**
     * Also a non-static inner class. Its three strings read back as empty when unset, while the
     * action map is returned as stored and may be null.
     */
    public class PlayResultInfo
    {

        private String title;
        private String button_text;
        private int prize_type;
        private String show_msg;
        private Map action;

        public String getTitle() {
            if (title == null) title = "";
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getButton_text() {
            if (button_text == null) button_text = "";
            return button_text;
        }

        public void setButton_text(String button_text)
        {
            this.button_text = button_text;
        }

        public int getPrize_type()
        {
            return prize_type;
        }

        public void setPrize_type(int prize_type)
        {
            this.prize_type = prize_type;
        }

        public String getShow_msg() {
            if (show_msg == null) show_msg = "";
            return show_msg;
        }

        public void setShow_msg(String show_msg)
        {
            this.show_msg = show_msg;
        }

        public Map getAction()
        {
            return action;
        }

        public void setAction(Map action)
        {
            this.action = action;
        }
    }

    /**
     * DISCOUNT 折扣
     * FREE 免费
     * COUPON 优惠券
     * EMPTY 空的宝箱
     */
    public enum RewardType
    {
        /**
         * Each constant carries the numeric prize code it stands for. Codes 1, 5 to 9, values
         * above 10, zero and negatives have no constant of their own.
         */
        DISCOUNT(2),
        FREE(3),
        COUPON(4),
        EMPTY(10);

        private final int value;

        RewardType(int value) {
            this.value = value;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code equals i.
         * Any unmatched code falls back to EMPTY, so callers see an unknown code the same way as a
         * real 10. values() builds a new array on each call.
         */
        public static RewardType valueof(int i) {
            for (RewardType type : RewardType.values()) {
                if (i == type.value) {
                    return type;
                }
            }
            return EMPTY;
        }
    }
}
