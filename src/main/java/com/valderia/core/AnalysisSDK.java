/*
 * Sets up an analytics client and sends events through JMData. Every initSDK overload funnels into
 * the eight-argument one. That one checks the upload flow, points UrlManager at the host, and
 * picks a user id. It then stores the context and subChannel in static fields, fills the request
 * headers and configures JMData, which sends an sdk_init event. The event methods read the stored
 * subChannel afterwards. The context-less init overloads depend on onCreate or an earlier initSDK
 * having stored a context; without one they return without doing anything.
 */
package com.valderia.core;

import android.content.Context;
import android.os.Build;

import com.valderia.core.config.ApplicationContextHolder;
import com.valderia.core.func.analysis.JMConfiguration;
import com.valderia.core.func.analysis.JMData;
import com.valderia.core.network.HeaderManager;
import com.valderia.core.network.UrlManager;
import com.valderia.core.utils.app.SizeUtil;
import com.valderia.core.utils.device.FingerInfo;
import com.valderia.core.utils.device.Puid;
import com.valderia.core.utils.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AnalysisSDK {

    /**
     * Written only by the eight-argument initSDK; while null, no event gets a subChannel key.
     */
    private static String subChannel;
    /**
     * Set by onCreate and by initSDK; the init overloads and the IMEI, OAID and UID setters read
     * it.
     */
    public static Context mContext;

    /**
     * 初始化采集请求头信息
     */
    private static void initHeaderInfo(Context context, String gameId, String promoKey, String uid) {

        // The header manager is keyed by gameId and promoKey joined with an underscore, so gameId
        // "g1" and promoKey "p1" give "g1_p1".
        HeaderManager.getInstance().init(context, gameId + "_" + promoKey);
        HeaderManager.getInstance().putHeader("sdk_version", SdkBuildConfig.VERSION_NAME);
        HeaderManager.getInstance().putHeader("device-id", uid);
        // The idfa header is set only when onFinish runs, so it may not be present yet when this
        // method returns.
        FingerInfo.getFinger(context).complete(context, new FingerInfo.CompleteListener<FingerInfo>() {
            @Override
            public void onFinish(FingerInfo info) {
                HeaderManager.getInstance().putHeader("idfa", info.getIdfa());

            }
        });

    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void initSDK(Context context, String distributor, String subChannel, String gameId, String promoKey, String uid) {
        // Uses the built-in default host and "clientlog/light_client_log" as the flow, with the
        // given uid.
        initSDK(context, distributor, subChannel, gameId, promoKey, "https://light-client-log.example", "clientlog/light_client_log", uid);
    }

    public static void initSDK(Context context, String distributor, String subChannel, String gameId, String promoKey) {
        // Same defaults with a null uid, so the eight-argument overload falls back to Puid.
        initSDK(context, distributor, subChannel, gameId, promoKey, "https://light-client-log.example", "clientlog/light_client_log", null);
    }

    public static void initSDK(Context context, String distributor, String subChannel, String gameId, String promoKey,
                               String url, String flow) {
        initSDK(context, distributor, subChannel, gameId, promoKey, url, flow, null);
    }

    private static void innerInit(Context appContext, String distributor, String gameId, String promoKey, String url, String flow, String uid) {

        String appKey = gameId;
        String appSecret = promoKey;
        String urlHost = url;
        String uploadFlow = flow;

        // The post URL is the host, a slash and the whole flow, so flow "clientlog/x" posts to
        // host/clientlog/x. Time calibration always uses host/time.
        JMData.init(appContext, JMConfiguration
                .init(appKey, appSecret)
                .setPostUrl(urlHost + "/" + uploadFlow)
                //时间校准地址
                .setTimeUrl(urlHost + "/time")
                //配置加密信息
                .setPostMaskKey("<POST_MASK_KEY>")
                .setPUID(uid));

        // Attributes sent with the sdk_init event: distributor, subChannel when set, OS release, a
        // Pad or Phone label and four storage sizes converted from bytes to kilobytes.
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("distributor", distributor);

        // Reads the static field, which initSDK assigns before calling this method.
        if (subChannel != null) {
            attr.put("subChannel", subChannel);
        }

        attr.put("system_vn", Build.VERSION.RELEASE);
        attr.put("device_type", FingerInfo.getFinger(appContext).isPad(appContext) ? "Pad" : "Phone");
        attr.put("inner_storage_total_kb", SizeUtil.bytes2kb(FingerInfo.getFinger(appContext).getInnerSDcardTotalSize()));
        attr.put("inner_storage_avaiable_kb", SizeUtil.bytes2kb(FingerInfo.getFinger(appContext).getInnerSDcardAvailableSize()));
        attr.put("ext_storage_total_kb", SizeUtil.bytes2kb(FingerInfo.getFinger(appContext).getExtSDcardTotalSize()));
        attr.put("ext_storage_avaiable_kb", SizeUtil.bytes2kb(FingerInfo.getFinger(appContext).getExtSDcardAvailableSize()));
        JMData.onEvent("sdk_init", attr);
    }


    /**
     * When a subChannel is set, the key is written into the caller's own map, and a new map is
     * made only if attr is null. With no subChannel, attr goes to JMData unchanged, even if it is
     * null.
     */
    public static void logCustomEvent(String name, Map attr) {

        if (subChannel != null) {

            if (attr == null) {
                attr = new HashMap();
            }

            attr.put("subChannel", subChannel);
        }

        JMData.onEvent(name, attr);
    }

    public static void logStartPlayAd(String adSource, String adType, String adPlacementId, String adUnitId, String adEntrance, double placementPrice) {
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("adSource", adSource);
        attr.put("adType", adType);
        attr.put("adPlacementId", adPlacementId);
        attr.put("adUnitId", adUnitId);
        attr.put("AdEntrance", adEntrance);
        // The price is stored as a boxed Double. The event name stays fixed whatever the ad source
        // is.
        attr.put("placementPrice", placementPrice);

        if (subChannel != null) {
            attr.put("subChannel", subChannel);
        }

        JMData.onEvent("ToponStartPlayAd", attr);
    }

    /**
     * Only stores the context, which makes the context-less init overloads and the identifier
     * setters usable before initSDK.
     */
    public static void onCreate(Context context) {
        mContext = context;
    }

    public static void onPause() {
        JMData.onPause();
    }

    public static void onResume() {
        JMData.onResume();
    }

    /**
     * 设置IMEI
     */
    public static void setImeiData(String imei) {
        // After storing the IMEI it always reports set_imei_success; the map is empty unless a
        // subChannel is set.
        FingerInfo.getFinger(mContext).setImei(imei);
        //上报设置imei成功的事件
        Map imeiMap = new HashMap();
        if (subChannel != null) {
            imeiMap.put("subChannel", subChannel);
        }
        JMData.onEvent("set_imei_success", imeiMap);
    }

    /**
     * 设置OAID
     */
    public static void setOaid(String oaid) {
        FingerInfo.getFinger(mContext).setOAID(oaid);
    }


    /**
     * 设置UID
     */
    public static void setUid(String uid) {
        FingerInfo.getFinger(mContext).setCustomUid(uid);
    }


    public static void init(String distributor, String subChannel, String gameId, String promoKey) {

        Context context = mContext;
        // Without an earlier onCreate or initSDK the call is silently dropped.
        if (context == null) return;

        initSDK(context, distributor, subChannel, gameId, promoKey);
    }

    /**
     * 初始化
     *
     * @param flow 上传路径，格式如 "clientlog/flow_name"
     * @param uid  为空时使用 Puid
     */
    public static void initSDK(Context context, String distributor, String subChannel, String gameId, String promoKey, String url, String flow, String uid) {

        // A flow must contain a slash. "clientlog" splits into one part and throws.
        // "clientlog/flow_name" gives UrlManager "flow_name", and "a/b/c" would give "b".
        if (flow.split("/").length <= 1) {
            throw new IllegalArgumentException("The format of uploadPath is similar to \"clientlog/flow_name\"");
        }

        String uploadFlow = flow.split("/")[1];
        UrlManager.setAnalyzeHost(url);
        UrlManager.setAnalyzeFlow(uploadFlow);

        // A blank uid is replaced by Puid, so the device-id header and the JMData PUID always
        // carry the same value.
        if (StringUtil.isBlank(uid)) {
            uid = Puid.getPuid(context.getApplicationContext());
        }


        // The statics must be set before innerInit, which reads subChannel when it builds the
        // sdk_init attributes.
        mContext = context;
        AnalysisSDK.subChannel = subChannel;

        //全局持有ApplicationContext
        ApplicationContextHolder.holdContext(context);
        //初始化请求头
        initHeaderInfo(context.getApplicationContext(), gameId, promoKey, uid);
        //初始化数据分析
        innerInit(context.getApplicationContext(), distributor, gameId, promoKey, url, flow, uid);
    }

    public static void init(String distributor, String subChannel, String gameId, String promoKey, String url, String flow) {

        Context context = mContext;
        // Same silent no-op as the other init when no context has been stored.
        if (context == null) return;

        initSDK(context, distributor, subChannel, gameId, promoKey, url, flow);
    }


}
