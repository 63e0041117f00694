/*
 * Holds the order fields shared by every payment channel, with a recharge variant and a
 * novel-chapter variant, each filled through its own fluent builder. Each builder creates one
 * instance in its constructor, and every setter call writes into that same object, so build
 * returns that object rather than a copy. Call setBuilder for the denomination, purchase id and
 * entrance, then the variant setters, then build. Chapter.Builder.build validates before
 * returning; Recharge.Builder.build returns the instance with no checks.
 */
package com.media.thainovel.datas.model;

import androidx.annotation.NonNull;

/**
 * 购买信息与支付渠道无关
 */
public class PurchaseInfo {
    /**
     * Common order fields. getEntrance and getOrder_num return "unknown" for a null or empty
     * value, so callers of those two getters always get a non-null string.
     */
    public static class Base {
        private int denomination_id;
        private String purchase_id;
        private String entrance;
        private String order_num;
        private int book_id;

        public int getDenomination_id() {
            return denomination_id;
        }

        public void setDenomination_id(int denomination_id) {
            this.denomination_id = denomination_id;
        }

        public String getPurchase_id() {
            return purchase_id;
        }

        public void setPurchase_id(String purchase_id) {
            this.purchase_id = purchase_id;
        }

        @NonNull
        public String getEntrance() {
            if (entrance == null || entrance.isEmpty()) return "unknown";
            return entrance;
        }

        public void setEntrance(String entrance) {
            this.entrance = entrance;
        }

        @NonNull
        public String getOrder_num() {
            if (order_num == null || order_num.isEmpty()) return "unknown";
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }


        public int getBook_id() {
            return book_id;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        /**
         * Returns the raw entrance field, so unlike getEntrance it can be null or empty. Chapter
         * overrides it with a comma-joined id string.
         */
        public String getDetail() {
            return entrance;
        }
    }

    /**
     * Each subclass supplies its instance through getInfo, and setBuilder and build act on
     * whatever that returns. getInfo must therefore return the same object on every call, or the
     * values set would be lost.
     */
    private abstract static class BaseBuilder {
        protected BaseBuilder setBuilder(int denomination_id, String purchase_id, String entrance) {
            getInfo().setDenomination_id(denomination_id);
            getInfo().setEntrance(entrance);
            getInfo().setPurchase_id(purchase_id);
            return this;
        }

        /**
         * Throws IllegalArgumentException when the purchase id is null or empty. The entrance is
         * read through getEntrance, which already turns null or empty into "unknown".
         */
        protected Base build() {
            String _purchase_id = getInfo().getPurchase_id();
            if (_purchase_id == null || _purchase_id.isEmpty())
                throw new IllegalArgumentException("PurchaseInfo need purchaseId");
            String _entrance = getInfo().getEntrance();
            if (_entrance == null || _entrance.isEmpty())
                throw new IllegalArgumentException("PurchaseInfo need entrance");
            return getInfo();
        }

        protected abstract Base getInfo();
    }

    /**
     * 充值订单信息
     */
    public static class Recharge extends PurchaseInfo.Base {
        private int box_reward_id;
        /**
         * Recharge keeps its own purchase_id, and the overridden accessors below read and write
         * only this field. Base's field of the same name stays unset on a Recharge.
         */
        private String purchase_id;

        @Override
        public String getPurchase_id() {
            return purchase_id;
        }

        @Override
        public void setPurchase_id(String purchase_id) {
            this.purchase_id = purchase_id;
        }

        public int getBox_reward_id() {
            return box_reward_id;
        }

        public void setBox_reward_id(int box_reward_id) {
            this.box_reward_id = box_reward_id;
        }

        public static class Builder extends BaseBuilder {
            private Recharge info;

            public Builder() {
                info = new Recharge();
            }

            @Override
            protected Recharge getInfo() {
                return info;
            }

            @Override
            public Builder setBuilder(int denomination_id, String purchase_id, String entrance) {
                super.setBuilder(denomination_id, purchase_id, entrance);
                return this;
            }

            public Builder setBoxRewardId(int boxRewardId) {
                info.setBox_reward_id(boxRewardId);
                return this;
            }

            public Builder setBookId(int bookId) {
                info.setBook_id(bookId);
                return this;
            }

            @Override
            public Recharge build() {
                return info;
            }
        }
    }

    /**
     * 小说章节购买信息
     */
    public static class Chapter extends Base {
        private int buy_id, chapter_id, discount_id;

        public int getBuy_id() {
            return buy_id;
        }

        public void setBuy_id(int buy_id) {
            this.buy_id = buy_id;
        }

        public int getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(int chapter_id) {
            this.chapter_id = chapter_id;
        }

        @Override
        public String getDetail() {

            // Joins the buy, book and chapter ids with commas: buy 3, book 10 and chapter 25 give
            // "3,10,25".
            return buy_id + "," + getBook_id() + "," + chapter_id;
        }

        public int getDiscount_id() {
            return discount_id;
        }

        public void setDiscount_id(int discount_id) {
            this.discount_id = discount_id;
        }

        public static class Builder extends BaseBuilder {
            private Chapter info;

            public Builder() {
                info = new Chapter();
            }

            @Override
            protected Chapter getInfo() {
                return info;
            }

            @Override
            public Builder setBuilder(int denomination_id, String purchase_id, String entrance) {
                super.setBuilder(denomination_id, purchase_id, entrance);
                return this;
            }

            /**
             * Sets all three ids together. build later requires the book id set here to be
             * positive.
             */
            public Builder setBookInfo(int buy_id, int book_id, int chapter_id) {
                info.setBuy_id(buy_id);
                info.setBook_id(book_id);
                info.setChapter_id(chapter_id);
                return this;
            }

            public Builder setDiscountId(int discount_id) {
                info.setDiscount_id(discount_id);
                return this;
            }

            @Override
            public Chapter build() {
                // Runs the purchase-id check first, then throws IllegalArgumentException for a
                // book id of 0 or below, e.g. when setBookInfo was never called.
                super.build();
                if (info.getBook_id() <= 0)
                    throw new IllegalArgumentException("PurchaseInfo.Chapter need bookId");
                return info;
            }
        }
    }
}
