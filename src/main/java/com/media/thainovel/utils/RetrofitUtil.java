/*
 * Creates Retrofit proxies for the Api interface on top of one shared OkHttp client. That client
 * keeps cookies in a persistent store, runs every request through SimplePostInterceptor, and uses
 * 10-second connect and read timeouts. The builder and the client are created lazily on the first
 * service request and then reused. Each service request sets the base URL and client on the shared
 * builder again and builds a new Retrofit instance from it.
 */
package com.media.thainovel.utils;

import com.media.thainovel.datas.PersistentCookieStore;
import com.media.thainovel.datas.SimplePostInterceptor;
import com.media.thainovel.interfaces.Api;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.ConnectionPool;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {
    /**
     * Shared mutable builder: every service call overwrites its baseUrl and client before
     * building, so the settings from the last call stay on it.
     */
    private static Retrofit.Builder mBuilder;
    private static OkHttpClient mPostOkHttpClient;
    private static OkHttpClient mGetOkHttpClient;

    private RetrofitUtil() {
    }

    private static <T> T getPostService(Class<T> service) {
        if (mBuilder == null) {
            initBuilder(null);
        }
        // The base URL is read from ApiConstants on every call, so a changed value applies only to
        // proxies created afterwards. Proxies that already exist keep the URL they were built
        // with.
        return mBuilder.baseUrl(ApiConstants.getBaseUrl())
                .client(mPostOkHttpClient)
                .build()
                .create(service);
    }

    public static Api getPostApi() {
        return getPostService(Api.class);
    }

    private static <T> T getTestService(Class<T> service) {
        if (mBuilder == null) {
            initBuilder(null);
        }
        return mBuilder.baseUrl("http://192.168.0.113/thainovel/api/")
                .client(mPostOkHttpClient)
                .build()
                .create(service);
    }

    /**
     * With null, makes sure the client exists, then makes a fresh builder with the RxJava2 call
     * adapter (service methods can return Rx types) and the Gson converter. A non-null builder is
     * adopted as is, with no client set up.
     */
    private static void initBuilder(Retrofit.Builder builder) {
        if (builder == null) {
            // The client must exist before getPostService hands mPostOkHttpClient to client(),
            // which does not accept null.
            if (mPostOkHttpClient == null) {
                initOkHttpClient();
            }
            mBuilder = new Retrofit.Builder();
            mBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create());
        } else {
            mBuilder = builder;
        }
    }

    private static void initOkHttpClient() {
        PersistentCookieStore cookieStore = new PersistentCookieStore(AppUtils.getAppContext());
        // ACCEPT_ALL stores cookies from any server. JavaNetCookieJar adapts this java.net
        // CookieManager to OkHttp's cookie interface.
        CookieManager manager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
        mPostOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)//设置超时时间
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)//设置读取超时时间
                .connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES))
                .addInterceptor(new SimplePostInterceptor())
                .hostnameVerifier((hostname, session) -> HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session))
                .cookieJar(new JavaNetCookieJar(manager))// 设置cookie
                .build();
    }
}
