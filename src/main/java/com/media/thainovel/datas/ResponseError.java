/*
 * Exception carrying a server error code, message and optional payload; getMessage prefers the
 * server message. If errorMsg is null or empty, it falls back to the built text, for example
 * "errorCode:100002 errorMsg:null".
 */
package com.media.thainovel.datas;

import android.text.TextUtils;

/**
 * 网络接口返回异常
 */
public class ResponseError extends Exception {

    private final int errorCode;
    private final String errorMsg;

    /**
     * The superclass message is built before the fields are set, so it embeds the raw values.
     */
    public ResponseError(int errorCode, String errorMsg,Object datas) {
        super("errorCode:" + errorCode + " errorMsg:" + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.datas = datas;
    }

    public int getErrorCode() {
        return errorCode;
    }

    private Object datas;

    @Override
    public String getMessage() {
        if (TextUtils.isEmpty(errorMsg)) {
            return super.getMessage();
        }
        return errorMsg;
    }

    public Object getDatas() {
        return datas;
    }
}
