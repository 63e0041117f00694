/*
 * Declares the pass-through registration call as a Retrofit service for ApiClient.
 */
package com.teltavik.push.core.net.api;

import com.teltavik.push.core.net.http.RequestCall;
import com.teltavik.push.core.net.response.PushResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 注册透传通道，换取deviceId
 */
public interface PassThroughApi {

    /**
     * Headers come from the map on each call; the String body goes out as JSON.
     */
    @POST("push/v1/passThrough")
    RequestCall<PushResponse> postPassThrough(@HeaderMap Map<String, String> headers, @Body String jsonBody);
}
