package com.media.thainovel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.media.thainovel.datas.SimpleResponse;
import com.media.thainovel.datas.model.PayInfo;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.UserManager;

import java.lang.reflect.Field;
import java.util.UUID;

import standin.Data;

/** Accounts for the coin and drama tests: a new one per test, coins earned only by the stand-in's own rules. */
public final class Wallets {
    private Wallets() {
    }

    private static int flagBefore = -1;

    /** No screens left from other tests, and the app past Splash (which sets the flag that BaseActivity reads). */
    public static void startFresh() {
        freshPreferences();
        flagBefore = MyApplication.flag;
        MyApplication.flag = 0;
        ActivityManager.getInstance().popAllActivity();
        clicksEnabled();
    }

    /**
     * Clicks as on a fresh start: ButterKnife's debounce (an earlier test may have dropped the post that re-enables
     * it, see finish) and the app's own double-tap guards, whose last-tap times are static.
     */
    private static void clicksEnabled() {
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        setStatic("com.media.thainovel.base.BaseActivity", "lastClickTime", 0L);
        setStatic("com.media.thainovel.ui.view.PlayerBuyChapterView", "lastClickTime", 0L);
        setStatic("com.media.thainovel.ui.view.ReaderBuyChapterDialog", "lastClickTime", 0L);
    }

    private static void setStatic(String className, String name, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs what the test left posted (ButterKnife's click debounce re-enables its clicks by a post, and a post
     * dropped with the test's looper leaves every later @OnClick dead), closes the test's screens, signs out (UserManager
     * keeps the user in a static) and puts back what startFresh changed.
     */
    public static void finish() {
        shadowOf(Looper.getMainLooper()).idle();
        ActivityManager.getInstance().popAllActivity();
        signOut();
        freshPreferences();
        MyApplication.flag = flagBefore;
    }

    /**
     * SharedPreUtil keeps the preferences of the first app it served in a static, so that settings (the auto-unlock
     * switch, the install time...) would outlive the test that made them: it is made to take this test's own.
     */
    private static void freshPreferences() {
        setStatic("com.media.thainovel.utils.SharedPreUtil", "sharedPreferences", null);
    }

    /** Signs a new account in through the app's own third-party sign-in call, as OtherLoginFragment does. */
    public static User signIn() {
        SimpleResponse<User> answer = RetrofitUtil.getPostApi().otherLogin("", "Coin Tester", "coins-" + UUID.randomUUID(),
                "", "google", "", "", "").blockingFirst();
        if (answer.result != 200) throw new AssertionError(answer.message);
        UserManager.login(MyApplication.getMyApplication(), answer.datas);
        return answer.datas;
    }

    /** Signed out, as UserManager.logout leaves the app. */
    public static void signOut() {
        UserManager.login(MyApplication.getMyApplication(), new User());
    }

    /** Gifts by the rewards page's rules: the first visit's gift pack, then today's check-in. */
    public static void earnGifts() {
        check(RetrofitUtil.getPostApi().getCheckInInfo("").blockingFirst());
        check(RetrofitUtil.getPostApi().giftRewards(checkInTaskId()).blockingFirst());
    }

    /** Coins of a top-up offer (the seed's recharge item id), ordered as PayManager does and paid on Google Play's side. */
    public static void topUp(int offerId) {
        SimpleResponse<PayInfo> pay = RetrofitUtil.getPostApi().getPayInfo(5, offerId, 0, 0, null, 0).blockingFirst();
        check(pay);
        String order = pay.datas.googleinfo.order_number;
        Data.payPurchase(order, "token-" + order);
        check(RetrofitUtil.getPostApi().verifyOrder(Data.str(Data.find("orders", "order_num", order), "sku"), "GPA." + order,
                "token-" + order).blockingFirst());
    }

    private static int checkInTaskId() {
        return Data.db.getAsJsonObject("tasks").getAsJsonObject("check_in").get("id").getAsInt();
    }

    private static void check(SimpleResponse<?> answer) {
        if (answer.result != 200) throw new AssertionError(answer.message);
    }

    /** The stand-in's record of the account. */
    public static JsonObject account(User user) {
        return Data.find("accounts", "id", user.userId);
    }

    /** Coins and gifts together. */
    public static int balance(User user) {
        JsonObject a = account(user);
        return Data.num(a, "buy_price") + Data.num(a, "give_price");
    }
}
