/*
 * Stand-in for the listener of Xiaomi's GetApps install-referrer library, which no registry serves. AppsFlyer's code
 * names this type, and the JVM (unlike Android's runtime) must find it to load AppsFlyer. The library's client is
 * left out, so AppsFlyer finds no GetApps referrer, as on a phone without that store.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
