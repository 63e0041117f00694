/*
 * Serializable model built through one constructor that takes all seven values in field order: id,
 * background, title, coin count, button background, button text and a list of date strings. No
 * no-argument constructor exists, so every instance must supply all seven.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;
import java.util.List;

public class Rewards implements Serializable {
    public int id;
    public int background;//背景
    public String title;
    public String coinCount;
    public int btnbackground;
    public String btn;
    public List<String> datelist;

    public Rewards(int id, int background, String title, String coinCount, int btnbackground, String btn, List<String> datelist) {
        this.id = id;
        this.background = background;
        this.title = title;
        this.coinCount = coinCount;
        this.btnbackground = btnbackground;
        this.btn = btn;
        this.datelist = datelist;
    }
}
