/*
 * Gson target taking one string from string, imgurl, code or msg, and another from data or datas.
 */
package com.media.thainovel.datas.model;

import com.google.gson.annotations.SerializedName;

public class SimpleString {
    @SerializedName(value = "string", alternate = {"imgurl","code","msg"})
    public String string;

    @SerializedName(value = "data", alternate = {"datas"})
    public String data;
}
