/*
 * Sends a set-tag request to the push server and reports the outcome through a TagCallback. setTag
 * wraps the tag name in a JSON body, takes the shared headers from HttpHeaders, creates a
 * SetTagsApi client and passes the call to RequestDispatcher.executeWithRetry with a
 * ResponseListener. The listener posts a SuccessTask or FailureTask through
 * ThreadUtil.runOnMainThread for each final response or transport failure, and the tasks call the
 * callback. Every failure it reports uses code 1003.
 */
package com.teltavik.push.core.api;

import com.teltavik.push.core.NovelPushError;
import com.teltavik.push.core.NovelPushHandler;
import com.teltavik.push.core.impl.ProviderRegistry;
import com.teltavik.push.core.net.ApiConfig;
import com.teltavik.push.core.net.HttpHeaders;
import com.teltavik.push.core.net.api.SetTagsApi;
import com.teltavik.push.core.net.http.RequestCall;
import com.teltavik.push.core.net.http.ResponseWrapper;
import com.teltavik.push.core.net.response.PushResponse;
import com.teltavik.push.core.net.response.RequestDispatcher;
import com.teltavik.push.core.utils.ThreadUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 设置标签请求
 */


public class TagRequest {

    /**
     * Produces a body such as {"tagName":"news"}; with Android's org.json a null tag name removes
     * the key and sends {}.
     */
    private String buildBody(String tagName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tagName", tagName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Returns right after dispatching; success or failure comes back only through the callback. A
     * null callback is allowed, because every task checks it before calling it.
     */
    public void setTag(String tagName, final TagCallback callback) {
        final Map<String, String> headers = HttpHeaders.getInstance().getHeaders();
        final SetTagsApi request = ApiConfig.buildApiClient().create(SetTagsApi.class);

        RequestDispatcher.getInstance().executeWithRetry
                (request.postSetTags(headers, buildBody(tagName)),
                        new ResponseListener(this, callback),
                        2);
    }


    /**
     * Serves both as retry policy and result handler; getDelay returns 3000 for any retry count,
     * so the waits between attempts are constant.
     */
    static class ResponseListener implements RequestDispatcher.RetryPolicy<PushResponse> {

        final TagRequest.TagCallback callback;

        ResponseListener(TagRequest tagRequest, TagRequest.TagCallback callback) {
            this.callback = callback;
        }

        @Override
        public long getDelay(int retryCount) {
            return 3000L;
        }

        @Override
        public void onRetry(RequestCall<PushResponse> request, Throwable error, int retryCount) {
        }

        /**
         * Gets a finished HTTP exchange, which may still be an HTTP error or a rejected status;
         * SuccessTask decides which callback fires.
         */
        @Override
        public void onResponse(RequestCall<PushResponse> request, ResponseWrapper<PushResponse> wrapper) {
            ThreadUtil.runOnMainThread(new SuccessTask(this, wrapper));
        }

        @Override
        public void onFailure(RequestCall<PushResponse> request, Throwable error) {
            ThreadUtil.runOnMainThread(new FailureTask(this, error));
        }

        static class SuccessTask implements Runnable {

            final TagRequest.ResponseListener outer;
            final ResponseWrapper<PushResponse> response;

            SuccessTask(TagRequest.ResponseListener outer, ResponseWrapper<PushResponse> wrapper) {
                this.outer = outer;
                this.response = wrapper;
            }

            /**
             * A 2xx response whose status passes RequestDispatcher.isSuccess calls onSuccess. A
             * 2xx response with a rejected status reports the status message. A non-2xx response
             * reports the error body's text. All failures use code 1003.
             */
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    if (RequestDispatcher.isSuccess(response.body().getStatus())) {

                        if (outer.callback != null)
                            outer.callback.onSuccess();
                    } else {
                        if (outer.callback != null)
                            outer.callback.onFail(new NovelPushError(1003, response.body().getStatus().getMessage()));
                    }
                } else {
                    if (outer.callback != null)
                        outer.callback.onFail(new NovelPushError(1003, response.errorBody().toString()));
                }

                // Logged after the callback for every outcome, so the log shows results even when
                // no callback was given.
                NovelPushHandler.getInstance().getLogger()
                        .logInfo(ProviderRegistry.TAG, "set tag result："
                                + response.toString());
            }
        }


        static class FailureTask implements Runnable {

            final TagRequest.ResponseListener outer;
            final Throwable error;

            FailureTask(TagRequest.ResponseListener outer, Throwable error) {
                this.outer = outer;
                this.error = error;
            }

            /**
             * Transport failures have no server status; the throwable's message is the error text,
             * still under code 1003.
             */
            @Override
            public void run() {
                if (outer.callback != null) {
                    outer.callback.onFail(new NovelPushError(1003, error.getMessage()));
                }
            }
        }
    }

    public interface TagCallback {
        /**
         * 成功回调（异步请求）
         */
        void onSuccess();

        /**
         * 失败回调（异步请求）
         *
         * @param error {@link NovelPushError}
         *
         */
        void onFail(NovelPushError error);
    }
}
