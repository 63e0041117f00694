package com.media.thainovel.utils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

    public static class UrlEntity {
        /**
         * The query parameters, as written in the URL (not decoded); empty when there is no query.
         */
        public Map<String, String> params = new HashMap<>();
    }

    /**
     * Reads the query of a URL: "app://open?act=1&bookId=12" gives {act=1, bookId=12}.
     * A fragment ("#...") is not part of the query; a name without "=" gets "".
     */
    public static UrlEntity parse(String url) {
        UrlEntity entity = new UrlEntity();
        if (url == null) {
            return entity;
        }
        int hash = url.indexOf('#');
        if (hash >= 0) {
            url = url.substring(0, hash);
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return entity;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                entity.params.put(pair, "");
            } else {
                entity.params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return entity;
    }
}
