package com.media.thainovel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.SplashActivity;
import com.media.thainovel.utils.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;


/** The detail, comment and shelf tests' shared steps: launching the app, an account of one's own, a tap after a pause. */
public final class DetailSession {
    private DetailSession() {
    }

    /** A new account, signed up and signed in through the app's own calls (code, register, login). */
    public static User signUp() {
        TestStandIn.start();
        String email = "reader-" + UUID.randomUUID().toString().substring(0, 8) + "@test.example";
        return TestStandIn.signUp(email, "secret123");
    }

    /** Signs out the way UserManager.logout does (a blank user), so no account outlives its test. */
    public static void signOut() {
        UserManager.login(RuntimeEnvironment.getApplication(), new User());
    }

    /** The stand-in's owner key of the signed-in account. */
    public static String owner(User user) {
        return "user:" + user.userId;
    }

    /** Starts the stand-ins and the app from its launcher: the promo is skipped, and the home screen is returned. */
    public static MainActivity launch() {
        TestStandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        View skip = splash.findViewById(R.id.tv_count_down_skip);
        TestStandIn.await(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // the first open also offers the sign-in screen; the tests start from what they tap next
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Builds the activity the app just started from the given one, from the intent it sent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the last toast shown (a plain one, or the text views of one with its own layout), or null. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null) return String.join(" ", TestStandIn.texts(toast.getView()));
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The row of the list (a direct child of the RecyclerView) that shows the text, or null when none does. */
    public static View rowWith(androidx.recyclerview.widget.RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestStandIn.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * A tap after a second's pause: buttons guarded by BaseActivity.isFastClick ignore taps less than a second
     * after the previous one (on any screen, in any earlier test).
     */
    public static void tapAfterPause(View view) {
        BaseActivity.isFastClick();
        long from = System.currentTimeMillis();
        TestStandIn.await(() -> System.currentTimeMillis() - from > 1100);
        view.performClick();
    }
}
