/*
 * Serializable container of five BookInfo sections, one BannerInfo and one Rank, each filled by
 * Gson from its primary or alternate key.
 */
package com.media.thainovel.datas.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreBook implements Serializable{


    @SerializedName(value = "popularData", alternate = {"popularInfo"})
    public BookInfo popularData;

    @SerializedName(value = "newData", alternate = {"newInfo"})
    public BookInfo newData;

    @SerializedName(value = "powerData", alternate = {"powerInfo"})
    public BookInfo powerData;

    @SerializedName(value = "activityData", alternate = {"activityInfo"})
    public BookInfo activityData;

    /**
     * shortData also accepts the midbannerInfo key, so a BookInfo object is read from that name.
     */
    @SerializedName(value = "shortData", alternate = {"midbannerInfo"})
    public BookInfo shortData;

    /**
     * Here the primary key is bannerInfo itself, with topBannerInfo as the alternate.
     */
    @SerializedName(value = "bannerInfo", alternate = {"topBannerInfo"})
    public BannerInfo bannerInfo;

    @SerializedName(value = "rankData", alternate = {"rankInfo"})
    public Rank rankData;

}
