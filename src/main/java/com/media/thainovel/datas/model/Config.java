/*
 * A generic entry: id, title and one free-form extra string.
 */
package com.media.thainovel.datas.model;

public class Config {

    public int id;
    public String title;
    public String extra;

}
