/*
 * Robolectric tests that drive the profile tab and the screens it opens through their real
 * activities, checking both what the views show and the records in Data behind TestStandIn. Each
 * test signs up a new reader, enters the app through Splash, switches to the profile tab and taps
 * its way on. Session.next and nextForResult find each started intent and build the next activity
 * from it. setUp and tearDown wrap every test in Session.fresh and Session.done, and tests that
 * add or change seeded records undo that in a finally block, so later tests see the seeded data as
 * it was.
 */
package com.media.thainovel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.activity.AlertActivity;
import com.media.thainovel.ui.activity.BookDetailActivity;
import com.media.thainovel.ui.activity.FeedbackActivity;
import com.media.thainovel.ui.activity.HelpCenterActivity;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.MessageActivity;
import com.media.thainovel.ui.activity.MyCommentsActivity;
import com.media.thainovel.ui.activity.RewardsActivity;
import com.media.thainovel.ui.activity.SettingActivity;
import com.media.thainovel.ui.fragment.FeedbackReplyFragment;
import com.media.thainovel.ui.fragment.InformationFragment;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.Data;

/** The profile tab, messages and notices, my comments, help centre and feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        // Clears SharedPreUtil's preferences, re-enables ButterKnife's clicks, starts TestStandIn,
        // grants notifications and signs out, so each test begins as a fresh install.
        Session.fresh();
    }

    @After
    public void tearDown() {
        // Drains the main looper six times, five of them after a 40 ms sleep, so late answers and
        // redraws of this test's screens do not run during the next test's set-up.
        Session.done();
    }

    /** A new signed-in reader on the profile tab of the home screen. */
    private static MainActivity profileOf(User user) {
        // openApp returns an activity controller that is already set up; profileOf keeps only the
        // activity, so tests that must pause and resume the home screen open the app themselves.
        MainActivity main = Session.openApp().get();
        Session.showProfileTab(main);
        // The name only appears once the profile has loaded the signed-in account, so callers can
        // assert on the tab right away.
        TestStandIn.await(() -> user.userName.equals(Session.text(main, R.id.userName)));
        return main;
    }

    private static User newReader() {
        // newEmail joins nanoTime with an incrementing counter, so two sign-ups in one run never
        // reuse an address.
        return TestStandIn.signUp(Session.newEmail(), "secret12");
    }

    private static JsonObject account(User user) {
        // Looked up again on every call, so it reflects changes the server side has made since,
        // such as give_price after a gift is claimed.
        return Data.find("accounts", "id", user.userId);
    }

    @Test
    public void profileTabShowsNameCoinsAndTheBanner() {
        User user = newReader();
        // Orders, pays and verifies recharge item 4 for this reader before the profile opens, so
        // the wallet holds that item's coin and extra amounts.
        JsonObject item = Session.topUp(4);
        JsonObject banner = new JsonObject();
        banner.addProperty("adv_id", 7);
        banner.addProperty("type", 1);
        banner.addProperty("bid", 103);
        banner.addProperty("media_type", 1);
        banner.addProperty("img", "img/promo_store.png");
        // The removal in finally matches by identity (s == banner), so only this added object
        // leaves display_spaces.
        Data.add("display_spaces", banner);
        try {
            MainActivity main = profileOf(user);
            assertEquals("userID:" + user.userId, Session.text(main, R.id.tv_user_id));
            // the wallet's figures are floats, shown as they come
            TestStandIn.await(() -> String.valueOf(item.get("coin").getAsFloat()).equals(Session.text(main, R.id.tv_coins_count)));
            // Checked with no wait of its own, only after the coin count has appeared.
            assertEquals(String.valueOf(item.get("extra").getAsFloat()), Session.text(main, R.id.tv_gifts_count));
            View ad = main.findViewById(R.id.riv_push_ad_img);
            // The banner view becomes visible once its data has loaded, and a tap opens the book
            // whose id is the banner's bid, 103.
            TestStandIn.await(() -> ad.getVisibility() == View.VISIBLE);
            Session.tap(ad);
            Intent detail = Session.next(main, BookDetailActivity.class).getIntent();
            // With a default of 0, a missing extra fails the assertion instead of throwing.
            assertEquals(103, detail.getIntExtra("bookId", 0));
        } finally {
            Data.remove("display_spaces", s -> s == banner);
        }
    }

    @Test
    public void withNotificationsOffTheProfileOffersTheSettingsEveryThreeDays() {
        User user = newReader();
        // The shadowed NotificationManager now reports notifications as disabled, which is the
        // condition for the offer.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        // The last offer is dated 4 days back: 4 × 24 × 3600 × 1000 = 345,600,000 ms, more than
        // the three-day interval, so the offer is due when the profile opens.
        SharedPreUtil.putLong("showNotificationsDialog", System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
        MainActivity main = profileOf(user);
        // Takes the most recent dialog Robolectric recorded, which must be the offer itself.
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull(offer);
        Session.tap(offer.findViewById(R.id.notification_btn));
        // The button dismisses the dialog before SettingActivity is started.
        assertFalse(offer.isShowing());
        Session.next(main, SettingActivity.class);
    }

    @Test
    public void aNoticeOpenedInTheNoticesTabIsNoLongerUnread() {
        User user = newReader();
        MainActivity main = profileOf(user);
        // one welcome message and two notices, none read yet
        TestStandIn.await(() -> "3".equals(Session.text(main, R.id.tv_unread_count)));
        Session.tap(main.findViewById(R.id.iv_mine_notification));
        // The controller is kept so this screen can be paused and resumed later, which is what
        // refreshes its badge.
        ActivityController<MessageActivity> screen = Session.next(main, MessageActivity.class);
        MessageActivity messages = screen.get();
        // list() gives null until the fragment's view exists, so both the list and its item are
        // awaited.
        TestStandIn.await(() -> list(messages, FeedbackReplyFragment.class) != null
                && Session.item(list(messages, FeedbackReplyFragment.class), "ยินดีต้อนรับ") != null);

        // Child 1 of the tab layout is the notices tab; child 0 holds the messages.
        Session.tap(((android.view.ViewGroup) messages.findViewById(R.id.tablayout)).getChildAt(1));
        TestStandIn.await(() -> "2".equals(Session.text(messages, R.id.tv_badge)));
        View notice = Session.item(list(messages, InformationFragment.class), "ติดตามเพจของเรา");
        Session.tap(notice);
        // The notice opens AlertActivity for a result, which Robolectric only records, so the test
        // builds it from the recorded intent.
        ShadowActivity.IntentForResult alert = Session.nextForResult(messages, AlertActivity.class);
        AlertActivity shown = Robolectric.buildActivity(AlertActivity.class, alert.intent).setup().get();
        // Waits for the alert's image to load before closing it.
        TestStandIn.await(() -> ((ImageView) shown.findViewById(R.id.iv_confirm_alert)).getDrawable() != null);
        shown.finish();

        // back on the notices, one is left unread
        screen.pause().resume();
        // The server-side record confirms it: the opened notice's message, of type_id 3, is now
        // marked read.
        TestStandIn.await(() -> "1".equals(Session.text(messages, R.id.tv_badge)));
        assertTrue(Data.where("messages", "owner", "user:" + user.userId).stream()
                .anyMatch(m -> m.get("type_id").getAsInt() == 3 && m.get("read").getAsBoolean()));

        // the other notice's page links to a mail address, a link without a host: its button opens it as any link
        JsonObject page = Data.find("informations", "type_id", 4);
        JsonElement link = page.get("value");
        page.addProperty("value", "mailto:a@b.c");
        try {
            Session.tap(Session.item(list(messages, InformationFragment.class), "กิจกรรมเดือนนี้"));
            AlertActivity events = Robolectric.buildActivity(AlertActivity.class, Session.nextForResult(messages, AlertActivity.class).intent).setup().get();
            Session.tap(events.findViewById(R.id.iv_confirm_alert));
            // The confirm button's VIEW intent carries the mail link unchanged as its data.
            Intent mail = shadowOf(events).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, mail.getAction());
            assertEquals("mailto:a@b.c", mail.getDataString());
        } finally {
            page.add("value", link);
        }
    }

    /** The list of the message screen's tab of that kind (messages or notices), once it is there. */
    private static RecyclerView list(MessageActivity messages, Class<?> tab) {
        // The first fragment of the wanted class whose view is inflated supplies the list.
        for (androidx.fragment.app.Fragment f : messages.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.recycle_view);
        }
        // Null while the tab's fragment or its view is not there yet; callers keep waiting until
        // it is.
        return null;
    }

    @Test
    public void readAllClearsTheBadges() {
        User user = newReader();
        // The controller is kept so the home screen can be paused and resumed after the notices
        // are cleared.
        ActivityController<MainActivity> home = Session.openApp();
        MainActivity main = home.get();
        Session.showProfileTab(main);
        TestStandIn.await(() -> "3".equals(Session.text(main, R.id.tv_unread_count)));
        Session.tap(main.findViewById(R.id.iv_mine_notification));
        MessageActivity messages = Session.next(main, MessageActivity.class).get();
        android.view.ViewGroup tabs = messages.findViewById(R.id.tablayout);
        Session.tap(tabs.getChildAt(1));
        TestStandIn.await(() -> "2".equals(Session.text(messages, R.id.tv_badge)));

        // Clear-all marks every one of the reader's messages read in Data, not only the notices.
        Session.tap(messages.findViewById(R.id.tv_clear_all_notification));
        TestStandIn.await(() -> Data.where("messages", "owner", "user:" + user.userId).stream().allMatch(m -> m.get("read").getAsBoolean()));
        // the notices, shown again, and the profile tab, back in view, count nothing unread
        Session.tap(tabs.getChildAt(0));
        Session.tap(tabs.getChildAt(1));
        TestStandIn.await(() -> messages.findViewById(R.id.tv_badge).getVisibility() == View.GONE);
        // The clear-all button is hidden once nothing is unread.
        assertEquals(View.GONE, messages.findViewById(R.id.tv_clear_all_notification).getVisibility());
        // Resuming the home screen refreshes the profile's unread count.
        home.pause().resume();
        TestStandIn.await(() -> main.findViewById(R.id.tv_unread_count).getVisibility() == View.GONE);
    }

    @Test
    public void followTaskOpensItsPageThenClaimsTheGiftOnReturn() {
        User user = newReader();
        MainActivity main = profileOf(user);
        // The daily check-in entry opens the rewards screen, where the follow task is listed.
        Session.tap(main.findViewById(R.id.tv_mine_daily_check_in));
        RewardsActivity rewards = Session.next(main, RewardsActivity.class).get();
        RecyclerView tasks = rewards.findViewById(R.id.rv_reward_list);
        TestStandIn.await(() -> Session.item(tasks, "ติดตามเพจ Facebook") != null);
        // Read before the claim so the increase can be checked; for example, 0 gifts before gives
        // 30 after.
        int gifts = account(user).get("give_price").getAsInt();
        Session.tap(Session.item(tasks, "ติดตามเพจ Facebook").findViewById(R.id.tv_get_gift));
        ActivityController<AlertActivity> screen = Robolectric.buildActivity(AlertActivity.class,
                Session.nextForResult(rewards, AlertActivity.class).intent).setup();
        AlertActivity alert = screen.get();

        // a browser takes the page's link; the gift is claimed when the reader comes back
        ResolveInfo browser = new ResolveInfo();
        // With this ResolveInfo registered, the package manager reports an app that handles the
        // page's VIEW intent.
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // The follow task's page link is the informations record of type_id 3.
        String link = Data.find("informations", "type_id", 3).get("value").getAsString();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
        Session.tap(alert.findViewById(R.id.iv_confirm_alert));
        assertEquals(link, shadowOf(alert).getNextStartedActivity().getDataString());
        // Opening the link does not close the alert; the gift is claimed only when the screen
        // resumes.
        assertFalse(alert.isFinishing());
        screen.pause().resume();
        TestStandIn.await(alert::isFinishing);
        // The alert closes with result code 1002, and the account gains exactly 30 gifts.
        assertEquals(1002, shadowOf(alert).getResultCode());
        assertEquals(gifts + 30, account(user).get("give_price").getAsInt());
    }

    @Test
    public void myCommentsListsACommentWrittenOnABook() {
        User user = newReader();
        int book = Data.books().get(0).get("id").getAsInt();
        // The nanoTime suffix makes this comment's text unique, so Data.find and the list lookup
        // both hit this comment only.
        String text = "อ่านสนุกมาก " + System.nanoTime();
        // Posted through the app's own Retrofit API with a rating of 4, blocking until the answer
        // arrives.
        Session.ok(RetrofitUtil.getPostApi().addBookComment(book, text, 4f).blockingFirst());
        // it has 150 likes and 150 replies
        int id = Data.num(Data.find("comments", "content", text), "id");
        // 150 likes keyed by target and 150 replies keyed by comment_id, both pointing at the new
        // comment.
        for (int i = 0; i < 150; i++) {
            JsonObject like = new JsonObject();
            like.addProperty("target", id);
            Data.add("comment_likes", like);
            JsonObject reply = new JsonObject();
            reply.addProperty("comment_id", id);
            Data.add("replies", reply);
        }
        try {
            MainActivity main = profileOf(user);
            Session.tap(main.findViewById(R.id.tv_my_reviews));
            MyCommentsActivity mine = Session.next(main, MyCommentsActivity.class).get();
            RecyclerView list = mine.findViewById(R.id.recycle_view);
            TestStandIn.await(() -> Session.item(list, text) != null);
            // The item shows the commenter's name as well as the text.
            assertTrue(TestStandIn.texts(Session.item(list, text)).contains(user.userName));
            // shown as they are, not as thousands
            assertEquals("150", ((TextView) Session.item(list, text).findViewById(R.id.tv_praise_count)).getText().toString());
            assertEquals("150", ((TextView) Session.item(list, text).findViewById(R.id.tv_child_review_count)).getText().toString());
        } finally {
            // Cleanup removes every comment this reader owns, along with the likes and replies
            // added for this one.
            Data.remove("comments", c -> ("user:" + user.userId).equals(c.get("owner").getAsString()));
            Data.remove("comment_likes", l -> Data.num(l, "target") == id);
            Data.remove("replies", r -> Data.num(r, "comment_id") == id);
        }
    }

    @Test
    public void helpCentreShowsTheAnswersAndOpensOneMore() {
        User user = newReader();
        MainActivity main = profileOf(user);
        Session.tap(main.findViewById(R.id.tv_feedback));
        HelpCenterActivity help = Session.next(main, HelpCenterActivity.class).get();
        RecyclerView topics = help.findViewById(R.id.rv_help_center);
        // Data.list is the seeded array that answers are built from, so inserting through asList,
        // a view backed by the JsonArray, changes what the help centre receives.
        JsonArray seeded = Data.list("help_center");
        JsonObject first = seeded.get(0).getAsJsonObject();
        // The second question of the first topic, which starts out collapsed.
        JsonObject second = first.getAsJsonArray("list").get(1).getAsJsonObject();
        TestStandIn.await(() -> Session.item(topics, first.get("type").getAsString()) != null);
        assertTrue(TestStandIn.texts(topics).contains(seeded.get(1).getAsJsonObject().get("type").getAsString()));
        // the first answer is open, its HTML shown as text
        View topic = Session.item(topics, first.get("type").getAsString());
        RecyclerView entries = topic.findViewById(R.id.rv_help_content);
        // Child 0 of the topic's list is its first question, which is expanded from the start.
        TextView answer = entries.getChildAt(0).findViewById(R.id.tv_help_detail);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString().startsWith("เหรียญจะเข้าบัญชีเมื่อการชำระเงินได้รับการยืนยัน"));
        View other = Session.item(entries, second.get("name").getAsString());
        assertEquals(View.GONE, other.findViewById(R.id.tv_help_detail).getVisibility());
        // Tapping the question's header row expands its answer.
        Session.tap(other.findViewById(R.id.ll_help_detail));
        TestStandIn.await(() -> Session.item(entries, second.get("name").getAsString()).findViewById(R.id.tv_help_detail).getVisibility() == View.VISIBLE);

        // a first topic that has no questions yet is listed before the others
        JsonObject empty = new JsonObject();
        empty.addProperty("type", "กิจกรรม");
        empty.add("list", new JsonArray());
        // The empty topic is placed at index 0 and taken out again in finally.
        seeded.asList().add(0, empty);
        try {
            // The old screen is closed so that a new HelpCenterActivity asks for the list again.
            help.finish();
            Session.tap(main.findViewById(R.id.tv_feedback));
            RecyclerView again = Session.next(main, HelpCenterActivity.class).get().findViewById(R.id.rv_help_center);
            // The topics that have questions are still listed next to the empty one.
            TestStandIn.await(() -> Session.item(again, first.get("type").getAsString()) != null);
            assertTrue(TestStandIn.texts(again).contains("กิจกรรม"));
        } finally {
            seeded.remove(empty);
        }
    }

    @Test
    public void feedbackReachesTheStandInWithItsPictureAndEmptyIsRefused() {
        User user = newReader();
        MainActivity main = profileOf(user);
        Session.tap(main.findViewById(R.id.tv_feedback));
        HelpCenterActivity help = Session.next(main, HelpCenterActivity.class).get();
        Session.tap(help.findViewById(R.id.tv_feedback));
        FeedbackActivity feedback = Session.next(help, FeedbackActivity.class).get();
        String owner = "user:" + user.userId;

        // Nothing typed gives the content-and-contact toast; content with no contact gives the
        // contact toast.
        Session.tap(feedback.findViewById(R.id.tv_submit));
        assertEquals(feedback.getString(R.string.enter_content_contact), Session.lastToast());
        ((TextView) feedback.findViewById(R.id.content_edit)).setText("ตอนที่ 3 โหลดไม่ขึ้น");
        Session.tap(feedback.findViewById(R.id.tv_submit));
        assertEquals(feedback.getString(R.string.enter_contact), Session.lastToast());
        // Neither refused submit has sent a feedback record.
        assertTrue(Data.where("feedback", "owner", owner).isEmpty());

        // a picture picked from the gallery
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Session.tap(feedback.findViewById(R.id.iv_upload_pic_1));
        // Found by the ACTION_PICK action, since the gallery intent names no component.
        ShadowActivity.IntentForResult pick = Session.nextForResult(feedback, i -> Intent.ACTION_PICK.equals(i.getAction()));
        // Hands back a RESULT_OK with the picture's URI, as the gallery would.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        // The slot's delete button appears once a picture fills it.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.iv_delete_pic_1).getVisibility());

        ((TextView) feedback.findViewById(R.id.contact_edit)).setText("reader@mail.example");
        Session.tap(feedback.findViewById(R.id.tv_submit));
        // The screen closes after the upload and the submit have been answered.
        TestStandIn.await(feedback::isFinishing);
        JsonObject sent = Data.where("feedback", "owner", owner).get(0);
        assertEquals("ตอนที่ 3 โหลดไม่ขึ้น", sent.get("content").getAsString());
        assertEquals("reader@mail.example", sent.get("contact").getAsString());
        // One resource id for the single picture, which points to its upload record.
        assertEquals(1, sent.getAsJsonArray("res_ids").size());
        JsonObject upload = Data.find("uploads", "id", sent.getAsJsonArray("res_ids").get(0).getAsInt());
        assertEquals("compressPic1.jpg", upload.get("filename").getAsString());
        // The upload is saved as compressPic1.jpg with upload_type 2 and a size above zero.
        assertEquals(2, upload.get("upload_type").getAsInt());
        assertTrue(upload.get("size").getAsInt() > 0);
    }

    /**
     * The picture the gallery hands back: a bundled image (a file:// or content:// one would need java.io opened to
     * Robolectric, which closes the file descriptor ImageView.setImageURI opens by reflection).
     */
    private static Uri picture() {
        return Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.mipmap.img_splash);
    }
}
