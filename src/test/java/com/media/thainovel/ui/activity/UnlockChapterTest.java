/*
 * Follows the paid-chapter flow from the table of contents through BuyChapterActivity and back to
 * the reader, against TestStandIn data. UnlockPages opens the contents and the unlock page for a
 * chapter. Wallets signs users in and funds them: with gifts from a check-in, with coins from a
 * top-up, or not at all. The tests cover unlocking with gifts, too few coins, unlock-all, the
 * auto-unlock switch with back, a Google Play batch order that unlocks only once paid, and a
 * chapter that becomes free after sign-in. Each outcome is checked both in the result the unlock
 * page returns and in Data's purchases and orders records.
 */
package com.media.thainovel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.Wallets;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.ui.treader.ui.dialog.LoginDialog;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.ReaderBuyChapterDialog;
import com.media.thainovel.ui.view.UnlockChapterDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.Data;

/** Unlocking a paid chapter from the table of contents (ChapterActivity -> BuyChapterActivity -> reader). */
@RunWith(RobolectricTestRunner.class)
public class UnlockChapterTest {
    /**
     * Book 101 is the book these tests unlock; its price and free_chapters fields come from Data.
     */
    private static final int BOOK = 101;
    /**
     * The chapter each test opens the unlock page for; it is the contents screen's chapter number.
     */
    private static final int PAID_CHAPTER = 4;

    /** Up before the first test's app starts, so that its start-up calls answer. */
    @BeforeClass
    public static void standIn() {
        // Runs once per class, before any test's application starts, so the app's start-up calls
        // already have something to answer them.
        TestStandIn.start();
    }

    @Before
    public void setUp() {
        Wallets.startFresh();
    }

    @After
    public void tearDown() {
        Wallets.finish();
    }

