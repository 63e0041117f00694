/*
 * Declares the set-alias call for ApiClient; its answer is read as PushResponse.
 */
package com.teltavik.push.core.net.api;

import com.teltavik.push.core.net.http.RequestCall;
import com.teltavik.push.core.net.response.PushResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 设置别名
 */
public interface SetAliasApi {

    /**
     * No leading slash, so any path in the base URL is kept.
     */
    @POST("push/v1/alias")
    RequestCall<PushResponse> postSetAlias(@HeaderMap Map<String, String> headers, @Body String jsonBody);
}
