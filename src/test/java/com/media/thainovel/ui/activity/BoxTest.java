/*
 * Robolectric tests of the reward box (Box2Activity): drawing with VOUs or gifts, the prize
 * dialog, the reward list and its rules, spending a top-up coupon through RechargeActivity, and
 * opening a free-read prize in ReaderActivity. setUp starts TestStandIn and then signs in a
 * rewards account whose JsonObject the tests read for balances. Each screen is opened through a
 * helper that adds its controller to the shared opened list, and tearDown pauses, stops and
 * destroys every listed controller. The static helpers locate views by id or by a reward's title.
 * playPays plays the store's side of a payment by calling PayManager's purchase listener through
 * reflection.
 */
package com.media.thainovel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.ui.adapter.BoxPageListAdpater;
import com.media.thainovel.ui.adapter.BoxRewardListAdapter;
import com.media.thainovel.interfaces.Api;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.ui.view.BoxRewardRuleDialog;
import com.media.thainovel.ui.view.ReadBookRewardDialog;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.ui.view.OpenBoxSuccDialog;
import com.media.thainovel.utils.purchase.PayManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Data;

@RunWith(RobolectricTestRunner.class)
public class BoxTest {
    /**
     * The signed-in account record. Tests read "vou", "id" and "buy_price" from it after acting
     * and expect the new values, as when "vou" goes from 20 to 10 after one draw.
     */
    private JsonObject account;
    /**
     * Static so the static helpers openBox and openTopUp can register controllers. It is emptied
     * after each test, so it only ever holds the current test's screens.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // TestStandIn must be started before signing in, because the sign-in goes through it.
        TestStandIn.start();
        account = RewardsTestAccount.signIn();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();   // stops the reward list's countdown
        // Emptied so the next test does not destroy these controllers a second time.
        opened.clear();
        RewardsTestAccount.signOut();
    }

    /** Opens the box as the profile's VOUs row does, once its header shows the balances. */
    static Box2Activity openBox() {
        // A bare Activity stands in for the profile page. Under Robolectric its startActivity only
        // records the intent and launches nothing.
        Activity mine = Robolectric.buildActivity(Activity.class).get();
        mine.startActivity(new Intent(mine, Box2Activity.class));
        // The recorded intent is taken off the queue and used to build Box2Activity, and setup()
        // drives it through create, start and resume.
        ActivityController<Box2Activity> c = Robolectric.buildActivity(Box2Activity.class, shadowOf(mine).getNextStartedActivity()).setup();
        opened.add(c);
        Box2Activity box = c.get();
        // The header is row 0 of the page list, so it exists only once that row has been bound.
        TestStandIn.await(() -> header(box) != null);
        return box;
    }

