/*
 * Checks the app's network layer against TestStandIn's server. Requests go out through
 * RetrofitUtil's post API and pass through SimpleTransFormer into a DisposableWrapper subclass
 * that records what arrives, and TestStandIn.await polls until a value or an error shows up. The
 * tests cover a successful book-detail call and refusals turned into ResponseError, including the
 * sign-in redirect and a silent code that still closes its loading dialog. They also cover a
 * session cookie kept by PersistentCookieStore across a rebuilt client, and a SignUtil signature
 * checked by the server. freshProcess clears RetrofitUtil's cached statics so the next call builds
 * a new client.
 */
package com.media.thainovel.datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.media.thainovel.DetailSession;
import com.media.thainovel.MyApplication;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.datas.model.BookDetail;
import com.media.thainovel.datas.model.SplashInfo;
import com.media.thainovel.datas.model.UserInfo;
import com.media.thainovel.ui.activity.LoginActivity;
import com.media.thainovel.ui.activity.VersionActivity;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.utils.PropertiesUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SignUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.ApiStandIn;
import standin.Data;

/** The data layer (RetrofitUtil, SimplePostInterceptor, SimpleTransFormer, DisposableWrapper, cookies). */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Before
    public void setUp() {
        // Runs before each test, so every request below has a server to answer it.
        TestStandIn.start();
    }

    /** Subscribes as the app's screens do and keeps what arrives. */
    private static <T> Received<T> call(io.reactivex.Flowable<SimpleResponse<T>> call, Class<?> type) {
        // A new recorder per call, so values and errors from different requests never mix.
        Received<T> got = new Received<>();
        // The same transformer the screens use is applied here, so refusals become ResponseError
        // as they do in the app. subscribeWith hands back the subscriber it was given, which the
        // caller then polls.
        call.compose(new SimpleTransFormer<>(type)).subscribeWith(got);
        return got;
    }

    /**
     * Keeps every value in arrival order and the last error. Tests read both fields from inside
     * await conditions while the flow runs.
     */
    private static class Received<T> extends DisposableWrapper<T> {
        final List<T> values = new ArrayList<>();
        Throwable error;

        @Override
        public void onNext(T t) {
            values.add(t);
        }

        @Override
        public void onError(Throwable t) {
            error = t;
            // The parent's handling is kept because the refusal test depends on it: the toast, the
            // sign-in screen and the closing of the dialog all come from DisposableWrapper.
            super.onError(t);
        }
    }

    @Test
    public void callReachesStandInAndReturnsItsData() {
        // The first book of the data set supplies both the id to ask for and the name expected
        // back.
        JsonObject book = Data.list("books").get(0).getAsJsonObject();
        Received<BookDetail> got = call(RetrofitUtil.getPostApi().getBookDetail(book.get("id").getAsInt(), false, 1, 0), BookDetail.class);
        // Waits for either outcome, so a refusal is reported by the assertion below rather than by
        // an index error.
        TestStandIn.await(() -> !got.values.isEmpty() || got.error != null);
        // Checked before values.get(0), so a failed call shows its throwable.
        assertEquals(null, got.error);
        assertEquals(book.get("name").getAsString(), got.values.get(0).getName());
    }

    @Test
    public void refusalsArriveAsResponseErrorWithTheirCode() {
        // a code ending in 1 shows the server's message
        Received<BookDetail> missing = call(RetrofitUtil.getPostApi().getBookDetail(999999, false, 1, 0), BookDetail.class);
        // No book in the data has this id, so the server refuses the request.
        TestStandIn.await(() -> missing.error != null);
        assertTrue(missing.error instanceof ResponseError);
        assertEquals(120011, ((ResponseError) missing.error).getErrorCode());
        assertEquals("ไม่พบหนังสือเล่มนี้", missing.error.getMessage());
        // (the latest toast: a start-up request sent before the stand-in ran may have failed with a plain one)
        assertEquals("ไม่พบหนังสือเล่มนี้", DetailSession.lastToast());

        // "sign in first" (100002) opens the sign-in screen over the current one
        MyApplication.flag = 0;
        // A started activity gives the error handling a current screen to open the sign-in screen
        // from.
        VersionActivity screen = Robolectric.buildActivity(VersionActivity.class).setup().get();
        Received<UserInfo> guest = call(RetrofitUtil.getPostApi().getUserInfo(""), UserInfo.class);
        TestStandIn.await(() -> guest.error != null);
        assertEquals(ApiStandIn.LOGIN_NEEDED, ((ResponseError) guest.error).getErrorCode());
        Intent next;
        // Drains the started-activity queue and skips any other screens. The loop stops at
        // LoginActivity, or with null when the queue runs out, and null makes the assertion below
        // fail.
        do {
            next = shadowOf(screen).getNextStartedActivity();
        } while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull("sign-in screen started", next);

        // 138051 shows no message, but the request's loading dialog still closes
        LoadingDialog loading = LoadingDialog.show(screen);
        // The wrapper is given the dialog it has to close. onNext stays empty because only the
        // error path is exercised.
        DisposableWrapper<UserInfo> quiet = new DisposableWrapper<UserInfo>(loading) {
            @Override
            public void onNext(UserInfo info) {
            }
        };
        // onError is called directly with the code, so no request or server answer is needed.
        quiet.onError(new ResponseError(138051, "quiet", null));
        assertFalse(loading.isShowing());
    }

    @Test
    public void cookieSetByServerIsSentBackAndKeptAcrossRuns() throws Exception {
        // Drops any client built by earlier tests, so this run starts with a client built anew.
        freshProcess();
        Received<SplashInfo> first = call(RetrofitUtil.getPostApi().getSplashInfo(""), SplashInfo.class);
        TestStandIn.await(() -> !first.values.isEmpty());
        // Cookies are looked up under the API base URL, the same address the requests went to.
        URI api = URI.create(PropertiesUtil.getApiBaseUrl());
        // A separate store instance built from the application context, so the cookie has to have
        // been saved, not just held by the client.
        List<HttpCookie> kept = new PersistentCookieStore(RuntimeEnvironment.getApplication()).get(api);
        HttpCookie session = kept.stream().filter(c -> c.getName().equals(ApiStandIn.SESSION_COOKIE)).findFirst().orElse(null);
        assertNotNull("session cookie kept", session);
        // The server counts requests per session id: 1 after the first call, 2 after the second, 3
        // after the restart below.
        assertEquals(1, Data.find("sessions", "id", session.getValue()).get("calls").getAsInt());

        Received<SplashInfo> second = call(RetrofitUtil.getPostApi().getSplashInfo(""), SplashInfo.class);
        TestStandIn.await(() -> !second.values.isEmpty());
        assertEquals("the next call came back with the cookie", 2, Data.find("sessions", "id", session.getValue()).get("calls").getAsInt());

        // a new run of the app reads the cookie back and sends it
        freshProcess();
        Received<SplashInfo> nextRun = call(RetrofitUtil.getPostApi().getSplashInfo(""), SplashInfo.class);
        TestStandIn.await(() -> !nextRun.values.isEmpty());
        assertEquals(3, Data.find("sessions", "id", session.getValue()).get("calls").getAsInt());
    }

    @Test
    public void signOfSignUtilIsAcceptedAndAWrongOneRefused() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("appKey", PropertiesUtil.getAppKey());
        fields.put("time", String.valueOf(System.currentTimeMillis()));
        fields.put("noncestr", "123456");
        // An empty value is part of what gets signed, so SignUtil and the server's check must
        // agree on empty fields.
        fields.put("empty", "");
        // The sign is computed over the four fields above before it is itself put in the map.
        fields.put("sign", SignUtil.getSign(fields));
        assertEquals(ApiStandIn.OK, post(fields));

        // A signed field is changed while the old sign is kept, so the server must reject the
        // request.
        fields.put("noncestr", "654321"); // changed after signing
        assertEquals(ApiStandIn.BAD_SIGN, post(fields));
    }

    private static int post(Map<String, Object> fields) throws Exception {
        // A plain OkHttpClient with no app interceptors sends exactly these fields. The base URL
        // is joined directly with the path.
        Request request = new Request.Builder().url(PropertiesUtil.getApiBaseUrl() + "set/getSplashInfo")
                .post(RequestBody.create(MediaType.parse("application/json"), new com.google.gson.Gson().toJson(fields))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Returns the reply's "result" code. Try-with-resources closes the response body.
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject().get("result").getAsInt();
        }
    }

    /** RetrofitUtil builds its client once per process: drop it, as a new start of the app would. */
    private static void freshProcess() throws Exception {
        // Both static fields must be cleared; a renamed field makes getDeclaredField throw
        // NoSuchFieldException.
        for (String name : new String[]{"mBuilder", "mPostOkHttpClient"}) {
            Field field = RetrofitUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
