/*
 * Three callbacks: buy one chapter given an auto-buy flag, get free coins, or cancel.
 */
package com.media.thainovel.interfaces;

public interface AutoBuyChapterInterface {

    void buySingleChapter(Boolean autoBuyOn);

    void getFreeCoins();

    void cancel();
}
