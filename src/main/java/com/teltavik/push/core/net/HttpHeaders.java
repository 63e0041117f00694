package com.teltavik.push.core.net;

import java.util.HashMap;
import java.util.Map;

public class HttpHeaders {
    Map<String, String> headers;

    private HttpHeaders() {
        headers = new HashMap<>();
        headers.put("Accept", "*/*");
    }

    private static class HttpHeadersHolder {
        static HttpHeaders instance = new HttpHeaders();
    }

    public static HttpHeaders getInstance() {
        return HttpHeadersHolder.instance;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }
}
