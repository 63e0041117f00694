package com.media.thainovel.ui.treader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.activity.BuyChapterActivity;
import com.media.thainovel.ui.activity.ChapterActivity;
import com.media.thainovel.ui.activity.ReadEndActivity;
import com.media.thainovel.ui.activity.ReadLogActivity;
import com.media.thainovel.ui.treader.model.local.BookRepository;
import com.media.thainovel.ui.treader.presenter.ReadPresenter;
import com.media.thainovel.ui.treader.ui.base.BaseMVPActivity;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.ui.treader.widget.page.PageLoader;
import com.media.thainovel.ui.treader.widget.page.PageView;
import com.media.thainovel.ui.treader.widget.page.TxtPage;
import com.media.thainovel.ui.view.BookRecommendDialog;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

import standin.Data;

/**
 * Reading: the reader as the app opens it (ActivityManager.toReadActivity, the table of contents), the
 * pages its PageLoader lays out, its chapters and their locks, the progress it keeps, and the end of a book.
 * <p>
 * Robolectric's default (legacy) graphics: native graphics would run these tests in a sandbox of their own, whose
 * stand-in (its own static server and Data) can't bind the port that the other tests' stand-in holds, and it has no
 * native library for Linux on Arm.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /** A seeded novel: chapters 1-3 free, 4-8 locked at 30 coins each. */
    private static final int BOOK = 101;

    private User user;
    private int startFlag;

    @Before
    public void setUp() {
        TestStandIn.start();
        // the app was started by its launcher, which SplashActivity records so (else every screen goes back to it)
        startFlag = MyApplication.flag;
        MyApplication.flag = 0;
        user = signUpAndIn();
    }

    @After
    public void tearDown() {
        // SharedPreUtil keeps its preferences object from one test to the next
        SharedPreUtil.putBoolean("isAutoBuy", false);
        // the app's own signed-out state (UserManager.logout's), as UserManager keeps the user in static fields
        UserManager.login(RuntimeEnvironment.getApplication(), new User());
        MyApplication.flag = startFlag;
    }

    @Test
    public void firstChapterShowsDecryptedTextAndTurningPastItsEndOpensChapterTwo() {
        ActivityController<ReaderActivity> controller = openReader(BOOK);
        ReaderActivity reader = controller.get();
        PageLoader loader = loader(reader);
        awaitChapterShown(loader, BOOK, 1);

        turnPastChapter(reader, loader);
        awaitChapterShown(loader, BOOK, 2);
        assertEquals(0, loader.getPagePos());

        // left there, the table of contents marks chapter 2 as the one being read
        controller.pause();
        TextView title = row(openContents(BOOK).findViewById(R.id.recycle_view), 1).findViewById(R.id.title_text);
        assertEquals(reader.getColor(R.color.colorButtonPrimary), title.getCurrentTextColor());
    }

    @Test
    public void leavingABookOffersItForTheShelfAndTheHistoryReopensItAtTheSameChapter() {
        ActivityController<ReaderActivity> controller = openReader(BOOK);
        ReaderActivity reader = controller.get();
        PageLoader loader = loader(reader);
        awaitChapterShown(loader, BOOK, 1);

        // the chapter drawer, from the menu a tap in the middle of the page opens
        tap(reader, 0.5f);
        reader.findViewById(R.id.read_tv_category).performClick();
        DrawerLayout drawer = reader.findViewById(R.id.read_dl_slide);
        RecyclerView chapters = reader.findViewById(R.id.read_iv_category);
        frames(reader);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(Data.chapters(BOOK).size(), chapters.getAdapter().getItemCount());
        row(chapters, 2).performClick();
        awaitChapterShown(loader, BOOK, 3);
        frames(reader);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        // the book is not on the shelf: leaving offers it, with other books
        reader.onBackPressed();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof BookRecommendDialog && offer.isShowing());
        RecyclerView others = offer.findViewById(R.id.rv_book_recommend);
        assertTrue(others.getAdapter().getItemCount() > 0);
        offer.findViewById(R.id.tv_confirm).performClick();
        TestStandIn.await(reader::isFinishing);
        assertTrue(Data.where("shelf", "owner", owner()).stream().anyMatch(s -> Data.num(s, "book_id") == BOOK));
        controller.pause().stop().destroy();

        // the reading history lists the book; opening it there goes on where the reader was left
        ReadLogActivity history = Robolectric.buildActivity(ReadLogActivity.class).setup().get();
        RecyclerView days = history.findViewById(R.id.recycle_view);
        TestStandIn.await(() -> days.findViewHolderForAdapterPosition(0) != null  // the empty view until the answer comes
                && row(days, 0).findViewById(R.id.recycle_view) instanceof RecyclerView
                && ((RecyclerView) row(days, 0).findViewById(R.id.recycle_view)).findViewHolderForAdapterPosition(0) != null);
        RecyclerView books = row(days, 0).findViewById(R.id.recycle_view);
        assertTrue(TestStandIn.texts(books).contains(Data.str(Data.book(BOOK), "name")));
        row(books, 0).performClick();
        Intent again = shadowOf(history).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), again.getComponent().getClassName());
        awaitChapterShown(loader(Robolectric.buildActivity(ReaderActivity.class, again).setup().get()), BOOK, 3);
    }

    @Test
    public void readingTimeGoesToTheServerEveryThreeMinutes() throws InterruptedException {
        ActivityController<ReaderActivity> controller = openReader(BOOK);
        ReaderActivity reader = controller.get();
        awaitChapterShown(loader(reader), BOOK, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        TestStandIn.await(() -> secondsRead(BOOK) == 180);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        TestStandIn.await(() -> secondsRead(BOOK) == 360);

        // paused and resumed, reading on is reported when the reader is paused again (onPause counts wall-clock seconds)
        controller.pause();
        TestStandIn.await(() -> true);
        int before = secondsRead(BOOK);
        controller.resume();
        Thread.sleep(1500);
        controller.pause();
        TestStandIn.await(() -> secondsRead(BOOK) > before);
    }

    @Test
    public void tableOfContentsOpensAFreeChapterInTheReaderAndALockedOneAtTheUnlockScreen() {
        ChapterActivity contents = openContents(BOOK);
        RecyclerView rows = contents.findViewById(R.id.recycle_view);
        assertEquals(Data.chapters(BOOK).size(), rows.getAdapter().getItemCount());
        assertTrue(TestStandIn.texts(row(rows, 1)).contains(Data.str(Data.chapter(BOOK, 2), "title")));
        assertEquals(View.VISIBLE, row(rows, 4).findViewById(R.id.ic_lock).getVisibility());
        assertNotEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.ic_lock).getVisibility());

        row(rows, 1).performClick();
        Intent read = shadowOf(contents).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), read.getComponent().getClassName());
        awaitChapterShown(loader(Robolectric.buildActivity(ReaderActivity.class, read).setup().get()), BOOK, 2);

        row(rows, 4).performClick();
        assertUnlockScreen(shadowOf(contents).getNextStartedActivity(), 5);
    }

    @Test
    public void turningIntoAPaidChapterWithoutCoinsLeadsToTheUnlockScreen() {
        ReaderActivity reader = openReaderFromContents(BOOK, 3);
        PageLoader loader = loader(reader);
        awaitChapterShown(loader, BOOK, 3);

        turnPastChapter(reader, loader);
        TestStandIn.await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        assertUnlockScreen(shadowOf(reader).getNextStartedActivity(), 4);
        assertNotEquals(PageLoader.STATUS_FINISH, loader.getPageStatus());
    }

    @Test
    public void withAutoUnlockTheReaderBuysTheNextChapterWhileTheCoinsLast() {
        // the rewards page gives a new account its gift pack (50 gifts): enough for one chapter of 30
        RetrofitUtil.getPostApi().getCheckInInfo("").blockingFirst();
        JsonObject account = Data.find("accounts", "token", user.token);
        assertEquals(50, Data.num(account, "give_price"));
        // the auto-unlock switch of the settings and of the unlock screen
        SharedPreUtil.putBoolean("isAutoBuy", true);

        ReaderActivity reader = openReaderFromContents(BOOK, 3);
        PageLoader loader = loader(reader);
        awaitChapterShown(loader, BOOK, 3);
        turnPastChapter(reader, loader);
        awaitChapterShown(loader, BOOK, 4);
        assertEquals(20, Data.num(account, "give_price"));
        assertTrue(Data.where("purchases", "owner", owner()).stream().anyMatch(p -> Data.num(p, "book_id") == BOOK && Data.num(p, "chapter_num") == 4));

        turnPastChapter(reader, loader);
        TestStandIn.await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        assertUnlockScreen(shadowOf(reader).getNextStartedActivity(), 5);
        assertEquals(20, Data.num(account, "give_price"));
    }

    @Test
    public void chapterWhoseSignatureDoesNotMatchIsNotShown() throws Exception {
        Data.db.addProperty("wrong_chapter_signature", true);
        try {
            ReaderActivity reader = openReader(BOOK).get();
            PageLoader loader = loader(reader);
            // the presenter has had the chapter's answer once its request is no longer pending
            Field pending = ReadPresenter.class.getDeclaredField("isLoadingChapter");
            pending.setAccessible(true);
            Field presenterField = BaseMVPActivity.class.getDeclaredField("mPresenter");
            presenterField.setAccessible(true);
            Object presenter = presenterField.get(reader);
            TestStandIn.await(() -> placeKept(BOOK) == 1);
            TestStandIn.await(() -> {
                try {
                    return !pending.getBoolean(presenter);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
            assertEquals(PageLoader.STATUS_LOADING, loader.getPageStatus());
            assertNull(BookRepository.getInstance().getChapterInfo(String.valueOf(BOOK), Data.str(Data.chapter(BOOK, 1), "title")));
        } finally {
            Data.db.remove("wrong_chapter_signature");
        }
    }

    @Test
    public void turningPastTheLastPageOfTheBookOpensItsEndWhereReadersAskForMore() {
        int bookId = addOngoingTwoChapterBook();
        try {
            ReaderActivity reader = openReader(bookId).get();
            PageLoader loader = loader(reader);
            for (int i = 0; i < 40 && shadowOf(reader).peekNextStartedActivity() == null; i++) {
                TestStandIn.await(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);
                tapRight(reader);
            }
            Intent end = shadowOf(reader).getNextStartedActivity();
            assertEquals(ReadEndActivity.class.getName(), end.getComponent().getClassName());
            assertTrue(reader.isFinishing());

            ReadEndActivity page = Robolectric.buildActivity(ReadEndActivity.class, end).setup().get();
            RecyclerView next = page.findViewById(R.id.hot_recycler);
            TestStandIn.await(() -> next.getAdapter().getItemCount() > 0);  // the answer is in: the layout shows "ongoing" before it
            TextView status = page.findViewById(R.id.tv_book_status);
            assertEquals(page.getString(R.string.update_book), status.getText().toString());
            View askForMore = page.findViewById(R.id.bt_want_update);
            assertEquals(View.VISIBLE, askForMore.getVisibility());
            askForMore.performClick();
            TestStandIn.await(() -> page.getString(R.string.received_want_update).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(Data.where("update_requests", "owner", owner()).stream().anyMatch(r -> Data.num(r, "book_id") == bookId));
        } finally {
            Data.remove("books", b -> Data.num(b, "id") == bookId);
            Data.remove("chapters", c -> Data.num(c, "book_id") == bookId);
        }
    }

    // ---- helpers ----

    /** A new account, signed up with the code the stand-in issued and signed in, as the sign-up and sign-in screens do. */
    private static User signUpAndIn() {
        String email = "reader-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        return TestStandIn.signUp(email, "secret12");
    }

    private String owner() {
        return "user:" + Data.num(Data.find("accounts", "token", user.token), "id");
    }

    /** The chapter the stand-in kept as the caller's place in a book when it last sent one (0: none). */
    private int placeKept(int bookId) {
        return Data.where("reads", "owner", owner()).stream().filter(r -> Data.num(r, "book_id") == bookId)
                .mapToInt(r -> Data.num(r, "chapter_num")).findFirst().orElse(0);
    }

    /** Seconds of reading the stand-in holds for the caller and book today. */
    private int secondsRead(int bookId) {
        return Data.where("read_times", "owner", owner()).stream().filter(r -> Data.num(r, "book_id") == bookId)
                .mapToInt(r -> Data.num(r, "seconds")).sum();
    }

    /** A new ongoing book of two free chapters (copies of the seeded book's first two) in the stand-in; its id. */
    private static int addOngoingTwoChapterBook() {
        int bookId = 9101;
        JsonObject book = Data.book(BOOK).deepCopy();
        book.addProperty("id", bookId);
        book.addProperty("name", "ReaderTest " + bookId);
        book.addProperty("status", 1);
        book.addProperty("free_chapters", 2);
        Data.add("books", book);
        for (int num = 1; num <= 2; num++) {
            JsonObject chapter = Data.chapter(BOOK, num).deepCopy();
            chapter.addProperty("book_id", bookId);
            Data.add("chapters", chapter);
        }
        return bookId;
    }

    /** Opens the reader of a book as the reading history does (ActivityManager.toReadActivity from the current screen). */
    private static ActivityController<ReaderActivity> openReader(int bookId) {
        Activity host = Robolectric.buildActivity(ReadLogActivity.class).setup().get();
        ActivityManager.getInstance().toReadActivity(bookId, Data.str(Data.book(bookId), "name"), "浏览记录页", "", "1-1-1");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReaderActivity.class, intent).setup();
    }

    /** The table of contents as the book detail's chapter row opens it, once its chapters are listed. */
    private static ChapterActivity openContents(int bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class)
                .putExtra("bookId", bookId).putExtra("bookName", Data.str(Data.book(bookId), "name")).putExtra("cid", 1);
        ChapterActivity contents = Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
        RecyclerView rows = contents.findViewById(R.id.recycle_view);
        TestStandIn.await(() -> rows.findViewHolderForAdapterPosition(4) != null);
        return contents;
    }

    private static ReaderActivity openReaderFromContents(int bookId, int chapterNum) {
        ChapterActivity contents = openContents(bookId);
        row(contents.findViewById(R.id.recycle_view), chapterNum - 1).performClick();
        Intent read = shadowOf(contents).getNextStartedActivity();
        assertEquals(chapterNum, read.getIntExtra("clickChapter", 0));
        return Robolectric.buildActivity(ReaderActivity.class, read).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertUnlockScreen(Intent intent, int chapterNum) {
        assertEquals(BuyChapterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(BOOK), intent.getStringExtra("bookId"));
        assertEquals(chapterNum, intent.getIntExtra("chapter", 0));
    }

    private static PageLoader loader(ReaderActivity reader) {
        return ((PageView) reader.findViewById(R.id.read_pv_page)).getPageLoader(null);
    }

    /** Waits until the chapter's first page is laid out, and checks it shows the chapter's title and the start of its text. */
    private static void awaitChapterShown(PageLoader loader, int bookId, int chapterNum) {
        TestStandIn.await(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH
                && loader.getCollBook().getBookChapters().get(loader.getChapterPos()).getChapter_num() == chapterNum);
        JsonObject chapter = Data.chapter(bookId, chapterNum);
        TxtPage page = currentPage(loader);
        assertEquals(Data.str(chapter, "title"), String.join("", page.lines.subList(0, page.titleLines)));
        String body = String.join("", page.lines.subList(page.titleLines, page.lines.size())).replace("\n", "");
        assertFalse(body.isEmpty());
        assertTrue(body, Data.str(chapter, "text").replace("\n", "").startsWith(body));
    }

    /** The page the loader shows (its lines are what it draws). */
    @SuppressWarnings("unchecked")
    private static TxtPage currentPage(PageLoader loader) {
        try {
            Field pages = PageLoader.class.getDeclaredField("mPages");
            pages.setAccessible(true);
            return ((List<TxtPage>) pages.get(loader)).get(loader.getPagePos());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A second of the screen's frames: the main looper's clock moves on and the window is drawn, as the display does
     * (Robolectric draws nothing by itself, and the drawer slides in and out as it is drawn).
     */
    private static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(new Canvas(screen));
        }
    }

    /** Taps the page forward until the reader leaves the chapter it shows. */
    private static void turnPastChapter(ReaderActivity reader, PageLoader loader) {
        int chapterPos = loader.getChapterPos();
        for (int i = 0; i < 30 && loader.getChapterPos() == chapterPos; i++) tapRight(reader);
        assertEquals(chapterPos + 1, loader.getChapterPos());
    }

    /** A tap on the right third of the page, which turns it forward. */
    private static void tapRight(ReaderActivity reader) {
        tap(reader, 0.9f);
    }

    private static void tap(ReaderActivity reader, float atWidth) {
        View page = reader.findViewById(R.id.read_pv_page);
        float x = page.getWidth() * atWidth, y = page.getHeight() * 0.5f;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestStandIn.await(() -> true);
    }
}
