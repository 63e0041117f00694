package com.media.thainovel.utils.web2app.utils;

/** Answer of the web-to-app SDK's init: the attribution data as JSON in obj[0], or null when it has none. */
public interface DataCallback {
    void CallbackDealwith(String[] obj);
}
