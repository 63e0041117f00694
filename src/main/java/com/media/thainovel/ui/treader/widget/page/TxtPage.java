package com.media.thainovel.ui.treader.widget.page;

import java.util.List;

/**
 * One page of a chapter. The first titleLines lines belong to the chapter title; a line that ends
 * a paragraph ends with '\n'.
 */
public class TxtPage {
    public int position;
    public String title;
    public int titleLines;
    public List<String> lines;
}