    /**
     * Returns null until the page list has laid out and bound position 0.
     */
    static View header(Box2Activity box) {
        RecyclerView page = box.findViewById(R.id.rv_box_parent);
        RecyclerView.ViewHolder holder = page.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    /**
     * The view with that id must be a TextView, otherwise the cast throws.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static List<String> screen(Activity a) {
        return TestStandIn.texts(a.getWindow().getDecorView());
    }

    /** Opens the box after the first visit to the rewards page, whose new-user pack gives the VOUs of two draws. */
    static Box2Activity openBoxWithVouchers() {
        // The rewards page must be visited first, because its first visit grants the pack whose
        // VOUs openBox then shows.
        RewardsTest.openRewards();
        return openBox();
    }

    @Test
    public void aDrawGivesARewardThatIsListedAndOpensItsUse() {
        Box2Activity box = openBoxWithVouchers();
        // 20 VOUs from the pack with the VOUs option preselected; one draw takes 10, which is why
        // the pack covers two draws.
        assertEquals("20", text(header(box), R.id.box_head_text_vou));
        assertTrue(((RadioButton) header(box).findViewById(R.id.box_header_radio_1)).isChecked());

        header(box).findViewById(R.id.box_head_btn_play).performClick();
        TestStandIn.await(() -> RewardsTest.shown(OpenBoxSuccDialog.class) != null);
        OpenBoxSuccDialog won = RewardsTest.shown(OpenBoxSuccDialog.class);
        String title = "คูปองเติมเงิน +10%";   // the stand-in's first prize
        assertEquals(title, text(won.getWindow().getDecorView(), R.id.tv_reward_title));
        // 20 - 10 = 10: the draw has been charged to the stored account.
        assertEquals(10, Data.num(account, "vou"));
        // The prize stored for this user is the first box_rewards row whose owner is "user:"
        // followed by the account id.
        JsonObject reward = Data.where("box_rewards", "owner", "user:" + Data.num(account, "id")).get(0);

        // "use now" goes to the top-up page with the coupon, and closing the dialog reloads the box
        won.findViewById(R.id.rl_open_box).performClick();
        // getNextStartedActivity pops the intent, so the check at the end of the test sees only
        // the intent started by the list's button.
        assertTopUpWith(reward, shadowOf(box).getNextStartedActivity());
        // Both the header balance and the reward list must be reloaded before the row is looked
        // up.
        TestStandIn.await(() -> "10".equals(text(header(box), R.id.box_head_text_vou)) && screen(box).contains(title));

        // its rules come from the stand-in
        View row = rewardRow(box, title);
        row.findViewById(R.id.box_content_btn_rule).performClick();
        TestStandIn.await(() -> RewardsTest.shown(BoxRewardRuleDialog.class) != null);
        // The dialog's texts are joined into one string so that a failed assertion prints
        // everything the dialog showed.
        String rules = String.join("\n", TestStandIn.texts(RewardsTest.shown(BoxRewardRuleDialog.class).getWindow().getDecorView()));
        assertTrue(rules, rules.contains("ใช้อย่างไร") && rules.contains("ภายใน 72 ชั่วโมงหลังได้รับ"));
        RewardsTest.shown(BoxRewardRuleDialog.class).dismiss();

        // the reward list's "use" does the same
        row.findViewById(R.id.box_content_btn_get).performClick();
        assertTopUpWith(reward, shadowOf(box).getNextStartedActivity());
    }

    static void assertTopUpWith(JsonObject reward, Intent next) {
        // boxRewardId defaults to 0 when missing, which can never match a stored reward id.
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Data.num(reward, "id"), next.getIntExtra("boxRewardId", 0));
        assertEquals("box", next.getStringExtra("entrance"));
    }

    /** The row of the reward list that shows that title (the row holds its buttons). */
    static View rewardRow(Activity box, String title) {
        // Searches depth first from the window's root, so when two rows share a title the one
        // earlier in child order is found.
        View found = find(box.getWindow().getDecorView(), title);
        while (found != null && found.findViewById(R.id.box_content_btn_get) == null) found = (View) found.getParent();
        // Null when no title view holds that text.
        return found;
    }

