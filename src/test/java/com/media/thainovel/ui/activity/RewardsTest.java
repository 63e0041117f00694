package com.media.thainovel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.ui.view.CheckInSuccessDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import standin.Data;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    private JsonObject account;

    @Before
    public void setUp() {
        TestStandIn.start();
        account = RewardsTestAccount.signIn();
    }

    @After
    public void tearDown() {
        RewardsTestAccount.signOut();
    }

    /** Opens the rewards page as the profile's check-in row does, once its tasks have loaded. */
    static RewardsActivity openRewards() {
        Activity mine = Robolectric.buildActivity(Activity.class).get();
        RewardsActivity.start(mine, "MineFragment", "签到");
        Intent intent = shadowOf(mine).getNextStartedActivity();
        RewardsActivity rewards = Robolectric.buildActivity(RewardsActivity.class, intent).setup().get();
        RecyclerView tasks = rewards.findViewById(R.id.rv_reward_list);
        TestStandIn.await(() -> ((BaseQuickAdapter<?, ?>) tasks.getAdapter()).getData().size() > 0);
        return rewards;
    }

    static int gifts(RewardsActivity rewards) {
        return Integer.parseInt(((TextView) rewards.findViewById(R.id.tv_gifts_count)).getText().toString());
    }

    static <T extends Dialog> T shown(Class<T> kind) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d) && d.isShowing()) return kind.cast(d);
        }
        return null;
    }

    /** Whether a refusal was shown, as DisposableWrapper shows them (a ToastState toast). */
    static boolean toasted(String text) {
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && ((TextView) t.getView().findViewById(R.id.text_toast)).getText().toString().equals(text)) return true;
        }
        return false;
    }

    @Test
    public void checkInAddsTheDaysGiftsOnceADay() {
        RewardsActivity rewards = openRewards();
        int before = gifts(rewards);
        int today = Data.db.getAsJsonObject("tasks").getAsJsonObject("check_in").getAsJsonArray("gifts")
                .get(LocalDate.now().getDayOfWeek().getValue() - 1).getAsInt();
        View checkIn = rewards.findViewById(R.id.tv_get_gift);
        assertTrue(checkIn.isEnabled());

        // a double tap: both taps reach the stand-in before the page reloads
        checkIn.performClick();
        checkIn.performClick();
        TestStandIn.await(() -> toasted("วันนี้เช็คอินแล้ว") && !checkIn.isEnabled());

        assertEquals(before + today, gifts(rewards));
        assertEquals(before + today, Data.num(account, "give_price"));
        CheckInSuccessDialog done = shown(CheckInSuccessDialog.class);
        assertTrue(TestStandIn.texts(done.findViewById(android.R.id.content)).contains("ได้รับ " + today + " Gifts"));
    }

    @Test
    public void aTaskRewardIsGivenOnce() {
        RewardsActivity rewards = openRewards();
        RecyclerView tasks = rewards.findViewById(R.id.rv_reward_list);
        int before = gifts(rewards);
        View row = tasks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("ของขวัญต้อนรับ", ((TextView) row.findViewById(R.id.tv_rewards_title)).getText().toString());

        View claim = row.findViewById(R.id.tv_get_gift);
        claim.performClick();
        claim.performClick();
        TestStandIn.await(() -> toasted("รับรางวัลนี้แล้ว")
                && TestStandIn.texts(tasks.findViewHolderForAdapterPosition(0).itemView).contains("สำเร็จ"));

        assertEquals(before + 20, gifts(rewards));
        assertEquals(before + 20, Data.num(account, "give_price"));
    }
}
