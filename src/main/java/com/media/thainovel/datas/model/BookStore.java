/*
 * Models one section of the bookstore page as a row for a multi-type list adapter. getItemType
 * returns layuiid, so layuiid, not widgetType, picks the row layout. Each section carries an
 * optional header and an untyped objectItems payload. The nested classes describe the shapes of
 * entries for the different section kinds, and a set of int constants lists the section kind
 * values.
 */
package com.media.thainovel.datas.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookStore implements MultiItemEntity, Serializable {

    public int id;
    public int index;
    public int widgetType;

    /**
     * The values skip 3 and run from 9 to 14 without constants, so some type numbers have no name
     * here.
     */
    public static final int HEADER = 0;
    public static final int RECOMMEND = 1;
    public static final int ROMANTIC_VERTICAL = 2;
    public static final int ACTIVITY = 4;
    public static final int RECOMMEND_TOP = 5;
    public static final int UPDATE = 6;
    public static final int CUSTOM_VERTICAL = 7;
    public static final int CUSTOM_HORI_SCROLL = 8;
    public static final int TAG_STR = 15;
    public static final int TAG_SELECT = 16;
    public HeaderBean header;
    public String remake;

    public int layuiid;

    public int laytype;

    public int verticalPosition;

    /**
     * Declared as Object, so Gson turns the objectItems or items JSON into generic maps, lists,
     * strings or Double numbers. Code must convert it into one of the nested types before it can
     * read fields.
     */
    @SerializedName(value = "objectItems", alternate = {"items"})
    public Object objectItems;

    public boolean showHeader;

    public boolean showFooter;

    @Override
    public int getItemType() {
        return layuiid;
    }

    /**
     * Header data for a section. alias_title starts as an empty string, while the other strings
     * stay null unless they are set.
     */
    public static class HeaderBean {

        public int headerAction;
        public int headerType;

        public int media_type;

        public String title;

        public String subtitle;

        public int count_down_time;

        public int requestType;

        public String alias_title = "";
    }

    public static class HorizontalBook
    {
        public int id;
        public int bid;
        public String img;
        public int media_type;
        public String name;
        public int reader_num;
        public String remake;
    }

    public static class CenterBanner
    {
        public int id;
        public int bid;
        public String img;
        public int type;
        public int media_type;
        public String url;
    }

    /**
     * A grid entry that reports its own layType as its item type, so a single adapter list can mix
     * entries with different layouts.
     */
    public static class SpanItem
        implements MultiItemEntity {
        public int id;
        public String img;
        public int media_type;
        public int bid;
        public String remake;
        public int reader_num;
        public int layType;

        public String name;

        public int todat_uv;
        public int chapter_num;

        @Override
        public int getItemType() {
            return layType;
        }
    }

    /**
     * A section body made of a remark and a list of book entries.
     */
    public static class TopRomantic {
        public String remake;
        public List<ItemBean> item;

        public static class ItemBean {
            public int bid;
            public int id;
            public String name;
            public String img;

            public int media_type;


            public String author;
            public int reader_num;
            public int chapter_num;
            public int todat_uv;
            public String tag_str;
        }
    }

    public static class VerticalRomantic {
        public int id;
        public String img;
        public int media_type;
        public int bid;
        public String name;
        public float score;
        public String author;
        public String remake;
        public int reader_num;
        public int todat_uv;
    }
}
