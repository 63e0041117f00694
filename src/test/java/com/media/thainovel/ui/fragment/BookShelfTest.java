package com.media.thainovel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import com.media.thainovel.DetailSession;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.activity.BookDetailActivity;
import com.media.thainovel.ui.activity.BookListActivity;
import com.media.thainovel.ui.activity.BookSearchActivity;
import com.media.thainovel.ui.activity.LoginActivity;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.ReadLogActivity;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.ui.view.TabBarView;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.RetrofitUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.Data;

/** The shelf tab (followed books and authors, delete mode) and the reading history. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfTest {

    @Before
    public void setUp() {
        TestStandIn.start();
    }

    @After
    public void tearDown() {
        // Runs whatever the test left queued on the main looper before the session is cleared, so
        // that queued work runs with the test's own user.
        shadowOf(Looper.getMainLooper()).idle();
        // Leaves the app signed out, so no test inherits another's user.
        DetailSession.signOut();
    }

    /**
     * Rows are found by their visible text, so books are looked up by their seeded name.
     */
    private static String name(int bookId) {
        return Data.str(Data.book(bookId), "name");
    }

    /** The entries of a shelf list (books or authors, and its trailing "add" tile). */
    private static int entries(RecyclerView list) {
        // Counts the adapter's data list rather than getItemCount, so the number is the entries
        // the shelf holds, including the "add" tile the callers expect in it.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Switches the home screen to its shelf tab and waits until the shelf has loaded. */
    private static View shelfTab(MainActivity main) {
        ((TabBarView) main.findViewById(R.id.tabBar)).getTab(0).performClick();
        // Lets the tab switch's fragment transaction run, so the fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The shelf fragment is tagged with the text of R.string.follows; the discover tab is
        // found the same way with R.string.discover.
        View shelf = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.follows)).getView();
        RecyclerView books = shelf.findViewById(R.id.recycle_view);
        // Waits for laid-out children as well as adapter items, because DetailSession.rowWith
        // searches views and finds nothing before layout.
        TestStandIn.await(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0 && books.getChildCount() > 0);
        return shelf;
    }

    @Test
    public void aBookAddedFromItsPageShowsOnTheShelf() {
        User user = DetailSession.signUp();
        MainActivity main = DetailSession.launch();
        // Opens book 103's page the way the discover page does.
        ActivityManager.getInstance().toBookDetailActivity(103, "首页_discover", "", "1-1-1", 1);
        BookDetailActivity detail = DetailSession.next(main, BookDetailActivity.class);
        TestStandIn.await(() -> ((TextView) detail.findViewById(R.id.tv_book_name)).getText().length() > 0);
        detail.findViewById(R.id.tv_add_book_btn).performClick();
        TestStandIn.await(() -> !Data.where("shelf", "owner", DetailSession.owner(user)).isEmpty());

        View shelf = shelfTab(main);
        RecyclerView books = shelf.findViewById(R.id.recycle_view);
        assertNotNull(DetailSession.rowWith(books, name(103)));
        assertEquals(2, books.getAdapter().getItemCount());  // the book and the "add" tile
        // the recommendations leave out what is already on the shelf
        RecyclerView recommended = shelf.findViewById(R.id.rv_push_book_list);
        // The recommendation row loads on its own, after the shelf's books.
        TestStandIn.await(() -> recommended.getChildCount() > 0);
        assertNull(DetailSession.rowWith(recommended, name(103)));
        assertEquals(3, recommended.getAdapter().getItemCount());

        // its links: search, and the whole list the recommendations come from
        shelf.findViewById(R.id.iv_search).performClick();
        assertEquals(BookSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();  // a next tap comes in a later frame
        shelf.findViewById(R.id.tv_arrow).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(BookListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(4, list.getIntExtra("bookType", 0));  // the stand-in's "for you" list

        // a book on the shelf opens the reader; the "add" tile goes to the store
        JsonObject counts = Data.book(103).deepCopy();
        try {
            // Tapping the shelf book opens the reader, which increments reader_num in the shared
            // seed data.
            DetailSession.rowWith(books, name(103)).performClick();
            Intent reader = shadowOf(main).getNextStartedActivity();
            assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
            assertEquals(103, reader.getIntExtra("bookId", 0));
            // Exactly one more reader than before: this single open counts once.
            TestStandIn.await(() -> Data.num(Data.book(103), "reader_num") == Data.num(counts, "reader_num") + 1);
        } finally {
            // JsonObject.add replaces a property, so this restores both counters even when an
            // assertion above has failed.
            Data.book(103).add("reader_num", counts.get("reader_num"));
            Data.book(103).add("todat_uv", counts.get("todat_uv"));
        }
        // Child 0 is the book and child 1 the trailing "add" tile.
        books.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The "add" tile switches the home screen's tab: the shelf fragment is hidden and the
        // discover fragment shown.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.follows)).isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.discover)).isVisible());
    }

    private static String deleteButton(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_delete_mybook)).getText().toString();
    }

    @Test
    public void deleteModeRemovesTheChosenBookAndAuthor() {
        User user = DetailSession.signUp();
        String owner = DetailSession.owner(user);
        // Sets up the shelf through the app's own API as the signed-up user; blockingFirst waits
        // for each answer, so everything exists before MainActivity loads it.
        RetrofitUtil.getPostApi().addBookShelf(101).blockingFirst();
        RetrofitUtil.getPostApi().addBookShelf(102).blockingFirst();
        RetrofitUtil.getPostApi().followAuthor(3).blockingFirst();
        MainActivity main = DetailSession.launch();
        View shelf = shelfTab(main);
        RecyclerView books = shelf.findViewById(R.id.recycle_view);
        RecyclerView authors = shelf.findViewById(R.id.rv_book_shelf_author);
        // The author row loads separately from the books, so it gets its own wait.
        TestStandIn.await(() -> DetailSession.rowWith(authors, "พยัคฆ์ขาว") != null);
        assertNotNull(DetailSession.rowWith(books, name(101)));

        // iv_select turns on delete mode, which shows the bottom bar and each row's checkbox.
        shelf.findViewById(R.id.iv_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_unFollow_layout).getVisibility());
        assertEquals(View.VISIBLE, DetailSession.rowWith(books, name(101)).findViewById(R.id.checkbox).getVisibility());
        // with nothing chosen the button does nothing
        main.findViewById(R.id.tv_delete_mybook).performClick();
        // No confirm dialog was shown, so the tap with nothing chosen was ignored.
        assertNull(ShadowDialog.getLatestDialog());

        DetailSession.rowWith(books, name(101)).findViewById(R.id.checkbox).performClick();
        DetailSession.rowWith(authors, "พยัคฆ์ขาว").findViewById(R.id.checkbox).performClick();
        // The count spans both lists: one book plus one author makes (2).
        assertEquals(main.getString(R.string.un_follow) + "(2)", deleteButton(main));
        // Lets the checkbox taps settle on the looper before the delete tap.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_delete_mybook).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Only confirming the dialog sends the deletions.
        confirm.findViewById(R.id.confirm_btn).performClick();

        TestStandIn.await(() -> DetailSession.rowWith(books, name(101)) == null && DetailSession.rowWith(books, name(102)) != null);
        assertNull(DetailSession.rowWith(authors, "พยัคฆ์ขาว"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_unFollow_layout).getVisibility());
        List<com.google.gson.JsonObject> left = Data.where("shelf", "owner", owner);
        // Book 102 was never chosen, so it is the only shelf row left for the user.
        assertEquals(1, left.size());
        assertEquals(102, Data.num(left.get(0), "book_id"));
        assertTrue(Data.where("author_follows", "owner", owner).isEmpty());

        // in delete mode the title chooses all: the book left and an author followed since both go
        RetrofitUtil.getPostApi().followAuthor(1).blockingFirst();
        // A fresh MainActivity, so the shelf loads again and includes author 1.
        MainActivity again = DetailSession.launch();
        View shelfAgain = shelfTab(again);
        TestStandIn.await(() -> DetailSession.rowWith(shelfAgain.findViewById(R.id.rv_book_shelf_author), "ดาวเหนือ") != null);
        shelfAgain.findViewById(R.id.iv_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shelfAgain.findViewById(R.id.tv_toolbar_title).performClick();
        // Choose-all picks the one book left (102) and author 1, again 2 entries.
        assertEquals(again.getString(R.string.un_follow) + "(2)", deleteButton(again));
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.tv_delete_mybook).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // After choose-all, both the shelf and author-follow tables are empty for the user.
        TestStandIn.await(() -> Data.where("shelf", "owner", owner).isEmpty() && Data.where("author_follows", "owner", owner).isEmpty());
    }

    @Test
    public void moreThanAPageOfBooksAndAuthorsLoadsTheRest() {
        // two more authors for the while, so that five can be followed (the row shows four a page)
        for (int id : new int[]{901, 902}) {
            // Only id, nickname and avatar are set, which is all these follow rows need to show.
            JsonObject author = new JsonObject();
            author.addProperty("id", id);
            author.addProperty("nickname", "นักเขียน " + id);
            author.addProperty("avatar", "");
            Data.add("authors", author);
        }
        try {
            DetailSession.signUp();
            // Six books are added in the order listed, so 101 is the oldest and 202 the newest.
            for (int bookId : new int[]{101, 102, 103, 104, 201, 202}) RetrofitUtil.getPostApi().addBookShelf(bookId).blockingFirst();
            for (int authorId : new int[]{1, 2, 3, 901, 902}) RetrofitUtil.getPostApi().followAuthor(authorId).blockingFirst();
            MainActivity main = DetailSession.launch();
            View shelf = shelfTab(main);
            RecyclerView books = shelf.findViewById(R.id.recycle_view);
            RecyclerView authors = shelf.findViewById(R.id.rv_book_shelf_author);

            // the first of the books (the first added last) come first, the others after "show more"
            assertNull(DetailSession.rowWith(books, name(101)));
            assertNotNull(DetailSession.rowWith(books, name(202)));
            // The "show more" control is shown because the six books don't fit the first page.
            assertEquals(View.VISIBLE, shelf.findViewById(R.id.ll_show_more).getVisibility());
            shelf.findViewById(R.id.ll_show_more).performClick();
            TestStandIn.await(() -> DetailSession.rowWith(books, name(101)) != null);
            // Six books plus the "add" tile.
            assertEquals(7, entries(books));

            // the author row asks for its next page when scrolled to its end
            assertNull(DetailSession.rowWith(authors, "ดาวเหนือ"));
            // Scrolling to the last item is what makes the author row request its next page.
            authors.scrollToPosition(authors.getAdapter().getItemCount() - 1);
            TestStandIn.await(() -> DetailSession.rowWith(authors, "ดาวเหนือ") != null);
            assertEquals(6, entries(authors));  // five authors and one "add" tile
        } finally {
            // Removes only the two temporary authors (ids above 900) and leaves the seeded ones,
            // even when the test fails.
            Data.remove("authors", a -> Data.num(a, "id") > 900);
        }
    }

    /** The row of the reader's chapter drawer that shows the chapter's title. */
    private static View chapterRow(ReaderActivity reader, int bookId, int chapterNum) {
        // Finds the drawer row by the chapter's seeded title; null until the drawer's list has
        // laid it out.
        return DetailSession.rowWith(reader.findViewById(R.id.read_iv_category), Data.str(Data.chapter(bookId, chapterNum), "title"));
    }

    private static boolean highlighted(View chapterRow) {
        TextView title = chapterRow.findViewById(R.id.title_text);
        // The current chapter is taken to be marked by its title drawn in colorButtonPrimary.
        return title.getCurrentTextColor() == title.getResources().getColor(R.color.colorButtonPrimary);
    }

    @Test
    public void theHistoryListsWhatWasReadOpensItThereAndClears() {
        // Counters are copied before the first open, because this test opens the reader twice.
        JsonObject counts = Data.book(102).deepCopy();
        User user = DetailSession.signUp();
        String owner = DetailSession.owner(user);
        MainActivity main = DetailSession.launch();
        try {
            // read the book's second chapter, from its detail page and the reader's chapter list
            ActivityManager.getInstance().toBookDetailActivity(102, "首页_discover", "", "1-1-1", 1);
            BookDetailActivity detail = DetailSession.next(main, BookDetailActivity.class);
            TestStandIn.await(() -> ((TextView) detail.findViewById(R.id.tv_book_name)).getText().length() > 0);
            DetailSession.tapAfterPause(detail.findViewById(R.id.rl_read_book));
            // Builds the reader from the intent the detail page started, since Robolectric only
            // records started activities.
            ActivityController<ReaderActivity> reading = Robolectric.buildActivity(ReaderActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
            TestStandIn.await(() -> chapterRow(reading.get(), 102, 2) != null);
            chapterRow(reading.get(), 102, 2).performClick();
            TestStandIn.await(() -> Data.num(Data.where("reads", "owner", owner).get(0), "chapter_num") == 2);
            // The first reader is taken through pause, stop and destroy before the shelf is used
            // again.
            reading.pause().stop().destroy();

            // the shelf's history button lists it
            View shelf = shelfTab(main);
            shelf.findViewById(R.id.iv_read_log).performClick();
            ReadLogActivity history = DetailSession.next(main, ReadLogActivity.class);
            RecyclerView days = history.findViewById(R.id.recycle_view);
            TestStandIn.await(() -> DetailSession.rowWith(days, name(102)) != null);
            View day = DetailSession.rowWith(days, name(102));
            // Each history row is a day that holds its own list of books; the entry to tap sits in
            // that inner list.
            View entry = DetailSession.rowWith(day.findViewById(R.id.recycle_view), name(102));

            // its entry opens the reader at the chapter left off
            entry.performClick();
            Intent again = shadowOf(history).getNextStartedActivity();
            assertEquals(102, again.getIntExtra("bookId", 0));
            ReaderActivity back = Robolectric.buildActivity(ReaderActivity.class, again).setup().get();
            // The reopened reader must highlight chapter 2, the chapter left off.
            TestStandIn.await(() -> chapterRow(back, 102, 2) != null && highlighted(chapterRow(back, 102, 2)));
            // Two more readers than before: the first open and this reopen each count once.
            TestStandIn.await(() -> Data.num(Data.book(102), "reader_num") == Data.num(counts, "reader_num") + 2);

            // clearing empties the list, here and at the stand-in
            Toolbar toolbar = history.findViewById(R.id.toolbar);
            assertTrue(toolbar.getMenu().size() > 0);
            // Fires the toolbar's first menu item as if chosen, which the test expects to be the
            // clear action.
            toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
            // After clearing, the list is either empty or no longer has the book, so both count as
            // done.
            TestStandIn.await(() -> days.getAdapter().getItemCount() == 0 || DetailSession.rowWith(days, name(102)) == null);
            assertNull(DetailSession.rowWith(days, name(102)));
            assertTrue(Data.where("reads", "owner", owner).isEmpty());
        } finally {
            Data.book(102).add("reader_num", counts.get("reader_num"));
            Data.book(102).add("todat_uv", counts.get("todat_uv"));
        }
    }

    @Test
    public void aGuestIsAskedToSignInForTheHistory() {
        // The test starts as a guest, whatever the session was before it.
        DetailSession.signOut();
        MainActivity main = DetailSession.launch();
        View shelf = shelfTab(main);
        shelf.findViewById(R.id.iv_read_log).performClick();
        // A guest's history tap opens the sign-in screen instead of the history.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
