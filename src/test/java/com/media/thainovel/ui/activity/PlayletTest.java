package com.media.thainovel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.Wallets;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.adapter.PlayletPaperAdapter;
import com.media.thainovel.ui.view.PlayletCategoryDialog;
import com.media.thainovel.ui.view.PlayletUnlockFailDialog;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.widget.VerticalViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import xyz.doikki.videoplayer.player.BaseVideoView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.Data;

/** Watching a short drama episode by episode (PlayletChapterActivity -> PlayletActivity). */
@RunWith(RobolectricTestRunner.class)
public class PlayletTest {
    private static final int DRAMA = 201;
    private User user;

    @BeforeClass
    public static void standIn() {
        TestStandIn.start();
    }

    @Before
    public void setUp() {
        // The wallet is reset before signing in, so the new account starts at zero coins unless a
        // test earns gifts.
        Wallets.startFresh();
        user = Wallets.signIn();
        // Robolectric's media player plays any address as a one-second clip, ready at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // Runs after every test, so the next test's startFresh starts from a closed wallet.
        Wallets.finish();
    }

    /** The drama's episode list, as BookDetailActivity opens it; tapping an episode opens the player there. */
    private static PlayletActivity play(int episode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayletChapterActivity.class)
                .putExtra("bookId", DRAMA).putExtra("bookName", Data.str(Data.book(DRAMA), "name"));
        PlayletChapterActivity episodes = Robolectric.buildActivity(PlayletChapterActivity.class, intent).setup().get();
        RecyclerView list = episodes.findViewById(R.id.recycle_view);
        // Waits for every chapter and for at least `episode` laid-out rows, because
        // findViewHolderForAdapterPosition returns null for rows not laid out yet; episode 3 needs
        // three children.
        TestStandIn.await(() -> list.getAdapter().getItemCount() == Data.chapters(DRAMA).size() && list.getChildCount() >= episode);
        // Episodes count from 1 and adapter positions from 0, so episode 1 is position 0.
        list.findViewHolderForAdapterPosition(episode - 1).itemView.performClick();
        // Robolectric only records the started intent and does not launch it, so the next line
        // builds the player from it.
        Intent player = shadowOf(episodes).getNextStartedActivity();
        assertEquals(PlayletActivity.class.getName(), player.getComponent().getClassName());
        return Robolectric.buildActivity(PlayletActivity.class, player).setup().get();
    }

    /** The address the shared player was given. */
    private static String playing(PlayletActivity playlet) {
        try {
            // Reads BaseVideoView's private mUrl by reflection; it stays null until the player is
            // given an address, which is what the callers' awaits wait for.
            Field url = BaseVideoView.class.getDeclaredField("mUrl");
            url.setAccessible(true);
            return (String) url.get(playlet.mVideoView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String videoOf(int episode) {
        // Chapter 1 of the data is episode 1; the player holds a full address, so tests match it
        // with endsWith("/" + video).
        return Data.str(Data.chapter(DRAMA, episode), "video");
    }

    /** A finger drawn up the pager, from near its bottom to near its top. */
    private static void swipeUp(VerticalViewPager pager) {
        // All events share one down time t. The finger goes down at 80% of the height, moves in
        // ten steps 10 ms apart to 10%, and lifts at t + 110. For a 1000 px pager it runs from 800
        // to 100, 70 px a step.
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f, from = pager.getHeight() * 0.8f, to = pager.getHeight() * 0.1f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, to, 0));
    }

    @Test
    public void opensAtTheFirstEpisodeASwipeMovesToTheNextAndItIsKept() throws Exception {
        PlayletActivity playlet = play(1);
        // Waits for an address first, since the player loads the episode after the activity is set
        // up.
        TestStandIn.await(() -> playing(playlet) != null);
        assertTrue(playing(playlet), playing(playlet).endsWith("/" + videoOf(1)));
        HttpURLConnection video = (HttpURLConnection) new URL(playing(playlet)).openConnection();
        assertEquals(200, video.getResponseCode());
        assertEquals("video/mp4", video.getContentType());
        // Playing, because setUp's media-info provider makes any address a ready one-second clip.
        assertEquals(BaseVideoView.STATE_PLAYING, playlet.mVideoView.getCurrentPlayState());

        VerticalViewPager pager = playlet.findViewById(R.id.vvp);
        swipeUp(pager);
        TestStandIn.await(() -> playing(playlet) != null && playing(playlet).endsWith("/" + videoOf(2)));
        // Pager item 1 is episode 2, the page the swipe moved to.
        assertEquals(1, pager.getCurrentItem());

        // opened again as the book page opens it (no episode named), it goes on from the episode last played
        ActivityManager.getInstance().toPlayletActivity(String.valueOf(DRAMA), -1, -1, Data.str(Data.book(DRAMA), "name"));
        // The intent is taken from the old player's shadow, because toPlayletActivity started it
        // from that activity; this second player has no episode named and must restore its
        // position itself.
        PlayletActivity resumed = Robolectric.buildActivity(PlayletActivity.class, shadowOf(playlet).getNextStartedActivity()).setup().get();
        TestStandIn.await(() -> playing(resumed) != null);
        assertTrue(playing(resumed).endsWith("/" + videoOf(2)));
        // Item 1, that is episode 2, the last episode played.
        assertEquals(1, ((VerticalViewPager) resumed.findViewById(R.id.vvp)).getCurrentItem());
    }

    /** The page of that episode in the player (as the adapter bound it). */
    private static PlayletPaperAdapter.ViewHolder page(PlayletActivity playlet, int episode) {
        VerticalViewPager pager = playlet.findViewById(R.id.vvp);
        // Only the pager's attached children are scanned; each keeps its ViewHolder as its tag,
        // and mPosition counts from 0. It returns null until that episode's page is built, so
        // callers poll.
        for (int i = 0; i < pager.getChildCount(); i++) {
            PlayletPaperAdapter.ViewHolder holder = (PlayletPaperAdapter.ViewHolder) pager.getChildAt(i).getTag();
            if (holder.mPosition == episode - 1) return holder;
        }
        return null;
    }

    /** Opens a paid episode; its page shows the unlock view, with the options the stand-in offers. */
    private static PlayletPaperAdapter.ViewHolder lockedEpisode(PlayletActivity playlet, int episode) {
        // Waits for the page, its buy-options list and at least one option. page() is called again
        // each time rather than kept, because the pager may rebuild its pages while the awaits
        // poll.
        TestStandIn.await(() -> page(playlet, episode) != null
                && page(playlet, episode).mLLUnlockWithCoinsView.findViewById(R.id.rv_playlet_buy_options) != null
                && ((RecyclerView) page(playlet, episode).mLLUnlockWithCoinsView.findViewById(R.id.rv_playlet_buy_options))
                .getAdapter().getItemCount() > 0);
        PlayletPaperAdapter.ViewHolder page = page(playlet, episode);
        assertEquals(View.VISIBLE, page.mLLUnlockWithCoinsView.getVisibility());
        assertFalse(playlet.mVideoView.isPlaying());
        // String.valueOf turns a null address into "null", so the check passes whether nothing is
        // loaded or another episode is loaded.
        assertFalse(String.valueOf(playing(playlet)).endsWith("/" + videoOf(episode)));
        return page;
    }

    @Test
    public void paidEpisodeUnlocksWithEarnedGifts() {
        // The first paid episode follows the free ones: with 5 free chapters it is episode 6,
        // pager item 5.
        int episode = Data.num(Data.book(DRAMA), "free_chapters") + 1;
        // Gifts are earned before the balance is read, so the before value includes them.
        Wallets.earnGifts();
        int before = Wallets.balance(user);
        PlayletActivity playlet = play(episode);
        PlayletPaperAdapter.ViewHolder page = lockedEpisode(playlet, episode);

        // the first option unlocks this one episode
        page.mLLUnlockWithCoinsView.findViewById(R.id.btn_playlet_unlock_confirmed).performClick();
        TestStandIn.await(() -> playing(playlet) != null);
        assertTrue(playing(playlet).endsWith("/" + videoOf(episode)));
        // Unlocking one episode costs the book's price, e.g. 1000 before and a price of 60 leave
        // 940.
        assertEquals(before - Data.num(Data.book(DRAMA), "price"), Wallets.balance(user));
        assertEquals(View.GONE, page(playlet, episode).mLLUnlockWithCoinsView.getVisibility());

        // the spending is listed on the records' drama tab
        View usage = RecordPages.tab(playlet, 2);
        // The spending shows up on the drama tab once its list loads, found by the drama's name.
        TestStandIn.await(() -> TestStandIn.texts(usage).contains(Data.str(Data.book(DRAMA), "name")));
    }

    @Test
    public void paidEpisodeWithoutCoinsIsRefusedAndOffersRecharge() {
        // No gifts are earned here, so the balance stays 0 and the unlock view shows "0".
        int episode = Data.num(Data.book(DRAMA), "free_chapters") + 1;
        PlayletActivity playlet = play(episode);
        PlayletPaperAdapter.ViewHolder page = lockedEpisode(playlet, episode);
        assertEquals("0", ((TextView) page.mLLUnlockWithCoinsView.findViewById(R.id.tv_coins_count)).getText().toString());

        page.mLLUnlockWithCoinsView.findViewById(R.id.btn_playlet_unlock_confirmed).performClick();
        TestStandIn.await(() -> UnlockPages.shown(PlayletUnlockFailDialog.class) != null);
        UnlockPages.shown(PlayletUnlockFailDialog.class).findViewById(R.id.btn_go_to_recharge).performClick();
        Intent recharge = shadowOf(playlet).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // The recharge page is told where it was opened from through its "entrance" extra.
        assertEquals("entrance_playlet", recharge.getStringExtra("entrance"));
        // Nothing was loaded and nothing was charged.
        assertNull(playing(playlet));
        assertEquals(0, Wallets.balance(user));
    }

    @Test
    public void theEpisodePickerJumpsToALockedEpisodeAndShowsItsLock() {
        // Same first paid episode as in the unlock tests.
        int locked = Data.num(Data.book(DRAMA), "free_chapters") + 1;
        PlayletActivity playlet = play(1);
        TestStandIn.await(() -> playing(playlet) != null);

        // Tapping the series area of episode 1's page opens the picker dialog.
        page(playlet, 1).mSeriesContentView.performClick();
        // Waits until the picker has laid out at least as many rows as the locked episode's
        // number, so its row can be clicked.
        TestStandIn.await(() -> episodePicker(playlet) != null && episodePicker(playlet).getChildCount() >= locked);
        episodePicker(playlet).findViewHolderForAdapterPosition(locked - 1).itemView.performClick();
        PlayletPaperAdapter.ViewHolder page = lockedEpisode(playlet, locked);
        // Choosing in the picker moves the pager straight to item locked - 1.
        assertEquals(locked - 1, ((VerticalViewPager) playlet.findViewById(R.id.vvp)).getCurrentItem());
        // A locked episode's like button is disabled.
        assertFalse(page.mLikeView.isEnabled());

        // the picker, open as the player is recreated, is recreated with it
        ActivityController<PlayletActivity> again = Robolectric.buildActivity(PlayletActivity.class, playlet.getIntent()).setup();
        TestStandIn.await(() -> playing(again.get()) != null);
        page(again.get(), 1).mSeriesContentView.performClick();
        TestStandIn.await(() -> episodePicker(again.get()) != null);
        // recreate() destroys and rebuilds the activity; the picker is found again by its tag in
        // the new fragment manager.
        again.recreate();
        assertNotNull(episodePicker(again.get()));
    }

    /** The episode list of the picker the player opened, once shown. */
    private static RecyclerView episodePicker(PlayletActivity playlet) {
        PlayletCategoryDialog picker = (PlayletCategoryDialog) playlet.getSupportFragmentManager().findFragmentByTag("dialog_playlet_category");
        // Null while the dialog is absent or has no view yet, which is what the awaits poll on.
        return picker == null || picker.getView() == null ? null : picker.getView().findViewById(R.id.recycle_view);
    }

    @Test
    public void aLikeCountsOncePerAccount() {
        PlayletActivity playlet = play(1);
        TestStandIn.await(() -> playing(playlet) != null);
        // The TextView is kept across the tap, so the await sees the new count set on that same
        // view.
        TextView likes = page(playlet, 1).mLikeCount;
        int before = Integer.parseInt(likes.getText().toString());

        page(playlet, 1).mLikeView.performClick();
        TestStandIn.await(() -> likes.getText().toString().equals(String.valueOf(before + 1)));
        assertEquals(1, Data.where("chapter_likes", "owner", "user:" + user.userId).size());

        // reopened, the episode shows the stand-in's count, liked; a second tap takes the like back
        PlayletActivity again = play(1);
        // A second player for episode 1 is built through the episode list, the same way as the
        // first.
        TestStandIn.await(() -> playing(again) != null);
        assertEquals(String.valueOf(before + 1), page(again, 1).mLikeCount.getText().toString());
        page(again, 1).mLikeView.performClick();
        // The second tap removes the like: the count falls back to before and the account's like
        // row is gone.
        TestStandIn.await(() -> page(again, 1).mLikeCount.getText().toString().equals(String.valueOf(before)));
        assertEquals(0, Data.where("chapter_likes", "owner", "user:" + user.userId).size());
    }
}
