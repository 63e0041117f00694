/*
 * Runs the push SDK under Robolectric against PushStandIn, checking both what the SDK sends and
 * how the app routes a message. Before each test, setUp starts TestStandIn, grants the
 * notification permission and resets the SDK's per-process singletons by reflection, so init runs
 * anew. Each test sets an alias with a random suffix, inits as the splash screen does and waits
 * for the alias to reach the server side. It then sends messages through PushStandIn and follows
 * the started intents or the posted notification to the book screen. Request bodies are looked up
 * newest first in the shared StandIn.RECEIVED.
 */
package com.teltavik.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.media.thainovel.MyApplication;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.ui.activity.BookDetailActivity;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.SplashActivity;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.PropertiesUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.teltavik.push.core.BaseNovelPushProvider;
import com.teltavik.push.core.NovelInitCallback;
import com.teltavik.push.core.NovelPushClient;
import com.teltavik.push.core.NovelPushError;
import com.teltavik.push.core.impl.ForwardingPushReceiver;
import com.teltavik.push.core.impl.ProviderRegistry;
import com.teltavik.push.core.impl.PushManager;
import com.teltavik.push.core.net.HttpHeaders;
import com.valderia.core.utils.device.Puid;
import com.valderia.core.utils.io.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import standin.PushStandIn;
import standin.StandIn;

