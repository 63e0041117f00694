/*
 * Collects device and app identifiers, exchanges them with an attribution server, and hands the
 * decrypted attribution result to a caller's callback while also caching it in preferences.
 * start() fills two shared containers: plain query parameters in requestParams and device fields
 * in attributeJson. Once getOAID delivers its value, start() picks one of two init requests. If a
 * cached result already exists it calls requestInitActive(), otherwise requestInit(). Both init
 * requests obtain a secret, turn it into a key and then call requestAttribute(), which sends
 * attributeJson encrypted with that key and decrypts the reply. Failures schedule delayed retries
 * whose wait doubles per attempt, and init failures fall back to the cached result when one
 * exists.
 */
package com.valderia.core.func.attribute;

import android.content.Context;

import com.valderia.core.config.SDKConfigManager;
import com.valderia.core.config.info.SupereraSDKCallback;
import com.valderia.core.config.info.SupereraSDKError;
import com.valderia.core.func.analysis.JMData;
import com.valderia.core.network.SDKRetrofitHelper;
import com.valderia.core.network.SDKServerResponse;
import com.valderia.core.network.UrlManager;
import retrofit2.Call;
import retrofit2.Response;
import com.valderia.core.network.routers.AttributeInitActiveRequest;
import com.valderia.core.network.routers.AttributeInitRequest;
import com.valderia.core.network.routers.AttributeRequest;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.app.ThreadUtil;
import com.valderia.core.utils.device.DeviceInfoUtil;
import com.valderia.core.utils.device.FingerInfo;
import com.valderia.core.utils.device.Puid;
import com.valderia.core.utils.encrypt.AESencryptUtil;
import com.valderia.core.utils.io.PreferencesUtil;
import com.valderia.core.utils.text.StringUtil;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. All request state (secret, attributeJson, requestParams, callback, retry
 * counters) lives in instance fields that start() and the three request methods share.
 */
public class SEAttributeSDK {

    /**
     * Preferences key for the decrypted attribution result. Whether it holds a non-null value
     * decides the noChange flag in start() and whether init failures report the cached result
     * instead of an error.
     */
    private final String responseDataKey = "response_data";
    /**
     * After a successful init this holds md5Hex(encodeDigits(serverSecret)), not the raw server
     * value. requestAttribute() uses that one derived string both to encrypt the request body and
     * to decrypt the reply.
     */
    private String secret;//传给归因服务端的秘钥
    /**
     * Built by start() and its OAID callback, with "lazy" added in requestAttribute(). The whole
     * object is serialized and encrypted as the single encrypt_data value.
     */
    private JSONObject attributeJson = new JSONObject();//归因请求的json数据
    /**
     * Held weakly, so every later preferences read goes through contextRef.get() on the stored
     * context.
     */
    private WeakReference<Context> contextRef;//上下文
    /**
     * Set in start(). It receives either a fresh result, the cached result, or an error; each
     * failed attempt reports here before its retry is scheduled, so a caller can receive more than
     * one result.
     */
    private SupereraSDKCallback<String> callback;
    /**
     * Set in start() from FingerInfo.getFinger(context) and reused there for the model, language,
     * ids, IMEI and OAID.
     */
    private FingerInfo fingerInfo;
    /**
     * Sent as the "lazy" field of attributeJson. Defaults to 1 unless setLazy() changes it.
     */
    private int lazy = 1;
    /**
     * Holds os, pn and puid. The same map is passed to the init, init-active and attribute
     * requests.
     */
    private Map<String, String> requestParams = new HashMap<>();//归因普通请求参数键值对
    /**
     * Captured in start(). It is sent as adTag and also added to the data of the success event.
     */
    private String distributor;

    // 初始化和归因接口重试次数
    private int initRetryCount;
    /**
     * Exponents for the retry delays: initRetryCount is shared by retryInit() and
     * retryInitActive(), and attributeRetryCount is used by retryAttribute(). Each only grows and
     * is clamped at 5, so the wait tops out at 32 seconds.
     */
    private int attributeRetryCount;

    /**
     * Log prefix, e.g. "SEAttributeSDK--".
     */
    private final String tag = SEAttributeSDK.class.getSimpleName() + "--";

    /**
     * volatile is what makes the double-checked locking in getInstance() publish a fully
     * constructed object to other threads.
     */
    private static volatile SEAttributeSDK instance;

