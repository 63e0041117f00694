package com.media.thainovel.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.datas.SimpleResponse;
import com.media.thainovel.datas.model.PayInfo;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.SplashActivity;
import com.media.thainovel.ui.view.TabBarView;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.UserManager;
import com.valderia.core.utils.device.Puid;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import standin.Data;

/** Shared steps of the account and profile tests: the app's start, a signed-in reader, what a toast said. */
final class Session {
    private static final AtomicInteger COUNT = new AtomicInteger();

    private Session() {
    }

    /** A new address for a new account of this test. */
    static String newEmail() {
        return "reader" + System.nanoTime() + "x" + COUNT.incrementAndGet() + "@mail.example";
    }

    /**
     * A fresh install: SharedPreUtil's preferences empty (it keeps them in a static field, which outlives the test's
     * application), signed out as UserManager.logout leaves it (UserManager also keeps the user in static fields),
     * the stand-in running and notifications allowed (Splash asks for that on Android 13+).
     */
    static void fresh() {
        SharedPreUtil.getPref().edit().clear().commit();
        clicksEnabled();
        TestStandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        signedOut();
    }

    /** Signed out, as UserManager.logout leaves it. */
    static void signedOut() {
        UserManager.login(RuntimeEnvironment.getApplication(), new User());
    }

    /**
     * ButterKnife's click listeners ignore clicks until a message they post to the main looper has run; a test that
     * ends before it runs (Robolectric drops the looper's messages between tests) would leave every later click
     * ignored. Tests end with done(); this also mends what an earlier test class may have left.
     */
    private static void clicksEnabled() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs what the test's last steps left on the main looper (ButterKnife's click re-enabling among them), and what
     * answers and pictures still arriving from other threads post there, so that no redraw of this test's screens runs
     * in the next test's set-up.
     */
    static void done() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** The launcher's way in: Splash, its promo skipped, then the home screen it starts. */
    static ActivityController<MainActivity> openApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        View skip = splash.findViewById(R.id.tv_count_down_skip);
        TestStandIn.await(() -> skip.getVisibility() == View.VISIBLE || shadowOf(splash).peekNextStartedActivity() != null);
        if (shadowOf(splash).peekNextStartedActivity() == null) tap(skip);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /**
     * The next activity of that class the app started (Robolectric keeps the started activities of the whole app, in
     * order; others, such as the sign-in the home screen opens on its first open, are passed over), built from its
     * intent and set up. Waits while the stand-in answers the calls that lead to it.
     */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        Intent[] found = new Intent[1];
        TestStandIn.await(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(expected, found[0]).setup();
    }

    /** The next activity of that class the app started for a result, as next() finds it. */
    static ShadowActivity.IntentForResult nextForResult(Activity from, Class<? extends Activity> expected) {
        return nextForResult(from, i -> i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName()));
    }

    /** The next activity started for a result whose intent is the one looked for, as next() finds it. */
    static ShadowActivity.IntentForResult nextForResult(Activity from, java.util.function.Predicate<Intent> wanted) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        TestStandIn.await(() -> {
            for (ShadowActivity.IntentForResult i; (i = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (wanted.test(i.intent)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The home screen's profile tab. */
    static void showProfileTab(MainActivity main) {
        tap(((TabBarView) main.findViewById(R.id.tabBar)).getTab(2));
        TestStandIn.await(() -> main.findViewById(R.id.userName) != null);
    }

    /** A tap on the view, and what it set going on the main looper. */
    static void tap(View view) {
        view.performClick();
        TestStandIn.await(() -> true);
    }

    /** The text the view of that id shows, or null while there is none. */
    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The item view of the list that shows the text. */
    static View item(androidx.recyclerview.widget.RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestStandIn.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Signed in by a platform's user, by the call OtherLoginFragment makes once the platform's SDK answered. */
    static User otherSignIn(String platform, String openId, String name) {
        SimpleResponse<User> login = RetrofitUtil.getPostApi().otherLogin("", name, openId, "android", platform,
                AppUtils.getDeviceId(), "token-" + openId, Puid.getPuid(RuntimeEnvironment.getApplication())).blockingFirst();
        ok(login);
        UserManager.login(RuntimeEnvironment.getApplication(), login.datas);
        return login.datas;
    }

    /**
     * A paid top-up of the recharge item for the signed-in reader: the order (pay/pay), Google Play's payment (which
     * only a test can make, Data.payPurchase) and its check (googleOrderVerify), as PayManager calls them.
     * Returns the item.
     */
    static JsonObject topUp(int itemId) {
        JsonObject item = null;
        for (com.google.gson.JsonElement e : Data.db.getAsJsonObject("recharge").getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("id").getAsInt() == itemId) item = e.getAsJsonObject();
        }
        SimpleResponse<PayInfo> order = RetrofitUtil.getPostApi().getPayInfo(5, itemId, 0, 0, "", 0).blockingFirst();
        ok(order);
        String number = order.datas.googleinfo.order_number;
        Data.payPurchase(number, "purchase-" + number);
        ok(RetrofitUtil.getPostApi().verifyOrder("shubi" + item.get("price").getAsString(), "GPA." + number, "purchase-" + number).blockingFirst());
        return item;
    }

    static void ok(SimpleResponse<?> response) {
        assertEquals(response.message, 200, response.result);
    }

    /** The text of the last toast: the app's own toast view (ToastState) or a plain one. */
    static String lastToast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view == null ? null : view.findViewById(R.id.text_toast);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
