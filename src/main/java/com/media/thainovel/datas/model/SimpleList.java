/*
 * Generic Gson target for responses whose list key differs from one endpoint to another.
 */
package com.media.thainovel.datas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 服务器返回键名不固定
 */

public class SimpleList<T> {
    /**
     * Gson fills dataList from whichever of these keys appears. If the JSON holds more than one of
     * them, the value read last wins.
     */
    @SerializedName(value = "dataList", alternate = {"subscribeInfo", "messageInfo", "info",
            "bannerInfo","paylistinfo", "bookInfo", "menuInfo", "tjInfo", "hotInfo", "topicInfo", "voteInfo", "menuBookInfo", "keyInfo", "readLogInfo", "commentInfo", "interesteinfo", "chapterInfo", "priceInfo", "myCommentInfo", "msgInfo", "quickinfo", "pushInfo", "startupInfo","fundingInfo","payInfo","PopupInfo","bookNInfo","likeInfo"})
    public List<T> dataList;

    /**
     * freechapter is read into value as well. An absent key leaves it at 0.
     */
    @SerializedName(value = "value", alternate = {"freechapter"})
    public int value;

    /**
     * media_img is read into strValue when present, otherwise it stays null.
     */
    @SerializedName(value = "strValue",alternate = {"media_img"})
    public String strValue;


}
