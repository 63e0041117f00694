/*
 * Wraps Gson for JSON text. A shared static Gson converts single objects both ways. stringToList
 * parses the text as a JSON array and converts each element to cls, in order.
 */
package com.media.thainovel.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static Gson mGson;
    static {
        mGson = new Gson();
    }

    /**
     * 把字符串转换成对象
     */
    public static Object stringToObject(String json, Class clazz) {
        return mGson.fromJson(json, clazz);
    }

    /**
     * 把对象转换成字符串
     */
    public static <T> String objectToString(T t) {
        return mGson.toJson(t);
    }

    /**
     * 把 JSONArray 转换成对象 List
     */
    public static <T> List<T> stringToList(String json, Class<T> cls) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();

        JsonParser JsonParser = new JsonParser();
        // getAsJsonArray throws if the top-level value is not an array; an empty array gives an
        // empty list.
        JsonArray array = JsonParser.parse(json).getAsJsonArray();
        for (JsonElement jsonElement : array) {
            T type = gson.fromJson(jsonElement, cls);
            list.add(type);
        }
        return list;
    }
}
