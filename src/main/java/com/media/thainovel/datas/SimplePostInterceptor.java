/*
 * Adds common signed parameters to outgoing OkHttp requests and turns form bodies into JSON. It
 * gathers the token (empty when logged out), a device id from getPuid, the app key, a fixed TH
 * language code, the app version name, a millisecond time and a six-digit nonce. Form fields are
 * merged in and signed, and the whole map including sign is sent as JSON. Multipart bodies keep
 * their parts and gain the common fields plus sign. Other bodies pass through unchanged.
 */
package com.media.thainovel.datas;

import android.app.Activity;
import android.text.TextUtils;

import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.ApkVersionCodeUtils;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.GsonUtil;
import com.media.thainovel.utils.PropertiesUtil;
import com.media.thainovel.utils.SignUtil;
import com.media.thainovel.utils.UserManager;
import com.valderia.core.utils.device.Puid;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SimplePostInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        RequestBody body = request.body();
        Request.Builder newBuilderRequest = request.newBuilder();
        Map<String, Object> datas = new HashMap<>();

        if (UserManager.isLogin()) {
            datas.put("token", UserManager.getUserToken(ActivityManager.getInstance().currentActivity()));
        } else {
            // An empty token keeps the key present, so the signed key set is the same whether or
            // not a user is logged in.
            datas.put("token", "");
        }
        datas.put("puid", getPuid());
        datas.put("appKey", PropertiesUtil.getAppKey());
        datas.put("language", "TH");
        datas.put("app_version", ApkVersionCodeUtils.getVerName(AppUtils.getAppContext()));
        datas.put("time", System.currentTimeMillis() + "");
        datas.put("noncestr", (new Random().nextInt(900000) + 100000) + "");

        if (body instanceof FormBody) {
            FormBody oldBody = (FormBody) body;

            for (int i = 0; i < oldBody.size(); i++) {
                // Non-empty form values override common keys of the same name before signing.
                if (!TextUtils.isEmpty(oldBody.value(i))) {
                    datas.put(oldBody.name(i), oldBody.value(i));
                }
            }
            //重新签名
            datas.put("sign", SignUtil.getSign(datas));
            String json = GsonUtil.toJson(datas);
            // The form content type is replaced by JSON while request.method() is kept, so the
            // server receives one JSON object with the common fields, the form fields and sign.
            RequestBody oldBody1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            newBuilderRequest.method(request.method(), oldBody1);

        } else if (body instanceof MultipartBody) {
            MultipartBody oldMultiPartBody = (MultipartBody) body;

            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();

            List<MultipartBody.Part> oldParts = oldMultiPartBody.parts();
            for (int i = 0; i < oldParts.size(); i++) {
                multipartBuilder.addPart(oldParts.get(i));
            }
            Set<Map.Entry<String, Object>> entrySetM = datas.entrySet();
            for (Map.Entry<String, Object> entry : entrySetM) {
                // Values are Objects here, so toString turns each one into its form-data text.
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
            //重新签名
            multipartBuilder.addFormDataPart("sign", SignUtil.getSign(datas));
            multipartBuilder.setType(MultipartBody.FORM);
            oldMultiPartBody = multipartBuilder.build();
            newBuilderRequest.method(request.method(), oldMultiPartBody);
        }
        return chain.proceed(newBuilderRequest.build());
    }

    /**
     * Returns the device id for the current activity, or an empty string when there is no activity
     * or Puid.getPuid returns null, so the map never holds a null puid.
     */
    String getPuid() {
        Activity topActivity = ActivityManager.getInstance().currentActivity();
        if (topActivity == null) return "";
        String puid = Puid.getPuid(topActivity);
        if (puid == null) puid = "";
        return puid;
    }
}
