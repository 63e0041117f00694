/*
 * Calls the push server's init endpoint to register this app and device, and delivers the parsed
 * InitResult through an InitCallback. initSdk builds a JSON body from the package name, caller
 * ids, platform, registration id, a fixed SDK version, a pass-through flag and the device brand.
 * It then sends the body through InitApi with the shared headers via
 * RequestDispatcher.executeWithRetry. The ResponseListener posts a SuccessTask or FailureTask
 * through ThreadUtil.runOnMainThread. Unlike the other requests here, an HTTP error reports its
 * HTTP status code as the error code, and parse failures are caught and reported.
 */
package com.teltavik.push.core.api;

import android.content.Context;
import android.os.Build;

import com.teltavik.push.core.NovelPushError;
import com.teltavik.push.core.NovelPushHandler;
import com.teltavik.push.core.impl.ProviderRegistry;
import com.teltavik.push.core.net.ApiConfig;
import com.teltavik.push.core.net.HttpHeaders;
import com.teltavik.push.core.net.api.InitApi;
import com.teltavik.push.core.net.http.RequestCall;
import com.teltavik.push.core.net.http.ResponseWrapper;
import com.teltavik.push.core.net.response.PushResponse;
import com.teltavik.push.core.net.response.RequestDispatcher;
import com.teltavik.push.core.net.api.entity.InitResult;
import com.teltavik.push.core.utils.ThreadUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 *  sdk初始化接口请求
 */

public class SdkInitRequest {

    /**
     * The pn parameter receives the package name from initSdk, not a user-supplied value. As with
     * every org.json put, a null argument leaves its key out of the body.
     */
    private String buildBody(String pn, String openDeviceId, String cgi, String platform, String regId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openDeviceId", openDeviceId);
            jsonObject.put("pn", pn);
            jsonObject.put("cgi", cgi);
            jsonObject.put("platform", platform);
            jsonObject.put("regId", regId);
            jsonObject.put("sdkVersion", "1.0.6");
            // Evaluated when the body is built, so a provider registered under "self" only after
            // initSdk runs still sends "N".
            jsonObject.put("enablePassThrough",
                    ProviderRegistry.getInstance().getProvider("self") != null ? "Y" : "N");
            jsonObject.put("brand",Build.BRAND);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * The context is read only for getPackageName(), so any context of the app works. The call
     * returns at once and the callback fires later; a null callback is tolerated.
     */
    public void initSdk(Context context, String openDeviceId, String cgi, String platform, String regId,
                        final InitCallback callback) {
        final Map<String, String> headers = HttpHeaders.getInstance().getHeaders();
        final InitApi initRequest = ApiConfig.buildApiClient().create(InitApi.class);
        RequestDispatcher.getInstance().executeWithRetry(
                initRequest.postInit(headers, buildBody(context.getPackageName(),
                        openDeviceId, cgi, platform, regId)),
                new ResponseListener(this, callback), 2);
    }


    /**
     * 初始化接口的结果回调
     */
    public interface InitCallback {
        /**
         * callback : http request success and server accepted the init
         *
         * @param result
         */
        void onSuccess(InitResult result);

        /**
         * callback : http request failed, server returned an error, or the response could not be parsed
         *
         * @param error {@link NovelPushError}
         */
        void onFail(NovelPushError error);
    }

    /**
     * Links executeWithRetry to the callback; getDelay returns 3000 whatever the retry count, so
     * each wait between attempts is the same length.
     */
    static class ResponseListener implements RequestDispatcher.RetryPolicy<PushResponse> {

        final InitCallback callback;

        ResponseListener(SdkInitRequest sdkInitRequest, InitCallback callback) {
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
         * Called with a finished HTTP exchange; a non-2xx response or a server-side rejection is
         * still routed here and sorted out in SuccessTask.
         */
        @Override
        public void onResponse(RequestCall<PushResponse> request, final ResponseWrapper<PushResponse> wrapper) {
            ThreadUtil.runOnMainThread(new SuccessTask(this, wrapper));
        }

        @Override
        public void onFailure(RequestCall<PushResponse> request, final Throwable error) {
            ThreadUtil.runOnMainThread(new FailureTask(this, error));
        }

        static class SuccessTask implements Runnable {

            final SdkInitRequest.ResponseListener outer;
            final ResponseWrapper<PushResponse> response;

            SuccessTask(SdkInitRequest.ResponseListener outer, ResponseWrapper<PushResponse> wrapper) {
                this.outer = outer;
                this.response = wrapper;
            }

            /**
             * Everything, including the log call, sits inside one try, so a JSONException from
             * building InitResult skips the success log and the callback's onSuccess. It is
             * reported through onFail instead.
             */
            @Override
            public void run() {
                try {
                    if (response.isSuccessful()) {
                        if (RequestDispatcher.isSuccess(response.body().getStatus())) {
                            // InitResult is built from the raw data string; this is where the
                            // caught JSONException can arise when that data cannot be parsed.
                            InitResult result = new InitResult(response.body().getData());
                            if (outer.callback != null) {
                                outer.callback.onSuccess(result);
                            }
                        } else {
                            if (outer.callback != null)
                                outer.callback.onFail(new NovelPushError(1006,
                                        response.body().getStatus().getMessage()));
                        }
                    } else {
                        // The error code is the HTTP status itself. For example, a 503 reply gives
                        // NovelPushError(503, response.message()), so callers cannot rely on a
                        // single fixed code here.
                        if (outer.callback != null) {
                            outer.callback.onFail(new NovelPushError(response.code(),
                                    response.message()));
                        }
                    }

                    NovelPushHandler.getInstance().getLogger()
                            .logInfo(ProviderRegistry.TAG, "sdk init result："
                                    + response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    NovelPushHandler.getInstance().getLogger()
                            .logInfo(ProviderRegistry.TAG, "sdk init fail："
                                    + e.toString());
                    if (outer.callback != null) {
                        outer.callback.onFail(new NovelPushError(1000, e.getMessage()));
                    }
                }
            }
        }


        static class FailureTask implements Runnable {

            final SdkInitRequest.ResponseListener outer;
            final Throwable error;

            FailureTask(SdkInitRequest.ResponseListener outer, Throwable error) {
                this.outer = outer;
                this.error = error;
            }

            /**
             * Transport failures report the throwable's message under code 1000.
             */
            @Override
            public void run() {
                if (outer.callback != null) {
                    outer.callback.onFail(new NovelPushError(1000, error.getMessage()));
                }
            }
        }

    }
}
