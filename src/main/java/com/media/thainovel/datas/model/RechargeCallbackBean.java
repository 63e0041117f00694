/*
 * Holds three integer counts, coins, gift and extra_reward, behind plain getters and setters. The
 * fields are package-private, so same-package code can also reach them directly, and each is zero
 * until set.
 */
package com.media.thainovel.datas.model;

public class RechargeCallbackBean {
        int coins;
        int gift;
        int extra_reward;



         public int getCoins() {
                 return coins;
             }

        public void setCoins(int coins) {
                 this.coins = coins;
            }

         public int getGift() {
                 return gift;
             }

         public void setGift(int gift) {
                 this.gift = gift;
             }

         public int getExtra_reward() {
                 return extra_reward;
             }

         public void setExtra_reward(int extra_reward) {
                 this.extra_reward = extra_reward;
             }

}
