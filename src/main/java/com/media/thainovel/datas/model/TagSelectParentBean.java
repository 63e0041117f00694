package com.media.thainovel.datas.model;

import java.util.List;

/**
 * The tag picker section of the store: the tags and how many are chosen (at most 3).
 */
public class TagSelectParentBean {

    private List<TagBean> list;
    private double selected_tag_count;

    public List<TagBean> getList() {
        return list;
    }

    public void setList(List<TagBean> list) {
        this.list = list;
    }

    public double getSelected_tag_count() {
        return selected_tag_count;
    }

    public void setSelected_tag_count(double selected_tag_count) {
        this.selected_tag_count = selected_tag_count;
    }
}
