/*
 * Reading callbacks: chapter changes, page changes, load failures and purchase needs pass int
 * chapter indices, and the other four pass nothing.
 */
package com.media.thainovel.interfaces.read;

public interface OnReadStateChangeListener {
    void onChapterChanged(int chapter);

    void onPageChanged(int chapter, int page);

    void onLoadChapterFailure(int chapter);

    void onCenterClick();

    void onFlip();

    void onAnimEnd();

    void onEnd();

    void onChapterNeedBuy(int chapter);

}