    @Test
    public void checkInGiftsUnlockAChapterAndTheReaderOpensIt() {
        User user = Wallets.signIn();
        // Gifts are earned before the balance is read, so the chapter is paid for with them.
        Wallets.earnGifts();
        int before = Wallets.balance(user);
        int price = Data.num(Data.book(BOOK), "price");

        UnlockPages pages = new UnlockPages(BOOK);
        BuyChapterActivity buy = pages.unlockPage(PAID_CHAPTER);
        // The unlock page shows the account's give_price as its free-gift count.
        assertTrue(((TextView) buy.findViewById(R.id.tv_free_coin_count)).getText().toString()
                .contains(String.valueOf(Data.num(Wallets.account(user), "give_price"))));

        buy.findViewById(R.id.rl_confirm_btn).performClick();
        TestStandIn.await(() -> UnlockPages.shown(UnlockChapterDialog.class) != null);
        // Confirming takes exactly the book's price off the balance and records a purchase for
        // this user.
        assertEquals(before - price, Wallets.balance(user));
        assertNotNull(Data.find("purchases", "owner", "user:" + user.userId));

        UnlockPages.shown(UnlockChapterDialog.class).findViewById(R.id.tv_confirm).performClick();
        assertTrue(buy.isFinishing());
        // Confirming the unlock dialog finishes the page with SINGLE_OK and the chapter number as
        // its result.
        assertEquals(BuyChapterActivity.SINGLE_OK, shadowOf(buy).getResultCode());
        assertEquals(PAID_CHAPTER, shadowOf(buy).getResultIntent().getIntExtra("chapter", 0));

        // the table of contents gets the result and opens the reader at that chapter
        shadowOf(pages.contents).receiveResult(pages.unlockRequest.intent, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
        Intent reader = shadowOf(pages.contents).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(PAID_CHAPTER, reader.getIntExtra("clickChapter", 0));

        // the spending is listed on the coin usage tab of the records
        View usage = RecordPages.tab(pages.contents, 1);
        TestStandIn.await(() -> TestStandIn.texts(usage).contains(Data.str(Data.book(BOOK), "name")));
        assertTrue(TestStandIn.texts(usage).contains("-" + price));
    }

    @Test
    public void tooFewCoinsOffersTheRechargePage() {
        User user = Wallets.signIn();
        // No gifts are earned here, so the balance stays 0.
        BuyChapterActivity buy = new UnlockPages(BOOK).unlockPage(PAID_CHAPTER);

        buy.findViewById(R.id.rl_confirm_btn).performClick();
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("entrance_chapter", next.getStringExtra("entrance"));
        // Sending the user to recharge sets static flags on MyApplication.
        assertTrue(MyApplication.isBuyForChapter);
        assertEquals(0, Wallets.balance(user));
        assertEquals(null, Data.find("purchases", "owner", "user:" + user.userId));
        // Those flags are static, so they are cleared here to keep them out of later tests.
        MyApplication.isBuyForChapter = false;
        MyApplication.buyForChapterId = 0;
    }

    @Test
    public void unlockAllTakesTheRestOnceTheCoinsCoverIt() {
        User user = Wallets.signIn();
        BuyChapterActivity buy = new UnlockPages(BOOK).unlockPage(PAID_CHAPTER);
        buy.findViewById(R.id.rl_unlock_al_btn).performClick();
        // With no coins, unlock-all also sends the user to recharge; the same static flags are
        // then cleared.
        assertEquals(RechargeActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        MyApplication.isBuyForChapter = false;
        MyApplication.buyForChapterId = 0;

        // with coins for all the locked chapters, it unlocks them and the reader goes on
        Wallets.topUp(3);
        BuyChapterActivity again = new UnlockPages(BOOK).unlockPage(PAID_CHAPTER);
        again.findViewById(R.id.rl_unlock_al_btn).performClick();
        // The unlock page finishes on its own, with All_OK and no confirm dialog.
        TestStandIn.await(again::isFinishing);
        assertEquals(BuyChapterActivity.All_OK, shadowOf(again).getResultCode());
        // One purchase per non-free chapter. A book with 12 chapters, 3 of them free, would give 9
        // purchases.
        assertEquals(Data.chapters(BOOK).size() - Data.num(Data.book(BOOK), "free_chapters"),
                Data.where("purchases", "owner", "user:" + user.userId).size());
    }

    @Test
    public void autoUnlockSwitchAndBackSendTheReaderOn() {
        Wallets.signIn();
        UnlockPages pages = new UnlockPages(BOOK);
        BuyChapterActivity buy = pages.unlockPage(PAID_CHAPTER);

        // Tapping the row toggles the auto-unlock checkbox, which starts unchecked.
        buy.findViewById(R.id.ll_auto_layout).performClick();
        assertTrue(((CheckBox) buy.findViewById(R.id.auto_buy_checkbox)).isChecked());
        // Going back still returns the chapter, under BACK_CANCEL, so the contents screen knows
        // where the reader stopped.
        buy.onBackPressed();
        assertEquals(BuyChapterActivity.BACK_CANCEL, shadowOf(buy).getResultCode());
        assertEquals(PAID_CHAPTER, shadowOf(buy).getResultIntent().getIntExtra("chapter", 0));

        // with auto-unlock on, a locked chapter goes straight to the reader, which buys it as it opens
        pages.tap(PAID_CHAPTER + 1);
        // With auto-unlock on, the next locked chapter opens the reader directly, without the
        // unlock page.
        Intent next = shadowOf(pages.contents).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PAID_CHAPTER + 1, next.getIntExtra("clickChapter", 0));
    }

    /** The batch dialog's view, once shown. */
    private static View batchOptions(BuyChapterActivity buy) {
        ReaderBuyChapterDialog dialog = (ReaderBuyChapterDialog) buy.getSupportFragmentManager().findFragmentByTag("input");
        // Null until the batch dialog (fragment tag "input") exists and its view has been created,
        // which lets a wait poll on it.
        return dialog == null ? null : dialog.getView();
    }

    @Test
    public void batchBoughtOnGooglePlayUnlocksOnlyOncePaid() {
        User user = Wallets.signIn();
        BuyChapterActivity buy = new UnlockPages(BOOK).unlockPage(PAID_CHAPTER);
        View batch = buy.findViewById(R.id.rl_buy_lot_chapter);
        assertEquals(View.VISIBLE, batch.getVisibility());

        batch.performClick();
        // Waits until the dialog has laid out its options, because the buy button acts on them.
        TestStandIn.await(() -> batchOptions(buy) != null
                && ((RecyclerView) batchOptions(buy).findViewById(R.id.rv_reader_buy_chapter)).getChildCount() > 0);
        batchOptions(buy).findViewById(R.id.bt_buy_chapter).performClick();
        TestStandIn.await(() -> Data.find("orders", "owner", "user:" + user.userId) != null
                && UnlockPages.shown(LoadingDialog.class) == null);
        JsonObject order = Data.find("orders", "owner", "user:" + user.userId);
        int buyId = Data.num(order, "buy_id");
        // offered and ordered at the option's dollar price
        String dollars = Data.str(Data.find("unlock_options", "buy_id", buyId), "now_price");
        assertTrue(TestStandIn.texts(batchOptions(buy)).contains("$" + dollars));
        // The product id is "shubi" followed by the option's dollar price, so a now_price of 0.99
        // is ordered as "shubi0.99".
        assertEquals("shubi" + dollars, Data.str(order, "sku"));

        // the billing stand-in answers unpaid: the chapter stays locked
        assertEquals(null, Data.find("purchases", "owner", "user:" + user.userId));

        // Confirms payment with a payload of the option id, book and chapter joined by commas; an
        // option id of 7 would give "7,101,4".
        PlayStore.pays(order, buyId + "," + BOOK + "," + PAID_CHAPTER, "batch-token");
        TestStandIn.await(() -> UnlockPages.shown(UnlockChapterDialog.class) != null);
        // Payment unlocks exactly the chapters listed in the order and takes no coins.
        assertEquals(order.getAsJsonArray("chapters").size(), Data.where("purchases", "owner", "user:" + user.userId).size());
        assertEquals(0, Wallets.balance(user));
        UnlockPages.shown(UnlockChapterDialog.class).findViewById(R.id.tv_confirm).performClick();
        assertEquals(BuyChapterActivity.SINGLE_OK, shadowOf(buy).getResultCode());
        assertEquals(PAID_CHAPTER, shadowOf(buy).getResultIntent().getIntExtra("chapter", 0));
    }

    @Test
    public void chapterFreeAfterSignInAsksAGuestToSignInThenUnlocksForNothing() {
        // The chapter is read from book 104's login_free_chapters field, and the flow starts with
        // no user signed in.
        int book = 104, chapter = Data.num(Data.book(book), "login_free_chapters");
        Wallets.signOut();
        UnlockPages pages = new UnlockPages(book);
        pages.tap(chapter);
        // That chapter opens FreeUnlockChapterActivity for a result, not the paid unlock page.
        ShadowActivity.IntentForResult request = shadowOf(pages.contents).getNextStartedActivityForResult();
        assertEquals(FreeUnlockChapterActivity.class.getName(), request.intent.getComponent().getClassName());
        FreeUnlockChapterActivity free = Robolectric.buildActivity(FreeUnlockChapterActivity.class, request.intent).setup().get();
        TextView title = free.findViewById(R.id.tv_chapter_title);
        // The screen loads the chapter's title asynchronously, so the test waits for it to match
        // Data before tapping.
        TestStandIn.await(() -> title.getText().toString().equals(Data.str(Data.chapter(book, chapter), "title")));

        free.findViewById(R.id.tv_unlock_free).performClick();
        // A guest's tap brings up the login dialog and unlocks nothing.
        TestStandIn.await(() -> free.getSupportFragmentManager().findFragmentByTag("input") instanceof LoginDialog);
        assertNull(UnlockPages.shown(UnlockChapterDialog.class));

        // After signing in on the same screen, the same button unlocks the chapter.
        User user = Wallets.signIn();
        free.findViewById(R.id.tv_unlock_free).performClick();
        TestStandIn.await(() -> UnlockPages.shown(UnlockChapterDialog.class) != null);
        // The unlock is recorded as a purchase while the balance stays 0.
        assertEquals(0, Wallets.balance(user));
        assertNotNull(Data.find("purchases", "owner", "user:" + user.userId));
        UnlockPages.shown(UnlockChapterDialog.class).findViewById(R.id.tv_confirm).performClick();
        // Confirming finishes the screen with SINGLE_OK and the chapter number, as the paid page
        // does.
        assertEquals(FreeUnlockChapterActivity.SINGLE_OK, shadowOf(free).getResultCode());
        assertEquals(chapter, shadowOf(free).getResultIntent().getIntExtra("chapter", 0));
    }
}
