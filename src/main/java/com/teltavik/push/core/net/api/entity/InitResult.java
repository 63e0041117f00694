package com.teltavik.push.core.net.api.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of a successful init: the bearer token of later requests, the keep-alive URL of the
 * pass-through channel and the push device id.
 */
public class InitResult {

    private final String token;
    private final String keepAliveUrl;
    private final String pushDeviceId;

    public InitResult(String data) throws JSONException {
        if (data == null) {
            throw new JSONException("init answer has no data");
        }
        JSONObject json = new JSONObject(data);
        token = json.getString("token");
        keepAliveUrl = json.optString("keepAliveUrl", null);
        pushDeviceId = json.getString("pushDeviceId");
    }

    public String getToken() {
        return token;
    }

    public String getKeepAliveUrl() {
        return keepAliveUrl;
    }

    public String getPushDeviceId() {
        return pushDeviceId;
    }

    @Override
    public String toString() {
        return "InitResult{" +
                "token='" + token + '\'' +
                ", keepAliveUrl='" + keepAliveUrl + '\'' +
                ", pushDeviceId='" + pushDeviceId + '\'' +
                '}';
    }
}
