/*
 * Declares the set-tags call; its RequestCall is sent with enqueue.
 */
package com.teltavik.push.core.net.api;

import com.teltavik.push.core.net.http.RequestCall;
import com.teltavik.push.core.net.response.PushResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 设置标签
 */
public interface SetTagsApi {

    /**
     * Each call gives a new RequestCall; one already sent is resent through clone().
     */
    @POST("push/v1/tags")
    RequestCall<PushResponse> postSetTags(@HeaderMap Map<String, String> headers, @Body String jsonBody);
}
