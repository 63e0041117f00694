/*
 * Drives the app through each way a link can reach it: a VIEW intent resolved against the
 * manifest, values left by HMW2AManager or the OneLink preferences, a tapped push, launcher
 * extras, a clipboard marker, and a Play install referrer. Every test enters through
 * SplashActivity via AppScreens. It then reads Robolectric's queue of started activities and waits
 * for the opened screen to show data from TestStandIn. Reading the queue consumes it, so each look
 * (next, open, startedScreens) sees only starts made since the previous look. reported counts
 * analytics events collected in StandIn.RECEIVED.
 */
package com.media.thainovel.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.receiver.NovelPushReceiver;
import com.media.thainovel.ui.activity.BookDetailActivity;
import com.media.thainovel.ui.activity.BookListActivity;
import com.media.thainovel.ui.activity.GotoPcViewActivity;
import com.media.thainovel.ui.activity.LoginActivity;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.SplashActivity;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.ui.view.JumpToChapterDialog;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.web2app.HMW2AManager;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.teltavik.push.core.NovelPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Data;
import standin.StandIn;

/** Deep links, web-to-app and campaign links, pushed links. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    @Before
    public void setUp() {
        AppScreens.setUp();
    }

    /** The intent Android sends for a tapped link, aimed at the activity the manifest's filters pick for it. */
    private static Intent link(String uri) {
        // A browser sends tapped links with the BROWSABLE category, and filters that lack it do
        // not match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Flags 0 ask the package manager for the best match among the manifest's filters.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull("nothing opens " + uri, target);
        // Every link must land on SplashActivity, so a filter moved to another activity fails
        // here.
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
        // An explicit class lets Robolectric build that activity with this exact intent.
        return view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    private static String name(int bookId) {
        // Expected names come from Data, so assertions follow the data set rather than fixed
        // strings.
        return Data.str(Data.book(bookId), "name");
    }

    /** The screens started since the last look, by class name. */
    private static List<String> startedScreens() {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Implicit intents without a component are skipped.
            if (intent.getComponent() != null) names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    private static BookDetailActivity detailShown(int bookId) {
        // open passes over any earlier starts to the detail screen's intent. The wait then holds
        // until the title shows this book's name, meaning the detail request has been answered.
        BookDetailActivity detail = AppScreens.open(BookDetailActivity.class);
        TextView title = detail.findViewById(R.id.tv_book_name);
        TestStandIn.await(() -> name(bookId).equals(title.getText().toString()));
        return detail;
    }

    private static List<String> listShown(BookListActivity list) {
        // Rows are read only once refreshing has stopped, so the adapter holds the server's
        // answer.
        TestStandIn.await(() -> !((SwipeRefreshLayout) list.findViewById(R.id.rfl_book_list_refresh_layout)).isRefreshing());
        return AppScreens.allTexts((RecyclerView) list.findViewById(R.id.recycle_view));
    }

    @Test
    public void bookLinkEndsOnThatBooksDetailPage() {
        // act=1 with a bookId leads to the detail page. The channel parameter plays no part in the
        // check.
        AppScreens.throughSplash(link("thainovel://open?act=1&bookId=103&channel=fb"));
        detailShown(103);
    }

    @Test
    public void listLinkOpensItsList() {
        AppScreens.throughSplash(link("thainovel://open?act=3&bookListId=21"));
        BookListActivity list = AppScreens.open(BookListActivity.class);
        // The list id from the link reaches BookListActivity as its "bookType" extra.
        assertEquals(21, list.getIntent().getIntExtra("bookType", 0));
        List<String> shown = listShown(list);
        // List 21 in the data holds books 103 and 104 but not 101.
        assertTrue(shown.contains(name(103)) && shown.contains(name(104)));
        assertFalse(shown.contains(name(101)));
    }

    @Test
    public void pageLinkOpensThatPage() {
        AppScreens.throughSplash(link("thainovel://open?act=4&pageName=GotoPcView"));
        Activity page = AppScreens.open(GotoPcViewActivity.class);
        // The copy button puts a link on the clipboard, and only its https prefix is checked.
        page.findViewById(R.id.bt_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("https://"));
    }

    @Test
    public void linkWithoutActLandsOnHome() {
        SharedPreUtil.putBoolean("IS_FIRST_OPEN", true); // not the first start: no sign-in screen
        MainActivity main = AppScreens.throughSplash(link("thainovel://open?channel=fb&ad_id=7"));
        // throughSplash already consumed MainActivity's start, so an empty list means no detail,
        // list or sign-in screen followed.
        assertEquals(List.of(), startedScreens());
        assertFalse(main.isFinishing());
        // A link without act is not kept as a pending link in "AppLinks".
        assertEquals("", SharedPreUtil.getString("AppLinks"));
    }

    @Test
    public void chapterLinkAsksThenOpensTheReader() {
        String bookName = name(101);
        // The name is URI-encoded because it holds non-ASCII characters.
        AppScreens.throughSplash(link("thainovel://open?act=2&bookId=101&cId=5&bookName=" + Uri.encode(bookName)));
        // The latest dialog must be the chapter question; any other dialog shown last makes the
        // cast throw.
        JumpToChapterDialog ask = (JumpToChapterDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        String question = ((TextView) ask.findViewById(R.id.tv_detail)).getText().toString();
        assertTrue(question, question.contains("บทที่ 5") && question.contains(bookName));
        ask.findViewById(R.id.tv_goto_chapter).performClick();
        // Tapping the go-to-chapter button starts the reader with the book id, chapter 5, the
        // name, and the fromPage value asserted below.
        Intent reader = AppScreens.next(ReaderActivity.class);
        assertEquals(101, reader.getIntExtra("bookId", 0));
        assertEquals(5, reader.getIntExtra("clickChapter", 0));
        assertEquals(bookName, reader.getStringExtra("bookName"));
        assertEquals("深度链接_dp", reader.getStringExtra("fromPage"));
    }

    @Test
    public void webToAppAndOneLinkValuesOpenTheirScreens() {
        // what the web-to-app SDK's answer leaves: a detail page, followed once
        Map<String, Object> attribution = new HashMap<>();
        // dlv names the destination screen and dls1 carries its id.
        attribution.put("dlv", "BookDetail");
        attribution.put("dls1", "104");
        HMW2AManager.getInstance().saveAttData(attribution);
        MainActivity main = AppScreens.home();
        detailShown(104);
        // The same attribution saved again, followed by a new MainActivity, must not open the
        // detail page a second time.
        HMW2AManager.getInstance().saveAttData(attribution);
        Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup();
        assertFalse(startedScreens().contains(BookDetailActivity.class.getName()));

        // what AppsFlyer's OneLink listener (MyApplication) leaves: a book list
        SharedPreUtil.putString("ONE_LINK_VALUE", "BookList");
        SharedPreUtil.putString("ONE_LINK_SUB", "12");
        // A fresh MainActivity picks up the OneLink values just written. Sub 12 names a list that
        // contains book 101.
        Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup();
        BookListActivity list = AppScreens.open(BookListActivity.class);
        assertTrue(listShown(list).contains(name(101)));
        // The value is cleared once it has been followed, so the next start does not open the list
        // again.
        assertEquals("", SharedPreUtil.getString("ONE_LINK_VALUE"));
    }

    @Test
    public void pushedLinkOpensItsScreenAfterStart() {
        // the app is not running: tapping the notification starts it and keeps the link
        NovelPushMessage message = new NovelPushMessage();
        // A menuId payload leads to the book list with that id as its "bookType" extra.
        message.setPayload("{\"menuId\":\"22\"}");
        message.setTaskId("task-1");
        // Called directly with the application context, as the push SDK would call it. The
        // receiver starts SplashActivity, which is taken from the queue next.
        new NovelPushReceiver().onNotificationClick(RuntimeEnvironment.getApplication(), message);
        Intent launch = AppScreens.next(SplashActivity.class);
        AppScreens.throughSplash(launch);
        BookListActivity list = AppScreens.open(BookListActivity.class);
        assertEquals(22, list.getIntent().getIntExtra("bookType", 0));
        assertTrue(listShown(list).contains(name(103)));
        // The kept push link is cleared after it opens its screen.
        assertEquals("", SharedPreUtil.getString("pushLink"));
    }

    @Test
    public void linkValuesWhoseIdIsNoNumberOpenNothing() {
        // a web-to-app detail page and a tapped push for a book, while the app is not running
        Map<String, Object> attribution = new HashMap<>();
        attribution.put("dlv", "BookDetail");
        // A non-numeric id, given both to the web-to-app value here and to the push payload below.
        attribution.put("dls1", "abc");
        HMW2AManager.getInstance().saveAttData(attribution);
        NovelPushMessage message = new NovelPushMessage();
        message.setPayload("{\"bookId\":\"abc\"}");
        new NovelPushReceiver().onNotificationClick(RuntimeEnvironment.getApplication(), message);
        MainActivity main = AppScreens.throughSplash(AppScreens.next(SplashActivity.class));
        // MainActivity stays open even though both pending values hold an id that is not a number.
        assertFalse(main.isFinishing());

        // a OneLink book list
        SharedPreUtil.putString("ONE_LINK_VALUE", "BookList");
        SharedPreUtil.putString("ONE_LINK_SUB", "abc");
        Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup();
        List<String> started = startedScreens();
        // Neither a detail page nor a list is started for the OneLink sub "abc".
        assertFalse(started.contains(BookDetailActivity.class.getName()) || started.contains(BookListActivity.class.getName()));
    }

    @Test
    public void notificationExtrasReachTheHomeScreen() {
        // a notification that opens the launcher with a book id (and a web page besides)
        Intent launch = AppScreens.launcher();
        // The book id arrives as a String extra alongside a url extra. Only the detail page for
        // book 102 is checked.
        launch.putExtra("bookId", "102");
        launch.putExtra("url", "https://w.example/promo");
        AppScreens.throughSplash(launch);
        detailShown(102);
    }

    @Test
    public void webPageIdOnTheClipboardIsReportedOnce() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // nanoTime makes the id unique, so events from other runs in RECEIVED are not counted.
        String puid = "web-" + System.nanoTime();
        // Fields are separated by "|". The third field is an expiry time in milliseconds, set one
        // minute ahead.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "dynlwp|" + puid + "|" + (System.currentTimeMillis() + 60_000) + "|https://w.example"));
        Intent launch = AppScreens.launcher();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Window focus is what triggers the clipboard read; Android lets only the focused app read
        // the clipboard.
        splash.windowFocusChanged(true);
        // After reading, the clipboard is empty or holds empty text.
        assertFalse(clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemAt(0).getText().length() > 0);
        TestStandIn.await(() -> reported("att_clipboard", "web_puid", puid) == 1);

        // checked on the first start only
        clipboard.setPrimaryClip(ClipData.newPlainText("", "dynlwp|" + puid + "|" + (System.currentTimeMillis() + 60_000) + "|https://w.example"));
        // Losing and regaining focus on the same SplashActivity does not read the clipboard again,
        // so the marker stays on it.
        splash.windowFocusChanged(false).windowFocusChanged(true);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("dynlwp"));
    }

    @Test
    public void campaignReferrerBecomesADeferredLink() {
        playStoreReferrer("utm_source=ads&utm_campaign=spring&act=1&bookId=102");
        // The controller is kept so the home screen can be paused and resumed below.
        ActivityController<MainActivity> home = AppScreens.homeThroughSplash(AppScreens.launcher());
        // The campaign parameters from the referrer are stored as a pending link in "AppLinks".
        TestStandIn.await(() -> SharedPreUtil.getString("AppLinks").contains("bookId=102"));
        // The referrer is reported to analytics exactly once.
        TestStandIn.await(() -> reported("campaign_track", "referrer", "utm_source=ads&utm_campaign=spring&act=1&bookId=102") == 1);
        // followed when the home screen is back in front (after the first-start sign-in screen)
        home.pause().resume();
        detailShown(102);
    }

    /** Google Play on the device, with its install-referrer service answering this referrer. */
    private static void playStoreReferrer(String referrer) {
        String play = "com.android.vending";
        PackageInfo store = new PackageInfo();
        store.packageName = play;
        store.versionCode = 90000000;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = play;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The install-referrer client looks for the Play package first, so a package record is
        // installed.
        packages.installPackage(store);
        ComponentName service = new ComponentName(play, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        // Adds the service and its intent filter so the client's bind intent resolves to this
        // component.
        packages.addServiceIfNotPresent(service);
        packages.addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // bindService to that component now returns the stub below.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle answer = new Bundle();
                        answer.putString("install_referrer", referrer);
                        // The click time is 60 s in the past and the install start 30 s in the
                        // past, so the click comes before the install.
                        answer.putLong("referrer_click_timestamp_seconds", System.currentTimeMillis() / 1000 - 60);
                        answer.putLong("install_begin_timestamp_seconds", System.currentTimeMillis() / 1000 - 30);
                        return answer;
                    }
                });
    }

    /** How many analytics events of that name with that attribute value reached the log stand-in. */
    private static int reported(String event, String attr, String value) {
        int n = 0;
        for (List<JsonObject> flow : StandIn.RECEIVED.values()) {
            // Each list's lock is held while reading it, so nothing appended under the same lock
            // interleaves with the loop.
            synchronized (flow) {
                for (JsonObject e : flow) {
                    // Entries without an event name or an attrs object are skipped.
                    if (!e.has("event") || !event.equals(e.get("event").getAsString()) || !e.has("attrs")) continue;
                    JsonObject attrs = e.getAsJsonObject("attrs");
                    if (attrs.has(attr) && value.equals(attrs.get(attr).getAsString())) n++;
                }
            }
        }
        return n;
    }
}
