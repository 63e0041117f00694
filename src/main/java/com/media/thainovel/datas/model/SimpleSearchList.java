/*
 * Generic Gson target whose list comes from dataList or keyInfo and whose integer comes from value
 * or freechapter.
 */
package com.media.thainovel.datas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 服务器返回键名不固定
 */

public class SimpleSearchList<T> {
    @SerializedName(value = "dataList", alternate = {"keyInfo"})
    public List<T> dataList;

    @SerializedName(value = "value", alternate = {"freechapter"})
    public int value;


}