    private static View find(View v, String title) {
        // Only the reward title view counts, and its text must match exactly.
        if (v.getId() == R.id.box_content_text_title && title.equals(((TextView) v).getText().toString())) return v;
        // A leaf that did not match ends this branch of the search.
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aDrawIsRefusedWithoutEnoughVouchersOrGifts() {
        Box2Activity box = openBox();   // a new account: no VOUs, no gifts
        RadioButton vous = header(box).findViewById(R.id.box_header_radio_1);
        // With no VOUs the gifts option starts checked; with VOUs it is the VOUs option, as in the
        // first test.
        assertTrue(((RadioButton) header(box).findViewById(R.id.box_header_radio_2)).isChecked());
        header(box).findViewById(R.id.box_head_btn_play).performClick();
        TestStandIn.await(() -> RewardsTest.toasted("Gifts ไม่พอ"));
        // Switches to VOUs so the second refusal comes from the other balance check.
        vous.performClick();
        header(box).findViewById(R.id.box_head_btn_play).performClick();
        TestStandIn.await(() -> RewardsTest.toasted("VOUs ไม่พอ"));
        assertEquals(null, RewardsTest.shown(OpenBoxSuccDialog.class));
        // A refused draw leaves no box_draws row for this user.
        assertEquals(0, Data.where("box_draws", "owner", "user:" + Data.num(account, "id")).size());
    }

    @Test
    public void aTopUpCouponIsUsedOnce() {
        Box2Activity box = openBoxWithVouchers();
        header(box).findViewById(R.id.box_head_btn_play).performClick();
        TestStandIn.await(() -> RewardsTest.shown(OpenBoxSuccDialog.class) != null);
        // The prize dialog is dismissed instead of used, so the coupon is reached from the reward
        // list.
        RewardsTest.shown(OpenBoxSuccDialog.class).dismiss();
        String title = "คูปองเติมเงิน +10%";
        TestStandIn.await(() -> rewardRow(box, title) != null);
        rewardRow(box, title).findViewById(R.id.box_content_btn_get).performClick();
        Intent topUp = shadowOf(box).getNextStartedActivity();

        // the top-up page offers the coupon's items; one is bought and Play reports it paid
        RechargeActivity recharge = openTopUp(topUp);
        // The coupon's own items, shown separately from the normal top-up list.
        RecyclerView items = recharge.findViewById(R.id.lv_recharge_coupon_list);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        String owner = "user:" + Data.num(account, "id");
        // Tapping an item creates an order; the wait ends once one is stored for this user.
        TestStandIn.await(() -> !Data.where("orders", "owner", owner).isEmpty());
        JsonObject order = Data.where("orders", "owner", owner).get(0);
        JsonObject reward = Data.where("box_rewards", "owner", owner).get(0);
        // The order carries the coupon's reward id, which is how the coupon gets marked used.
        assertEquals(Data.num(reward, "id"), Data.num(order, "box_reward_id"));
        // The intent's "entrance" extra is passed as the account id in the reported purchase.
        playPays(order, topUp.getStringExtra("entrance"));
        // The reward is marked used only after the paid purchase is reported and handled.
        TestStandIn.await(() -> reward.get("used").getAsBoolean());
        // The order's coins are added to the account's buy_price.
        assertEquals(Data.num(order, "coin"), Data.num(account, "buy_price"));

        // the box lists it as used, where it can't be used again, and the top-up page no longer offers it
        Box2Activity again = openBox();
        // The page adapter's current child list is the first tab, which shows only usable rewards;
        // it is now empty.
        RecyclerView usable = ((BoxPageListAdpater) ((RecyclerView) again.findViewById(R.id.rv_box_parent)).getAdapter()).getCurrentChildRecyclerView();
        assertEquals(0, ((BoxRewardListAdapter) usable.getAdapter()).getData().size());
        TabLayout tabs = again.findViewById(R.id.tl_box_tabs);
        // The second tab lists the used coupon.
        tabs.getTabAt(1).view.performClick();
        TestStandIn.await(() -> rewardRow(again, title) != null);
        assertFalse(rewardRow(again, title).findViewById(R.id.box_content_btn_get).isEnabled());
        // The same top-up intent is opened again; with the coupon spent, its section is hidden.
        RechargeActivity second = openTopUp(topUp);
        assertEquals(View.GONE, second.findViewById(R.id.ll_recharge_coupon_view).getVisibility());
    }

    static RechargeActivity openTopUp(Intent intent) {
        ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class, intent).setup();
        opened.add(c);
        RechargeActivity recharge = c.get();
        // Waits until the normal top-up items have loaded, so callers can rely on the page being
        // filled.
        TestStandIn.await(() -> recharge.findViewById(R.id.lv_recharge_normal_list) != null
                && ((RecyclerView) recharge.findViewById(R.id.lv_recharge_normal_list)).getAdapter().getItemCount() > 0);
        return recharge;
    }

