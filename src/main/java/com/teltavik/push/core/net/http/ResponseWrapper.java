package com.teltavik.push.core.net.http;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * An HTTP answer: its status and, when it is a 2xx, the parsed body.
 */
public class ResponseWrapper<T> {

    private final Response<T> response;

    ResponseWrapper(Response<T> response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public T body() {
        return response.body();
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    /**
     * The raw body of a non-2xx answer.
     */
    public ResponseBody errorBody() {
        return response.errorBody();
    }

    @Override
    public String toString() {
        return "ResponseWrapper{" +
                "code=" + response.code() +
                ", message='" + response.message() + '\'' +
                ", body=" + response.body() +
                '}';
    }
}
