/*
 * Short-video item data, plus a static helper that parses a JSON array of these items.
 */
package com.media.thainovel.datas.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PlayletBean {
    public String authorName;

    public int authorSex;

    public String authorImgUrl;

    public String describe;

    public int type;
    public String title;

    public String coverImgUrl;

    public String videoDownloadUrl;

    public long createTime;

    public int playCount;

    public int likeCount;

    public boolean isLike;

    /**
     * Gson parses the array using a TypeToken for ArrayList<PlayletBean>, which keeps the element
     * type that erasure would drop. Each call creates a new Gson instance.
     */
    public static List<PlayletBean> arrayPlayletBeanFromData(String str){

        Type listType = new TypeToken<ArrayList<PlayletBean>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }
}