    private SEAttributeSDK() {
    }

    /**
     * Double-checked lazy init: the unsynchronized check avoids locking once created, and the
     * second check inside the lock stops two racing threads from each creating an instance.
     */
    public static SEAttributeSDK getInstance() {
        if (instance == null) {
            synchronized (SEAttributeSDK.class) {
                if (instance == null) {
                    instance = new SEAttributeSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the decrypted result cached by requestAttribute(). The rest of this class treats
     * null as "no cached result".
     */
    public String getResponseStr(Context context) {
        return PreferencesUtil.getString(context, responseDataKey);
    }


    //设置是否被动
    public void setLazy(int lazy) {
        // Read only when requestAttribute() builds its body, so it must be set before that runs. A
        // value set later still reaches any retried attribute request.
        this.lazy = lazy;
    }



    /**
     * 初始化方法
     */
    public void start(Context context,  SupereraSDKCallback<String> callback) {

        // With a missing argument nothing is sent and no callback is ever invoked; only an error
        // is logged.
        if (context == null || callback == null) {
            LogUtil.e(tag + "start context is null or callback is null");
            return;
        }
        // Only a weak reference to the context is kept past this call.
        contextRef = new WeakReference<>(context);
        this.callback = callback;

        fingerInfo = FingerInfo.getFinger(context);

        String selfpn = fingerInfo.getSelfpn();  // 包名
        String puid = Puid.getPuid(context);     // puid
        String model = fingerInfo.getModel();   // 手机型号
        // ZONE_OFFSET is the raw offset in milliseconds without daylight saving, divided here into
        // seconds. For UTC+8, 28800000 / 1000 gives "28800"; for UTC-5 it gives "-18000".
        String zoneOffset = String.valueOf(Calendar.getInstance(Locale.getDefault()).get(Calendar.ZONE_OFFSET) / 1000); // 时区
        String os_release = fingerInfo.getOs_release(); // 安卓版本
        String lang = fingerInfo.getLang();
        String manufacturer = fingerInfo.getManufacturer();  // 制造商
        String android_id = fingerInfo.getAndroid_id(context);  // 安卓id
        String macAddress = fingerInfo.getMacAddress();  // mac地址
        // Kept in a field because requestAttribute() adds it to the success event after start()
        // returns.
        distributor = SDKConfigManager.getInstance().getFinalDistributor(context);

        String userAgent = DeviceInfoUtil.getUserAgent(context);  // userAgent

        // 普通参数
        requestParams.put("os", "android");
        // Blank values become "" so the pn and puid keys are always present in the request.
        requestParams.put("pn", StringUtil.isBlank(selfpn) ? "" : selfpn);
        requestParams.put("puid", StringUtil.isBlank(puid) ? "" : puid);

        // 异常情况处理默认返回""
        try {
            // Each put sits in its own try, so one failing field does not stop the remaining
            // fields from being added.
            attributeJson.put("model", StringUtil.isBlank(model) ? "" : model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            attributeJson.put("timeZone", StringUtil.isBlank(zoneOffset) ? "" : zoneOffset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            attributeJson.put("systemVersion", StringUtil.isBlank(os_release) ? "" : os_release);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            attributeJson.put("language", StringUtil.isBlank(lang) ? "" : lang);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            attributeJson.put("machine", StringUtil.isBlank(manufacturer) ? "" : manufacturer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            attributeJson.put("android_id", StringUtil.isBlank(android_id) ? "" : android_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            attributeJson.put("mac", StringUtil.isBlank(macAddress) ? "" : macAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The event type is always "install" for this flow.
            attributeJson.put("event", "install");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            attributeJson.put("adTag", StringUtil.isBlank(distributor) ? "" : distributor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            attributeJson.put("userAgent", StringUtil.isBlank(userAgent) ? "" : userAgent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            attributeJson.put("sdkVersionName", "1.0.29");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Uses the context just stored in contextRef, i.e. the same one start() received.
        String imei = fingerInfo.getImei(contextRef.get());
        try {
            attributeJson.put("imei", StringUtil.isBlank(imei) ? "" : imei);
        } catch (JSONException e) {
            e.printStackTrace();
        }

       // Everything that sends a request runs inside this callback, so no request is made until
       // getOAID delivers a value, and attributeJson includes the oaid before it is encrypted.
       fingerInfo.getOAID( oaid -> {
            try {
                attributeJson.put("oaid", StringUtil.isBlank(oaid) ? "" : oaid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 判断缓存中是否已有数据
            if (PreferencesUtil.getString(contextRef.get(), responseDataKey) != null) {
                try {
                    attributeJson.put("noChange", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestInitActive();
            } else {
                try {
                    attributeJson.put("noChange", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestInit();
            }
            // Logs the full JSON, device ids included, after the request has been dispatched.
            LogUtil.i(tag + "attributeJson:" + attributeJson.toString());
        });

    }

    // ----------------------------------------------------------------------------------------------------------
    // -----------------------------------------配置数因服务端--------------------------------------------------------
    // ----------------------------------------------------------------------------------------------------------

    /**
     * 数因服务端初始化 -- 激活
     */
    private void requestInitActive() {

        // 开始请求服务端
        SDKRetrofitHelper.getInstance()
                .retryEnqueue(UrlManager.getAttribute().create(AttributeInitActiveRequest.class)
                                .init(requestParams)
                        , new SDKRetrofitHelper.RetryCallback<SDKServerResponse>() {
                            // Four outcomes are possible: HTTP success with a success state, HTTP
                            // success with a failure state, a non-2xx HTTP code, or a transport
                            // failure. Only the last two schedule a retry.
                            @Override
                            public void onResponse(Call<SDKServerResponse> call, Response<SDKServerResponse> response) {
                                // True for 2xx HTTP codes. The server's own success flag is
                                // checked separately below.
                                if (response.isSuccessful()) {

                                    if (SDKRetrofitHelper.isSucceedState(response.body().getState())) {
                                        LogUtil.i(tag + "initActive repose is 0");
                                        JSONObject dataJson;
                                        // Clearing the secret first means a body without a
                                        // "secret" key, where getString throws, lands in the blank
                                        // branch below rather than reusing a previous secret.
                                        secret = null;
                                        try {
                                            dataJson = new JSONObject(response.body().getData());
                                            secret = dataJson.getString("secret");//返回的秘钥
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (!StringUtil.isBlank(secret)) {
                                            // The key is derived in two steps: digits become
                                            // letters, then the result is MD5-hashed to 32
                                            // uppercase hex characters. requestAttribute() relies
                                            // on this derived form.
                                            secret = encodeDigits(secret);
                                            secret = md5Hex(secret);
                                            requestAttribute();
                                        } else {
                                            // Without a usable secret no attribute request is
                                            // made. The caller gets the cached result if one
                                            // exists, else error 100011.
                                            if (PreferencesUtil.getString(contextRef.get(), responseDataKey) != null) {
                                                callback.success(PreferencesUtil.getString(contextRef.get(), responseDataKey));
                                            } else {
                                                callback.failure(SupereraSDKError.newBuilder(100011)
                                                        .setDomainMessage("secret is error").setErrorDomain("SDKErrorDomainSDKServer")
                                                        .build());
                                            }
                                        }
                                    } else {
                                        // Wrapped in try so a missing body or state object still
                                        // ends in a callback, with the caught exception attached.
                                        try {
                                            LogUtil.i(tag + "init repose is not 0");
                                            int code = response.body().getState().getCode();  // 服务器状态码
                                            String msg = response.body().getState().getMsg();  // 服务器状态信息
                                            // The anonymous HashMap with an initializer block
                                            // captures code and msg, which is why they are
                                            // single-assignment locals.
                                            JMData.onEvent("attributeDataFailure", new HashMap<String, Object>() {{
                                                put("code", code);
                                                put("errorMsg", msg);
                                            }});
                                            if (PreferencesUtil.getString(contextRef.get(), responseDataKey) != null) {
                                                callback.success(PreferencesUtil.getString(contextRef.get(), responseDataKey));
                                            } else {
                                                callback.failure(SupereraSDKError.newBuilder(100008).setDomainCode(code).setDomainMessage(msg)
                                                        .setErrorDomain("SDKErrorDomainSDKServer").build());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (PreferencesUtil.getString(contextRef.get(), responseDataKey) != null) {
                                                callback.success(PreferencesUtil.getString(contextRef.get(), responseDataKey));
                                            } else {
                                                callback.failure(SupereraSDKError.newBuilder(100008).setErrorDomain("SDKErrorDomainSDKServer")
                                                        .setException(e).build());
                                            }
                                        }
                                    }
                                } else {
                                    // A non-2xx HTTP code: the event records the HTTP code. The
                                    // caller gets the cached result or error 100009, and the
                                    // request is then retried.
                                    LogUtil.e("SEAttributeSDK--init responseCode is not 200:" + response.body());
                                    int code = response.code();
                                    String msg = (response.body() == null ? "" : (response.body().toString()));
                                    JMData.onEvent("attributeDataFailure", new HashMap<String, Object>() {{
                                        put("code", code);
                                        put("errorMsg", msg);
                                    }});

                                    if (PreferencesUtil.getString(contextRef.get(), responseDataKey) != null) {
                                        callback.success(PreferencesUtil.getString(contextRef.get(), responseDataKey));
                                    } else {
                                        callback.failure(SupereraSDKError.newBuilder(100009)
                                                .setClientMessage("AttInitResponseFail")
                                                .setDomainCode(code).setDomainMessage(msg).setErrorDomain("SDKErrorDomainSDKServer").build());
                                    }
                                    // Retries call requestInitActive() again, which repeats the
                                    // whole exchange including the later attribute request.
                                    retryInitActive();  // 状态码异常，进行重试
                                }
                            }

                            @Override
                            public void onFailure(Call<SDKServerResponse> call, Throwable t) {
                                // A transport failure, where no HTTP response arrived. The event
                                // uses code 10010, while the callback error is 100010.
                                LogUtil.e(tag + "init response onFailure:" + t);
                                JMData.onEvent("attributeDataFailure", new HashMap<String, Object>() {{
                                    put("code", 10010);
                                    put("errorMsg", t.toString());
                                }});

                                // Same cache-first rule as the other failure paths: a stored
                                // result is reported as success.
                                if (PreferencesUtil.getString(contextRef.get(), responseDataKey) != null) {
                                    callback.success(PreferencesUtil.getString(contextRef.get(), responseDataKey));
                                } else {
                                    callback.failure(SupereraSDKError.newBuilder(100010)
                                            .setClientMessage("AttInitResponseFail")
                                            .setErrorDomain("SDKErrorDomainSDKServer").setException(t).build());
                                }

                                // The caller has already been answered at this point, so a later
                                // successful retry produces another callback.
                                retryInitActive();  // 网络异常，进行重试
                            }

                            @Override
                            public void onRetryFailure(Call<SDKServerResponse> call, Throwable t, int count) {
                            }

                            // Delay for the helper's own retry mechanism. It is separate from the
                            // exponential delays in the retry methods below.
                            @Override
                            public long onRetryDelay(int count) {
                                // 延迟2s重试
                                return 2000;
                            }
                        }, 0
                );
    }

    /**
     * Delay in seconds is 2^initRetryCount before the increment. Successive calls wait 1, 2, 4, 8,
     * 16, 32 s; from then on the clamp keeps it at 32 s.
     */
    private void retryInitActive() {
        if (initRetryCount >= 5) {
            initRetryCount = 5;
        }
        // Read before the increment, so the first retry waits 2^0 = 1 s.
        final long time = (long) Math.pow(2, initRetryCount);
        initRetryCount++;
        // The sleep happens on a background thread so the network callback thread is not blocked,
        // and the request is reissued from that thread.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                requestInitActive();
            }
        });
    }

    /**
     * Shares initRetryCount with retryInitActive(), so failures on either endpoint lengthen the
     * delay for both.
     */
    private void retryInit() {
        if (initRetryCount >= 5) {
            initRetryCount = 5;
        }
        final long time = (long) Math.pow(2, initRetryCount);
        initRetryCount++;
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                requestInit();
            }
        });
    }

    /**
     * Uses its own counter, so attribute retries start at 1 s even after several init retries.
     */
    private void retryAttribute() {
        if (attributeRetryCount >= 5) {
            attributeRetryCount = 5;
        }
        final long time = (long) Math.pow(2, attributeRetryCount);
        attributeRetryCount++;
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                requestAttribute();
            }
        });
    }

    /**
     * 数因服务端初始化 -- 获取secret
     */
    private void requestInit() {

        // 开始请求服务端
        SDKRetrofitHelper.getInstance()
                .retryEnqueue(UrlManager.getAttribute().create(AttributeInitRequest.class)
                                .init(requestParams)
                        , new SDKRetrofitHelper.RetryCallback<SDKServerResponse>() {
                            // Handles the outcomes like requestInitActive(), differing only in the
                            // endpoint and in retrying via retryInit().
                            @Override
                            public void onResponse(Call<SDKServerResponse> call, Response<SDKServerResponse> response) {
                                // Only this 2xx branch can reach requestAttribute(); non-2xx codes
                                // and transport failures go to retryInit().
                                if (response.isSuccessful()) {

                                    if (SDKRetrofitHelper.isSucceedState(response.body().getState())) {
                                        LogUtil.i(tag + "init repose is 0");
                                        JSONObject dataJson;
                                        secret = null;
                                        try {
                                            dataJson = new JSONObject(response.body().getData());
                                            secret = dataJson.getString("secret");//返回的秘钥
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // secret is cleared before parsing, so the check covers
                                        // both a missing and a blank secret on every run.
                                        if (!StringUtil.isBlank(secret)) {
                                            // Same derivation as the init-active path. Both must
                                            // match, because requestAttribute() uses whichever
                                            // secret was set last.
                                            secret = encodeDigits(secret);
                                            secret = md5Hex(secret);
                                            requestAttribute();
                                        } else {
                                            // A blank secret is not retried: the caller gets the
                                            // cached result or error 100011.
                                            if (PreferencesUtil.getString(contextRef.get(), responseDataKey) != null) {
                                                callback.success(PreferencesUtil.getString(contextRef.get(), responseDataKey));
                                            } else {
                                                callback.failure(SupereraSDKError.newBuilder(100011)
                                                        .setDomainMessage("secret is error").setErrorDomain("SDKErrorDomainSDKServer")
                                                        .build());
                                            }
                                        }
                                    } else {
                                        try {
                                            LogUtil.i(tag + "init repose is not 0");
                                            int code = response.body().getState().getCode();  // 服务器状态码
                                            String msg = response.body().getState().getMsg();  // 服务器状态信息
                                            JMData.onEvent("attributeDataFailure", new HashMap<String, Object>() {{
                                                put("code", code);
                                                put("errorMsg", msg);
                                            }});
                                            if (PreferencesUtil.getString(contextRef.get(), responseDataKey) != null) {
                                                callback.success(PreferencesUtil.getString(contextRef.get(), responseDataKey));
                                            } else {
                                                callback.failure(SupereraSDKError.newBuilder(100008).setDomainCode(code).setDomainMessage(msg)
                                                        .setErrorDomain("SDKErrorDomainSDKServer").build());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (PreferencesUtil.getString(contextRef.get(), responseDataKey) != null) {
                                                callback.success(PreferencesUtil.getString(contextRef.get(), responseDataKey));
                                            } else {
                                                callback.failure(SupereraSDKError.newBuilder(100008).setErrorDomain("SDKErrorDomainSDKServer")
                                                        .setException(e).build());
                                            }
                                        }
                                    }
                                } else {
                                    LogUtil.e("SEAttributeSDK--init responseCode is not 200:" + response.body());
                                    int code = response.code();
                                    String msg = (response.body() == null ? "" : (response.body().toString()));
                                    JMData.onEvent("attributeDataFailure", new HashMap<String, Object>() {{
                                        put("code", code);
                                        put("errorMsg", msg);
                                    }});

                                    if (PreferencesUtil.getString(contextRef.get(), responseDataKey) != null) {
                                        callback.success(PreferencesUtil.getString(contextRef.get(), responseDataKey));
                                    } else {
                                        callback.failure(SupereraSDKError.newBuilder(100009)
                                                .setClientMessage("AttInitResponseFail")
                                                .setDomainCode(code).setDomainMessage(msg).setErrorDomain("SDKErrorDomainSDKServer").build());
                                    }
                                    // Retrying re-runs requestInit() with the same requestParams
                                    // after the delay from retryInit().
                                    retryInit();  // 状态码异常，进行重试
                                }
                            }

                            @Override
                            public void onFailure(Call<SDKServerResponse> call, Throwable t) {
                                LogUtil.e(tag + "init response onFailure:" + t);
                                JMData.onEvent("attributeDataFailure", new HashMap<String, Object>() {{
                                    put("code", 10010);
                                    put("errorMsg", t.toString());
                                }});

                                if (PreferencesUtil.getString(contextRef.get(), responseDataKey) != null) {
                                    callback.success(PreferencesUtil.getString(contextRef.get(), responseDataKey));
                                } else {
                                    callback.failure(SupereraSDKError.newBuilder(100010)
                                            .setClientMessage("AttInitResponseFail")
                                            .setErrorDomain("SDKErrorDomainSDKServer").setException(t).build());
                                }

                                // After a transport failure the caller is answered first, then
                                // retryInit() schedules another attempt.
                                retryInit();  // 网络异常，进行重试
                            }

                            @Override
                            public void onRetryFailure(Call<SDKServerResponse> call, Throwable t, int count) {
                            }

                            @Override
                            public long onRetryDelay(int count) {
                                // 延迟2s重试
                                return 2000;
                            }
                        }, 0
                );
    }

    /**
     * Maps each character on its own: '0' through '9' become 'a' through 'j', and any other
     * character is replaced by its decimal char code. For example "a1" gives "97b", since 'a' is
     * code 97 and '1' maps to 'b'.
     */
    private String encodeDigits(String str) {
        StringBuffer buff = new StringBuffer();
        char[] arr = str.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            // Letters never pass through unchanged, so the output can be much longer than the
            // input. For example "ff" becomes "102102".
            if (arr[i] == '0') buff.append("a");
            else if (arr[i] == '1') buff.append("b");
            else if (arr[i] == '2') buff.append("c");
            else if (arr[i] == '3') buff.append("d");
            else if (arr[i] == '4') buff.append("e");
            else if (arr[i] == '5') buff.append("f");
            else if (arr[i] == '6') buff.append("g");
            else if (arr[i] == '7') buff.append("h");
            else if (arr[i] == '8') buff.append("i");
            else if (arr[i] == '9') buff.append("j");
            else buff.append((int) arr[i]);
        }
        return buff.toString();
    }

    /**
     * Returns the MD5 of str as 32 uppercase hex characters, or null if hashing throws.
     */
    private String md5Hex(String str) {
        char md5String[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        byte[] btInput = null;
        String result = null;
        try {
            // getBytes() uses the platform default charset, so non-ASCII input hashes according to
            // that charset. Input from encodeDigits() is ASCII only.
            btInput = str.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            // Two hex characters per digest byte; a 16-byte MD5 digest gives 32 characters.
            char strArray[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is widened to int with sign extension, then >>> 4 & 0x0f isolates the
                // high nibble. For byte 0xAB (-85): 0xFFFFFFAB >>> 4 & 0x0f = 0xA → 'A', and the
                // next line gives 0xB → 'B'.
                strArray[k++] = md5String[byte0 >>> 4 & 0x0f];
                strArray[k++] = md5String[byte0 & 0x0f];
            }
            result = new String(strArray);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure null is returned, and requestAttribute() then receives a null secret.
            return null;
        }
        return result;
    }

    // ----------------------------------------------------------------------------------------------------------
    // -----------------------------------------配置数因服务端--------------------------------------------------------
    // ----------------------------------------------------------------------------------------------------------

    /**
     * 数因服务端归因
     */
    private void requestAttribute() {

        // 请求体中包含一个"encrypt_data"key
        JSONObject attributeParams = new JSONObject();
        // lazy is written here, not in start(), so each attempt, retries included, sends the
        // current value.
        try {
            attributeJson.put("lazy", lazy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The key is the derived secret set by the init response. If encryption throws,
            // attributeParams stays empty and the body is sent as "{}".
            String encrypt_data = AESencryptUtil.EncryptP7(attributeJson.toString(), secret);
            // A blank cipher text is sent as "" so the encrypt_data key is present whenever
            // encryption returns.
            attributeParams.put("encrypt_data", StringUtil.isBlank(encrypt_data) ? "" : encrypt_data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 开始请求服务端
        SDKRetrofitHelper.getInstance()
                .retryEnqueue(UrlManager.getAttribute().create(AttributeRequest.class)
                                .attribute(requestParams, attributeParams.toString())
                        , new SDKRetrofitHelper.RetryCallback<SDKServerResponse>() {
                            // Unlike the init requests, none of these failure branches fall back
                            // to the cached result; the caller always gets an error.
                            @Override
                            public void onResponse(Call<SDKServerResponse> call, Response<SDKServerResponse> response) {

                                // Only a 2xx code with a success state is decrypted and cached. A
                                // failure state is reported without retry, and non-2xx codes and
                                // transport failures are retried.
                                if (response.isSuccessful()) {
                                    if (SDKRetrofitHelper.isSucceedState(response.body().getState())) {

                                        LogUtil.i(tag + "attribute repose is 0");
                                        // 去掉返回数据中的双引号
                                        String decryptStr = response.body().getData().replace("\"", "");

                                        // The reply is decrypted with the same derived secret that
                                        // encrypted the request.
                                        String source = AESencryptUtil.DecryptP7(decryptStr, secret);

                                        // Caching here is what makes later start() calls send
                                        // noChange=1 and use the init-active endpoint, and what
                                        // lets init failures report this value.
                                        PreferencesUtil.putString(contextRef.get(), responseDataKey, source);
                                        // The decrypted JSON is turned into a map so distributor
                                        // can be added before the success event is logged.
                                        Map<String, Object> data = StringUtil.jsonToMap(source);
                                        data.put("distributor", distributor);
                                        JMData.onEvent("attributeDataSuccess", data);
                                        // The caller gets the decrypted string, the same value
                                        // just cached under responseDataKey.
                                        callback.success(source);
                                    } else {
                                        // A failure state from the server is reported to the
                                        // caller, and this branch schedules no retry.
                                        try {
                                            LogUtil.i(tag + "init repose is not 0");
                                            int code = response.body().getState().getCode();  // 服务器状态码
                                            String msg = response.body().getState().getMsg();  // 服务器状态信息
                                            JMData.onEvent("attributeDataFailure", new HashMap<String, Object>() {{
                                                put("code", code);
                                                put("errorMsg", msg);
                                            }});
                                            // Error 100008 carries the server's own code and
                                            // message.
                                            callback.failure(SupereraSDKError.newBuilder(100008).setDomainCode(code).setDomainMessage(msg)
                                                    .setErrorDomain("SDKErrorDomainSDKServer").build());
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    // A non-2xx HTTP code: the caller gets error 100009, then the
                                    // request is retried.
                                    LogUtil.e("SEAttributeSDK--init responseCode is not 200:" + response.body());
                                    int code = response.code();
                                    String msg = (response.body() == null ? "" : (response.body().toString()));
                                    JMData.onEvent("attributeDataFailure", new HashMap<String, Object>() {{
                                        put("code", code);
                                        put("errorMsg", msg);
                                    }});
                                    // The caller is answered before the retry, so a later success
                                    // produces a second callback.
                                    callback.failure(SupereraSDKError.newBuilder(100009)
                                            .setClientMessage("AttInitResponseFail")
                                            .setDomainCode(code).setDomainMessage(msg).setErrorDomain("SDKErrorDomainSDKServer").build());

                                    // Rebuilds attributeParams from the current attributeJson,
                                    // lazy and secret after 2^n seconds.
                                    retryAttribute();  // 状态码异常，重试
                                }
                            }

                            @Override
                            public void onFailure(Call<SDKServerResponse> call, Throwable t) {
                                // A transport failure with no HTTP response: the event uses code
                                // 10010, and the callback error is 100010.
                                LogUtil.e(tag + "init response onFailure:" + t);
                                JMData.onEvent("attributeDataFailure", new HashMap<String, Object>() {{
                                    put("code", 10010);
                                    put("errorMsg", t.toString());
                                }});
                                // No cache fallback here; the failure is passed straight to the
                                // caller.
                                callback.failure(SupereraSDKError.newBuilder(100010)
                                        .setClientMessage("AttInitResponseFail")
                                        .setErrorDomain("SDKErrorDomainSDKServer").setException(t).build());
                                // Scheduled through retryAttribute(), which uses its own backoff
                                // counter.
                                retryAttribute();  // 网络异常，重试
                            }

                            @Override
                            public void onRetryFailure(Call<SDKServerResponse> call, Throwable t, int count) {
                            }

                            @Override
                            public long onRetryDelay(int count) {
                                // 延迟2s重试
                                return 2000;
                            }
                        }, 0
                );
    }

    /**
     * Package-private callback type with a single no-argument method.
     */
    interface Listener {
        void onResult();
    }
}
