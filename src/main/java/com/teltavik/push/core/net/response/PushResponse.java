package com.teltavik.push.core.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push server's answer: {"status":{"code":0,"message":"..."},"data":{...}}. Code 0 is
 * success; data is kept as JSON text for the request that reads it.
 */
public class PushResponse {

    private final Status status;
    private final String data;

    private PushResponse(Status status, String data) {
        this.status = status;
        this.data = data;
    }

    public static PushResponse fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONObject statusJson = object.optJSONObject("status");
        Status status = statusJson == null ? null
                : new Status(statusJson.optInt("code", -1), statusJson.optString("message"));
        Object data = object.opt("data");
        return new PushResponse(status, data == null || data == JSONObject.NULL ? null : data.toString());
    }

    public Status getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PushResponse{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }

    public static class Status {
        private final int code;
        private final String message;

        Status(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "Status{code=" + code + ", message='" + message + "'}";
        }
    }
}
