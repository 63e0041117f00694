/*
 * Plays the app's launch from the launcher entry, through the splash screen, to the home screen's
 * book store, against TestStandIn data. One test waits for the splash promo, skips it and checks
 * that the store's category pages and first book appear. The other empties the promo list so that
 * splash moves on by itself without showing its skip button.
 */
package com.media.thainovel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Data;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // The server has to answer before any activity is built, since splash fetches its promo on
        // start.
        TestStandIn.start();
        // the user has allowed notifications (Splash waits for that answer on Android 13+)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private static Intent launcherIntent() {
        // Resolves the launcher entry from the manifest, so the test starts whatever activity the
        // app declares as its launcher.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void launcherShowsPromoThenHomeWithStoreTab() {
        Intent launch = launcherIntent();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        View skip = splash.findViewById(R.id.tv_count_down_skip);
        // The skip button becomes visible and the promo image is loaded asynchronously, so both
        // are awaited before skipping.
        TestStandIn.await(() -> skip.getVisibility() == View.VISIBLE);
        TestStandIn.await(() -> ((ImageView) splash.findViewById(R.id.iv_push_img)).getDrawable() != null);
        skip.performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager categories = main.findViewById(R.id.vp_book_store);
        // The store's category pager gets its adapter only after the categories load, hence the
        // wait before comparing counts.
        TestStandIn.await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        // There is one page per entry in the categories list.
        assertEquals(Data.list("categories").size(), categories.getAdapter().getCount());
        // The first book's name in the section list shows that the store's content has loaded as
        // well.
        TestStandIn.await(() -> {
            RecyclerView sections = main.findViewById(R.id.rv_recycle_parent);
            return sections != null && TestStandIn.texts(sections).contains(Data.list("books").get(0).getAsJsonObject().get("name").getAsString());
        });
    }

    @Test
    public void withoutPromoSplashGoesStraightOn() {
        JsonArray promos = Data.list("splash");
        // JsonObject.add replaces the existing "splash" member, so splash sees an empty promo
        // list.
        Data.db.add("splash", new JsonArray());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
            // With no promo, splash moves on by itself, and the wait ends once that start is
            // recorded.
            TestStandIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.findViewById(R.id.tv_count_down_skip).getVisibility() != View.VISIBLE);
        } finally {
            // Data.db is shared by every test, so the original promo list is put back even when an
            // assertion fails.
            Data.db.add("splash", promos);
        }
    }
}
