package com.media.thainovel.store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.SplashActivity;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.Data;

/** Shared steps of the store and link tests: the app started as Android starts it, and what it shows. */
final class AppScreens {
    private AppScreens() {
    }

    /** Stand-ins on, notifications allowed (Splash waits for that answer on Android 13+), no screens left over. */
    static void setUp() {
        TestStandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityManager.getInstance().popAllActivity();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        signOut();
        // Left over from earlier tests in this JVM: SharedPreUtil keeps the first test's preferences object (let it take
        // this test's fresh ones), and ButterKnife ignores every click until the main looper runs the re-enable task
        // that a test ending right after a click leaves behind.
        try {
            java.lang.reflect.Field prefs = com.media.thainovel.utils.SharedPreUtil.class.getDeclaredField("sharedPreferences");
            prefs.setAccessible(true);
            prefs.set(null, null);
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new e-mail account, signed up and signed in through the app's own API calls; returns its e-mail. */
    static String signIn() {
        String email = "store" + System.nanoTime() + "@example.com";
        TestStandIn.signUp(email, "secret12");
        return email;
    }

    static int accountId(String email) {
        return Data.num(Data.find("accounts", "email", email), "id");
    }

    /** No one signed in (the app's own session holder outlives each test). */
    static void signOut() {
        UserManager.login(RuntimeEnvironment.getApplication(), new User());
    }

    /** Splash started by the intent, its promo skipped; returns the MainActivity it starts. */
    static MainActivity throughSplash(Intent intent) {
        return homeThroughSplash(intent).get();
    }

    static ActivityController<MainActivity> homeThroughSplash(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        View skip = splash.findViewById(R.id.tv_count_down_skip);
        TestStandIn.await(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        return Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup();
    }

    /** The intent the launcher starts the app with. */
    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The launcher's start: the home screen on its store tab. */
    static MainActivity home() {
        return throughSplash(launcher());
    }

    /** The next started activity of that class (others started before it, such as first-open sign-in, are passed). */
    static Intent next(Class<? extends Activity> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        List<String> others = new ArrayList<>();
        while ((intent = app.getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) return intent;
            others.add(String.valueOf(intent));
        }
        throw new AssertionError("no " + screen.getSimpleName() + " started, only " + others);
    }

    /** Whether any screen of that class is waiting to start (consumes the queue). */
    static boolean started(Class<? extends Activity> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) return true;
        }
        return false;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, next(screen)).setup().get();
    }

    /** Lays out each row of the list in turn and returns the first row view that matches. */
    static View row(RecyclerView list, Predicate<View> match) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            TestStandIn.await(() -> true);
            layOut(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && match.test(holder.itemView)) return holder.itemView;
        }
        return null;
    }

    /** The texts of every row of the list, each row laid out in turn. */
    static List<String> allTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        row(list, v -> {
            texts.addAll(TestStandIn.texts(v));
            return false;
        });
        return texts;
    }

    /** The row (item) of the list that shows that text. */
    static View itemWith(RecyclerView list, String text) {
        View row = row(list, v -> TestStandIn.texts(v).contains(text));
        assertNotNull("no row shows " + text, row);
        return row;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The view of the list's item at that position, laid out. */
    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestStandIn.await(() -> true);
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position, holder);
        return holder.itemView;
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
