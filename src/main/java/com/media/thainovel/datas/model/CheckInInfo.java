/*
 * Holds the rewards page answer in four parts: signInfo with one entry per weekday, rewardsInfo
 * with the tasks, user_info with the wallet amounts and gift_pack for the new-user gift. A task
 * can nest sub-items, an action with parameters and a banner item. The beans have no logic: status
 * codes and types are plain ints whose meanings the server sets, and amounts arrive as strings, so
 * a caller parses them before doing arithmetic.
 */
package com.media.thainovel.datas.model;

import java.util.List;
import java.util.Map;

/**
 * Rewards page: the week's check-in, the task list (the first task is the check-in itself, whose
 * items are the 10- and 14-day streak rewards), the wallet and the new-user gift pack.
 */
public class CheckInInfo {

    /**
     * A boolean field defaults to false, so isToday is false in every entry until the client marks
     * one.
     */
    private List<SignInfoBean> signInfo;
    /**
     * An empty list has no check-in task, so reading index 0 needs a size check first.
     */
    private List<RewardsInfoBean> rewardsInfo;
    private UserInfoBean user_info;
    private GiftPackBean gift_pack;

    public List<SignInfoBean> getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(List<SignInfoBean> signInfo) {
        this.signInfo = signInfo;
    }

    public List<RewardsInfoBean> getRewardsInfo() {
        return rewardsInfo;
    }

    public void setRewardsInfo(List<RewardsInfoBean> rewardsInfo) {
        this.rewardsInfo = rewardsInfo;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public GiftPackBean getGift_pack() {
        return gift_pack;
    }

    public void setGift_pack(GiftPackBean gift_pack) {
        this.gift_pack = gift_pack;
    }

    /**
     * One day of the week's check-in row, Monday first. isToday is set by the client.
     */
    public static class SignInfoBean {

        private String daytext;
        /**
         * Coins arrive as text, such as "10", so arithmetic needs a parse first.
         */
        private String signcoin;
        private String label_str;
        private boolean signed;
        private boolean isToday;

        public String getDaytext() {
            return daytext;
        }

        public void setDaytext(String daytext) {
            this.daytext = daytext;
        }

        public String getSigncoin() {
            return signcoin;
        }

        public void setSigncoin(String signcoin) {
            this.signcoin = signcoin;
        }

        public String getLabel_str() {
            return label_str;
        }

        public void setLabel_str(String label_str) {
            this.label_str = label_str;
        }

        public boolean isSigned() {
            return signed;
        }

        public void setSigned(boolean signed) {
            this.signed = signed;
        }

        public boolean getIsToday() {
            return isToday;
        }

        public void setIsToday(boolean isToday) {
            this.isToday = isToday;
        }
    }

    /**
     * A task. status 0 not done, 1 reward claimable, 2 claimed (for unlock tasks: go read/watch).
     */
    public static class RewardsInfoBean {

        private int id;
        /**
         * adItem matters only for banner tasks, so for other types it may be null.
         */
        private int type;
        private String type_id;
        /**
         * finished is its own field, and nothing here keeps it in step with status; a task can
         * carry status 1 while finished is false.
         */
        private int status;
        private boolean finished;
        private String alias_content;
        private String content;
        private String explain_str;
        private String sub_content;
        /**
         * Text as sent by the server, shown as it is.
         */
        private String progress;
        private String bnString;
        private ActionBean action;
        private AdItemBean adItem;
        /**
         * Sub-items with their own id, status and texts, such as the streak rewards of the
         * check-in task. Null for tasks without them.
         */
        private List<ItemBean> item;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public String getAlias_content() {
            return alias_content;
        }

        public void setAlias_content(String alias_content) {
            this.alias_content = alias_content;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getExplain_str() {
            return explain_str;
        }

        public void setExplain_str(String explain_str) {
            this.explain_str = explain_str;
        }

        public String getSub_content() {
            return sub_content;
        }

        public void setSub_content(String sub_content) {
            this.sub_content = sub_content;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getBnString() {
            return bnString;
        }

        public void setBnString(String bnString) {
            this.bnString = bnString;
        }

        public ActionBean getAction() {
            return action;
        }

        public void setAction(ActionBean action) {
            this.action = action;
        }

        public AdItemBean getAdItem() {
            return adItem;
        }

        public void setAdItem(AdItemBean adItem) {
            this.adItem = adItem;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public void setItem(List<ItemBean> item) {
            this.item = item;
        }

        public static class ItemBean {

            private int id;
            private int status;
            private boolean finished;
            private String content;
            private String explain_str;
            private String sub_content;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public boolean isFinished() {
                return finished;
            }

            public void setFinished(boolean finished) {
                this.finished = finished;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getExplain_str() {
                return explain_str;
            }

            public void setExplain_str(String explain_str) {
                this.explain_str = explain_str;
            }

            public String getSub_content() {
                return sub_content;
            }

            public void setSub_content(String sub_content) {
                this.sub_content = sub_content;
            }
        }

        /**
         * params of an unlock task; bid is the book it unlocks.
         */
        public static class ActionBean {

            /**
             * Values are untyped Objects, so a caller casts or parses bid itself and checks that
             * the key is present.
             */
            private Map<String, Object> params;

            public Map<String, Object> getParams() {
                return params;
            }

            public void setParams(Map<String, Object> params) {
                this.params = params;
            }
        }

        /**
         * Banner of a type 100 task: type 1 book, 2 link, 3 recharge, 4 book list, 10 box.
         */
        public static class AdItemBean {

            /**
             * Only the fields that match the type are expected to be set. For example, a type 2
             * banner uses url, while bid and menu_id stay at their int default of 0.
             */
            private int type;
            private String img;
            private int bid;
            private int media_type;
            private String url;
            private int menu_id;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getBid() {
                return bid;
            }

            public void setBid(int bid) {
                this.bid = bid;
            }

            public int getMedia_type() {
                return media_type;
            }

            public void setMedia_type(int media_type) {
                this.media_type = media_type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getMenu_id() {
                return menu_id;
            }

            public void setMenu_id(int menu_id) {
                this.menu_id = menu_id;
            }
        }
    }

    public static class UserInfoBean {

        /**
         * Wallet amounts come as strings, such as "120", and are shown or parsed by the caller.
         */
        private String buy_price;
        private String give_price;
        private String vou;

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
     * Public fields with no accessors. When the answer has no gift block, gift_pack itself is
     * null, not a bean with show_dialog set to false.
     */
    public static class GiftPackBean {
        public boolean show_dialog;
        public String get_coin;
        public String get_vou;
    }
}
