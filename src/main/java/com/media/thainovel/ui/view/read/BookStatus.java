/*
 * Results of a page turn, mapped by BasePageView to listener callbacks.
 */
package com.media.thainovel.ui.view.read;

public enum BookStatus {
    NO_PRE_PAGE,
    NO_NEXT_PAGE,
    PRE_CHAPTER_LOAD_FAILURE,
    NEXT_CHAPTER_LOAD_FAILURE,
    LOAD_SUCCESS,
    NEXT_CHAPTER_NEED_BUY

}
