/*
 * Plain holder for a notice page's four values; each getter returns whatever its setter last
 * stored, and a field that was never set reads as null or false.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

/**
 * A notice page: value is the link it opens (in Chrome when is_chorme_open), bg_img its picture.
 */
public class InfomationBean implements Serializable {

    private String alias_name;
    private String value;
    private String bg_img;
    /**
     * False until set, so a notice whose flag never arrives is treated the same as one sent with
     * false.
     */
    private boolean is_chorme_open;

    public String getAlias_name() {
        return alias_name;
    }

    public void setAlias_name(String alias_name) {
        this.alias_name = alias_name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public boolean isIs_chorme_open() {
        return is_chorme_open;
    }

    public void setIs_chorme_open(boolean is_chorme_open) {
        this.is_chorme_open = is_chorme_open;
    }
}
