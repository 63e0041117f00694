/*
 * Robolectric tests of book reviews: writing one from CommentActivity or WriteCommentDialog, the
 * all-reviews sheet and screen with newest-first order and a second page that survives one refused
 * request, a guest being sent to sign in, likes counted once per reader, and reply threads. Each
 * test signs up through reader(), which records the owner. tearDown idles the main looper and then
 * removes that owner's rows from the comments, replies and like lists shared in Data. Tests act on
 * views, idle or advance the main looper, wait with TestStandIn.await, and check the rows Data
 * holds. secondPageAfterOneRefusal swaps ApiStandIn's comments route for one that fails once, and
 * puts the original back in a finally block.
 */
package com.media.thainovel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.media.thainovel.DetailSession;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.datas.model.BookComment;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.view.CommentListDialog;
import com.media.thainovel.ui.view.FlexRatingBar;
import com.media.thainovel.ui.view.WriteCommentDialog;
import com.media.thainovel.utils.RetrofitUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.ApiStandIn;
import standin.Data;

/** Writing reviews (CommentActivity, WriteCommentDialog), all reviews, likes, and reply threads. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    /**
     * Owners of the readers this test signed up. JUnit makes a new instance for each test, so the
     * list starts empty every time.
     */
    private final List<String> owners = new ArrayList<>();

    @Before
    public void setUp() {
        TestStandIn.start();
    }

    /** Takes this test's reviews, replies and likes off the shared books again, and signs out. */
    @After
    public void tearDown() {
        // Pending main-thread work runs first, so no late request adds rows after they are
        // removed.
        shadowOf(Looper.getMainLooper()).idle();
        for (String list : new String[]{"comments", "replies", "comment_likes", "reply_likes"}) {
            // Only rows whose owner this test created are removed; seeded rows stay.
            Data.remove(list, o -> owners.contains(Data.str(o, "owner")));
        }
        DetailSession.signOut();
    }

    private User reader() {
        User user = DetailSession.signUp();
        // The owner string is what stored rows carry, and tearDown matches on it.
        owners.add(DetailSession.owner(user));
        return user;
    }

    private static String unique(String text) {
        // Adds six characters of a random UUID, so storedComment finds this test's text and no
        // other.
        return text + " " + UUID.randomUUID().toString().substring(0, 6);
    }

    private static JsonObject storedComment(String content) {
        return Data.find("comments", "content", content);
    }

    private static LookMoreCommentsActivity allReviews(MainActivity from, int bookId, String shown) {
        // The started activity is taken with DetailSession.next and returned only once the given
        // text has a row.
        LookMoreCommentsActivity.start(from, null, bookId);
        LookMoreCommentsActivity all = DetailSession.next(from, LookMoreCommentsActivity.class);
        RecyclerView list = all.findViewById(R.id.recycle_view);
        TestStandIn.await(() -> DetailSession.rowWith(list, shown) != null);
        return all;
    }

    @Test
    public void aReviewWrittenFromTheReaderIsListedWithAllReviews() {
        User user = reader();
        MainActivity main = DetailSession.launch();
        CommentActivity.start(main, 104, "阅读器页", "阅读器_去评论");
        CommentActivity write = DetailSession.next(main, CommentActivity.class);
        EditText edit = write.findViewById(R.id.comment_edit);

        // CommentActivity itself rejects a blank review: it shows write_reviews_des and stays
        // open.
        edit.setText("   ");
        write.findViewById(R.id.tv_post_reviews).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(write.getString(R.string.write_reviews_des), DetailSession.lastToast());
        assertFalse(write.isFinishing());

        String review = unique("อ่านสนุกมาก");
        edit.setText(review);
        ((RatingBar) write.findViewById(R.id.ratingBar)).setRating(4);
        write.findViewById(R.id.tv_post_reviews).performClick();
        TestStandIn.await(write::isFinishing);
        JsonObject stored = storedComment(review);
        assertEquals(104, Data.num(stored, "book_id"));
        assertEquals(DetailSession.owner(user), Data.str(stored, "owner"));
        assertEquals(4.0, stored.get("score").getAsDouble(), 0);

        LookMoreCommentsActivity all = allReviews(main, 104, review);
        View row = DetailSession.rowWith(all.findViewById(R.id.recycle_view), review);
        // tv_is_me is shown because the signed-in reader owns the review.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_is_me).getVisibility());
        assertTrue(row.findViewById(R.id.tv_pending_states).getVisibility() != View.VISIBLE);
    }

    /** Touches the rating bar on its n-th star (of five). */
    private static void touchStar(FlexRatingBar stars, int n) {
        // Aims 0.2 of a star left of the n-th star's right edge. With width 500 and n = 3, x = 500
        // * 2.8 / 5 = 280, inside the third fifth (300 to 400 would be the fourth).
        float x = stars.getWidth() * (n - 0.2f) / 5;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a tap rather than a drag.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void aReviewWrittenOnTheDetailPageAppearsThere() {
        reader();
        MainActivity main = DetailSession.launch();
        BookDetailActivity detail = BookDetailTest.openDetail(main, 102, 1);
        detail.findViewById(R.id.tv_write_review).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("input");
        View form = dialog.getView();
        EditText edit = form.findViewById(R.id.et_writ_comment);
        // Baseline count, so each rejected attempt can be shown to store nothing.
        int before = Data.list("comments").size();

        // nothing typed: nothing is sent
        form.findViewById(R.id.tv_commit_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, Data.list("comments").size());
        // only spaces: sent, and the stand-in's refusal is shown
        edit.setText("  ");
        // Unlike CommentActivity, the dialog does send spaces, and the refusal toast comes back.
        form.findViewById(R.id.tv_commit_comment).performClick();
        TestStandIn.await(() -> "กรุณาเขียนความคิดเห็น".equals(DetailSession.lastToast()));
        assertEquals(before, Data.list("comments").size());

        String review = unique("ท่านประธานหล่อมาก");
        // The third star yields a stored score of 3.0.
        touchStar(form.findViewById(R.id.frb_ratingBar), 3);
        edit.setText(review);
        form.findViewById(R.id.tv_commit_comment).performClick();
        TestStandIn.await(() -> storedComment(review) != null);
        assertEquals(3.0, storedComment(review).get("score").getAsDouble(), 0);
        // the dialog closes a short pause after the stand-in's answer arrives
        TestStandIn.await(() -> {
            // Each poll moves the clock 100 ms, so the dialog's delayed close gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !dialog.isAdded();
        });
        RecyclerView reviews = detail.findViewById(R.id.rv_reviews);
        TestStandIn.await(() -> DetailSession.rowWith(reviews, review) != null);

        // a review sent from the page, which is left as soon as it is taken
        ActivityController<BookDetailActivity> left = Robolectric.buildActivity(BookDetailActivity.class, detail.getIntent()).setup();
        left.get().findViewById(R.id.tv_write_review).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View second = ((DialogFragment) left.get().getSupportFragmentManager().findFragmentByTag("input")).getView();
        ((EditText) second.findViewById(R.id.et_writ_comment)).setText(unique("อ่านจบแล้ว"));
        // Cleared so the await below ends only when this send sets the flag.
        MyApplication.IS_WRITE_COMMENT = false;
        second.findViewById(R.id.tv_commit_comment).performClick();
        TestStandIn.await(() -> MyApplication.IS_WRITE_COMMENT);
        left.pause().stop().destroy();
        // Advances past any delayed work the dialog posted after its screen was destroyed; an
        // exception from that work would fail the test here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** The reviews a comment list holds, in its order. */
    @SuppressWarnings("unchecked")
    private static List<String> reviewsIn(RecyclerView list) {
        List<String> contents = new ArrayList<>();
        // Reads the adapter's data instead of views, so rows not laid out still count.
        for (BookComment c : ((BaseQuickAdapter<BookComment, ?>) list.getAdapter()).getData()) contents.add(c.content);
        return contents;
    }

    @Test
    public void theAllReviewsSheetListsThemAndTakesANewOne() {
        reader();
        List<String> written = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            written.add(unique("รีวิวที่ " + (i + 1)));
            // Written through the API and waited for one by one, so the third review is the
            // newest.
            RetrofitUtil.getPostApi().addBookComment(104, written.get(i), 5f).blockingFirst();
        }
        MainActivity main = DetailSession.launch();
        BookDetailActivity detail = BookDetailTest.openDetail(main, 104, 1);
        TextView more = detail.findViewById(R.id.tv_more_reviews);
        TestStandIn.await(() -> more.getVisibility() == View.VISIBLE);
        // all_reviews is formatted with the count "3".
        assertEquals(detail.getString(R.string.all_reviews, "3"), more.getText().toString());

        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommentListDialog sheet = (CommentListDialog) detail.getSupportFragmentManager().findFragmentByTag("input");
        RecyclerView list = sheet.getView().findViewById(R.id.recycle_view);
        TestStandIn.await(() -> reviewsIn(list).containsAll(written));
        assertEquals(written.get(2), reviewsIn(list).get(0));  // newest first

        sheet.getView().findViewById(R.id.ll_write_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Found by type, because the sheet already holds the "input" tag. If several match, the
        // last one wins; if none does, form stays null and the next line throws.
        DialogFragment form = null;
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof WriteCommentDialog) form = (DialogFragment) f;
        }
        String review = unique("รีวิวที่ 4");
        ((EditText) form.getView().findViewById(R.id.et_writ_comment)).setText(review);
        form.getView().findViewById(R.id.tv_commit_comment).performClick();
        TestStandIn.await(() -> storedComment(review) != null);
        // Lets the dialog's delayed close and the sheet's reload run before polling the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        TestStandIn.await(() -> reviewsIn(list).contains(review));
        TestStandIn.await(() -> detail.getString(R.string.all_reviews, "4").equals(more.getText().toString()));
    }

    /** Scrolled to the end of its first page, the list asks for the second; the stand-in refuses it once, and it comes. */
    @SuppressWarnings("unchecked")
    private static void secondPageAfterOneRefusal(RecyclerView list, List<String> written) throws ReflectiveOperationException {
        // A first page is 10 reviews, so with 11 written the eleventh needs page 2.
        TestStandIn.await(() -> reviewsIn(list).size() == 10);
        // The original handler is read from the private static ROUTES map, under the key
        // "book/getcomment".
        Field routes = ApiStandIn.class.getDeclaredField("ROUTES");
        routes.setAccessible(true);
        ApiStandIn.Route comments = ((Map<String, ApiStandIn.Route>) routes.get(null)).get("book/getcomment");
        AtomicBoolean refused = new AtomicBoolean();
        ApiStandIn.route("book/getComment", call -> {
            // getAndSet makes only the first page-2 request fail; later ones, and other pages, get
            // the original answer.
            if (call.num("page") == 2 && !refused.getAndSet(true)) throw new ApiStandIn.Refused(500, "busy");
            return comments.answer(call);
        });
        try {
            // Scrolling to the last row makes the list ask for the next page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            TestStandIn.await(() -> {
                // Each poll advances 200 ms so a retry has time to fire; the wait ends once page 2
                // brings the count to 11.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return reviewsIn(list).size() == 11;
            });
        } finally {
            // The original route is restored even when the wait fails, so later tests get normal
            // answers.
            ApiStandIn.route("book/getComment", comments);
        }
        assertTrue(refused.get());
        assertTrue(reviewsIn(list).containsAll(written));
    }

    @Test
    public void aRefusedSecondPageOfReviewsIsAskedForAgain() throws ReflectiveOperationException {
        reader();
        List<String> written = new ArrayList<>();
        // 11 reviews: 10 on page one and one on page two.
        for (int i = 0; i < 11; i++) {
            written.add(unique("รีวิว " + i));
            RetrofitUtil.getPostApi().addBookComment(104, written.get(i), 5f).blockingFirst();
        }
        MainActivity main = DetailSession.launch();
        BookDetailActivity detail = BookDetailTest.openDetail(main, 104, 1);
        TextView more = detail.findViewById(R.id.tv_more_reviews);
        TestStandIn.await(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommentListDialog sheet = (CommentListDialog) detail.getSupportFragmentManager().findFragmentByTag("input");
        secondPageAfterOneRefusal(sheet.getView().findViewById(R.id.recycle_view), written);

        // The same check on LookMoreCommentsActivity; written.get(10) is the newest, so it shows
        // on page one.
        secondPageAfterOneRefusal(allReviews(main, 104, written.get(10)).findViewById(R.id.recycle_view), written);
    }

    @Test
    public void aGuestsReviewIsRefusedAndSignInOffered() {
        DetailSession.signOut();
        MainActivity main = DetailSession.launch();
        BookDetailActivity detail = BookDetailTest.openDetail(main, 102, 1);
        detail.findViewById(R.id.tv_write_review).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("input")).getView();
        String review = unique("guest");
        ((EditText) form.findViewById(R.id.et_writ_comment)).setText(review);

        form.findViewById(R.id.tv_commit_comment).performClick();
        // peek leaves the intent queued so the next line can take it.
        TestStandIn.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Nothing is stored for a guest.
        assertNull(storedComment(review));
    }

    private static String praiseShown(View row) {
        return ((TextView) row.findViewById(R.id.tv_praise_count)).getText().toString();
    }

    @Test
    public void aLikeCountsOncePerReader() {
        User user = reader();
        MainActivity main = DetailSession.launch();
        String seeded = Data.str(Data.find("comments", "id", 1), "content");
        LookMoreCommentsActivity all = allReviews(main, 101, seeded);
        RecyclerView list = all.findViewById(R.id.recycle_view);
        // The seeded review's like count before this reader likes it.
        int likes = Data.where("comment_likes", "target", 1).size();
        assertEquals(String.valueOf(likes), praiseShown(DetailSession.rowWith(list, seeded)));

        DetailSession.rowWith(list, seeded).findViewById(R.id.tv_praise_count).performClick();
        TestStandIn.await(() -> praiseShown(DetailSession.rowWith(list, seeded)).equals(String.valueOf(likes + 1)));
        assertEquals(likes + 1, Data.where("comment_likes", "target", 1).size());

        DetailSession.rowWith(list, seeded).findViewById(R.id.tv_praise_count).performClick();
        // A second like is answered with a toast, and the count stays at likes + 1.
        TestStandIn.await(() -> "คุณกดถูกใจไปแล้ว".equals(DetailSession.lastToast()));
        assertEquals(String.valueOf(likes + 1), praiseShown(DetailSession.rowWith(list, seeded)));
        // Exactly one like row belongs to this reader.
        assertEquals(1, Data.where("comment_likes", "owner", DetailSession.owner(user)).size());
    }

    @Test
    public void aReplyJoinsTheThreadAndCanBeLikedOnce() {
        User user = reader();
        MainActivity main = DetailSession.launch();
        String seeded = Data.str(Data.find("comments", "id", 1), "content");
        LookMoreCommentsActivity all = allReviews(main, 101, seeded);
        DetailSession.rowWith(all.findViewById(R.id.recycle_view), seeded).findViewById(R.id.tv_child_review_count).performClick();
        // The thread's intent is kept so the thread can be opened three times.
        android.content.Intent toThread = shadowOf(all).getNextStartedActivity();
        ChildReviewDetailActivity thread = Robolectric.buildActivity(ChildReviewDetailActivity.class, toThread).setup().get();
        RecyclerView replies = thread.findViewById(R.id.rv_child_recycle_view);
        TestStandIn.await(() -> DetailSession.rowWith(replies, "เห็นด้วยครับ") != null);
        // The seeded review is a row of the thread too, not only its replies.
        assertNotNull(DetailSession.rowWith(replies, seeded));  // the review itself heads the thread

        thread.findViewById(R.id.ll_send_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reply box is looked up under the tag "dialog".
        DialogFragment box = (DialogFragment) thread.getSupportFragmentManager().findFragmentByTag("dialog");
        int repliesBefore = Data.list("replies").size();
        box.getView().findViewById(R.id.review_key_map_send).performClick();  // nothing typed: nothing sent
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(repliesBefore, Data.list("replies").size());
        String reply = unique("ใช่เลย");
        ((EditText) box.getView().findViewById(R.id.review_key_map_input)).setText(reply);
        box.getView().findViewById(R.id.review_key_map_send).performClick();
        // Sending closes the box; only then is the stored reply checked.
        TestStandIn.await(() -> !box.isAdded());
        JsonObject stored = Data.find("replies", "content", reply);
        // The reply is attached to seeded comment 1.
        assertEquals(1, Data.num(stored, "comment_id"));
        assertEquals(DetailSession.owner(user), Data.str(stored, "owner"));

        // opened again, the thread lists the reply; liking it counts once
        ChildReviewDetailActivity again = Robolectric.buildActivity(ChildReviewDetailActivity.class, toThread).setup().get();
        // A fresh screen loads the thread again, so the new reply comes from the server.
        RecyclerView list = again.findViewById(R.id.rv_child_recycle_view);
        TestStandIn.await(() -> DetailSession.rowWith(list, reply) != null);
        DetailSession.rowWith(list, reply).findViewById(R.id.tv_praise_count).performClick();
        // A new reply starts at 0 likes, so "1" means this one like.
        TestStandIn.await(() -> praiseShown(DetailSession.rowWith(list, reply)).equals("1"));
        DetailSession.rowWith(list, reply).findViewById(R.id.tv_praise_count).performClick();
        TestStandIn.await(() -> "คุณกดถูกใจไปแล้ว".equals(DetailSession.lastToast()));
        assertEquals("1", praiseShown(DetailSession.rowWith(list, reply)));
        // Only one like row exists for the reply, even after two taps.
        assertEquals(1, Data.where("reply_likes", "target", Data.num(stored, "id")).size());

        // the reply box, open as the screen is recreated, closes with it
        ActivityController<ChildReviewDetailActivity> third = Robolectric.buildActivity(ChildReviewDetailActivity.class, toThread).setup();
        third.get().findViewById(R.id.ll_send_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the screen while the reply box is open must leave no "dialog" fragment
        // behind.
        third.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(third.get().getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
