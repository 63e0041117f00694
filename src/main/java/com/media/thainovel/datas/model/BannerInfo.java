/*
 * Groups a titled, indexed list of banners, and Gson reads that list from either a banners key or
 * an items key.
 */
package com.media.thainovel.datas.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BannerInfo implements Serializable
{

    public int id;
    public String title;
    public String subtitle;
    public String layuiid;
    public int indexes;

    @SerializedName(value = "banners", alternate = {"items"})
    public List<Banner> banners;

}
