/*
 * Adds common signed parameters to outgoing OkHttp requests whose body is a form or a multipart
 * body. It gathers a token when a user is logged in, the app key, a millisecond timestamp and a
 * six-digit nonce. It merges these with the request's fields, signs them with SignUtil and
 * rebuilds the body under the same HTTP method. Requests with any other body, or with none,
 * proceed unchanged and the gathered values are dropped.
 */
package com.media.thainovel.datas;

import android.text.TextUtils;

import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.PropertiesUtil;
import com.media.thainovel.utils.SignUtil;
import com.media.thainovel.utils.UserManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SimpleGetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        RequestBody body = request.body();
        Request.Builder newBuilderRequest = request.newBuilder();
        // Keys put here are overwritten by form fields of the same name, because HashMap.put keeps
        // the last value.
        Map<String, String> datas = new HashMap<>();
        if (UserManager.isLogin()) {
            datas.put("token", UserManager.getUserToken(ActivityManager.getInstance().currentActivity()));
        }
        datas.put("appKey", PropertiesUtil.getAppKey());
        datas.put("timestamp", System.currentTimeMillis() + "");
        // nextInt(900000) yields 0 to 899999, so the nonce runs from 100000 to 999999; for
        // example, 42 becomes 100042.
        datas.put("noncestr", (new Random().nextInt(900000) + 100000) + "");

        if (body instanceof FormBody) {
            FormBody oldBody = (FormBody) body;

            for (int i = 0; i < oldBody.size(); i++) {
                // Empty or null values are skipped, so they are neither signed nor resent.
                if (!TextUtils.isEmpty(oldBody.value(i))) {
                    datas.put(oldBody.name(i), oldBody.value(i));
                }
            }
            //重新签名
            datas.put("sign", SignUtil.getSign(datas));
            // HashMap iteration order is unspecified, so the rebuilt form may list fields in a
            // different order than the original; the sign field is among them.
            FormBody.Builder newFormBody = new FormBody.Builder();
            Set<Map.Entry<String, String>> entrySet1 = datas.entrySet();
            for (Map.Entry<String, String> entry : entrySet1) {
                newFormBody.add(entry.getKey(), entry.getValue());
            }
            oldBody = newFormBody.build();
            newBuilderRequest.method(request.method(), oldBody);

        } else if (body instanceof MultipartBody) {
            MultipartBody oldMultiPartBody = (MultipartBody) body;

            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();

            List<MultipartBody.Part> oldParts = oldMultiPartBody.parts();
            for (int i = 0; i < oldParts.size(); i++) {
                // Existing parts are copied as they are; the signature covers only the common
                // fields, not these copied parts.
                multipartBuilder.addPart(oldParts.get(i));
            }
            Set<Map.Entry<String, String>> entrySetM = datas.entrySet();
            for (Map.Entry<String, String> entry : entrySetM) {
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
}
