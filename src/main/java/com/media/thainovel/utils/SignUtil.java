package com.media.thainovel.utils;

import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: MD5 of the fields sorted by name as "name=value&" (empty values and sign itself left out),
 * followed by "key=" and the API secret.
 */
public class SignUtil {

    public static String getSign(Map<String, ?> datas) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<>(datas).entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            if ("sign".equals(entry.getKey()) || TextUtils.isEmpty(value)) continue;
            sb.append(entry.getKey()).append('=').append(value).append('&');
        }
        sb.append("key=").append(PropertiesUtil.getApiSecret());
        return MD5Utils.getMd5Value(sb.toString());
    }
}
