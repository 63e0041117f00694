/*
 * Describes one chapter of a book: its id, title, chapter number and sort order, paid type code
 * and single price, owning book id, unreadable flag, start and end positions, original type, ids
 * of the previous and next chapters, and optional listen and video info. State is a mix of public
 * and private fields, and each one also has a getter and setter. The class is Serializable with a
 * fixed serialVersionUID, and getTypeStr turns the type code into a Chinese label.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

public class Chapter implements Serializable {

    /**
     * Fixed so that chapters serialized earlier still load after compatible edits to the class.
     * Changing it makes those stored objects fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 56423411313L;

    public Chapter() {
    }

    /**
     * Sets every field except listen_info and video_info, which stay null until their setters run.
     * bookId is passed as a String, while the neighbouring chapter ids are ints.
     */
    public Chapter(int id, String title, int chapter_num, int sort, int type, float one_price, String bookId, boolean unreadble, long start, long end, int original_type, int lastCid, int nextCid) {
        this.id = id;
        this.title = title;
        this.chapter_num = chapter_num;
        this.sort = sort;
        this.type = type;
        this.one_price = one_price;
        this.bookId = bookId;
        this.unreadble = unreadble;
        this.start = start;
        this.end = end;
        this.original_type = original_type;
        this.lastCid = lastCid;
        this.nextCid = nextCid;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getChapter_num()
    {
        return chapter_num;
    }

    public void setChapter_num(int chapter_num)
    {
        this.chapter_num = chapter_num;
    }

    public int getSort()
    {
        return sort;
    }

    public void setSort(int sort)
    {
        this.sort = sort;
    }

    public int getType()
    {
        return type;
    }

    /**
     * Maps type to a label: 1 is paid with coins, 2 is free without limits, 3 is free after login
     * and 4 is paid by watching ads. Any other value gives unknown, including 0, which is what a
     * chapter built with the no-argument constructor holds.
     */
    public String getTypeStr()
    {
        if (type == 1)
            return "收费(书币)";
        else if (type == 2)
            return "无限制免费";
        else if (type == 3)
            return "登录免费";
        else if (type == 4)
            return "收费(广告)";
        else
            return "unknown";
    }

    /**
     * A static twin of the instance getTypeStr for a bare type code, using the same table. For
     * example, getTypeStr(4) returns the ad-paid label. Both methods must be edited together to
     * keep their labels in step.
     */
    public static String getTypeStr(int type)
    {
        if (type == 1)
            return "收费(书币)";
        else if (type == 2)
            return "无限制免费";
        else if (type == 3)
            return "登录免费";
        else if (type == 4)
            return "收费(广告)";
        else
            return "unknown";
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public float getOne_price()
    {
        return one_price;
    }

    public void setOne_price(float one_price)
    {
        this.one_price = one_price;
    }

    public String getBookId()
    {
        return bookId;
    }

    public void setBookId(String bookId)
    {
        this.bookId = bookId;
    }

    /**
     * The boolean uses a get prefix instead of is, so bean-property tools see a property named
     * unreadble.
     */
    public boolean getUnreadble()
    {
        return unreadble;
    }

    public void setUnreadble(boolean unreadble)
    {
        this.unreadble = unreadble;
    }

    public long getStart()
    {
        return start;
    }

    public void setStart(long start)
    {
        this.start = start;
    }

    public long getEnd()
    {
        return end;
    }

    public void setEnd(long end)
    {
        this.end = end;
    }

    public int getOriginal_type() {
        return original_type;
    }

    public void setOriginal_type(int original_type) {
        this.original_type = original_type;
    }

    public int getLastCid() {
        return lastCid;
    }

    public void setLastCid(int lastCid) {
        this.lastCid = lastCid;
    }

    public int getNextCid() {
        return nextCid;
    }

    public void setNextCid(int nextCid) {
        this.nextCid = nextCid;
    }

    /**
     * Returns null unless setListen_info has been called, because neither constructor fills this
     * field.
     */
    public BookListenInfo getListen_info() {
        return listen_info;
    }

    public void setListen_info(BookListenInfo listen_info) {
        this.listen_info = listen_info;
    }

    public VideoInfo getVideo_info() {
        return video_info;
    }

    public void setVideo_info(VideoInfo video_info) {
        this.video_info = video_info;
    }

    private BookListenInfo listen_info;

    private VideoInfo video_info;

    /**
     * id, title, chapter_num, sort, type, one_price and bookId are public, so code can change them
     * without going through the setters. The remaining fields are private.
     */
    public int id;

    public String title;

    public int chapter_num;

    public int sort;

    public int type;

    public float one_price;

    public String bookId;

    private boolean unreadble;

    /**
     * start and end are held as long values, and nothing here checks that start is at or before
     * end.
     */
    private long start;

    private long end;

    private int original_type;// 原始类型

    /**
     * Both neighbour ids default to 0 when the no-argument constructor is used.
     */
    private int lastCid;//上一章节cid
    private int nextCid;
}
