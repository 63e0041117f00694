package com.media.thainovel.datas.model;

import java.io.Serializable;

/**
 * A book tag. tag_id is the same id as text, as book details send it; is_clicked is the local
 * selection state of the tag picker.
 */
public class TagBean implements Serializable {

    private int id;
    private String tag_id;
    private String name;
    private String alias_name;
    private boolean is_clicked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias_name() {
        return alias_name;
    }

    public void setAlias_name(String alias_name) {
        this.alias_name = alias_name;
    }

    public boolean isIs_clicked() {
        return is_clicked;
    }

    public void setIs_clicked(boolean is_clicked) {
        this.is_clicked = is_clicked;
    }
}
