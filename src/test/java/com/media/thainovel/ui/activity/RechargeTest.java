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

import com.google.gson.JsonObject;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.Wallets;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.view.DelayOrderDialog;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.RechargeSuccessDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Data;

/** Issue 13: buying coins on RechargeActivity (PayManager, billing stand-in) and the order history (RecordActivity). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private static final int BOOK = 101;
    /** The second offer of the ordinary list: coins and gifts. */
    private static final int OFFER = 1;
    private User user;

    /** Up before the first test's app starts, so that its start-up calls (the install time PayManager reads) answer. */
    @BeforeClass
    public static void standIn() {
        TestStandIn.start();
    }

    @Before
    public void setUp() {
        Wallets.startFresh();
        user = Wallets.signIn();
    }

    @After
    public void tearDown() {
        Wallets.finish();
        MyApplication.isBuyForChapter = false;
        MyApplication.buyForChapterId = 0;
    }

    /** A reader without coins taps "unlock" on a paid chapter and lands on the recharge page, its offers listed. */
    private static RechargeActivity rechargeFromUnlockPage() {
        BuyChapterActivity buy = new UnlockPages(BOOK).unlockPage(4);
        buy.findViewById(R.id.rl_confirm_btn).performClick();
        Intent intent = shadowOf(buy).getNextStartedActivity();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        RecyclerView offers = recharge.findViewById(R.id.lv_recharge_normal_list);
        TestStandIn.await(() -> offers.getAdapter().getItemCount() > OFFER && offers.getChildCount() > OFFER);
        return recharge;
    }

    /** Taps the offer; the order the app had the stand-in create, once the store sheet has come and gone. */
    private JsonObject buyOffer(RechargeActivity recharge) {
        RecyclerView offers = recharge.findViewById(R.id.lv_recharge_normal_list);
        offers.findViewHolderForAdapterPosition(OFFER).itemView.performClick();
        TestStandIn.await(() -> order() != null && UnlockPages.shown(LoadingDialog.class) == null);
        return order();
    }

    private JsonObject order() {
        return Data.find("orders", "owner", "user:" + user.userId);
    }

    private static JsonObject offer() {
        int id = 0;
        for (com.google.gson.JsonElement e : Data.db.getAsJsonObject("recharge").getAsJsonArray("items")) {
            if ("other".equals(e.getAsJsonObject().get("group").getAsString()) && id++ == OFFER) return e.getAsJsonObject();
        }
        throw new AssertionError("no offer " + OFFER);
    }

    @Test
    public void unpaidPurchaseAddsNothing() {
        RechargeActivity recharge = rechargeFromUnlockPage();
        JsonObject order = buyOffer(recharge);

        assertEquals("shubi" + offer().get("price").getAsString(), Data.str(order, "sku"));
        assertEquals(2, Data.num(order, "status"));
        assertEquals(0, Wallets.balance(user));
        assertNull(UnlockPages.shown(RechargeSuccessDialog.class));
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void paidPurchaseIsVerifiedCreditedAndListed() {
        RechargeActivity recharge = rechargeFromUnlockPage();
        JsonObject order = buyOffer(recharge);

        PlayStore.pays(order, "entrance_chapter", "paid-token");
        TestStandIn.await(() -> UnlockPages.shown(RechargeSuccessDialog.class) != null);
        int coins = offer().get("coin").getAsInt(), gifts = offer().get("extra").getAsInt();
        assertEquals(coins, Data.num(Wallets.account(user), "buy_price"));
        assertEquals(gifts, Data.num(Wallets.account(user), "give_price"));
        assertTrue(TestStandIn.texts(UnlockPages.shown(RechargeSuccessDialog.class).getWindow().getDecorView())
                .contains("Coins +" + coins + " Gift +" + gifts));

        recharge.findViewById(R.id.rl_goto_history).performClick();
        Intent history = shadowOf(recharge).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), history.getComponent().getClassName());
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, history).setup().get();
        View payments = records.findViewById(R.id.vp_record_content);
        String credited = String.format(records.getString(R.string.purchased_coins_gifts), coins, gifts);
        TestStandIn.await(() -> TestStandIn.texts(payments).contains(credited));
        assertTrue(TestStandIn.texts(payments).contains(records.getString(R.string.top_up) + " " + offer().get("price").getAsString()));
    }

    @Test
    public void pendingPurchaseIsMarkedPendingAndCreditsNothing() {
        RechargeActivity recharge = rechargeFromUnlockPage();
        JsonObject order = buyOffer(recharge);

        PlayStore.reports(order, "entrance_chapter", "pending-token", 2);
        TestStandIn.await(() -> Data.num(order, "status") == 0);
        assertNotNull(UnlockPages.shown(DelayOrderDialog.class));
        assertEquals(0, Wallets.balance(user));
    }
}
