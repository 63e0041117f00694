/*
 * One hot search word: an id and its name.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

/**
 * 热词
 */

public class HotSearch implements Serializable {
    public int id;
    public String name;
}
