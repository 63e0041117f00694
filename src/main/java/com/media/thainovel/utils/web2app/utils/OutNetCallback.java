package com.media.thainovel.utils.web2app.utils;

/** Answer of a web-to-app SDK upload: a NetInfo when the gateway answered, else null. */
public interface OutNetCallback {
    void callbackDealwith(Object data);
}
