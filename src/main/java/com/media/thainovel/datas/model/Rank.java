/*
 * Nested list model of a ranking section. Each ItemsBeanX holds an id and a list of ItemsBean book
 * entries, and the outer fields carry the section's title, ids and layout numbers.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;
import java.util.List;

public class Rank implements Serializable {
    public List<ItemsBeanX> items;

    public static class ItemsBeanX {
        public List<ItemsBean> items;
        public int id;

        public static class ItemsBean {

            public int id;
            public String name;
            public String author;
            public String img;
            public int bid;
            public int reader_num;
        }

    }
    public int id;
    public String title;
    public String subtitle;
    public int mid;
    public int indexes;
    public int laytype;
    public int layuiaction;
    public int layuiid;
}
