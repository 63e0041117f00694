package com.media.thainovel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.media.thainovel.datas.SimpleResponse;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.interfaces.Api;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.PropertiesUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.UserManager;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;
import standin.Data;
import standin.StandIn;

/** Starts the stand-in servers on the port the tests' api.properties names, and waits for the app's calls. */
public final class TestStandIn {
    private TestStandIn() {
    }

    /**
     * Also gives the app the process-wide state of a new start: Robolectric resets the preferences and the activity
     * records per test, but not the statics that the app keeps across them in one JVM.
     */
    public static void start() {
        try {
            StandIn.start(URI.create(PropertiesUtil.getApiBaseUrl()).getPort());
            ActivityManager.getInstance().popAllActivity();
            setStatic(SharedPreUtil.class, "sharedPreferences", null);
            setStatic(UserManager.class, "user", null);
            // a test class's @BeforeClass has neither the application nor the main looper yet
            if (Looper.getMainLooper() != null) {
                // loaded from this test's preferences, as a start does: helpers made in an earlier test keep that
                // test's application and would otherwise load the user from its preferences
                UserManager.init(RuntimeEnvironment.getApplication());
                // ButterKnife ignores clicks until a task it posts has run; a test that ended before it ran leaves that off
                setStatic(DebouncingOnClickListener.class, "enabled", true);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (network calls answer on other threads), 10 s at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(texts(group.getChildAt(i)));
        }
        return texts;
    }

    /**
     * A new e-mail account, signed up with the code the stand-in issued and signed in through the app's own calls,
     * kept by UserManager as the app keeps the signed-in user.
     */
    public static User signUp(String email, String password) {
        Api api = RetrofitUtil.getPostApi();
        ok(api.getVerifyCode(email, 1).blockingFirst());
        ok(api.register(email, password, Data.issuedCode(email, 1)).blockingFirst());
        SimpleResponse<User> login = ok(api.login(email, password, "android").blockingFirst());
        UserManager.login(RuntimeEnvironment.getApplication(), login.datas);
        return login.datas;
    }

    private static <T> SimpleResponse<T> ok(SimpleResponse<T> answer) {
        if (answer.result != 200) throw new AssertionError(answer.message);
        return answer;
    }
}
