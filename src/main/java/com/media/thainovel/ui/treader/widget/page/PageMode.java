package com.media.thainovel.ui.treader.widget.page;

/**
 * How a page turn is shown: the new page slides over the old one (COVER), both slide sideways
 * (SLIDE), both slide vertically (SCROLL), or the new page replaces the old at once (NONE).
 */
public enum PageMode {
    COVER, SLIDE, NONE, SCROLL
}
