/*
 * Tests the search screen opened from the store's search bar. It covers typed, blank, pasted and
 * history searches, the hot, ranking and tag lists, and taps that open detail or tag screens.
 * Results are read by laying out every row through AppScreens and are compared with book names
 * from Data. Answers arrive asynchronously, so search counts the app's analytics reports for its
 * keyword before pressing Search and waits for one more. The reported helpers scan
 * StandIn.RECEIVED for events by name and keyword.
 */
package com.media.thainovel.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.ui.activity.BookDetailActivity;
import com.media.thainovel.ui.activity.BookSearchActivity;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.TagBookListActivity;
import com.media.thainovel.ui.view.PasteEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Data;
import standin.StandIn;

/** The search screen, opened from the store's search bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        AppScreens.setUp();
    }

    /** The search screen as the store's search bar opens it. */
    private static BookSearchActivity openSearch() {
        // A tap on the search bar queues BookSearchActivity, which open then builds from that
        // intent.
        AppScreens.home().findViewById(R.id.cl_search_btn).performClick();
        return AppScreens.open(BookSearchActivity.class);
    }

    private static RecyclerView results(BookSearchActivity search) {
        return search.findViewById(R.id.rv_book_search_result_recycler_view);
    }

    /**
     * Types the words and presses Search; returns the texts of the results once the app has taken the stand-in's
     * answer (it reports each answer with its number of results).
     */
    private static List<String> search(BookSearchActivity search, String words) {
        // Counting first means an earlier search for the same words cannot satisfy the wait below.
        int answered = reported("Novel_server_search_request", words, "result_number").size();
        ((EditText) search.findViewById(R.id.search_edit)).setText(words);
        search.findViewById(R.id.search_btn).performClick();
        // The results area is shown right after the tap, before any answer arrives.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_view).getVisibility());
        // The wait ends when the app reports an answer carrying a result_number for these words.
        TestStandIn.await(() -> reported("Novel_server_search_request", words, "result_number").size() > answered);
        return AppScreens.allTexts(results(search));
    }

    private static String name(int bookId) {
        return Data.str(Data.book(bookId), "name");
    }

    @Test
    public void searchListsMatchingBooksOrShowsEmpty() {
        MainActivity main = AppScreens.home();
        main.findViewById(R.id.cl_search_btn).performClick();
        BookSearchActivity search = AppScreens.open(BookSearchActivity.class);
        List<String> found = search(search, "เชียงใหม่");
        assertTrue(found.contains(name(101)));
        // Every book other than 101 must be missing from the results.
        for (JsonObject b : Data.books()) {
            if (Data.num(b, "id") != 101) assertTrue(!found.contains(Data.str(b, "name")));
        }
        AppScreens.item(results(search), 0).performClick();
        // Tapping the first result opens the detail page with that book's id.
        assertEquals(101, AppScreens.next(BookDetailActivity.class).getIntExtra("bookId", 0));

        // The same home screen opens a second search screen.
        main.findViewById(R.id.cl_search_btn).performClick();
        // nanoTime makes the words unknown to the data, so the search finds nothing.
        String unknown = "ไม่มีเรื่องนี้" + System.nanoTime();
        List<String> nothing = search(AppScreens.open(BookSearchActivity.class), unknown);
        // With no results, the only text shown is the empty-state line.
        assertEquals(List.of("Nothing here yet"), nothing);
        // The empty answer is reported with a result_number of "0".
        assertTrue(reported("Novel_server_search_request", unknown, "result_number").contains("0"));
    }

    @Test
    public void blankWordsAreNotSearched() {
        BookSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_edit)).setText("   ");
        search.findViewById(R.id.search_btn).performClick();
        assertEquals(search.getString(R.string.input_book_name), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_view).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.history_layout).getVisibility());
    }

    @Test
    public void searchFindsAnAuthorsBooks() {
        List<String> found = search(openSearch(), "ดาวเหนือ");
        assertTrue(found.contains(name(101)) && found.contains(name(104)));
        // A book by another author must not be among the results.
        assertTrue(!found.contains(name(102)));
    }

    @Test
    public void historyIsKeptAndCanBeCleared() {
        BookSearchActivity search = openSearch();
        search(search, "ทายาท");
        // Back leaves the results and returns to the history view, which shows exactly the words
        // just searched.
        search.onBackPressed();
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_layout).getVisibility());
        assertEquals(List.of("ทายาท"), TestStandIn.texts(search.findViewById(R.id.history_flow_layout)));

        // the screen opened again still shows it, and a tap on it searches again
        BookSearchActivity again = Robolectric.buildActivity(BookSearchActivity.class,
                new android.content.Intent(search, BookSearchActivity.class)).setup().get();
        // The first TextView under the flow layout is taken as the chip.
        View chip = AppScreens.views(again.findViewById(R.id.history_flow_layout), android.widget.TextView.class).get(0);
        assertEquals("ทายาท", ((android.widget.TextView) chip).getText().toString());
        chip.performClick();
        // Tapping the chip searches again; the wait holds until book 202 is among the results.
        TestStandIn.await(() -> AppScreens.allTexts(results(again)).contains(name(202)));

        again.onBackPressed();
        // Clearing the history hides the history section and empties its chips.
        again.findViewById(R.id.iv_clear_history).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.history_layout).getVisibility());
        assertEquals(List.of(), TestStandIn.texts(again.findViewById(R.id.history_flow_layout)));
    }

    @Test
    public void hotBooksRankingAndTagsAreShown() {
        BookSearchActivity search = openSearch();
        RecyclerView hot = search.findViewById(R.id.rv_search_hot);
        RecyclerView rank = search.findViewById(R.id.rv_search_rank);
        RecyclerView tags = search.findViewById(R.id.rv_pop_tag);
        // All three lists load on their own, so the test waits until each has items.
        TestStandIn.await(() -> hot.getAdapter().getItemCount() > 0 && rank.getAdapter().getItemCount() > 0
                && tags.getAdapter().getItemCount() > 0);
        // hot books: the most read of all; ranking: the best rated of all
        List<JsonObject> byReaders = Data.books();
        // Sorted by reader_num in descending order, so index 0 is the most-read book.
        byReaders.sort((a, b) -> Data.num(b, "reader_num") - Data.num(a, "reader_num"));
        assertTrue(TestStandIn.texts(AppScreens.item(hot, 0)).contains(Data.str(byReaders.get(0), "name")));
        List<JsonObject> byScore = Data.books();
        // Sorted by score in descending order, so index 0 is the best-rated book.
        byScore.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
        assertTrue(TestStandIn.texts(AppScreens.item(rank, 0)).contains(Data.str(byScore.get(0), "name")));
        List<String> tagNames = AppScreens.allTexts(tags);
        // Every tag in the data must be shown.
        for (com.google.gson.JsonElement t : Data.list("tags")) assertTrue(tagNames.contains(Data.str(t.getAsJsonObject(), "name")));

        AppScreens.item(rank, 0).performClick();
        assertEquals(Data.num(byScore.get(0), "id"), AppScreens.next(BookDetailActivity.class).getIntExtra("bookId", 0));
        AppScreens.itemWith(tags, "กำลังภายใน").performClick();
        // The tapped tag's id reaches TagBookListActivity as its "TAG_ID" extra.
        assertEquals(4, AppScreens.next(TagBookListActivity.class).getIntExtra("TAG_ID", 0));
    }

    @Test
    public void pastedWordsAreSearchedAndReportedAsPasted() {
        BookSearchActivity search = openSearch();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "ราชันย์"));
        PasteEditText edit = search.findViewById(R.id.search_edit);
        edit.requestFocus();
        // Pastes the way the context menu's Paste item does. The pasted words are searched without
        // pressing Search.
        edit.onTextContextMenuItem(android.R.id.paste);
        assertEquals("ราชันย์", edit.getText().toString());
        TestStandIn.await(() -> AppScreens.allTexts(results(search)).contains(name(103)));
        // The paste search is reported with the search_type value asserted here.
        TestStandIn.await(() -> reported("server_search", "ราชันย์").contains("复制搜索"));
    }

    /** search_type of the analytics events of that name and keyword that reached the log stand-in. */
    private static List<String> reported(String event, String keyword) {
        // Reads search_type by default.
        return reported(event, keyword, "search_type");
    }

    /** That attribute of the analytics events of that name and keyword that reached the log stand-in. */
    private static List<String> reported(String event, String keyword, String attribute) {
        List<String> types = new ArrayList<>();
        for (List<JsonObject> flow : StandIn.RECEIVED.values()) {
            synchronized (flow) {
                for (JsonObject e : flow) {
                    if (!e.has("event") || !event.equals(e.get("event").getAsString()) || !e.has("attrs")) continue;
                    JsonObject attrs = e.getAsJsonObject("attrs");
                    // Only events whose keyword attribute equals the searched words are taken.
                    // Their values are returned in the order found, list by list.
                    if (attrs.has("keyword") && keyword.equals(attrs.get("keyword").getAsString())) {
                        types.add(attrs.get(attribute).getAsString());
                    }
                }
            }
        }
        return types;
    }
}
