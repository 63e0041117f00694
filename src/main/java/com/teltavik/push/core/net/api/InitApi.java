/*
 * Declares the push server's init call as a Retrofit service for ApiClient.create.
 */
package com.teltavik.push.core.net.api;

import com.teltavik.push.core.net.http.RequestCall;
import com.teltavik.push.core.net.response.PushResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 初始化，换取token和pushDeviceId
 */
public interface InitApi {

    /**
     * Relative path, joined to ApiClient's base URL, which must end with "/".
     */
    @POST("push/v1/init")
    RequestCall<PushResponse> postInit(@HeaderMap Map<String, String> headers, @Body String jsonBody);
}
