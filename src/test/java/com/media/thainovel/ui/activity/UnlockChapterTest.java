package com.media.thainovel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.Wallets;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.ui.view.UnlockChapterDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Data;

/** Issue 13: unlocking a paid chapter from the table of contents (ChapterActivity -> BuyChapterActivity -> reader). */
@RunWith(RobolectricTestRunner.class)
public class UnlockChapterTest {
    private static final int BOOK = 101;
    private static final int PAID_CHAPTER = 4;

    /** Up before the first test's app starts, so that its start-up calls answer. */
    @BeforeClass
    public static void standIn() {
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
        Wallets.earnGifts();
        int before = Wallets.balance(user);
        int price = Data.num(Data.book(BOOK), "price");

        UnlockPages pages = new UnlockPages(BOOK);
        BuyChapterActivity buy = pages.unlockPage(PAID_CHAPTER);
        assertTrue(((TextView) buy.findViewById(R.id.tv_free_coin_count)).getText().toString()
                .contains(String.valueOf(Data.num(Wallets.account(user), "give_price"))));

        buy.findViewById(R.id.rl_confirm_btn).performClick();
        TestStandIn.await(() -> UnlockPages.shown(UnlockChapterDialog.class) != null);
        assertEquals(before - price, Wallets.balance(user));
        assertNotNull(Data.find("purchases", "owner", "user:" + user.userId));

        UnlockPages.shown(UnlockChapterDialog.class).findViewById(R.id.tv_confirm).performClick();
        assertTrue(buy.isFinishing());
        assertEquals(BuyChapterActivity.SINGLE_OK, shadowOf(buy).getResultCode());
        assertEquals(PAID_CHAPTER, shadowOf(buy).getResultIntent().getIntExtra("chapter", 0));

        // the table of contents gets the result and opens the reader at that chapter
        shadowOf(pages.contents).receiveResult(pages.unlockRequest.intent, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
        Intent reader = shadowOf(pages.contents).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(PAID_CHAPTER, reader.getIntExtra("clickChapter", 0));
    }

    @Test
    public void tooFewCoinsOffersTheRechargePage() {
        User user = Wallets.signIn();
        BuyChapterActivity buy = new UnlockPages(BOOK).unlockPage(PAID_CHAPTER);

        buy.findViewById(R.id.rl_confirm_btn).performClick();
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("entrance_chapter", next.getStringExtra("entrance"));
        assertTrue(MyApplication.isBuyForChapter);
        assertEquals(0, Wallets.balance(user));
        assertEquals(null, Data.find("purchases", "owner", "user:" + user.userId));
        MyApplication.isBuyForChapter = false;
        MyApplication.buyForChapterId = 0;
    }
}
