/*
 * Launches the app under Robolectric from its launcher intent, waits on the splash and home
 * screens, and draws each window into a PNG file.
 */
package com.media.thainovel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): starts the stand-in servers, then the app as Android does (its Application, then
 * the launcher activity), runs it until the home screen shows, and saves a PNG of each screen to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File screens = new File("target/screens");

    @Test
    public void start() throws IOException {
        TestStandIn.start();
        // Granted before launch, so the app starts with the notification permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The same launcher intent Android would use, so the app starts as it would from the home
        // screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        View skip = splash.findViewById(R.id.tv_count_down_skip);
        // Either the skip button showing or the splash already having started the next activity
        // ends the wait.
        TestStandIn.await(() -> skip.getVisibility() == View.VISIBLE || shadowOf(splash).peekNextStartedActivity() != null);
        // Waits for the splash image so the saved screen contains it.
        TestStandIn.await(() -> ((ImageView) splash.findViewById(R.id.iv_push_img)).getDrawable() != null);
        save(splash, "1-splash");
        // The skip button is tapped only when shown; otherwise the splash has already started the
        // next activity itself.
        if (skip.getVisibility() == View.VISIBLE) skip.performClick();

        // Builds the home activity from the intent the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Waits for the home list view before the screen is saved.
        TestStandIn.await(() -> main.findViewById(R.id.rv_recycle_parent) != null);
        save(main, "2-home");
    }

    private void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the window's size, and native graphics mode makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folder on first use and does nothing when it already exists.
        screens.mkdirs();
        File file = new File(screens, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