/** The push SDK against the push stand-in, and the app's receivers routing a tapped message. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Set again in each setUp, since Robolectric gives every test its own application.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // TestStandIn starts before any request is made; newProcess comes last, once the
        // application exists.
        TestStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Granted so that the notification posted in the pass-through test is not refused.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        newProcess();
    }

    /** Inits the SDK as SplashActivity.init does, with a callback of the test's; returns the device id it got. */
    private String initAsSplashDoes() {
        // A one-element array lets the anonymous callback hand back its result, since it can only
        // capture effectively final locals.
        String[] result = new String[1];
        // Set before init so that the init request goes to the host PropertiesUtil names.
        NovelPushClient.setSdkHost(PropertiesUtil.getPushHost());
        NovelPushClient.init(app, "YOUR_PUSH_APP_ID", Puid.getPuid(app), new NovelInitCallback() {
            @Override
            public void onSuccess(String deviceId) {
                result[0] = deviceId;
            }

            @Override
            public void onFail(NovelPushError error) {
                // A failure also fills the slot, so the wait below ends on failure as well as on
                // success.
                result[0] = "failed: " + error;
            }
        });
        TestStandIn.await(() -> result[0] != null);
        return result[0];
    }

    /**
     * Returns the newest recorded body for that call whose field equals value, or null; a call
     * never seen gives an empty list rather than null.
     */
    private static JsonObject lastReceived(String call, String field, String value) {
        List<JsonObject> all = StandIn.RECEIVED.getOrDefault(call, new ArrayList<>());
        // Scanned under the list's monitor so that writers holding the same lock cannot change it
        // mid-loop; newest first because RECEIVED can hold bodies from earlier tests in this JVM.
        synchronized (all) {
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).has(field) && value.equals(all.get(i).get(field).getAsString())) return all.get(i);
            }
        }
        return null;
    }

    @Test
    public void initReachesStandInAndAliasAndTagsSetBeforeGoOutWithTheToken() {
        // A random alias keeps this test's bodies apart from any recorded earlier.
        String alias = "reader_" + UUID.randomUUID();
        NovelPushClient.setAlias(alias);
        NovelPushClient.setTags(new LinkedHashSet<>(Arrays.asList("thai", "romance")));

        String deviceId = initAsSplashDoes();
        assertTrue(deviceId, deviceId.startsWith("pd_"));
        // The init body is found by the device's Puid, which is sent as openDeviceId.
        JsonObject init = lastReceived("push/v1/init", "openDeviceId", Puid.getPuid(app));
        assertNotNull("init reached the push stand-in", init);
        assertEquals("YOUR_PUSH_APP_ID", init.get("cgi").getAsString());
        assertEquals(app.getPackageName(), init.get("pn").getAsString());
        assertEquals("self", init.get("platform").getAsString());
        // the device id and the token are kept
        assertEquals(deviceId, NovelPushClient.getDeviceId());
        assertEquals(deviceId, PreferencesUtil.getString(app, "novel_push_device_id"));
        // The token lives in the shared HttpHeaders singleton, which newProcess clears between
        // tests.
        assertTrue(HttpHeaders.getInstance().getHeaders().get("Authorization").startsWith("Bearer "));

        // the queued alias and tags are sent with that token (the stand-in refuses them without it)
        TestStandIn.await(() -> lastReceived("push/v1/alias", "aliasName", alias) != null
                && lastReceived("push/v1/tags", "pushDeviceId", deviceId) != null);
        assertEquals(deviceId, lastReceived("push/v1/alias", "aliasName", alias).get("pushDeviceId").getAsString());
        // LinkedHashSet keeps insertion order, so the tag list reads [thai, romance] and in no
        // other order.
        assertEquals("[thai, romance]", lastReceived("push/v1/tags", "pushDeviceId", deviceId).get("tagName").getAsString());
    }

    @Test
    public void messageTappedForABookOpensTheBookScreen() {
        String alias = "reader_" + UUID.randomUUID();
        NovelPushClient.setAlias(alias);
        initAsSplashDoes();
        // Waiting for the alias makes sure the device is bound before PushStandIn.send addresses
        // it.
        TestStandIn.await(() -> lastReceived("push/v1/alias", "aliasName", alias) != null);

        // the app is not running: the tap starts it from the launcher and keeps the link for the home screen
        ActivityManager.getInstance().popAllActivity();
        send(alias, "{\"bookId\":\"101\"}", false);
        // peek waits without consuming; the get below then takes that intent off the queue.
        TestStandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("{\"bookId\":\"101\"}", SharedPreUtil.getString("pushLink"));
        MyApplication.flag = 0; // as the splash leaves it
        // setup() drives the activity through create, start and resume, where the kept link is
        // read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertBookScreen(101, startedFrom(main));
        // The link is cleared once it is used, so a later start does not reopen the book.
        assertEquals("", SharedPreUtil.getString("pushLink"));

        // the app is running: the tap opens the book at once
        send(alias, "{\"bookId\":\"102\"}", false);
        TestStandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // With MainActivity alive, the next start is the book screen itself, with no splash in
        // between.
        assertBookScreen(102, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void passThroughMessagesShowANotificationWhoseTapOpensTheLatestBook() throws Exception {
        String alias = "reader_" + UUID.randomUUID();
        NovelPushClient.setAlias(alias);
        initAsSplashDoes();
        TestStandIn.await(() -> lastReceived("push/v1/alias", "aliasName", alias) != null);
        // the app's task is in front
        MyApplication.flag = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A task list with MainActivity at its top and base, set on the shadow ActivityManager,
        // lets code that asks for running tasks see the app in front.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        task.baseActivity = main.getComponentName();
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        while (shadowOf(app).getNextStartedActivity() != null) ; // what the home screen opened itself

        // The start queue was drained just before, so the starts checked later come only from this
        // message's tap.
        send(alias, "{\"bookId\":\"101\"}", true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Posted by the app itself, because the message is pass-through.
        TestStandIn.await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification first = shadowOf(notifications).getAllNotifications().get(0);
        // a second message takes the notification's place, and its tap opens the second message's book
        send(alias, "{\"bookId\":\"103\"}", true);
        // Waits by identity until slot 0 holds a notification object other than the first one.
        TestStandIn.await(() -> shadowOf(notifications).getAllNotifications().get(0) != first);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The message's title and description become the notification's content title and text.
        assertEquals("New chapter", shadowOf(shown).getContentTitle().toString());
        assertEquals("Read on", shadowOf(shown).getContentText().toString());

        // the tap opens the home screen itself (Android 12+ blocks a receiver from starting it), which opens the book
        shown.contentIntent.send();
        TestStandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Building MainActivity with the tap intent replays what the home screen does on that tap;
        // startedFrom then finds the book screen it opened.
        assertBookScreen(103, startedFrom(Robolectric.buildActivity(MainActivity.class, tap).setup().get()));
    }

    /**
     * Sends one message to the alias through PushStandIn; the count it returns must be 1.
     */
    private static void send(String alias, String payload, boolean passThrough) {
        JsonObject message = new JsonObject();
        message.addProperty("title", "New chapter");
        message.addProperty("description", "Read on");
        message.addProperty("payload", payload);
        // passThrough picks the route the tests follow: false arrives as a message whose tap the
        // SDK handles, true as data the app turns into its own notification.
        message.addProperty("passThrough", passThrough);
        assertEquals(1, PushStandIn.send(alias, message));
    }

    /** The book screen among the activities the home screen started. */
    private static Intent startedFrom(MainActivity main) {
        Intent next;
        // Each get consumes an intent, so activities started before the book screen are skipped
        // for good; the result is null if no book screen was started.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (BookDetailActivity.class.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    private static void assertBookScreen(int bookId, Intent intent) {
        assertNotNull("book screen started", intent);
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing extra fails here; the payload's "101" must
        // arrive as the int 101.
        assertEquals(bookId, intent.getIntExtra("bookId", 0));
    }

    /**
     * The push SDK is set up once per process (PushManager, the registered platform, the providers and their
     * keep-alive polling): drop that state, as a new start of the app would, so that init runs again here.
     */
    private static void newProcess() throws Exception {
        // Each provider is unregistered first, so its keep-alive polling stops before the map
        // holding it is dropped.
        for (BaseNovelPushProvider provider : ProviderRegistry.getInstance().getProviders().values()) {
            provider.unRegister(RuntimeEnvironment.getApplication());
        }
        set(ProviderRegistry.getInstance(), ProviderRegistry.class, "providers", null);
        set(null, ForwardingPushReceiver.class, "registeredPlatform", null);
        set(null, PushManager.class, "initialized", false);
        // A fresh PushManager is made through reflection and put into the holder class's static
        // instance field, so later lookups get a new manager.
        Constructor<PushManager> fresh = PushManager.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        set(null, Class.forName(PushManager.class.getName() + "$PushManagerHolder"), "instance", fresh.newInstance());
        // The token header is removed so that init has to obtain a new one.
        HttpHeaders.getInstance().getHeaders().remove("Authorization");
    }

    /**
     * Writes a field declared directly on type, a static one when target is null; getDeclaredField
     * does not search superclasses, and setAccessible opens private fields.
     */
    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
