/*
 * Wraps a list of books that Gson reads from either a dataList key or a bookNInfo key.
 */
package com.media.thainovel.datas.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookMoreList implements Serializable
{

    @SerializedName(value = "dataList", alternate = {"bookNInfo"})
    public List<BookBean> mBookBeanList;

}