    /**
     * Google Play's part, which its stand-in never plays (it answers unpaid): the store took the money for the order
     * (Data.payPurchase) and reports the purchase to PayManager's listener with the account id the app gave it.
     */
    static void playPays(JsonObject order, String accountId) {
        // The token is derived from the order number, for example order "A1" gives "token-A1", and
        // the order id becomes "GPA.token-A1".
        String token = "token-" + Data.str(order, "order_num");
        // The payment is recorded first, so the app's check of this token finds it paid.
        Data.payPurchase(Data.str(order, "order_num"), token);
        try {
            JSONObject json = new JSONObject().put("orderId", "GPA." + token).put("purchaseToken", token)
                    .put("productIds", new JSONArray().put(Data.str(order, "sku"))).put("purchaseState", 1)
                    .put("obfuscatedAccountId", accountId).put("obfuscatedProfileId", Data.str(order, "order_num"));
            // The listener getter is private, so it is reached by reflection on the application's
            // PayManager.
            Method listener = PayManager.class.getDeclaredMethod("getPurchasesUpdatedListener");
            listener.setAccessible(true);
            ((PurchasesUpdatedListener) listener.invoke(MyApplication.getMyApplication().getPayManager())).onPurchasesUpdated(
                    BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                    Collections.singletonList(new Purchase(json.toString(), "signature")));
        } catch (Exception e) {
            // Reflection and JSON errors are rethrown unchecked, so the test fails with the cause
            // attached.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aFreeReadRewardListsItsBooksForTheReader() {
        // earned and spent by the stand-in's own rules, through the app's calls: the new-user pack, the check-in, the
        // welcome and e-mail tasks, then the two VOU draws (a coupon, an empty box) before the third prize
        Api api = RetrofitUtil.getPostApi();
        // blockingFirst waits for each call, so the balances are settled before the box opens.
        api.getCheckInInfo("").blockingFirst();
        // Tasks 1, 2 and 7 must each answer 200 for their gifts to be credited.
        for (int task : new int[]{1, 2, 7}) assertEquals(200, api.giftRewards(task).blockingFirst().result);
        // Both draws spend the pack's 20 VOUs, so the draw in this test is the third prize overall
        // and is paid with gifts.
        for (int i = 0; i < 2; i++) assertEquals(200, api.playBoxDraw("vous").blockingFirst().result);

        Box2Activity box = openBox();
        assertTrue(((RadioButton) header(box).findViewById(R.id.box_header_radio_2)).isChecked());   // gifts
        header(box).findViewById(R.id.box_head_btn_play).performClick();
        TestStandIn.await(() -> RewardsTest.shown(OpenBoxSuccDialog.class) != null);
        OpenBoxSuccDialog won = RewardsTest.shown(OpenBoxSuccDialog.class);
        assertEquals("อ่านฟรี 24 ชั่วโมง", text(won.getWindow().getDecorView(), R.id.tv_reward_title));

        won.findViewById(R.id.rl_open_box).performClick();
        // Waits until the dialog tagged "input" is a ReadBookRewardDialog whose view lists book
        // 102's name.
        TestStandIn.await(() -> {
            ReadBookRewardDialog d = (ReadBookRewardDialog) box.getSupportFragmentManager().findFragmentByTag("input");
            return d != null && d.getView() != null && TestStandIn.texts(d.getView()).contains(Data.str(Data.book(102), "name"));
        });
        View books = box.getSupportFragmentManager().findFragmentByTag("input").getView();
        ((RecyclerView) books.findViewById(R.id.rv_read_book_reward)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_read_book).performClick();
        // Tapping the first listed book opens the reader with that book's id.
        Intent reader = shadowOf(box).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(102, reader.getIntExtra("bookId", 0));
    }
}
