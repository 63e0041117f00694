/*
 * Asks the push server for a device id tied to a push platform and registration id, and hands it
 * to a DeviceIdCallback. requestDeviceId sends a JSON body with platform and regId through
 * PassThroughApi with the shared headers, and RequestDispatcher.executeWithRetry reports back to a
 * ResponseListener. The listener posts a SuccessTask or FailureTask through
 * ThreadUtil.runOnMainThread. SuccessTask parses deviceId out of the response's data string. Every
 * failure it reports carries code 1001, and no result is logged.
 */
package com.teltavik.push.core.api;

import com.teltavik.push.core.NovelPushError;
import com.teltavik.push.core.net.ApiConfig;
import com.teltavik.push.core.net.HttpHeaders;
import com.teltavik.push.core.net.api.PassThroughApi;
import com.teltavik.push.core.net.http.RequestCall;
import com.teltavik.push.core.net.http.ResponseWrapper;
import com.teltavik.push.core.net.response.PushResponse;
import com.teltavik.push.core.net.response.RequestDispatcher;
import com.teltavik.push.core.utils.ThreadUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 获取deviceId的请求
 */

public class DeviceIdRequest {

    /**
     * Produces {"platform":…,"regId":…}; with Android's org.json a null argument removes its key
     * instead of writing a JSON null.
     */
    private String buildBody(String platform, String regId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", platform);
            jsonObject.put("regId", regId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Asynchronous: the device id, or the error, only reaches the caller through the callback. A
     * null callback is allowed, because every task checks it first.
     */
    public void requestDeviceId(String platform, String regId, final DeviceIdCallback callback) {
        final Map<String, String> headers = HttpHeaders.getInstance().getHeaders();
        PassThroughApi request = ApiConfig.buildApiClient().create(PassThroughApi.class);

        RequestDispatcher.getInstance().executeWithRetry
                (request.postPassThrough(headers, buildBody(platform, regId)), new ResponseListener(this, callback),
                        2);
    }


    /**
     * Shared by the retry machinery and the result path; the delay is 3000 for every retry count,
     * so the waits stay constant.
     */
    static class ResponseListener implements RequestDispatcher.RetryPolicy<PushResponse> {

        final DeviceIdCallback callback;

        ResponseListener(DeviceIdRequest deviceIdRequest, DeviceIdCallback callback) {
            this.callback = callback;
        }

        @Override
        public long getDelay(int retryCount) {
            return 3000L;
        }

        @Override
        public void onRetry(RequestCall<PushResponse> request, Throwable error, int retryCount) {
        }

        @Override
        public void onResponse(RequestCall<PushResponse> request, ResponseWrapper<PushResponse> wrapper) {
            ThreadUtil.runOnMainThread(new SuccessTask(this, wrapper));
        }

        @Override
        public void onFailure(RequestCall<PushResponse> request, Throwable error) {
            ThreadUtil.runOnMainThread(new FailureTask(this, error));
        }

        static class SuccessTask implements Runnable {

            final DeviceIdRequest.ResponseListener outer;
            final ResponseWrapper<PushResponse> response;

            SuccessTask(DeviceIdRequest.ResponseListener outer, ResponseWrapper<PushResponse> wrapper) {
                this.outer = outer;
                this.response = wrapper;
            }

            /**
             * Resolves four cases. An HTTP success with a passing status and parsable data yields
             * onSuccess(deviceId). Unparsable data reports e.toString(). A rejected status reports
             * the status message. An HTTP error reports response.message().
             */
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    if (RequestDispatcher.isSuccess(response.body().getStatus())) {
                        try {

                            // getData() must hold JSON object text with a deviceId entry. For
                            // example, {"deviceId":"d1"} leads to onSuccess("d1"). Malformed text,
                            // or a missing key on the next line, throws JSONException.
                            JSONObject jsonObject = new JSONObject(response.body().getData());
                            String deviceId = jsonObject.getString("deviceId");
                            if (outer.callback != null) {
                                outer.callback.onSuccess(deviceId);
                            }

                        } catch (JSONException e){
                            if (outer.callback != null) {
                                outer.callback.onFail(new NovelPushError(1001, e.toString()));
                            }
                        }

                    } else {
                        if (outer.callback != null)
                            outer.callback.onFail(new NovelPushError(1001, response.body().getStatus().getMessage()));
                    }
                } else {
                    // For HTTP errors the status line's message is used, not the error body.
                    if (outer.callback != null)
                        outer.callback.onFail(new NovelPushError(1001, response.message()));
                }

            }
        }


        static class FailureTask implements Runnable {

            final DeviceIdRequest.ResponseListener outer;
            final Throwable error;

            FailureTask(DeviceIdRequest.ResponseListener outer, Throwable error) {
                this.outer = outer;
                this.error = error;
            }

            /**
             * Covers transport failures; the throwable's message becomes the error text.
             */
            @Override
            public void run() {
                if (outer.callback != null) {
                    outer.callback.onFail(new NovelPushError(1001, error.getMessage()));
                }
            }
        }

    }

    /**
     * 获取到deviceId的回调（在主线程回调）
     */
    public interface DeviceIdCallback {
        /**
         * callback : http request success and deviceId parsed
         *
         * @param deviceId
         */
        void onSuccess(String deviceId);

        /**
         * callback : http request failed, server returned an error, or the response could not be parsed
         *
         * @param error {@link NovelPushError}
         */
        void onFail(NovelPushError error);
    }
}
