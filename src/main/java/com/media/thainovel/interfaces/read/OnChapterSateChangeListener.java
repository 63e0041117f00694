/*
 * Two callbacks that report a chapter title string and the current percent as a float.
 */
package com.media.thainovel.interfaces.read;

public interface OnChapterSateChangeListener {

    void onChapterTitle(String chapterTitle);

    void onCurrentPercent(float percent);

}
