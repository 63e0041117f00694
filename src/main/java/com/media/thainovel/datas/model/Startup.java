/*
 * Collects independent lists of banners, discounts, book classifications and BookBean books,
 * mostly split into male and female variants, plus a long and a comment count string. Each field
 * accepts either its primary key or one alternate key through @SerializedName, so the same class
 * reads both naming schemes. Lists absent from the JSON stay null rather than empty, so callers
 * must check before iterating.
 */
package com.media.thainovel.datas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Startup {

    @SerializedName(value = "banners", alternate = {"bannerInfo"})
    public List<Banner> banners;

    @SerializedName(value = "middleBanners", alternate = {"middleBannerInfo"})
    public List<Banner> middleBanners;

    @SerializedName(value ="discounts", alternate = {"discountInfo"})
    public List<Discount> discounts;

    @SerializedName(value = "newBooks", alternate = {"newBookInfo"})
    public List<BookBean> newBookBeans;

    @SerializedName(value = "freeBooks", alternate = {"freeBookInfo"})
    public List<BookBean> freeBookBeans;
    @SerializedName(value = "portraitMale", alternate = {"portraitMaleInfo"})
    public List<BookBean> portraitMale;
    @SerializedName(value = "portraitFemale", alternate = {"portraitFemaleInfo"})
    public List<BookBean> portraitFemale;

    @SerializedName(value = "recommendMaleBooks", alternate = {"hotMaleInfo"})
    public List<BookBean> recommendMaleBookBeans;

    /**
     * The primary key string is "recommendFrmaleBooks" exactly. Changing its spelling changes
     * which JSON key is read, and the hotFemaleInfo alternate is unaffected.
     */
    @SerializedName(value = "recommendFrmaleBooks", alternate = {"hotFemaleInfo"})
    public List<BookBean> recommendFrmaleBookBeans;

    @SerializedName(value = "menuMaleMenus", alternate = {"menuMaleInfo"})
    public List<BookClassify> menuMaleMenus;

    @SerializedName(value = "menuFemaleMenus", alternate = {"menuFemaleInfo"})
    public List<BookClassify> menuFemaleMenus;

    @SerializedName(value = "rankPopularityFemale", alternate = {"rankPopularityFemaleInfo"})
    public List<BookBean> rankPopularityFemale;

    @SerializedName(value = "rankPopularityMale", alternate = {"rankPopularityMaleInfo"})
    public List<BookBean> rankPopularityMale;

    @SerializedName(value = "rankNewMale", alternate = {"rankNewMaleInfo"})
    public List<BookBean> rankNewMale;

    @SerializedName(value = "rankNewFemale", alternate = {"rankNewFemaleInfo"})
    public List<BookBean> rankNewFemale;

    @SerializedName(value = "rankEndMale", alternate = {"rankEndMaleInfo"})
    public List<BookBean> rankEndMale;

    @SerializedName(value = "rankEndFemale", alternate = {"rankEndFemaleInfo"})
    public List<BookBean> rankEndFemale;


    @SerializedName(value = "shortMale", alternate = {"shortMaleInfo"})
    public List<BookBean> shortMale;

    @SerializedName(value = "shortFemale", alternate = {"shortFemaleInfo"})
    public List<BookBean> shortFemale;

    @SerializedName(value = "transverseMale", alternate = {"transverseMaleInfo"})
    public List<BookBean> transverseMale;

    @SerializedName(value = "transverseFemale", alternate = {"transverseFemaleInfo"})
    public List<BookBean> transverseFemale;

    /**
     * downTime is a long read from downTime or down_time. A payload without either key leaves it
     * at 0.
     */
    @SerializedName(value = "downTime", alternate = {"down_time"})
    public long downTime;

    /**
     * commentCount is declared as a string and read from commentCount or commentcountInfo, so a
     * numeric JSON value arrives here as text.
     */
    @SerializedName(value = "commentCount", alternate = {"commentcountInfo"})
    public String commentCount;
}
