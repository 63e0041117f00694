/*
 * A saved reading position made of a chapter number, start and end offsets, a title and a
 * description.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

public class BookMark implements Serializable {
    public String title;
    /**
     * Starts as an empty string rather than null.
     */
    public String desc = "";

    public int startPos;
    public int endPos;

    public int chapter;
}
