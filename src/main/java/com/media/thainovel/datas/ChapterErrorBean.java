/*
 * Plain data holder for a chapter response, with getters and setters for a title, chapter type,
 * single price, a nested user price object, an all-buy flag and info, a preview text and a login
 * flag. Two nested classes describe the user prices and the all-buy offer. The class does no work
 * of its own.
 */
package com.media.thainovel.datas;

public class ChapterErrorBean {


    private String title;
    /**
     * Numeric type held as a double, so callers comparing it to whole values compare doubles.
     */
    private double chapter_type;
    private double one_price;
    /**
     * Null until set; getUserinfo returns it as is.
     */
    private UserinfoBean userinfo;
    private boolean isAllBuy;
    /**
     * Typed as Object rather than AllbuyinfoBean, so callers must check its actual type before
     * casting.
     */
    private Object allbuyinfo;
    /**
     * Preview text, null until set.
     */
    private String preview;
    private boolean is_login;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getChapter_type() {
        return chapter_type;
    }

    public void setChapter_type(double chapter_type) {
        this.chapter_type = chapter_type;
    }

    public double getOne_price() {
        return one_price;
    }

    public void setOne_price(double one_price) {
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

    public Object getAllbuyinfo() {
        return allbuyinfo;
    }

    public void setAllbuyinfo(Object allbuyinfo) {
        this.allbuyinfo = allbuyinfo;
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

    /**
     * Both prices are held as strings, so callers parse them before doing arithmetic.
     */
    public static class UserinfoBean {

        private String buy_price;
        private String give_price;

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
    }

    /**
     * Not referenced by the allbuyinfo field's type; it describes the all-buy offer's values.
     */
    public static class AllbuyinfoBean {
        /**
         * unlockCount : 悟空币
         * preferential : 优惠金额
         * cost : 实际要支付金额
         * unlockText : 消耗悟空币解锁本书后续全部章节
         */

        private double unlockCount;
        /**
         * Held as a string while the count and cost are doubles.
         */
        private String preferential;
        private double cost;
        private String unlockText;

        public double getUnlockCount() {
            return unlockCount;
        }

        public void setUnlockCount(double unlockCount) {
            this.unlockCount = unlockCount;
        }

        public String getPreferential() {
            return preferential;
        }

        public void setPreferential(String preferential) {
            this.preferential = preferential;
        }

        public double getCost() {
            return cost;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public String getUnlockText() {
            return unlockText;
        }

        public void setUnlockText(String unlockText) {
            this.unlockText = unlockText;
        }
    }
}
