/*
 * Holds one store category tab: the numeric type_id identifies it, and the three strings are its
 * name, description and button text, kept with plain getters and setters.
 */
package com.media.thainovel.datas.model;

/**
 * One category tab of the store.
 */
public class BookStoreHost {

    private int type_id;
    private String type_name;
    private String type_describe;
    private String button_describe;

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_describe() {
        return type_describe;
    }

    public void setType_describe(String type_describe) {
        this.type_describe = type_describe;
    }

    public String getButton_describe() {
        return button_describe;
    }

    public void setButton_describe(String button_describe) {
        this.button_describe = button_describe;
    }
}
