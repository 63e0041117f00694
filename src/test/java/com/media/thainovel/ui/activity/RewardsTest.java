/*
 * Drives the rewards page end to end against TestStandIn, checking both what the page shows and
 * what Data records for the account. Each test signs up a fresh account in setUp, opens the page
 * through openRewards, and then taps a task: the daily check-in, a one-off task, a task that opens
 * another screen for a result, or a task that opens a dialog. Tasks that open another screen are
 * completed there, and the outcome is handed back with returnsTo, as Android would deliver the
 * result. The gift count shown by the page and the account's give_price field must move by the
 * same amount. The helpers shown, toasted and taskButton read the dialogs, toasts and rows the
 * page produces.
 */
package com.media.thainovel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.ui.view.CheckInSuccessDialog;
import com.media.thainovel.ui.view.NewUserGiftsDialog;
import com.media.thainovel.ui.view.ReadBookRewardDialog;
import com.media.thainovel.ui.view.ReaderRewardsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import standin.Data;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    /**
     * The account record TestStandIn keeps for the user signed up in setUp; the assertions read
     * its give_price, id and email from it.
     */
    private JsonObject account;

    @Before
    public void setUp() {
        // TestStandIn has to be running before signIn, because signIn makes real API calls for the
        // launch config and the sign-up.
        TestStandIn.start();
        account = RewardsTestAccount.signIn();
    }

    @After
    public void tearDown() {
        // Resets the static state signIn set (the launch config, MyApplication.flag and the
        // logged-in user), so the next test starts signed out.
        RewardsTestAccount.signOut();
    }

    /** Opens the rewards page as the profile's check-in row does, once its tasks have loaded. */
    static RewardsActivity openRewards() {
        // The activity is only built, never set up; it serves only as the context the profile's
        // start call launches from.
        Activity mine = Robolectric.buildActivity(Activity.class).get();
        RewardsActivity.start(mine, "MineFragment", "签到");
        Intent intent = shadowOf(mine).getNextStartedActivity();
        shadowOf(mine).getNextStartedActivityForResult();   // the same start, as Robolectric also keeps it
        // setup() runs the page through create, start and resume, which is what makes it ask for
        // its task list.
        RewardsActivity rewards = Robolectric.buildActivity(RewardsActivity.class, intent).setup().get();
        RecyclerView tasks = rewards.findViewById(R.id.rv_reward_list);
        // Waits until the adapter holds at least one task, so the tests can find rows and buttons
        // as soon as this returns.
        TestStandIn.await(() -> ((BaseQuickAdapter<?, ?>) tasks.getAdapter()).getData().size() > 0);
        return rewards;
    }

    /**
     * Reads the gift count the page displays; parseInt throws if the text is not a plain integer.
     */
    static int gifts(RewardsActivity rewards) {
        return Integer.parseInt(((TextView) rewards.findViewById(R.id.tv_gifts_count)).getText().toString());
    }

    /**
     * Returns the first shown dialog of that class that is still showing, or null. Filtering on
     * isShowing matters because getShownDialogs also keeps dialogs that have since been dismissed,
     * and the new-user test depends on that after pack.dismiss().
     */
    static <T extends Dialog> T shown(Class<T> kind) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d) && d.isShowing()) return kind.cast(d);
        }
        return null;
    }

    /** Whether a refusal was shown, as DisposableWrapper shows them (a ToastState toast). */
    static boolean toasted(String text) {
        // Toasts without a custom view are skipped, since only a view toast carries text_toast.
        // The text must match exactly.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && ((TextView) t.getView().findViewById(R.id.text_toast)).getText().toString().equals(text)) return true;
        }
        return false;
    }

    @Test
    public void checkInAddsTheDaysGiftsOnceADay() {
        RewardsActivity rewards = openRewards();
        int before = gifts(rewards);
        // The day's gift is picked from the weekly gifts array by weekday, with Monday as 1. On a
        // Wednesday getValue() is 3, so the index is 2, the third entry.
        int today = Data.db.getAsJsonObject("tasks").getAsJsonObject("check_in").getAsJsonArray("gifts")
                .get(LocalDate.now().getDayOfWeek().getValue() - 1).getAsInt();
        View checkIn = rewards.findViewById(R.id.tv_get_gift);
        assertTrue(checkIn.isEnabled());

        // a double tap: both taps reach the stand-in before the page reloads
        checkIn.performClick();
        checkIn.performClick();
        TestStandIn.await(() -> toasted("วันนี้เช็คอินแล้ว") && !checkIn.isEnabled());

        // The page and the account must both have risen by exactly one day's gifts, not two.
        assertEquals(before + today, gifts(rewards));
        assertEquals(before + today, Data.num(account, "give_price"));
        CheckInSuccessDialog done = shown(CheckInSuccessDialog.class);
        // The success dialog names the same amount. For example, if today's gift is 10, its text
        // contains "ได้รับ 10 Gifts".
        assertTrue(TestStandIn.texts(done.findViewById(android.R.id.content)).contains("ได้รับ " + today + " Gifts"));
    }

    @Test
    public void aTaskRewardIsGivenOnce() {
        RewardsActivity rewards = openRewards();
        RecyclerView tasks = rewards.findViewById(R.id.rv_reward_list);
        int before = gifts(rewards);
        // Assumes the first row is the one-off task checked on the next line; its reward is the
        // fixed 20 asserted below.
        View row = tasks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("ของขวัญต้อนรับ", ((TextView) row.findViewById(R.id.tv_rewards_title)).getText().toString());

        View claim = row.findViewById(R.id.tv_get_gift);
        claim.performClick();
        claim.performClick();
        // Waits for the second tap's refusal toast and for the reloaded first row to show the
        // completion text.
        TestStandIn.await(() -> toasted("รับรางวัลนี้แล้ว")
                && TestStandIn.texts(tasks.findViewHolderForAdapterPosition(0).itemView).contains("สำเร็จ"));

        // The 20 must arrive once, both on the page and in the account, despite the two taps.
        assertEquals(before + 20, gifts(rewards));
        assertEquals(before + 20, Data.num(account, "give_price"));
    }

    /** The button of the task row with that title. */
    static View taskButton(RewardsActivity rewards, String title) {
        RecyclerView tasks = rewards.findViewById(R.id.rv_reward_list);
        // Only rows currently laid out as children are searched, so a task scrolled out of view is
        // not found and the helper raises an AssertionError.
        for (int i = 0; i < tasks.getChildCount(); i++) {
            View row = tasks.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_rewards_title)).getText().toString())) {
                return row.findViewById(R.id.tv_get_gift);
            }
        }
        throw new AssertionError("no task " + title);
    }

    /** The task screen answers the rewards page with its result, which shows what it gave. */
    static void returnsTo(RewardsActivity rewards, Intent started, Activity task) {
        // The task screen has to be finishing already, so the result code and intent read from it
        // are the final ones.
        assertTrue(task.isFinishing());
        // Hands the task's result to the rewards page under the intent it started, which is what
        // makes the page show the success dialog.
        shadowOf(rewards).receiveResult(started, shadowOf(task).getResultCode(), shadowOf(task).getResultIntent());
    }

    @Test
    public void followingThePageIsRewardedFromItsAlertScreen() {
        RewardsActivity rewards = openRewards();
        int before = gifts(rewards);
        taskButton(rewards, "ติดตามเพจ Facebook").performClick();
        // The alert screen is started for a result only after the tap has been handled, so this
        // polls until the start is recorded.
        TestStandIn.await(() -> shadowOf(rewards).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(rewards).getNextStartedActivityForResult().intent;
        assertEquals(AlertActivity.class.getName(), started.getComponent().getClassName());

        // the user taps the page's picture, visits the page and comes back
        ActivityController<AlertActivity> alert = Robolectric.buildActivity(AlertActivity.class, started).setup();
        alert.get().findViewById(R.id.iv_confirm_alert).performClick();
        // Pausing and resuming plays the user leaving for the page and coming back, which is what
        // makes the alert screen finish.
        alert.pause().resume();
        TestStandIn.await(() -> alert.get().isFinishing());
        returnsTo(rewards, started, alert.get());

        CheckInSuccessDialog done = shown(CheckInSuccessDialog.class);
        assertTrue(TestStandIn.texts(done.findViewById(android.R.id.content)).contains("ได้รับ 30 Gifts"));
        // Following the page is worth 30 gifts in the dialog and in the account.
        assertEquals(before + 30, Data.num(account, "give_price"));
    }

    @Test
    public void bindingAnEmailIsRewardedFromItsScreen() {
        RewardsActivity rewards = openRewards();
        int before = gifts(rewards);
        taskButton(rewards, "ผูกอีเมล").performClick();
        Intent started = shadowOf(rewards).getNextStartedActivityForResult().intent;
        assertEquals(SetEmailActivity.class.getName(), started.getComponent().getClassName());

        SetEmailActivity setEmail = Robolectric.buildActivity(SetEmailActivity.class, started).setup().get();
        // Building the address from the account id keeps it unique per fresh account.
        String email = "bound-" + Data.num(account, "id") + "@test.example";
        ((EditText) setEmail.findViewById(R.id.et_email)).setText(email);
        setEmail.findViewById(R.id.tv_get_code).performClick();
        // Waits until TestStandIn has issued a code for this address, then types that same code
        // into the form.
        TestStandIn.await(() -> Data.issuedCode(email, 2) != null);
        ((EditText) setEmail.findViewById(R.id.et_verification_code)).setText(Data.issuedCode(email, 2));
        setEmail.findViewById(R.id.tv_submit_email).performClick();
        TestStandIn.await(setEmail::isFinishing);
        returnsTo(rewards, started, setEmail);

        CheckInSuccessDialog done = shown(CheckInSuccessDialog.class);
        assertTrue(TestStandIn.texts(done.findViewById(android.R.id.content)).contains("ได้รับ 50 Gifts"));
        // Besides the 50 gifts, the account must now carry the bound address.
        assertEquals(email, Data.str(account, "email"));
        assertEquals(before + 50, Data.num(account, "give_price"));
    }

    @Test
    public void theNewUserPackComesOnceAndAnAdTaskGivesNothingByItself() {
        RewardsActivity first = openRewards();
        // The new-user pack dialog appears by itself on the first visit; both its Gifts and VOUs
        // amounts are checked.
        NewUserGiftsDialog pack = shown(NewUserGiftsDialog.class);
        assertTrue(TestStandIn.texts(pack.findViewById(android.R.id.content)).containsAll(List.of("Gifts +50", "VOUs +20")));
        // The page's VOU count already includes the pack's 20.
        assertEquals("20", ((TextView) first.findViewById(R.id.tv_vous_count)).getText().toString());
        pack.dismiss();

        RewardsActivity again = openRewards();
        // On the second visit no pack dialog is showing, and the gift count holds the pack's 50.
        assertEquals(null, shown(NewUserGiftsDialog.class));
        assertEquals(50, gifts(again));

        // the ad stand-in has no ad to show: watching one never happens, so nothing is given
        taskButton(again, "ดูวิดีโอโฆษณา").performClick();
        // Runs everything queued on the main looper, so any outcome of the tap has happened before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, Data.num(account, "give_price"));
        // No ad view is recorded for this user, and the task's button keeps its starting label.
        assertEquals(0, Data.where("ad_views", "owner", "user:" + Data.num(account, "id")).size());
        assertEquals("ไปทำ", ((TextView) taskButton(again, "ดูวิดีโอโฆษณา")).getText().toString());
    }

    @Test
    public void theReadingTaskListsItsBooksAndOpensTheReader() {
        RewardsActivity rewards = openRewards();
        taskButton(rewards, "อ่านนิยาย 10 นาที").performClick();
        // The first idle shows the dialog; advancing the clock 400 ms then lets its delayed
        // request for books run.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));   // the dialog asks for its books 400 ms after it shows
        TestStandIn.await(() -> {
            ReadBookRewardDialog d = (ReadBookRewardDialog) rewards.getSupportFragmentManager().findFragmentByTag("input");
            // The dialog is the fragment tagged "input"; the wait ends once its view lists book
            // 101 by name.
            return d != null && d.getView() != null && TestStandIn.texts(d.getView()).contains(Data.str(Data.book(101), "name"));
        });
        ReadBookRewardDialog books = (ReadBookRewardDialog) rewards.getSupportFragmentManager().findFragmentByTag("input");
        assertTrue(TestStandIn.texts(books.getView()).contains(Data.str(Data.book(103), "name")));

        RecyclerView list = books.getView().findViewById(R.id.rv_read_book_reward);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_read_book).performClick();
        Intent reader = shadowOf(rewards).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        // The first row's read button opens the reader for book 101, passing the id as an int
        // extra.
        assertEquals(101, reader.getIntExtra("bookId", 0));
    }

    @Test
    public void theUnlockPagesTaskDialogChecksIn() {
        // the intent BuyChapterActivity.start builds when the reader reaches a locked chapter (101's 4th)
        Intent unlock = new Intent(RuntimeEnvironment.getApplication(), BuyChapterActivity.class)
                .putExtra("chapter", 4).putExtra("bookId", "101").putExtra("lastChapter", 3);
        // The unlock page is built directly from that intent, with no table of contents behind it.
        BuyChapterActivity buy = Robolectric.buildActivity(BuyChapterActivity.class, unlock).setup().get();
        TextView gifts = buy.findViewById(R.id.tv_free_coin_count);
        // Waits for the free-gift count to be filled in before opening the rewards dialog from it.
        TestStandIn.await(() -> gifts.getText().toString().contains("0"));
        buy.findViewById(R.id.rl_reader_reward).performClick();
        TestStandIn.await(() -> {
            ReaderRewardsDialog d = (ReaderRewardsDialog) buy.getSupportFragmentManager().findFragmentByTag("input");
            // The reader rewards dialog is also tagged "input", and is ready once its check-in row
            // is listed.
            return d != null && d.getView() != null && TestStandIn.texts(d.getView()).contains("เช็คอินรายวัน");
        });
        View tasks = buy.getSupportFragmentManager().findFragmentByTag("input").getView();
        RecyclerView list = tasks.findViewById(R.id.rv_reader_rewards);
        View checkIn = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("เช็คอินรายวัน", ((TextView) checkIn.findViewById(R.id.tv_rewards_title)).getText().toString());

        checkIn.findViewById(R.id.tv_get_gift).performClick();
        int today = Data.db.getAsJsonObject("tasks").getAsJsonObject("check_in").getAsJsonArray("gifts")
                .get(LocalDate.now().getDayOfWeek().getValue() - 1).getAsInt();
        TestStandIn.await(() -> shown(CheckInSuccessDialog.class) != null
                && TestStandIn.texts(list.findViewHolderForAdapterPosition(0).itemView).contains("สำเร็จ")
                && gifts.getText().toString().contains(String.valueOf(today)));
        assertTrue(TestStandIn.texts(shown(CheckInSuccessDialog.class).findViewById(android.R.id.content)).contains("ได้รับ " + today + " Gifts"));
        // The account holds exactly the day's gifts, because this test never opens the rewards
        // page, so the new-user pack is never granted.
        assertEquals(today, Data.num(account, "give_price"));
    }
}
