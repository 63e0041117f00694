/*
 * Robolectric tests of BookDetailActivity and AuthorPageActivity, opened through ActivityManager
 * the way the store's lists open them. Each test checks the shown fields, the intents that taps
 * start, and the Data rows those taps write, such as shelf, author_follows and reader_num.
 * DetailSession supplies sign-up, launching the home screen, picking up the next started activity,
 * and taps made after a pause. Tests that change seed rows take a copy first and restore it in
 * finally, because the rows are shared across tests.
 */
package com.media.thainovel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.thainovel.DetailSession;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.ui.view.NSFWAlertDialog;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.SharedPreUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.Data;

/** A book's detail page, its shelf button, its read / watch / contents buttons and its author's page. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

    @Before
    public void setUp() {
        // Starts TestStandIn before each test.
        TestStandIn.start();
    }

    @After
    public void tearDown() {
        // lets ButterKnife's click debouncer re-enable itself (it posts that to the main looper)
        shadowOf(Looper.getMainLooper()).idle();
        // Signing out after each test keeps a signed-up user from leaking into the next test.
        DetailSession.signOut();
    }

    /** Opens a book's detail page from the home screen as the store's lists do, and waits for it to load. */
    static BookDetailActivity openDetail(MainActivity main, int bookId, int mediaType) {
        // Arguments follow the store's own call; the last one is the media type: 1 for a book, 2
        // for a drama, as the tests below use it.
        ActivityManager.getInstance().toBookDetailActivity(bookId, "首页_discover", "", "1-1-1", "", 1, 11, mediaType);
        // Takes the activity that this call started.
        BookDetailActivity detail = DetailSession.next(main, BookDetailActivity.class);
        TextView name = detail.findViewById(R.id.tv_book_name);
        // A non-empty book name marks the page's load as done.
        TestStandIn.await(() -> name.getText().length() > 0);
        return detail;
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int shownIcon(BookDetailActivity detail) {
        // Reads which drawable resource the icon was created from, so it can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) detail.findViewById(R.id.tv_add_book_btn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailShowsTheBookAndTogglesItOnTheShelf() {
        // Signs up a new user before launching, so shelf rows are written under that user.
        User user = DetailSession.signUp();
        MainActivity main = DetailSession.launch();
        BookDetailActivity detail = openDetail(main, 101, 1);

        assertEquals(Data.str(Data.book(101), "name"), text(detail, R.id.tv_book_name));
        assertEquals("ดาวเหนือ", text(detail, R.id.tv_book_author));
        // The count shown is the number of seed chapters followed by " chapters".
        assertEquals(Data.chapters(101).size() + " chapters", text(detail, R.id.tv_chapter_count));
        assertTrue(TestStandIn.texts(detail.findViewById(R.id.rv_book_tag_clickable)).contains("รักหวาน"));
        // The plain heart means the book is not on the shelf yet.
        assertEquals(R.drawable.icon_add_lib_heart_normal, shownIcon(detail));
        // the seed marks this book as sold whole
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_book_is_all_buy).getVisibility());

        detail.findViewById(R.id.tv_add_book_btn).performClick();
        // The icon turns to the selected heart once the add request has answered.
        TestStandIn.await(() -> shownIcon(detail) == R.drawable.icon_add_lib_heart_selected);
        // Exactly one shelf row is written for this user, and it holds book 101.
        assertEquals(1, Data.where("shelf", "owner", DetailSession.owner(user)).size());
        assertEquals(101, Data.num(Data.where("shelf", "owner", DetailSession.owner(user)).get(0), "book_id"));

        // opened again, the page knows the book is on the shelf; taking it off empties the shelf
        BookDetailActivity again = openDetail(main, 101, 1);
        // A new page reads the shelf state from the data rather than from the first page.
        assertEquals(R.drawable.icon_add_lib_heart_selected, shownIcon(again));
        again.findViewById(R.id.tv_add_book_btn).performClick();
        TestStandIn.await(() -> shownIcon(again) == R.drawable.icon_add_lib_heart_normal);
        // Taking the book off removes the user's only shelf row.
        assertTrue(Data.where("shelf", "owner", DetailSession.owner(user)).isEmpty());
    }

    @Test
    public void aGuestIsAskedToSignInBeforeShelving() {
        DetailSession.signOut();
        MainActivity main = DetailSession.launch();
        BookDetailActivity detail = openDetail(main, 102, 1);
        // Counts all shelf rows, so the check below can show that a guest's tap adds none.
        int shelved = Data.list("shelf").size();
        // the seed doesn't mark this one as sold whole
        assertEquals(View.GONE, detail.findViewById(R.id.tv_book_is_all_buy).getVisibility());

        detail.findViewById(R.id.tv_add_book_btn).performClick();

        // A guest's tap starts LoginActivity instead of shelving.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.drawable.icon_add_lib_heart_normal, shownIcon(detail));
        assertEquals(shelved, Data.list("shelf").size());

        // back from the sign-in screen, the page reloads and shows its empty reviews again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        // Records the wall-clock time of the return.
        long back = System.currentTimeMillis();
        // Lets more than a second of real time pass for the reload to answer.
        TestStandIn.await(() -> System.currentTimeMillis() - back > 1000);
        // Then moves the main looper forward one second so delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // so is one who would follow the author
        shadowOf(Looper.getMainLooper()).idle();  // a next tap comes in a later frame
        detail.findViewById(R.id.rl_author).performClick();
        // Tapping the author row opens the author's page.
        AuthorPageActivity author = DetailSession.next(detail, AuthorPageActivity.class);
        TestStandIn.await(() -> text(author, R.id.tv_author_name).equals("ลมหนาว"));
        // Following while signed out also goes to LoginActivity, and the follow icon stays
        // unchanged.
        DetailSession.tapAfterPause(author.findViewById(R.id.riv_like_author));
        assertEquals(LoginActivity.class.getName(), shadowOf(author).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.drawable.icon_like_author, followIcon(author));
    }

    @Test
    public void readWatchAndContentsButtonsOpenTheirScreens() {
        // Snapshots of books 103 and 201 keep their counts from before this test, for the checks
        // and for restoreCounts.
        JsonObject novel = Data.book(103).deepCopy();
        JsonObject drama = Data.book(201).deepCopy();
        MainActivity main = DetailSession.launch();
        try {
            BookDetailActivity detail = openDetail(main, 103, 1);
            // A book, media type 1, hides the play button.
            assertEquals(View.GONE, detail.findViewById(R.id.rl_play_playlet).getVisibility());
            DetailSession.tapAfterPause(detail.findViewById(R.id.rl_read_book));
            Intent reader = shadowOf(detail).getNextStartedActivity();
            assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
            // The reader gets the book's id and name as extras.
            assertEquals(103, reader.getIntExtra("bookId", 0));
            assertEquals(Data.str(novel, "name"), reader.getStringExtra("bookName"));
            // Starting to read raises the book's reader_num by exactly 1.
            TestStandIn.await(() -> Data.num(Data.book(103), "reader_num") == Data.num(novel, "reader_num") + 1);
            DetailSession.tapAfterPause(detail.findViewById(R.id.rl_chapter));
            Intent contents = shadowOf(detail).getNextStartedActivity();
            assertEquals(ChapterActivity.class.getName(), contents.getComponent().getClassName());
            // The contents button opens ChapterActivity for the same book.
            assertEquals(103, contents.getIntExtra("bookId", 0));

            BookDetailActivity dramaDetail = openDetail(main, 201, 2);
            // A drama, media type 2, hides both the read and the shelf buttons.
            assertEquals(View.GONE, dramaDetail.findViewById(R.id.rl_read_book).getVisibility());
            assertEquals(View.GONE, dramaDetail.findViewById(R.id.tv_add_book_btn).getVisibility());
            DetailSession.tapAfterPause(dramaDetail.findViewById(R.id.rl_play_playlet));
            Intent player = shadowOf(dramaDetail).getNextStartedActivity();
            assertEquals(PlayletActivity.class.getName(), player.getComponent().getClassName());
            // The player takes the id as the string extra "bid", not as an int.
            assertEquals("201", player.getStringExtra("bid"));
            DetailSession.tapAfterPause(dramaDetail.findViewById(R.id.rl_chapter));
            assertEquals(PlayletChapterActivity.class.getName(), shadowOf(dramaDetail).getNextStartedActivity().getComponent().getClassName());
            // Playing also raises the drama's reader_num by 1.
            TestStandIn.await(() -> Data.num(Data.book(201), "reader_num") == Data.num(drama, "reader_num") + 1);
        } finally {
            // Restores both books' counts even when an assertion fails.
            restoreCounts(novel);
            restoreCounts(drama);
        }
    }

    /** Puts back the reader counts that addReadCount raised in the shared seed. */
    private static void restoreCounts(JsonObject before) {
        // Writes reader_num and todat_uv from the snapshot back onto the live seed row with the
        // same id.
        JsonObject book = Data.book(Data.num(before, "id"));
        book.add("reader_num", before.get("reader_num"));
        book.add("todat_uv", before.get("todat_uv"));
    }

    @Test
    public void anAdultBookAsksBeforeReadingWhileTheNoticeIsOn() {
        JsonObject book = Data.book(104);
        // A copy of the row taken before the flag is set, used to restore counts and to compute
        // the expected reader_num.
        JsonObject before = book.deepCopy();
        book.addProperty("adult_tips", true);
        try {
            MainActivity main = DetailSession.launch();
            // Turns the adult notice on before the page opens.
            SharedPreUtil.putBoolean("IS_ALERT_NSFW", true);
            BookDetailActivity detail = openDetail(main, 104, 1);

            DetailSession.tapAfterPause(detail.findViewById(R.id.rl_read_book));
            // The read tap shows NSFWAlertDialog and starts nothing yet.
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(notice instanceof NSFWAlertDialog && notice.isShowing());
            assertNull(shadowOf(detail).getNextStartedActivity());

            // Accepting the notice starts the reader.
            notice.findViewById(R.id.rl_update_alert).performClick();
            assertEquals(ReaderActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
            // The flag reads false even with a default of true, so accepting wrote false.
            assertFalse(SharedPreUtil.getBoolean("IS_ALERT_NSFW", true));
            // accepted once: the next tap reads at once
            DetailSession.tapAfterPause(detail.findViewById(R.id.rl_read_book));
            assertEquals(ReaderActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
            // Two reads were started, so reader_num rises by 2.
            TestStandIn.await(() -> Data.num(Data.book(104), "reader_num") == Data.num(before, "reader_num") + 2);
        } finally {
            // Removes the flag and restores the counts on the shared row.
            book.remove("adult_tips");
            restoreCounts(before);
        }
    }

    @Test
    public void aLongBlurbKeepsItsParagraphsAndExpandsOnTap() {
        JsonObject book = Data.book(104);
        String before = Data.str(book, "remake");
        String[] paragraphs = {"ย่อหน้าแรก", "ย่อหน้าที่สอง", "ย่อหน้าที่สาม", "ย่อหน้าที่สี่", "ย่อหน้าสุดท้าย"};
        // Paragraphs are joined with "\r\n" in the data.
        book.addProperty("remake", String.join("\r\n", paragraphs));
        try {
            MainActivity main = DetailSession.launch();
            BookDetailActivity detail = openDetail(main, 104, 1);
            View blurb = detail.findViewById(R.id.et_expandable_text);
            TextView text = blurb.findViewById(R.id.expandable_text_content);
            // They are shown joined by "\n" alone, so each "\r" is dropped and each paragraph
            // still starts a new line.
            assertEquals(String.join("\n", paragraphs), text.getText().toString());

            // Running queued layout work lets the view measure the text and show its toggle.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, blurb.findViewById(R.id.expandable_text_toggle).getVisibility());
            // Collapsed, the text shows 3 lines; expanded, it has no line limit; a second tap
            // collapses it again.
            assertEquals(3, text.getMaxLines());
            blurb.performClick();
            assertEquals(Integer.MAX_VALUE, text.getMaxLines());
            blurb.performClick();
            assertEquals(3, text.getMaxLines());
        } finally {
            book.addProperty("remake", before);
        }
    }

    @Test
    public void tagsRecommendationsAndCardsLeadToOtherBooks() {
        MainActivity main = DetailSession.launch();
        BookDetailActivity detail = openDetail(main, 101, 1);
        // The blurb view's only text is the book's remake field.
        assertEquals(List.of(Data.str(Data.book(101), "remake")), TestStandIn.texts(detail.findViewById(R.id.et_expandable_text)));

        // the tag opens the books of that tag
        RecyclerView tags = detail.findViewById(R.id.rv_book_tag_clickable);
        DetailSession.rowWith(tags, "ย้อนยุค").performClick();
        Intent tagBooks = shadowOf(detail).getNextStartedActivity();
        assertEquals(TagBookListActivity.class.getName(), tagBooks.getComponent().getClassName());
        // The tag "ย้อนยุค" opens its books with TAG_ID 3.
        assertEquals(3, tagBooks.getIntExtra("TAG_ID", 0));

        // "you may also like": the other books of the category, best rated first, all of them a tap away;
        // one opens in this page's place
        RecyclerView interested = detail.findViewById(R.id.rv_book_detail_commend);
        // Book 102 is the only other book shown.
        assertEquals(List.of(Data.str(Data.book(102), "name")), TestStandIn.texts(interested));
        detail.findViewById(R.id.tv_view_all).performClick();
        Intent all = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(13, all.getIntExtra("bookType", 0));  // the stand-in's best rated of category 1
        DetailSession.rowWith(interested, Data.str(Data.book(102), "name")).performClick();
        Intent other = shadowOf(detail).getNextStartedActivity();
        assertEquals(102, other.getIntExtra("bookId", 0));
        // Opening a recommended book finishes this page.
        assertTrue(detail.isFinishing());

        // the cards of the list it was opened from: swiping to the next card shows that book, and none of the
        // discount, reviews and summary of the one before when it has none
        String review = Data.str(Data.find("comments", "book_id", 101), "content");
        // A discount of 0.25 is shown as "25% Off".
        Data.book(101).addProperty("discount", 0.25);
        // Keeps book 102's removed summary so the finally block can put it back.
        JsonElement summary = Data.book(102).remove("remake");
        try {
            BookDetailActivity fromList = openDetail(main, 101, 1);
            assertEquals("25% Off", text(fromList, R.id.tv_discount_count));
            TestStandIn.await(() -> TestStandIn.texts(fromList.findViewById(R.id.rv_reviews)).contains(review));
            DiscreteScrollView cards = fromList.findViewById(R.id.rv_book_card);
            TestStandIn.await(() -> cards.getChildCount() > 0);
            // Scrolls by one card's width toward the next card.
            cards.smoothScrollBy(cards.getChildAt(0).getWidth(), 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the swipe settles on the next card
            TestStandIn.await(() -> text(fromList, R.id.tv_book_name).equals(Data.str(Data.book(102), "name")));
            assertEquals("ลมหนาว", text(fromList, R.id.tv_book_author));
            shadowOf(Looper.getMainLooper()).idle();
            // Book 102 has no discount, so the discount label is hidden.
            assertEquals(View.GONE, fromList.findViewById(R.id.tv_discount_count).getVisibility());
            assertFalse(TestStandIn.texts(fromList.findViewById(R.id.rv_reviews)).contains(review));
            // With no summary, the blurb shows an empty string, not book 101's text.
            assertEquals(List.of(""), TestStandIn.texts(fromList.findViewById(R.id.et_expandable_text)));
        } finally {
            // Restores both books' seed fields.
            Data.book(101).remove("discount");
            Data.book(102).add("remake", summary);
        }
    }

    @Test
    public void followingAnAuthorIsKept() {
        User user = DetailSession.signUp();
        MainActivity main = DetailSession.launch();
        BookDetailActivity detail = openDetail(main, 101, 1);
        assertEquals("ดาวเหนือ", text(detail, R.id.tv_author_name));

        detail.findViewById(R.id.rl_author).performClick();
        Intent toAuthor = shadowOf(detail).getNextStartedActivity();
        // Builds the author page from the captured intent.
        AuthorPageActivity author = Robolectric.buildActivity(AuthorPageActivity.class, toAuthor).setup().get();
        RecyclerView books = author.findViewById(R.id.rv_author_book_list);
        // Waits until the author's book list has loaded book 104.
        TestStandIn.await(() -> DetailSession.rowWith(books, Data.str(Data.book(104), "name")) != null);
        assertEquals("ดาวเหนือ", text(author, R.id.tv_author_name));
        assertNotNull(DetailSession.rowWith(books, Data.str(Data.book(101), "name")));
        // The plain icon means the author is not followed yet.
        assertEquals(R.drawable.icon_like_author, followIcon(author));

        DetailSession.tapAfterPause(author.findViewById(R.id.riv_like_author));
        // Following switches the icon and writes one author_follows row for the user.
        TestStandIn.await(() -> followIcon(author) == R.drawable.icon_followed_author);
        assertEquals(1, Data.where("author_follows", "owner", DetailSession.owner(user)).size());

        // opened again, the page shows the author followed; unfollowing there drops it
        AuthorPageActivity again = Robolectric.buildActivity(AuthorPageActivity.class, toAuthor).setup().get();
        TestStandIn.await(() -> followIcon(again) == R.drawable.icon_followed_author);
        DetailSession.tapAfterPause(again.findViewById(R.id.riv_like_author));
        TestStandIn.await(() -> followIcon(again) == R.drawable.icon_like_author);
        // Unfollowing removes the user's follow row.
        assertTrue(Data.where("author_follows", "owner", DetailSession.owner(user)).isEmpty());

        // a book of the author opens its page
        DetailSession.rowWith(again.findViewById(R.id.rv_author_book_list), Data.str(Data.book(104), "name")).performClick();
        Intent toBook = shadowOf(again).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), toBook.getComponent().getClassName());
        // A book row on the author page opens that book's detail page with its id.
        assertEquals(104, toBook.getIntExtra("bookId", 0));
    }

    private static int followIcon(AuthorPageActivity author) {
        // Reads which drawable resource the follow icon was created from, as shownIcon does for
        // the shelf button.
        return shadowOf(((ImageView) author.findViewById(R.id.riv_like_author)).getDrawable()).getCreatedFromResId();
    }
}
