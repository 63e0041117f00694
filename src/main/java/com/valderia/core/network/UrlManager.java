/*
 * Builds Retrofit clients with Gson converters for each SDK service and provides the analytics
 * URLs. Each base URL comes from hostContainer, a DebugHost or ReleaseHost that reSetHost swaps;
 * the static block sets release as the default. ReleaseHost reads the static host fields on every
 * call, so the setters change the base of every client built afterwards, while DebugHost uses
 * fixed constants. The analytics getters read analyzeHost directly and behave the same in both
 * modes. Every getter builds a new Retrofit, so clients already built keep their old base URL.
 */
package com.valderia.core.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import com.valderia.core.utils.LogUtil;

public class UrlManager {
    private final static String TAG = UrlManager.class.getName();
    private static final String adsDebugHost = "https://ads-gateway-test.example";
    private static final String DEBUG_HOST = "https://api-gateway-test.example";
    private static final String attDebugHost = "https://attribution-test.example";
    private static final String attReleaseHost = "https://attribution.example";
    private static final String customerDebugHost = "https://crm-client-test.example";
    /**
     * Written only by the static block and reSetHost, and read on every getter call.
     */
    private static GetHost hostContainer;
    /**
     * sdkHost, adsHost and customerHost are read only by ReleaseHost, so their setters change
     * nothing while the debug host is active.
     */
    private static String sdkHost = "https://api.example";
    private static String adsHost = "https://ads.example";
    /**
     * analyzeFlow and analyzeHost are read directly by the analytics getters, so they apply in
     * debug and release alike.
     */
    private static String analyzeFlow = "light_client_log";
    private static String analyzeHost = "https://client-log.example";
    private static String customerHost = "https://crm-client.example";

    static {
        // 默认使用线上
        LogUtil.e(TAG+"---Use ReleaseHost");
        hostContainer = new ReleaseHost();
    }

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, which is why each service
     * path ends with one. A host given to setSdkHost with a trailing slash yields a double slash,
     * as in "//account/".
     */
    public static Retrofit getAccountRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getHost().getAccountHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Shares the addictionPrevent path with getRealNameHost, so both clients use the same base.
     */
    public static Retrofit getAddictionHost() {
        return new Retrofit.Builder()
                .baseUrl(getHost().getAddictionHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getAdsRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getHost().getAdsHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The base is analyzeHost itself, bypassing hostContainer.
     */
    public static Retrofit getAnalysisRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getAnalyzeHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static String getAnalyzeFlow() {
        return analyzeFlow;
    }

    public static String getAnalyzeHost() {
        return analyzeHost;
    }

    /**
     * With the defaults, the path under analyzeHost is /clientlog/light_client_log; setAnalyzeFlow
     * changes the last segment.
     */
    public static String getAnalyzePostUrl() {
        return analyzeHost + "/clientlog/" + analyzeFlow;
    }

    public static String getAnalyzeTimeUrl() {
        return analyzeHost + "/time";
    }

    public static Retrofit getAttribute() {
        return new Retrofit.Builder()
                .baseUrl(getHost().getAttribute())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getConfigRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getHost().getConfigHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Returns the bare string, while getCustomerHost2 wraps the same value in a Retrofit client.
     */
    public static String getCustomerHost() {
        return getHost().getCustomerHost();
    }

    public static Retrofit getCustomerHost2() {
        return new Retrofit.Builder()
                .baseUrl(getHost().getCustomerHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private static GetHost getHost() {
        return hostContainer;
    }

    public static Retrofit getOriginRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getHost().getHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getPurchaseRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getHost().getPurchaseHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getRankQueryRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getHost().getRankQuery())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getRealNameHost() {
        return new Retrofit.Builder()
                .baseUrl(getHost().getRealnameHost())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Creates a new container on each call. Clients built before the call keep their old base URL.
     */
    public static void reSetHost(boolean isDebug) {
        if (isDebug) {
            LogUtil.e(TAG+"---Use DebugHost");
            hostContainer = new DebugHost();
        } else {
            LogUtil.e(TAG+"---Use ReleaseHost");
            hostContainer = new ReleaseHost();
        }
    }

    /**
     * Affects only ReleaseHost, which reads the value on the next getter call.
     */
    public static void setAdsHost(String hosts) {
        adsHost = hosts;
    }

    public static void setAnalyzeFlow(String flow) {
        analyzeFlow = flow;
    }

    public static void setAnalyzeHost(String hosts) {
        analyzeHost = hosts;
    }

    public static void setCustomerHost(String hosts) {
        customerHost = hosts;
    }

    public static void setSdkHost(String hosts) {
        sdkHost = hosts;
    }

    private interface GetHost {
        String getAccountHost();

        String getAddictionHost();

        String getAdsHost();

        String getAttribute();

        String getConfigHost();

        String getCustomerHost();

        String getHost();

        String getPurchaseHost();

        String getRankQuery();

        String getRealnameHost();
    }

    /**
     * Paths mirror ReleaseHost on the fixed debug gateway, but getAttribute returns the release
     * attribution host.
     */
    private static class DebugHost implements GetHost {
        @Override
        public String getAccountHost() {
            return DEBUG_HOST + "/account/";
        }

        @Override
        public String getAddictionHost() {
            return DEBUG_HOST + "/addictionPrevent/";
        }

        @Override
        public String getAdsHost() {
            return adsDebugHost;
        }

        @Override
        public String getAttribute() {
            return attReleaseHost;
        }

        @Override
        public String getConfigHost() {
            return DEBUG_HOST + "/config/";
        }

        @Override
        public String getCustomerHost() {
            return customerDebugHost;
        }

        @Override
        public String getHost() {
            return DEBUG_HOST + "/";
        }

        @Override
        public String getPurchaseHost() {
            return DEBUG_HOST + "/pay/";
        }

        @Override
        public String getRankQuery() {
            return DEBUG_HOST + "/rank/";
        }

        @Override
        public String getRealnameHost() {
            return DEBUG_HOST + "/addictionPrevent/";
        }

    }

    /**
     * Each method concatenates the current sdkHost; for example, getPurchaseHost yields that host
     * followed by /pay/.
     */
    private static class ReleaseHost implements GetHost {

        @Override
        public String getAccountHost() {
            return sdkHost + "/account/";
        }

        @Override
        public String getAddictionHost() {
            return sdkHost + "/addictionPrevent/";
        }

        @Override
        public String getAdsHost() {
            return adsHost;
        }

        @Override
        public String getConfigHost() {
            return sdkHost + "/config/";
        }

        @Override
        public String getCustomerHost() {
            return customerHost;
        }

        @Override
        public String getHost() {
            return sdkHost + "/";
        }

        @Override
        public String getPurchaseHost() {
            return sdkHost + "/pay/";
        }

        @Override
        public String getRankQuery() {
            return sdkHost + "/rank/";
        }

        @Override
        public String getRealnameHost() {
            return sdkHost + "/addictionPrevent/";
        }

        @Override
        public String getAttribute() {
            return attReleaseHost;
        }
    }

}
