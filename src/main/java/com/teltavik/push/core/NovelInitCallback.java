/*
 * Callback for initialization: onSuccess receives the device id, and onFail receives a
 * NovelPushError.
 */
package com.teltavik.push.core;

public interface NovelInitCallback {

    /**
     * rid获取成功
     */
    void onSuccess(String deviceId);

    /**
     * 获取rid失败
     */
    void onFail(NovelPushError error);
}
