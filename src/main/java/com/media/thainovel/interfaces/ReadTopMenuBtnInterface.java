/*
 * Two action callbacks, onIssue and onUnlock, plus an isNight query that returns a boolean.
 */
package com.media.thainovel.interfaces;

public interface ReadTopMenuBtnInterface {
    void onIssue();

    void onUnlock();

    boolean isNight();

}
