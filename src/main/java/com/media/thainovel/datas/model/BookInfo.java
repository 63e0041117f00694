/*
 * One titled store section with its layout and action ids, and a list of books that Gson reads
 * from a bookList key or an items key.
 */
package com.media.thainovel.datas.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookInfo implements Serializable
{

    public int id;
    public String title;
    public String subtitle;
    public int indexes;
    public int layuiid;
    public int mid;

    public int layuiaction;

    public int laytype;
    @SerializedName(value = "bookList", alternate = {"items"})
    public List<BookBean> bookBeanList;

}
