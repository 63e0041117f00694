package com.media.thainovel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.Wallets;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.datas.model.BoxModel;
import com.media.thainovel.ui.view.BoxRewardRuleDialog;
import com.media.thainovel.ui.view.CreateFailDialog;
import com.media.thainovel.ui.view.DelayOrderDialog;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.RechargeSelCouponDialog;
import com.media.thainovel.ui.view.RechargeSuccessDialog;
import com.media.thainovel.utils.RetrofitUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Data;

/** Buying coins on RechargeActivity (PayManager, billing stand-in) and the order history (RecordActivity). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * Book whose chapter 4 unlock page leads to the recharge page.
     */
    private static final int BOOK = 101;
    /** The second offer of the ordinary list: coins and gifts. */
    private static final int OFFER = 1;
    /**
     * Signed in anew each test; orders and box rewards are looked up under "user:" + its userId.
     */
    private User user;

    /** Up before the first test's app starts, so that its start-up calls (the install time PayManager reads) answer. */
    @BeforeClass
    public static void standIn() {
        TestStandIn.start();
    }

    @Before
    public void setUp() {
        Wallets.startFresh();
        // Signing in follows startFresh, so every test starts with an empty account.
        user = Wallets.signIn();
    }

    @After
    public void tearDown() {
        Wallets.finish();
        // These are static fields, so they are cleared here to keep a value set in one test from
        // reaching the next.
        MyApplication.isBuyForChapter = false;
        MyApplication.buyForChapterId = 0;
    }

    /** A reader taps the coin count on a paid chapter's unlock page and lands on the recharge page, its offers listed. */
    private static RechargeActivity rechargeFromUnlockPage() {
        // Opens chapter 4 of BOOK at its unlock page, where the coin count links to recharging.
        BuyChapterActivity buy = new UnlockPages(BOOK).unlockPage(4);
        buy.findViewById(R.id.tv_buy_coin_count).performClick();
        // The started intent is only recorded, so recharge() builds the activity from it.
        Intent intent = shadowOf(buy).getNextStartedActivity();
        return recharge(intent);
    }

    /** The recharge page, its offers listed. */
    private static RechargeActivity recharge(Intent intent) {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        RecyclerView offers = recharge.findViewById(R.id.lv_recharge_normal_list);
        // The offers load asynchronously; position OFFER can be clicked only once more than OFFER
        // rows exist and are laid out, so at least two for OFFER 1.
        TestStandIn.await(() -> offers.getAdapter().getItemCount() > OFFER && offers.getChildCount() > OFFER);
        return recharge;
    }

    /** Taps the offer (the app first asks for the box coupons that apply to it; there are none). */
    private static void tapOffer(RechargeActivity recharge) {
        RecyclerView offers = recharge.findViewById(R.id.lv_recharge_normal_list);
        offers.findViewHolderForAdapterPosition(OFFER).itemView.performClick();
    }

    /** The order the app had the stand-in create, once the store sheet has come and gone. */
    private JsonObject ordered() {
        // An order row alone is not enough: the loading dialog must also be gone, so the app has
        // finished creating the order and opening the sheet.
        TestStandIn.await(() -> order() != null && UnlockPages.shown(LoadingDialog.class) == null);
        return order();
    }

    private JsonObject buyOffer(RechargeActivity recharge) {
        tapOffer(recharge);
        return ordered();
    }

    private JsonObject order() {
        // Data.find returns the first orders row with this owner; a retry adds a second row, which
        // needs Data.where.
        return Data.find("orders", "owner", "user:" + user.userId);
    }

    private static JsonObject offer() {
        int id = 0;
        for (com.google.gson.JsonElement e : Data.db.getAsJsonObject("recharge").getAsJsonArray("items")) {
            // Only "other" items count, and id++ compares before adding one: the first such item
            // compares 0 and the second compares 1, which matches OFFER. With fewer than two it
            // throws.
            if ("other".equals(e.getAsJsonObject().get("group").getAsString()) && id++ == OFFER) return e.getAsJsonObject();
        }
        throw new AssertionError("no offer " + OFFER);
    }

    @Test
    public void unpaidPurchaseAddsNothing() {
        RechargeActivity recharge = rechargeFromUnlockPage();
        JsonObject order = buyOffer(recharge);

        // The product id the app sends is "shubi" followed by the offer's price.
        assertEquals("shubi" + offer().get("price").getAsString(), Data.str(order, "sku"));
        // Status 2, no coins, no success dialog and the page still open: an order that Play never
        // reports paid changes nothing for the reader.
        assertEquals(2, Data.num(order, "status"));
        assertEquals(0, Wallets.balance(user));
        assertNull(UnlockPages.shown(RechargeSuccessDialog.class));
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void paidPurchaseIsVerifiedCreditedAndListed() {
        RechargeActivity recharge = rechargeFromUnlockPage();
        RecyclerView firstTopUp = recharge.findViewById(R.id.lv_recharge_first_time_list);
        // The first top-up list has offers before any purchase; the test checks later that they
        // disappear.
        assertTrue(firstTopUp.getAdapter().getItemCount() > 0);
        JsonObject order = buyOffer(recharge);

        PlayStore.pays(order, "entrance_chapter", "paid-token");
        TestStandIn.await(() -> UnlockPages.shown(RechargeSuccessDialog.class) != null);
        // The offer's coin goes to buy_price and its extra to give_price.
        int coins = offer().get("coin").getAsInt(), gifts = offer().get("extra").getAsInt();
        assertEquals(coins, Data.num(Wallets.account(user), "buy_price"));
        assertEquals(gifts, Data.num(Wallets.account(user), "give_price"));
        assertTrue(TestStandIn.texts(UnlockPages.shown(RechargeSuccessDialog.class).getWindow().getDecorView())
                .contains("Coins +" + coins + " Gift +" + gifts));
        // closed, the page reloads its offers: the first top-up ones are gone
        UnlockPages.shown(RechargeSuccessDialog.class).findViewById(R.id.iv_close).performClick();
        // Closing the success dialog reloads the offers, and after a paid top-up the first top-up
        // list is empty.
        TestStandIn.await(() -> firstTopUp.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, recharge.findViewById(R.id.tv_first_alert).getVisibility());

        // The history link opens RecordActivity, built here from the recorded intent.
        recharge.findViewById(R.id.rl_goto_history).performClick();
        Intent history = shadowOf(recharge).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), history.getComponent().getClassName());
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, history).setup().get();
        View payments = records.findViewById(R.id.vp_record_content);
        // The expected line is the app's own format string filled with the credited coins and
        // gifts.
        String credited = String.format(records.getString(R.string.purchased_coins_gifts), coins, gifts);
        TestStandIn.await(() -> TestStandIn.texts(payments).contains(credited));
        // The payment also appears as the top-up label followed by the offer's price.
        assertTrue(TestStandIn.texts(payments).contains(records.getString(R.string.top_up) + " " + offer().get("price").getAsString()));
    }

    @Test
    public void pageOpenedWithoutAnEntranceCreditsAPaidTopUp() {
        // as the profile tab's banners and the ads open it
        RechargeActivity recharge = recharge(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
        // No entrance extra here, so the account id the app gave the billing flow is read back
        // below instead of being written in.
        JsonObject order = buyOffer(recharge);

        // Reports with the same account id the app passed when the page had no entrance, so the
        // app can match the purchase to this order.
        PlayStore.pays(order, PlayStore.accountId(), "banner-token");
        TestStandIn.await(() -> UnlockPages.shown(RechargeSuccessDialog.class) != null);
        // Credited as on the unlock-page path.
        assertEquals(offer().get("coin").getAsInt(), Data.num(Wallets.account(user), "buy_price"));
    }

    @Test
    public void pendingPurchaseIsMarkedPendingAndCreditsNothing() {
        RechargeActivity recharge = rechargeFromUnlockPage();
        JsonObject order = buyOffer(recharge);

        // Purchase state 2 is a pending purchase.
        PlayStore.reports(order, "entrance_chapter", "pending-token", 2);
        // Polls the order object fetched earlier until it shows status 0.
        TestStandIn.await(() -> Data.num(order, "status") == 0);
        // A pending purchase shows the delayed-order dialog and adds no coins.
        assertNotNull(UnlockPages.shown(DelayOrderDialog.class));
        assertEquals(0, Wallets.balance(user));
    }

    @Test
    public void storeErrorOffersARetryThatOrdersAgain() {
        RechargeActivity recharge = rechargeFromUnlockPage();
        JsonObject first = buyOffer(recharge);

        // The error comes with no purchase; the failure dialog is checked at once, with no await.
        PlayStore.fails(BillingClient.BillingResponseCode.ERROR);
        CreateFailDialog failed = UnlockPages.shown(CreateFailDialog.class);
        assertNotNull(failed);
        // The right button retries, which creates a second order for the same product.
        failed.findViewById(R.id.tv_button_right).performClick();
        TestStandIn.await(() -> Data.where("orders", "owner", "user:" + user.userId).size() == 2);
        JsonObject second = Data.where("orders", "owner", "user:" + user.userId).get(1);
        assertEquals(Data.str(first, "sku"), Data.str(second, "sku"));
        assertEquals(0, Wallets.balance(user));
    }

    @Test
    public void boxCouponChosenAtTopUpAddsItsBonusOncePaid() {
        // the rewards page's gift pack brings vouchers, and the box's first draw a top-up coupon
        Wallets.earnGifts();
        // Drawing the box after earning gifts leaves a top-up coupon row for this account.
        BoxModel.PlayResultInfo prize = RetrofitUtil.getPostApi().playBoxDraw("vous").blockingFirst().datas;
        JsonObject coupon = Data.find("box_rewards", "owner", "user:" + user.userId);
        // Gifts before the top-up, including those already earned.
        int gifts = Data.num(Wallets.account(user), "give_price");

        RechargeActivity recharge = rechargeFromUnlockPage();
        // The test waits for the floating view to be visible before tapping the offer.
        TestStandIn.await(() -> recharge.findViewById(R.id.iv_recharge_float).getVisibility() == View.VISIBLE);
        tapOffer(recharge);
        // With a coupon that applies, tapping the offer opens the coupon choice before any order
        // is made.
        TestStandIn.await(() -> UnlockPages.shown(RechargeSelCouponDialog.class) != null);
        RechargeSelCouponDialog choice = UnlockPages.shown(RechargeSelCouponDialog.class);
        assertTrue(TestStandIn.texts(choice.getWindow().getDecorView()).toString().contains(prize.getTitle()));

        // its rules, from the stand-in, then the coupon used for this top-up
        ((RecyclerView) choice.findViewById(R.id.rv_recharge_cou_list)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.btn_recharge_coupon_use).performClick();
        TestStandIn.await(() -> UnlockPages.shown(BoxRewardRuleDialog.class) != null);
        // The first rule's "query" text from the coupon row is what the rules dialog must show.
        String rule = coupon.getAsJsonArray("rules").get(0).getAsJsonObject().get("query").getAsString();
        assertTrue(TestStandIn.texts(UnlockPages.shown(BoxRewardRuleDialog.class).getWindow().getDecorView()).toString().contains(rule));
        // Confirming the choice creates the order; its box_reward_id ties it to the chosen coupon.
        choice.findViewById(R.id.btn_confirm).performClick();
        JsonObject order = ordered();
        assertEquals(Data.num(coupon, "id"), Data.num(order, "box_reward_id"));

        PlayStore.pays(order, "entrance_chapter", "coupon-token");
        // Waits for both: the order paid (status 1) and the success dialog shown.
        TestStandIn.await(() -> Data.num(order, "status") == 1 && UnlockPages.shown(RechargeSuccessDialog.class) != null);
        int coins = offer().get("coin").getAsInt();
        // Integer percentage of the bought coins, rounded down: 500 coins at 10% give 50, 333 at
        // 10% give 33.
        int bonus = coins * Data.num(coupon, "bonus_percent") / 100;
        assertEquals(coins, Data.num(Wallets.account(user), "buy_price"));
        // Gifts grow by the offer's extra plus the coupon's bonus; coins stay at exactly the
        // offer's coin.
        assertEquals(gifts + offer().get("extra").getAsInt() + bonus, Data.num(Wallets.account(user), "give_price"));
    }

    @Test
    public void couponRunningOutInTheTopUpChoiceClosesIt() {
        Wallets.earnGifts();
        RetrofitUtil.getPostApi().playBoxDraw("vous").blockingFirst();
        RechargeActivity recharge = rechargeFromUnlockPage();
        // the box's top-up coupon has three seconds left when the offer is tapped
        Data.find("box_rewards", "owner", "user:" + user.userId).addProperty("expire", Data.now() + 3);
        // Tapped after the expiry change, so the coupon list the choice shows includes a coupon
        // close to expiring.
        tapOffer(recharge);
        TestStandIn.await(() -> UnlockPages.shown(RechargeSelCouponDialog.class) != null);
        RechargeSelCouponDialog choice = UnlockPages.shown(RechargeSelCouponDialog.class);
        // its countdown ends, the list is asked for again, and with no coupon left the choice closes
        TestStandIn.await(() -> !choice.isShowing());
        // On closing, the choice shows a toast with the app's no-coupon notice.
        assertEquals(recharge.getString(R.string.Pay_Coupon_Notice_None), ShadowToast.getTextOfLatestToast());
    }
}
