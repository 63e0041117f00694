/*
 * Robolectric tests that drive the store tab of the home screen through AppScreens and
 * TestStandIn, then check what is on screen against the seed rows read from Data. The helpers
 * sections and section find a category page's list and one titled section, and they wait for the
 * page's refresh to end before returning. categoryBooks and booksWithTag build the expected book
 * names by sorting seed books by reader_num, highest first, and the assertions compare those names
 * with the visible texts. Tests that add or edit Data rows undo the change in a finally block, so
 * later tests start from the same seed.
 */
package com.media.thainovel.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.ui.activity.BookDetailActivity;
import com.media.thainovel.ui.activity.BookListActivity;
import com.media.thainovel.ui.activity.LoginActivity;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.TagBookListActivity;
import com.media.thainovel.ui.activity.TagCardActivity;
import com.media.thainovel.ui.activity.RecordActivity;
import com.media.thainovel.ui.fragment.BookStoreFragment;
import com.media.thainovel.ui.view.MainDelayOrderDialog;
import com.media.thainovel.ui.view.PopupPushDialog;
import com.media.thainovel.ui.view.UpdateAlertDialog;
import com.media.thainovel.interfaces.Api;
import com.media.thainovel.utils.RetrofitUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import standin.Data;

/** The store tab's sections, "see more" lists, tags and tag preferences. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void setUp() {
        AppScreens.setUp();
    }

    @After
    public void tearDown() {
        // Signs out after every test so that a sign-in made by one test does not carry into the
        // next.
        AppScreens.signOut();
    }

    /** The sections of the store's category tab, once the stand-in has answered. */
    static RecyclerView sections(MainActivity main, int tab) {
        // The category tabs come from a load, so the pager may have no adapter, or too few pages,
        // when the home screen first appears.
        ViewPager pager = main.findViewById(R.id.vp_book_store);
        // For tab 0 this waits for a count of at least 1, and for tab 1 a count of at least 2.
        TestStandIn.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > tab);
        // Passing false switches pages without a smooth scroll, so the page is current at once.
        pager.setCurrentItem(tab, false);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        // The page counts as loaded only once it has a view and its SwipeRefreshLayout has stopped
        // refreshing; reading the list earlier could see an empty or half-filled list.
        TestStandIn.await(() -> page.getView() != null
                && !((SwipeRefreshLayout) page.getView().findViewById(R.id.refresh_layout)).isRefreshing());
        return page.getView().findViewById(R.id.rv_recycle_parent);
    }

    /** The section whose header title is that text. */
    static View section(RecyclerView sections, String title) {
        // Only a visible tv_title counts, so a row whose header is hidden never matches, even when
        // its text equals the title.
        View row = AppScreens.row(sections, v -> {
            TextView t = v.findViewById(R.id.tv_title);
            return t != null && t.getVisibility() == View.VISIBLE && title.equals(t.getText().toString());
        });
        // Failing here with the section's name gives a clearer failure than a null row passed into
        // later findViewById calls.
        assertNotNull("no section " + title, row);
        return row;
    }

    /** Names of the books of a category, most read first (the store's popular order). */
    static List<String> categoryBooks(int typeId) {
        List<JsonObject> books = new ArrayList<>();
        // Keeps only the seed books whose type_id equals the category asked for.
        for (JsonObject b : Data.books()) if (Data.num(b, "type_id") == typeId) books.add(b);
        // The comparator subtracts a's count from b's, which gives descending order: with counts
        // 500 and 300, the book with 500 comes first. List.sort is stable, so books with equal
        // counts keep their seed order.
        books.sort((a, b) -> Data.num(b, "reader_num") - Data.num(a, "reader_num"));
        List<String> names = new ArrayList<>();
        for (JsonObject b : books) names.add(Data.str(b, "name"));
        return names;
    }

    @Test
    public void categoryTabShowsItsSections() {
        MainActivity main = AppScreens.home();
        // Tab 0 holds category 1 and tab 1 holds category 2, as the containsAll and disjoint
        // checks below assert.
        List<String> romance = AppScreens.allTexts(sections(main, 0));
        for (String title : new String[]{"ยอดนิยม", "อันดับ", "แท็กยอดฮิต", "อัปเดตล่าสุด", "แนะนำสำหรับคุณ"}) {
            assertTrue(title + " in " + romance, romance.contains(title));
        }
        // Every book of category 1 must appear on the tab, and none of category 2.
        assertTrue(romance.containsAll(categoryBooks(1)));
        assertTrue(Collections.disjoint(romance, categoryBooks(2)));
        assertTrue("tags of the romance books", romance.contains("รักหวาน") && romance.contains("ท่านประธาน"));
        // The tag-choice row counts picks out of 3 and starts at 0 while nothing is picked.
        assertTrue("tag choice, nothing picked yet", romance.contains("เลือก 0/3"));

        // the banner shows the category's most read book, and opens it
        RecyclerView list = sections(main, 0);
        // The banner is the first row that contains a book_banner view.
        View banner = AppScreens.row(list, v -> v.findViewById(R.id.book_banner) != null);
        // Waits for the image to load before tapping, because the banner's tap target is that
        // ImageView.
        TestStandIn.await(() -> AppScreens.views(banner, ImageView.class).get(0).getDrawable() != null);
        AppScreens.views(banner, ImageView.class).get(0).performClick();
        // The banner opens the first name of categoryBooks(1), which is the category's most read
        // book.
        assertEquals(idOf(categoryBooks(1).get(0)),
                AppScreens.next(BookDetailActivity.class).getIntExtra("bookId", 0));

        // a book of a horizontal list opens its detail page
        View popular = section(list, "ยอดนิยม");
        // Item 1 is the second card; the test waits for its cover to load before tapping it.
        TestStandIn.await(() -> ((ImageView) AppScreens.item(popular.findViewById(R.id.recycle_view), 1).findViewById(R.id.book_icon)).getDrawable() != null);
        AppScreens.item(popular.findViewById(R.id.recycle_view), 1).performClick();
        Intent detail = AppScreens.next(BookDetailActivity.class);
        // Because the popular list follows reader_num order, the second card is the second most
        // read book.
        assertEquals(idOf(categoryBooks(1).get(1)), detail.getIntExtra("bookId", 0));

        // the ranking lists each book of the category once, numbered from 1
        List<String> ranked = new ArrayList<>(), numbers = new ArrayList<>(), expected = new ArrayList<>();
        // Titles and rank numbers are collected in view order from the same section.
        for (TextView t : AppScreens.views(section(list, "อันดับ"), TextView.class)) {
            if (t.getId() == R.id.book_title) ranked.add(t.getText().toString());
            if (t.getId() == R.id.tv_ranking_count) numbers.add(t.getText().toString());
        }
        for (int i = 1; i <= ranked.size(); i++) expected.add(String.valueOf(i));
        // Comparing as sets ignores order. Together with the size check on the next line, it also
        // rules out a name shown twice, as long as the expected names are distinct.
        assertEquals(new HashSet<>(categoryBooks(1)), new HashSet<>(ranked));
        assertEquals(categoryBooks(1).size(), ranked.size());
        // Rank labels must read "1", "2", … up to the number of ranked books, in order.
        assertEquals(expected, numbers);

        // another category shows its own books
        List<String> fantasy = AppScreens.allTexts(sections(main, 1));
        assertTrue(fantasy.containsAll(categoryBooks(2)));
        assertTrue(Collections.disjoint(fantasy, categoryBooks(1)));
    }

    @Test
    public void seeMoreOpensThatList() {
        MainActivity main = AppScreens.home();
        // tv_arrow is the section header's "see more" link.
        section(sections(main, 0), "ยอดนิยม").findViewById(R.id.tv_arrow).performClick();
        BookListActivity list = AppScreens.open(BookListActivity.class);
        assertEquals("ยอดนิยม", ((TextView) list.findViewById(R.id.tv_toolbar_title)).getText().toString());
        RecyclerView books = list.findViewById(R.id.recycle_view);
        // Waits for the list's own refresh to end before reading its rows.
        TestStandIn.await(() -> !((SwipeRefreshLayout) list.findViewById(R.id.rfl_book_list_refresh_layout)).isRefreshing());
        List<String> shown = AppScreens.allTexts(books);
        assertTrue(shown.containsAll(categoryBooks(1)));
        assertTrue(Collections.disjoint(shown, categoryBooks(2)));

        // Row 0 opens the most read book, so the list keeps the popular order.
        AppScreens.item(books, 0).performClick();
        assertEquals(idOf(categoryBooks(1).get(0)),
                AppScreens.next(BookDetailActivity.class).getIntExtra("bookId", 0));
    }

    @Test
    public void aListPagesThroughItsBooks() {
        // a category of 13 books: the list shows 10, then the next page when scrolled to the end
        List<JsonObject> added = new ArrayList<>();
        // Adds 13 copies of book 103 with ids 9001 to 9013 and reader_num 999 down to 987, so
        // "หนังสือทดสอบ 1" is the most read and the names run in order.
        for (int i = 1; i <= 13; i++) {
            JsonObject b = Data.book(103).deepCopy();
            b.addProperty("id", 9000 + i);
            b.addProperty("name", "หนังสือทดสอบ " + i);
            b.addProperty("type_id", 90);
            b.addProperty("reader_num", 1000 - i);
            added.add(b);
            Data.add("books", b);
        }
        try {
            // Opens the list directly with the title "ทดสอบ" and 901, rather than through a store
            // section.
            BookListActivity.start(AppScreens.home(), "ทดสอบ", 901, "", "", "");
            BookListActivity list = AppScreens.open(BookListActivity.class);
            RecyclerView books = list.findViewById(R.id.recycle_view);
            TestStandIn.await(() -> !((SwipeRefreshLayout) list.findViewById(R.id.rfl_book_list_refresh_layout)).isRefreshing());
            // The first page holds 10 books.
            assertEquals(10, ((BaseQuickAdapter<?, ?>) books.getAdapter()).getData().size());
            // Item 9 is the tenth row and shows "หนังสือทดสอบ 10", given the descending reader_num
            // order set above.
            assertTrue(TestStandIn.texts(AppScreens.item(books, 9)).contains("หนังสือทดสอบ 10"));
            // reaching the end asks for the next page
            AppScreens.item(books, 10);
            // Once the second page arrives, all 13 books are in the adapter.
            TestStandIn.await(() -> ((BaseQuickAdapter<?, ?>) books.getAdapter()).getData().size() == 13);
            assertTrue(TestStandIn.texts(AppScreens.item(books, 12)).contains("หนังสือทดสอบ 13"));
        } finally {
            // Removes exactly the added rows, so other tests see the seed's books unchanged.
            Data.remove("books", added::contains);
        }
    }

    @Test
    public void aTagOpensItsBooks() {
        MainActivity main = AppScreens.home();
        View tags = section(sections(main, 0), "แท็กยอดฮิต");
        RecyclerView tagList = tags.findViewById(R.id.recycle_view);
        // Taps the row whose text is that tag in the popular-tags section.
        AppScreens.itemWith(tagList, "ท่านประธาน").performClick();
        TagBookListActivity tagBooks = AppScreens.open(TagBookListActivity.class);
        RecyclerView books = tagBooks.findViewById(R.id.rv_tag_list);
        TestStandIn.await(() -> !((SwipeRefreshLayout) tagBooks.findViewById(R.id.srl_tag_book_list)).isRefreshing());
        List<String> shown = AppScreens.allTexts(books);
        // The shown names must equal, in the same order, the books tagged 2 sorted by reader_num.
        assertEquals(booksWithTag(2), shownBooks(shown));

        // another tag of the strip switches the list
        AppScreens.itemWith(tagBooks.findViewById(R.id.rv_tag_name), "ข้ามมิติ").performClick();
        // Waits until the list shows the books tagged 6 instead.
        TestStandIn.await(() -> shownBooks(AppScreens.allTexts(books)).equals(booksWithTag(6)));
    }

    @Test
    public void aTagWithoutBooksShowsTheFirstTagsBooks() {
        // A tag with id 99 that no seed book carries.
        JsonObject empty = new JsonObject();
        empty.addProperty("id", 99);
        empty.addProperty("name", "แท็กว่าง");
        empty.addProperty("alias_name", "empty");
        Data.add("tags", empty);
        try {
            // Opens the tag-books screen for that empty tag directly.
            TagBookListActivity.start(AppScreens.home(), "", "", "", "", 99, "empty", "แท็กว่าง");
            TagBookListActivity tagBooks = AppScreens.open(TagBookListActivity.class);
            RecyclerView books = tagBooks.findViewById(R.id.rv_tag_list);
            // The expected fallback is the first tag in the seed's "tags" list, taken by its id.
            int first = Data.num(Data.list("tags").get(0).getAsJsonObject(), "id");
            TestStandIn.await(() -> shownBooks(AppScreens.allTexts(books)).equals(booksWithTag(first)));
        } finally {
            // Removes the added tag even when the wait fails.
            Data.remove("tags", empty::equals);
        }
    }

    @Test
    public void allTagsPageListsEveryTag() {
        MainActivity main = AppScreens.home();
        section(sections(main, 0), "แท็กยอดฮิต").findViewById(R.id.tv_arrow).performClick();
        TagCardActivity cards = AppScreens.open(TagCardActivity.class);
        RecyclerView grid = cards.findViewById(R.id.rv_tag);
        TestStandIn.await(() -> !((SwipeRefreshLayout) cards.findViewById(R.id.srl_tag_book_list)).isRefreshing());
        List<String> shown = AppScreens.allTexts(grid);
        // Every seed tag's name must appear somewhere in the grid.
        for (com.google.gson.JsonElement t : Data.list("tags")) {
            assertTrue(shown.contains(Data.str(t.getAsJsonObject(), "name")));
        }
        AppScreens.itemWith(grid, "ผจญภัย").performClick();
        Intent tagBooks = AppScreens.next(TagBookListActivity.class);
        // The tapped tag is passed on as the TAG_ID extra, which is 5 for "ผจญภัย".
        assertEquals(5, tagBooks.getIntExtra("TAG_ID", 0));
    }

    @Test
    public void tagPreferencesAreKeptForTheSignedInUser() {
        MainActivity main = AppScreens.home();
        // The tag-choice row is found by its "เลือก 0/3" text, which also confirms nothing is
        // picked yet.
        View choice = AppScreens.itemWith(sections(main, 0), "เลือก 0/3");
        RecyclerView tags = choice.findViewById(R.id.rv_tag_select);
        ((CheckBox) AppScreens.itemWith(tags, "รักหวาน").findViewById(R.id.cb_tag_select)).performClick();
        ((CheckBox) AppScreens.itemWith(tags, "ผจญภัย").findViewById(R.id.cb_tag_select)).performClick();
        TextView count = choice.findViewById(R.id.tv_tag_count);
        // The counter's text has two spaces after "เลือก", while the row's text checked later has
        // one; both assertions depend on that exact spacing.
        assertEquals("เลือก  2/3", count.getText().toString());

        // signed out, confirming asks to sign in and keeps nothing
        count.performClick();
        // Confirming while signed out only opens LoginActivity; no liked_tags row is written.
        assertTrue(AppScreens.started(LoginActivity.class));

        String email = AppScreens.signIn();
        count.performClick();
        // The preference row is keyed by owner "user:" plus the account id of the signed-in email.
        TestStandIn.await(() -> Data.find("liked_tags", "owner", "user:" + AppScreens.accountId(email)) != null);
        // The two picks are stored as the JSON array text "[1,5]".
        assertEquals("[1,5]", Data.find("liked_tags", "owner", "user:" + AppScreens.accountId(email)).get("tag_ids").toString());
        // the store is asked again and shows the picks
        TestStandIn.await(() -> AppScreens.allTexts(sections(main, 0)).contains("เลือก 2/3"));

        // a fourth pick is undone
        View again = AppScreens.itemWith(sections(main, 0), "เลือก 2/3");
        RecyclerView tags2 = again.findViewById(R.id.rv_tag_select);
        ((CheckBox) AppScreens.itemWith(tags2, "ย้อนยุค").findViewById(R.id.cb_tag_select)).performClick();
        CheckBox fourth = AppScreens.itemWith(tags2, "ข้ามมิติ").findViewById(R.id.cb_tag_select);
        fourth.performClick();
        TestStandIn.await(() -> true);
        // The count stays at 3/3 after a fourth tap.
        assertEquals("เลือก  3/3", ((TextView) again.findViewById(R.id.tv_tag_count)).getText().toString());
        // The fourth pick is unchecked again.
        assertFalse(((CheckBox) AppScreens.itemWith(tags2, "ข้ามมิติ").findViewById(R.id.cb_tag_select)).isChecked());
    }

    @Test
    public void discountedBooksShowACountdown() {
        JsonObject book = Data.book(101);
        // This changes the live seed row for book 101, not a copy, so the finally block must
        // remove the field.
        book.addProperty("discount", 0.8);
        try {
            MainActivity main = AppScreens.home();
            // With a discounted book present, the store shows the "ลดราคาวันนี้" section.
            View deals = section(sections(main, 0), "ลดราคาวันนี้");
            assertEquals(View.VISIBLE, deals.findViewById(R.id.view_count_down).getVisibility());
            assertTrue(TestStandIn.texts(deals).contains(Data.str(book, "name")));
            String hours = ((TextView) deals.findViewById(R.id.view_count_down_text_hour)).getText().toString();
            String minutes = ((TextView) deals.findViewById(R.id.view_count_down_text_min)).getText().toString();
            // Both the hour and minute fields must hold exactly two digits each.
            assertTrue(hours + ":" + minutes, hours.matches("\\d\\d") && minutes.matches("\\d\\d"));
            // the other sections have no countdown
            assertEquals(View.INVISIBLE, section(sections(main, 0), "ยอดนิยม").findViewById(R.id.view_count_down).getVisibility());
        } finally {
            // Restores book 101 to having no discount.
            book.remove("discount");
        }
    }

    @Test
    public void startUpPopupsShowThePromoAndThePendingOrder() {
        // A popup row with id 901, type 4, menu_id 22 and status 1; its tap below opens a book
        // list holding category 2's books.
        JsonObject popup = new JsonObject();
        popup.addProperty("id", 901);
        popup.addProperty("img", "img/popup_901.png");
        popup.addProperty("type", 4);
        popup.addProperty("menu_id", 22);
        popup.addProperty("status", 1);
        Data.add("popups", popup);
        try {
            // a signed-in reader whose top-up is still pending at the store
            AppScreens.signIn();
            Api api = RetrofitUtil.getPostApi();
            // Fetches a payment order for the signed-in user and takes its order number.
            String order = api.getPayInfo(5, 3, 0, 0, "", 0).blockingFirst().datas.googleinfo.order_number;
            // Changes that order's status, with the purchase token "GPA.0000-0000" and status 2,
            // so the app can find a pending order at start-up.
            api.changeOrderStatus(order, "GPA.0000-0000", 2).blockingFirst();

            // Starting through the splash screen runs the start-up checks that show the popups.
            ActivityController<MainActivity> home = AppScreens.homeThroughSplash(AppScreens.launcher());
            MainActivity main = home.get();
            // The pending-order prompt is a fragment added under the tag "input".
            TestStandIn.await(() -> main.getSupportFragmentManager().findFragmentByTag("input") instanceof MainDelayOrderDialog);
            android.app.Dialog promo = null;
            // Keeps the last PopupPushDialog that is still showing.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PopupPushDialog && d.isShowing()) promo = d;
            assertNotNull(promo);

            // the promo opens its book list
            promo.findViewById(R.id.tv_book_img).performClick();
            BookListActivity list = AppScreens.open(BookListActivity.class);
            TestStandIn.await(() -> !((SwipeRefreshLayout) list.findViewById(R.id.rfl_book_list_refresh_layout)).isRefreshing());
            // The promo's book list must contain every category 2 book.
            assertTrue(AppScreens.allTexts(list.findViewById(R.id.recycle_view)).containsAll(categoryBooks(2)));

            // the pending-order prompt, kept as the home screen is recreated, opens the order history
            home.recreate();
            // The prompt is looked up again under the same tag on the new activity's fragment
            // manager.
            MainDelayOrderDialog prompt = (MainDelayOrderDialog) home.get().getSupportFragmentManager().findFragmentByTag("input");
            prompt.getView().findViewById(R.id.tv_jump_to_help).performClick();
            assertTrue(AppScreens.started(RecordActivity.class));
        } finally {
            // Removes the added popup row even if an assertion fails.
            Data.remove("popups", popup::equals);
        }
    }

    @Test
    public void floatingPromoOpensItsBookOrAsksToUpdate() {
        // The display space with adv_id 8 feeds the floating promo, and its bid is the book it
        // opens.
        JsonObject space = Data.find("display_spaces", "adv_id", 8);
        MainActivity main = AppScreens.home();
        View promo = main.findViewById(R.id.rl_push_img);
        TestStandIn.await(() -> promo.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.riv_push_img).performClick();
        assertEquals(Data.num(space, "bid"), AppScreens.next(BookDetailActivity.class).getIntExtra("bookId", 0));
        main.findViewById(R.id.iv_close_push).performClick();
        // Closing the promo hides it with GONE.
        assertEquals(View.GONE, promo.getVisibility());

        // a kind of promo this version doesn't know asks to update the app
        space.addProperty("type", 99);
        try {
            ViewPager pager = main.findViewById(R.id.vp_book_store);
            TestStandIn.await(() -> pager.getAdapter() != null);
            // Page 0 is the first category tab; onRefresh makes it load again and ask for the
            // promo.
            BookStoreFragment page = (BookStoreFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
            page.onRefresh();
            // each store tab's load asks for the promo again; an answer sent before the change may still arrive last,
            // and then the page asks again
            TestStandIn.await(() -> {
                // In each pass, a visible promo is tapped. If the tap did not show the update
                // dialog, the promo came from an old answer, so it is closed and the page reloads.
                if (promo.getVisibility() == View.VISIBLE) {
                    main.findViewById(R.id.riv_push_img).performClick();
                    if (ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof UpdateAlertDialog)) {
                        main.findViewById(R.id.iv_close_push).performClick();
                        page.onRefresh();
                    }
                }
                // The wait ends once any UpdateAlertDialog has been shown.
                return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateAlertDialog);
            });
        } finally {
            // Puts the type back to 1.
            space.addProperty("type", 1);
        }
    }

    private static int idOf(String bookName) {
        // Returns the id of the seed book row whose name matches.
        return Data.num(Data.find("books", "name", bookName), "id");
    }

    private static List<String> booksWithTag(int tagId) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject b : Data.books()) {
            // A book is added once for each entry of its "tags" array that equals the tag id.
            for (com.google.gson.JsonElement t : b.getAsJsonArray("tags")) if (t.getAsInt() == tagId) books.add(b);
        }
        // Sorted the same way as categoryBooks, highest reader_num first.
        books.sort((a, b) -> Data.num(b, "reader_num") - Data.num(a, "reader_num"));
        List<String> names = new ArrayList<>();
        for (JsonObject b : books) names.add(Data.str(b, "name"));
        return names;
    }

    private static List<String> shownBooks(List<String> texts) {
        List<String> names = new ArrayList<>();
        // Keeps only texts that name a seed book, and only at their first appearance, so the
        // result follows screen order with no repeats.
        for (String t : texts) if (Data.find("books", "name", t) != null && !names.contains(t)) names.add(t);
        return names;
    }
}
