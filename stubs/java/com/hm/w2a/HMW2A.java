/*
 * Stand-in for the outside web-to-app attribution SDK that utils/web2app/HMW2AManager drives through its field hm. The
 * SDK is not on any registry and its gateway can't be had: this one sends nothing, so init finds no attribution and
 * uploads get no answer from a gateway.
 */
package com.hm.w2a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.media.thainovel.utils.web2app.bean.AttributionInfo;
import com.media.thainovel.utils.web2app.utils.DataCallback;
import com.media.thainovel.utils.web2app.utils.OutNetCallback;

import java.util.List;

public class HMW2A {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void useFingerPrinting(boolean use) {
    }

    public void Init(Context context, String gateway, String registrationEvent, boolean isNewUser, String appRef,
                     DataCallback callback) {
        handler.post(() -> callback.CallbackDealwith(null));
    }

    public AttributionInfo GetAttributionInfo() {
        return new AttributionInfo(false, "", "");
    }

    public void UserDataUpdate(String email, String fbLoginId, String phone, String zipcode, String city, String state,
                               String gender, String fn, String ln, String datebirth, String country,
                               OutNetCallback callback) {
        handler.post(() -> callback.callbackDealwith(null));
    }

    public void Purchase(String eventName, String currency, String value, String contentType, List<String> contentIds,
                         OutNetCallback callback) {
        handler.post(() -> callback.callbackDealwith(null));
    }

    public void EventPost(String eventId, String eventName, String currency, String value, String contentType,
                          List<String> contentIds, OutNetCallback callback) {
        handler.post(() -> callback.callbackDealwith(null));
    }
}
