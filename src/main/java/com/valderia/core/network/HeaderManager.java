/*
 * Keeps one process-wide, thread-safe map of request headers. init fills the app and device
 * fields, and putHeader and removeHeader change single entries.
 */
package com.valderia.core.network;

import android.content.Context;
import android.os.Build;

import com.valderia.core.utils.app.PackageUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HeaderManager {
    public static final String HEADER_KEY_SESSION_TOKEN = "session-token";

    /**
     * ConcurrentHashMap rejects null keys and values, so a null gameId in init or a null value in
     * putHeader throws NullPointerException.
     */
    Map<String, String> headers = new ConcurrentHashMap<>();

    public static HeaderManager getInstance(){
        return Instance.instance;
    }
    private HeaderManager() {
    }

    /**
     * Returns the live map, so callers see later changes.
     */
    public Map<String, String> getHeadersMap() {
        return headers;
    }
    public void init(Context context, String gameId){
        if (context == null) {
            return;
        }
        headers.put("game-id", gameId);
        headers.put("package-name", context.getPackageName());
        headers.put("pn",context.getPackageName());

        headers.put("system", "android");
        headers.put("os", "android");
        headers.put("package_version", String.valueOf(PackageUtil.getAppVersionCode(context)));
        headers.put("brand", Build.MANUFACTURER);
        headers.put("model", Build.MODEL);
        headers.put("system_vn", Build.VERSION.RELEASE);
    }

    public void putHeader(String key, String value){

        headers.put(key, value);
    }

    public void removeHeader(String key){
        // This check is needed because ConcurrentHashMap.remove throws on a null key.
        if (key == null) return;

        headers.remove(key);
    }

    private static class Instance {
        static HeaderManager instance = new HeaderManager();
    }
}
