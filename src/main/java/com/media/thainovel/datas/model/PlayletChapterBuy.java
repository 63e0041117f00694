/*
 * Unlock sheet for a video chapter: chapter and media type codes, a title, video details, two user
 * price strings and a list of unlock options. The nested VideoInfo, UserInfo and BuyListItem are
 * static holders with camelCase accessors over snake_case fields. Only getBuyingCoins does any
 * work, turning the coin amount into text.
 */
package com.media.thainovel.datas.model;

import java.util.List;

public class PlayletChapterBuy {

    private int chapter_type;

    private String title;

    private int media_type;

    /**
     * This resolves to the nested PlayletChapterBuy.VideoInfo below, not the package-level
     * VideoInfo that ChapterData uses, because a member class shadows the same simple name inside
     * this file.
     */
    private VideoInfo video_info;

    private UserInfo user_info;

    private List<BuyListItem> buy_list;


    /**
     * Accessor names differ from the snake_case field names, so renaming a field changes its key
     * for field-based JSON binding without touching these methods.
     */
    public String getTitle() {return title;}

    public void setTitle(String title) {this.title = title;}

    public int getChapterType() {return chapter_type;}

    public void setChapterType(int chapter_type) {this.chapter_type = chapter_type;}

    public int getMediaType() {return media_type;}

    public void setMediaType(int media_type) {this.media_type = media_type;}

    public VideoInfo getVideoInfo() {return video_info;}

    public void setVideoInfo(VideoInfo videos) {this.video_info = videos;}

    public UserInfo getUserInfo() {return user_info;}

    public void setUserInfo(UserInfo userInfo) {this.user_info = userInfo;}

    public List<BuyListItem> getBuyList() {return buy_list;}

    public void setBuyList(List<BuyListItem> buys) {this.buy_list = buys;}

    public static class VideoInfo{

        private String cover_img;

        private String describe;

        private String unlock_msg;

        /**
         * praised_num is a string, so the count is kept as text rather than as a number.
         */
        private String praised_num;

        private boolean is_login;

        private boolean is_praised;

        public String getCoverImg() {return cover_img;}

        public void setCoverImg(String cover_img) {this.cover_img = cover_img;}

        public String getPraisedNum() {return praised_num;}

        public void setPraisedNum(String praised_num) {this.praised_num = praised_num;}

        public boolean isPraised() {return is_praised;}

        public void setPraised(boolean is_praised) {this.is_praised = is_praised;}

        public String getDescribe() {return describe;}

        public void setDescribe(String describe) {this.describe = describe;}

        public String getUnlockMsg() {return unlock_msg;}

        public void setUnlockMsg(String unlock_msg) {this.unlock_msg = unlock_msg;}

        public boolean isLogin() {return is_login;}

        public void setLogin(boolean is_login) {this.is_login = is_login;}

    }

    /**
     * buy_price and give_price are held as strings, unlike MyWallet's float amounts.
     */
    public static class UserInfo{

        private String buy_price;

        private String give_price;

        public String getBuyPrice() {return buy_price;}

        public void setBuyPrice(String buy_price) {this.buy_price = buy_price;}

        public String getGivePrice() {return give_price;}

        public void setGivePrice(String give_price) {this.give_price = give_price;}
    }

    public static class BuyListItem{

        private int buy_id;

        /**
         * Stored as a double so fractional prices are kept; getBuyingCoins turns the value into
         * text.
         */
        private double buying_coins;

        private int unlock_num;

        private String unlock_str;

        private String label_str;

        /**
         * Selection flag set through setCheck; it starts false.
         */
        private boolean isCheck;


        public int getBuyId() {return buy_id;}

        public void setBuyId(int buy_id) {this.buy_id = buy_id;}

        public int getUnlockNum() {return unlock_num;}

        public void setUnlockNum(int episode_num) {this.unlock_num = episode_num;}

        /**
         * Drops the decimal part when the value is whole: 30.0 gives "30" and 12.5 gives "12.5".
         * The (int) cast saturates, so a whole value beyond int range, such as 3e9, fails the
         * comparison and prints as "3.0E9".
         */
        public String getBuyingCoins() {
            if (buying_coins == (int) buying_coins)
                return String.valueOf((int) buying_coins);
            else
                return String.valueOf(buying_coins);
        }

        public void setBuyingCoins(double total_coins) {this.buying_coins = total_coins;}

        public String getUnlockStr() {return unlock_str;}

        public void setUnlockStr(String episode_label) {this.unlock_str = episode_label;}

        public String getLabelStr() {return label_str;}

        public void setLabelStr(String format_label) {this.label_str = format_label;}

        public boolean isCheck() {return isCheck;}

        public void setCheck(boolean check) {isCheck = check;}

    }
}
