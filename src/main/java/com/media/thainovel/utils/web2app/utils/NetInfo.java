package com.media.thainovel.utils.web2app.utils;

/** The gateway's answer to an upload; code 0 means it was taken. */
public class NetInfo {
    private int code;

    public NetInfo(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
