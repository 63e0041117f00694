package com.media.thainovel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.linecorp.linesdk.auth.LineLoginActivity;
import com.media.thainovel.R;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.ui.activity.BuyChapterActivity;
import com.media.thainovel.ui.activity.DebugActivity;
import com.media.thainovel.ui.activity.LoginActivity;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.RewardsActivity;
import com.media.thainovel.ui.activity.SetEmailActivity;
import com.media.thainovel.ui.activity.SettingActivity;
import com.media.thainovel.ui.activity.SplashActivity;
import com.media.thainovel.ui.activity.UserInfoActivity;
import com.media.thainovel.ui.activity.VersionActivity;
import com.media.thainovel.ui.activity.WebViewActivity;
import com.media.thainovel.ui.treader.ui.dialog.LoginDialog;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.LogoutDialog;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.UserManager;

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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import standin.Data;

/** The account (sign up, sign in, reset, third-party sign-in, sign out, settings, profile, pages). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Paired with tearDown: every test body runs between Session.fresh and Session.done, so no
     * test may count on a user, screen or setting left by the one before it.
     */
    @Before
    public void setUp() {
        Session.fresh();
    }

    @After
    public void tearDown() {
        Session.done();
    }

    /**
     * Sets the text straight on the view; the id must be in the screen's current layout, since a
     * null view gives a NullPointerException and a view that is not a TextView gives a
     * ClassCastException.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Every click in this class goes through Session.tap, the same path used for dialogs and
     * popups, so screens, dialogs and popup windows are all tapped alike.
     */
    private static void click(Activity screen, int id) {
        Session.tap(screen.findViewById(id));
    }

    /** The home screen, on its first open, asks the reader to sign in; e-mail sign-in is chosen there. */
    private static LoginActivity emailSignIn(MainActivity main) {
        // Session.next gives the controller of the activity that main started, checked to be
        // LoginActivity, and get() hands back that screen to click on.
        LoginActivity login = Session.next(main, LoginActivity.class).get();
        // This view switches the screen to its e-mail form; the address and password fields that
        // the callers fill in are only reached after it.
        click(login, R.id.tv_telephone_login);
        return login;
    }

    /**
     * Scans every dialog shown so far in the test, not just the latest, so a false result means no
     * LoadingDialog ever appeared; callers use that as proof that no network call started.
     */
    private static boolean loadingShown() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LoadingDialog) return true;
        return false;
    }

    @Test
    public void signUpWithIssuedCodeThenProfileShowsTheUser() {
        // The controller is kept, and not just the activity, so that the home screen can be paused
        // and resumed later in the test.
        ActivityController<MainActivity> home = Session.openApp();
        MainActivity main = home.get();
        LoginActivity login = emailSignIn(main);
        click(login, R.id.tv_sign_up);
        String email = Session.newEmail();
        type(login, R.id.tv_sign_up_email, email);
        click(login, R.id.bt_sign_up_next);
        click(login, R.id.tv_get_code);
        TestStandIn.await(() -> Data.issuedCode(email, 1) != null);
        type(login, R.id.tv_verification_code, Data.issuedCode(email, 1));
        type(login, R.id.tv_sign_password, "secret12");
        click(login, R.id.sign_btn);
        // The sign-in screen finishing is the sign of success here; a refusal would leave it open
        // and the wait would time out after 10 s.
        TestStandIn.await(login::isFinishing);

        assertTrue(UserManager.isLogin());
        JsonObject account = Data.find("accounts", "email", email);
        String nickname = email.substring(0, email.indexOf('@'));
        assertEquals(nickname, account.get("nickname").getAsString());
        // back on the home screen, the profile tab shows who signed in
        home.pause().resume();
        Session.showProfileTab(main);
        TestStandIn.await(() -> nickname.equals(Session.text(main, R.id.userName)));
        assertEquals("userID:" + account.get("id").getAsString(), Session.text(main, R.id.tv_user_id));
    }

    @Test
    public void signUpRefusesMalformedEmailBeforeAnyCallAndAWrongCode() {
        LoginActivity login = emailSignIn(Session.openApp().get());
        click(login, R.id.tv_sign_up);
        type(login, R.id.tv_sign_up_email, "reader.mail.example");
        click(login, R.id.bt_sign_up_next);
        // The toast is checked right after the click with no wait, so the address rule is enforced
        // on the device before anything is sent.
        assertEquals(login.getString(R.string.enter_email_rule), Session.lastToast());
        // The code field only exists on the next step, so its absence shows the screen did not
        // advance past the address.
        assertNull("still on the address step", login.findViewById(R.id.tv_get_code));

        String email = Session.newEmail();
        type(login, R.id.tv_sign_up_email, email);
        click(login, R.id.bt_sign_up_next);
        click(login, R.id.tv_get_code);
        TestStandIn.await(() -> Data.issuedCode(email, 1) != null);
        String wrong = "123456".equals(Data.issuedCode(email, 1)) ? "654321" : "123456";
        type(login, R.id.tv_verification_code, wrong);
        type(login, R.id.tv_sign_password, "secret12");
        click(login, R.id.sign_btn);
        TestStandIn.await(() -> "รหัสยืนยันไม่ถูกต้อง".equals(Session.lastToast()));
        assertNull(Data.find("accounts", "email", email));
        assertFalse(UserManager.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signInRefusesWrongPasswordAndMalformedEmailThenSignsIn() {
        String email = Session.newEmail();
        // The account is made through the API, not the UI, and that helper also signs the app in,
        // which is why signedOut follows.
        TestStandIn.signUp(email, "secret12");
        Session.signedOut();
        LoginActivity login = emailSignIn(Session.openApp().get());

        // A doubled '@' must be caught by the same local rule as a missing one.
        type(login, R.id.tv_sign_number, "reader@@mail");
        type(login, R.id.tv_sign_password, "secret12");
        click(login, R.id.sign_btn);
        assertEquals(login.getString(R.string.enter_email_rule), Session.lastToast());
        // Checked at once after the click: no LoadingDialog means the malformed address never led
        // to a request.
        assertFalse("no call was made", loadingShown());

        type(login, R.id.tv_sign_number, email);
        type(login, R.id.tv_sign_password, "wrong123");
        click(login, R.id.sign_btn);
        // the stand-in's own refusal
        TestStandIn.await(() -> "อีเมลหรือรหัสผ่านไม่ถูกต้อง".equals(Session.lastToast()));
        assertFalse(UserManager.isLogin());

        type(login, R.id.tv_sign_password, "secret12");
        click(login, R.id.sign_btn);
        TestStandIn.await(login::isFinishing);
        assertTrue(UserManager.isLogin());
        assertEquals(Data.find("accounts", "email", email).get("token").getAsString(), UserManager.getUserToken(login));
    }

    @Test
    public void resetPasswordWorksForTheNextSignIn() {
        String email = Session.newEmail();
        TestStandIn.signUp(email, "secret12");
        Session.signedOut();
        LoginActivity login = emailSignIn(Session.openApp().get());
        click(login, R.id.tv_forgot_password);
        type(login, R.id.tv_sign_number, email);
        click(login, R.id.tv_get_code);
        TestStandIn.await(() -> Data.issuedCode(email, 3) != null);
        type(login, R.id.et_code, Data.issuedCode(email, 3));
        type(login, R.id.tv_sign_password, "newpass34");
        click(login, R.id.sign_btn);
        TestStandIn.await(login::isFinishing);

        // the reset signed the reader in with the new password; the old one no longer opens the account
        assertTrue(UserManager.isLogin());
        assertEquals(Data.find("accounts", "email", email).get("token").getAsString(), UserManager.getUserToken(login));
        assertEquals(140051, com.media.thainovel.utils.RetrofitUtil.getPostApi().login(email, "secret12", "android").blockingFirst().result);
    }

    /** What Google's sign-in screen hands back for that user: the account (the library reads its stored JSON form) and a success. */
    private static Intent googleAccount(String id, String name) throws Exception {
        // The expiry is in seconds, one hour ahead: with a clock of 5_000_000 ms it is 5000 + 3600
        // = 8600. The id and name go into the JSON text as they are, so callers pass plain words
        // with no quotes.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"" + id + "\",\"displayName\":\"" + name
                + "\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\",\"grantedScopes\":[],"
                + "\"obfuscatedIdentifier\":\"" + id + "\",\"tokenId\":\"token-" + id + "\"}");
        // The sign-in result carries the account and a success status under these two extra keys;
        // both must be present for the answer to count as a success.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** Google's sign-in screen answers for that user; the sign-in screen closes signed in. */
    private static LoginActivity googleAnswers(ActivityController<LoginActivity> screen, String id, String name) throws Exception {
        // Takes the screen from the controller so it can be destroyed afterwards, once it has
        // finished.
        LoginActivity login = screen.get();
        click(login, R.id.tv_google_login);
        // The Google button must start the hub screen for a result; the recorded request is what
        // the answer below replies to.
        ShadowActivity.IntentForResult asked = Session.nextForResult(login, SignInHubActivity.class);
        // Delivers the answer to the sign-in screen's onActivityResult, as if Google's screen had
        // returned it.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, googleAccount(id, name));
        TestStandIn.await(login::isFinishing);
        // Takes the finished screen through the rest of its lifecycle, so it does not linger
        // alongside the screens the test opens next.
        screen.pause().stop().destroy();
        return login;
    }

    @Test
    public void googleSignInCreatesTheAccountOnceAndFindsItAgain() throws Exception {
        // nanoTime makes the openid new on every run, so the count of matching accounts below
        // starts from zero.
        String id = "g" + System.nanoTime();
        MainActivity main = Session.openApp().get();
        ActivityController<LoginActivity> screen = Session.next(main, LoginActivity.class);
        // Facebook's button opens Facebook's own sign-in screen
        click(screen.get(), R.id.tv_facebook_login);
        // This only checks that Facebook's screen was asked for; it is never answered, and the
        // same sign-in screen goes on to Google.
        Session.nextForResult(screen.get(), FacebookActivity.class);
        LoginActivity login = googleAnswers(screen, id, "Google Reader");
        // The result code that the sign-in screen set after a successful third-party sign-in.
        assertEquals(109, shadowOf(login).getResultCode());
        assertEquals(login.getString(R.string.login_successful), Session.lastToast());
        // Exactly one record for this openid: the first Google sign-in created it.
        List<JsonObject> accounts = Data.where("accounts", "openid", id);
        assertEquals(1, accounts.size());
        assertEquals("google", accounts.get(0).get("platform").getAsString());
        assertEquals("Google Reader", accounts.get(0).get("nickname").getAsString());

        // signed out, the profile's name asks for a sign-in again; the same Google user finds the same account
        Session.signedOut();
        Session.showProfileTab(main);
        Session.tap(main.findViewById(R.id.cl_edit_personal));
        // Signed out, tapping the profile header opens a fresh sign-in screen, which Google
        // answers for the same user.
        LoginActivity again = googleAnswers(Session.next(main, LoginActivity.class), id, "Google Reader");
        assertEquals(1, Data.where("accounts", "openid", id).size());
        // No second record and the same token show that the second sign-in found the first account
        // rather than making a new one.
        assertEquals(accounts.get(0).get("token").getAsString(), UserManager.getUserToken(again));
    }

    @Test
    public void readersLoginDialogSignsInWithGoogleOnTheUnlockScreen() throws Exception {
        String id = "g" + System.nanoTime();
        MainActivity main = Session.openApp().get();
        // a paid chapter, as the table of contents and the reader open its unlock screen
        BuyChapterActivity.start(main, "101", 4, 7, 3);
        BuyChapterActivity unlock = Robolectric.buildActivity(BuyChapterActivity.class,
                Session.nextForResult(main, BuyChapterActivity.class).intent).setup().get();
        click(unlock, R.id.rl_confirm_btn);
        // Tapping confirm while signed out shows the sign-in dialog fragment under the tag
        // "input", rather than moving on to a purchase.
        LoginDialog dialog = (LoginDialog) unlock.getSupportFragmentManager().findFragmentByTag("input");
        assertNotNull("signed out, unlocking asks for a sign-in", dialog);
        Session.tap(dialog.requireView().findViewById(R.id.tv_google_login));
        ShadowActivity.IntentForResult asked = Session.nextForResult(unlock, SignInHubActivity.class);
        // The answer goes to the unlock screen, the activity hosting the dialog, because that is
        // the activity the request was started from.
        shadowOf(unlock).receiveResult(asked.intent, Activity.RESULT_OK, googleAccount(id, "Dialog Reader"));
        // No screen closes here, so the wait is on the signed-in state itself.
        TestStandIn.await(UserManager::isLogin);

        // After the sign-in the dialog is removed, while the unlock screen stays open so the
        // purchase can go on.
        assertFalse(dialog.isAdded());
        JsonObject account = Data.find("accounts", "openid", id);
        assertEquals("Dialog Reader", account.get("nickname").getAsString());
        assertEquals(account.get("token").getAsString(), UserManager.getUserToken(unlock));
        assertFalse(unlock.isFinishing());
    }

    @Test
    public void leavingSignInAnswers110AndStaysSignedOut() {
        MainActivity main = Session.openApp().get();
        // peek reads the intent without taking it off the queue, so Session.next can still consume
        // it and the same intent can build a second sign-in screen further down.
        Intent toLogin = shadowOf(main).peekNextStartedActivity();
        LoginActivity login = Session.next(main, LoginActivity.class).get();
        // LINE's screen comes back cancelled
        click(login, R.id.tv_line_login);
        ShadowActivity.IntentForResult line = Session.nextForResult(login, LineLoginActivity.class);
        shadowOf(login).receiveResult(line.intent, Activity.RESULT_CANCELED, null);
        // With a condition that holds at once, await skips its loop and idles the main looper
        // exactly once, running whatever the cancelled result posted.
        TestStandIn.await(() -> true);
        assertEquals(login.getString(R.string.login_cancel), Session.lastToast());
        assertFalse(login.isFinishing());

        // Both "not now" and the close icon must end the screen with LOGIN_CANCEL as its result.
        click(login, R.id.tv_not_now);
        assertTrue(login.isFinishing());
        assertEquals(LoginActivity.LOGIN_CANCEL, shadowOf(login).getResultCode());

        LoginActivity closed = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        click(closed, R.id.iv_close_page);
        assertTrue(closed.isFinishing());
        assertEquals(LoginActivity.LOGIN_CANCEL, shadowOf(closed).getResultCode());
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void signingOutReturnsToTheSignedOutState() {
        String email = Session.newEmail();
        TestStandIn.signUp(email, "secret12");
        MainActivity main = Session.openApp().get();
        Session.showProfileTab(main);
        String nickname = email.substring(0, email.indexOf('@'));
        TestStandIn.await(() -> nickname.equals(Session.text(main, R.id.userName)));
        Session.tap(main.findViewById(R.id.tv_settings));
        SettingActivity settings = Session.next(main, SettingActivity.class).get();
        click(settings, R.id.tv_sign_out);
        // Signing out asks for confirmation; the dialog's confirm button completes it.
        Session.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));

        assertFalse(UserManager.isLogin());
        assertTrue(settings.isFinishing());
        // Settings closes and starts the home screen again, which must show the signed-out
        // profile.
        MainActivity home = Session.next(settings, MainActivity.class).get();
        Session.showProfileTab(home);
        TestStandIn.await(() -> home.findViewById(R.id.userName) != null);
        // The literal label the signed-out profile shows in place of a name.
        assertEquals("Sign in", Session.text(home, R.id.userName));
        Session.tap(home.findViewById(R.id.cl_edit_personal));
        // Signed out, the profile header leads to the sign-in screen instead of the profile
        // editor.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInElsewhereTheAppSaysSoAndSignsOut() {
        String email = Session.newEmail();
        TestStandIn.signUp(email, "secret12");
        // the same account signs in on another device, which ends this device's session
        Session.ok(com.media.thainovel.utils.RetrofitUtil.getPostApi().login(email, "secret12", "android").blockingFirst());
        MainActivity main = Session.openApp().get();
        Session.showProfileTab(main);
        // Loading the profile with the older session must end in a LogoutDialog; the name already
        // shows as signed out while the dialog is up.
        TestStandIn.await(() -> ShadowDialog.getLatestDialog() instanceof LogoutDialog);
        assertEquals("Sign in", Session.text(main, R.id.userName));
        // Dismissing the dialog through this view signs the app out and starts the home screen
        // again.
        Session.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_update_alert));
        assertFalse(UserManager.isLogin());
        Session.next(main, MainActivity.class);
    }

    @Test
    public void settingsKeepChoicesClearTheCacheAndOpenTheirPages() throws IOException {
        MainActivity main = Session.openApp().get();
        Session.showProfileTab(main);
        TestStandIn.await(() -> main.findViewById(R.id.tv_settings) != null);
        Session.tap(main.findViewById(R.id.tv_settings));
        // A 64 × 1024 = 65536 byte file in the cache directory, written before settings opens,
        // because the screen measures the cache when it is created.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pages.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[64 * 1024]);
        }
        SettingActivity settings = Session.next(main, SettingActivity.class).get();
        // Only the leading "64" is checked, so any unit or decimals after it are accepted.
        assertTrue(Session.text(settings, R.id.tv_cache_size).startsWith("64"));

        // Both switches are turned on; the toast checked below is the one from the auto-buy
        // switch.
        click(settings, R.id.rl_auto_buy_btn);
        click(settings, R.id.rl_is_nsfw);
        assertTrue(SharedPreUtil.getBoolean("isAutoBuy"));
        assertTrue(SharedPreUtil.getBoolean("IS_ALERT_NSFW"));
        assertEquals(settings.getString(R.string.auto_buy_check_open), Session.lastToast());

        // Clearing asks for confirmation; after it the file must be gone and the size label must
        // read exactly "0K".
        click(settings, R.id.rl_clear_cache);
        Session.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        assertFalse(cached.exists());
        assertEquals("0K", Session.text(settings, R.id.tv_cache_size));

        // The notification row opens the system's details page for this app.
        click(settings, R.id.rl_notification_btn);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        // Rating goes through a confirm dialog and then opens the store page for this package.
        click(settings, R.id.tv_rate_us);
        Session.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());

        // the stand-in announces a newer version: "about" shows it with its notes
        JsonObject version = Data.db.getAsJsonObject("version");
        // The version record is changed in place, so a deep copy is kept to restore it for later
        // tests even if an assertion fails.
        JsonObject seeded = version.deepCopy();
        // Code 2 and name 1.1.0 are what the about screen must announce as the newer version.
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", "1.1.0");
        try {
            click(settings, R.id.tv_setting_about_us);
            VersionActivity about = Session.next(settings, VersionActivity.class).get();
            TestStandIn.await(() -> Session.text(about, R.id.tv_latest_version).startsWith("New version"));
            assertEquals("New version 1.1.0", Session.text(about, R.id.tv_latest_version));
            assertEquals(seeded.get("versionRemake").getAsString(), Session.text(about, R.id.tv_version_remark));
            // The installed version label stays as it was; only the latest-version line and the
            // update button change.
            assertEquals("Version 1.0", Session.text(about, R.id.tv_current_version));
            assertEquals(View.VISIBLE, about.findViewById(R.id.tv_update).getVisibility());
        } finally {
            // JsonObject.add replaces the existing "version" member, so the seeded copy takes the
            // place of the changed object.
            Data.db.add("version", seeded);
        }

        // a fresh settings screen shows the kept choices
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((androidx.appcompat.widget.SwitchCompat) reopened.findViewById(R.id.sw_auto_buy)).isChecked());
        assertTrue(((androidx.appcompat.widget.SwitchCompat) reopened.findViewById(R.id.sw_is_nsfw)).isChecked());
    }

    @Test
    public void hiddenDebugMenuSwitchesTheEnvironmentAndRestarts() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Five taps on this label open the hidden menu; fewer would leave no DebugActivity to
        // find.
        for (int i = 0; i < 5; i++) click(settings, R.id.tv_is_debug);
        DebugActivity debug = Session.next(settings, DebugActivity.class).get();
        Session.tap(debug.findViewById(R.id.sw_release_environment));
        // The switch is stored under the key DebugActivity exposes, and the app restarts from
        // SplashActivity.
        assertTrue(SharedPreUtil.getBoolean(DebugActivity.USE_RELEASE_ENVIRONMENT_KEY));
        assertEquals(SplashActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileEditsNicknameAndGenderAndHead() throws IOException {
        String email = Session.newEmail();
        TestStandIn.signUp(email, "secret12");
        ActivityController<MainActivity> home = Session.openApp();
        MainActivity main = home.get();
        Session.showProfileTab(main);
        String nickname = email.substring(0, email.indexOf('@'));
        TestStandIn.await(() -> nickname.equals(Session.text(main, R.id.userName)));
        Session.tap(main.findViewById(R.id.cl_edit_personal));
        UserInfoActivity profile = Session.next(main, UserInfoActivity.class).get();
        assertEquals(nickname, Session.text(profile, R.id.tv_user_nickname));

        click(profile, R.id.ll_user_nickname);
        // The nickname editor is a PopupWindow, not a dialog, so it is found through the
        // application's latest popup.
        View editor = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) editor.findViewById(R.id.edit_text)).setText("  Somchai ");
        Session.tap(editor.findViewById(R.id.tv_edit_window_submit));
        // The typed "  Somchai " comes back as "Somchai", so the surrounding spaces are trimmed
        // before it is shown.
        TestStandIn.await(() -> "Somchai".equals(Session.text(profile, R.id.tv_user_nickname)));

        click(profile, R.id.ll_user_gender);
        Session.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_female));
        TestStandIn.await(() -> "Female".equals(Session.text(profile, R.id.tv_user_gender)));
        JsonObject account = Data.find("accounts", "email", email);
        assertEquals("Somchai", account.get("nickname").getAsString());
        assertEquals(2, account.get("gender").getAsInt());

        // a picture from the album, cropped and uploaded, is the head that the profile tab shows
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is marked mounted beforehand; the album option is then chosen from the
        // head popup.
        click(profile, R.id.ll_user_head);
        Session.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.from_album));
        // The predicate picks the pick request out of the activities started for a result.
        ShadowActivity.IntentForResult pick = Session.nextForResult(profile, i -> Intent.ACTION_PICK.equals(i.getAction()));
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The picked picture leads to a crop request; its EXTRA_OUTPUT names the file the cropped
        // image is expected in.
        ShadowActivity.IntentForResult crop = Session.nextForResult(profile, i -> "com.android.camera.action.CROP".equals(i.getAction()));
        // A real image resource is copied into that file, so the upload that follows has actual
        // picture bytes to send.
        try (InputStream in = profile.getResources().openRawResource(R.mipmap.img_splash);
             FileOutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            in.transferTo(out);
        }
        // The crop answer carries no data; the screen relies on the file written above.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);
        TestStandIn.await(() -> account.get("head").getAsString().startsWith("uploads/"));
        home.pause().resume();
        ImageView head = main.findViewById(R.id.user_head);
        // The head counts as shown once the drawable is no longer the default head resource.
        TestStandIn.await(() -> head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.icon_head_default);
    }

    @Test
    public void bindingAnEmailFromRewardsClaimsItsGift() {
        String id = "g" + System.nanoTime();
        // Session.otherSignIn signs in a third-party account, so the rewards page offers binding
        // an e-mail.
        Session.otherSignIn("google", id, "Google Reader");
        JsonObject account = Data.find("accounts", "openid", id);
        MainActivity main = Session.openApp().get();
        Session.showProfileTab(main);
        TestStandIn.await(() -> "Google Reader".equals(Session.text(main, R.id.userName)));
        Session.tap(main.findViewById(R.id.tv_mine_daily_check_in));
        RewardsActivity rewards = Session.next(main, RewardsActivity.class).get();
        RecyclerView tasks = rewards.findViewById(R.id.rv_reward_list);
        // Session.item finds the task row by its label; the list only fills once the rewards call
        // answers, hence the wait.
        TestStandIn.await(() -> Session.item(tasks, "ผูกอีเมล") != null);
        // Gifts before binding, so the check below is relative: the binding must add exactly 50.
        int gifts = account.get("give_price").getAsInt();
        Session.tap(Session.item(tasks, "ผูกอีเมล").findViewById(R.id.tv_get_gift));
        ShadowActivity.IntentForResult asked = Session.nextForResult(rewards, SetEmailActivity.class);
        SetEmailActivity setEmail = Robolectric.buildActivity(SetEmailActivity.class, asked.intent).setup().get();

        String email = Session.newEmail();
        type(setEmail, R.id.et_email, "not an address");
        click(setEmail, R.id.tv_get_code);
        assertNull(Data.issuedCode("not an address", 2));
        type(setEmail, R.id.et_email, email);
        click(setEmail, R.id.tv_get_code);
        TestStandIn.await(() -> Data.issuedCode(email, 2) != null);
        type(setEmail, R.id.et_verification_code, Data.issuedCode(email, 2));
        click(setEmail, R.id.tv_submit_email);
        TestStandIn.await(setEmail::isFinishing);

        assertEquals(email, account.get("email").getAsString());
        assertEquals(gifts + 50, account.get("give_price").getAsInt());
        // The binding screen ends with result code 1002 and the gift amount as an extra, which the
        // rewards page receives.
        assertEquals(1002, shadowOf(setEmail).getResultCode());
        assertEquals(50, shadowOf(setEmail).getResultIntent().getIntExtra("gift", 0));
    }

    @Test
    public void termsAndWriterPagesOpenInTheWebScreen() {
        MainActivity main = Session.openApp().get();
        LoginActivity login = emailSignIn(main);
        click(login, R.id.tv_sign_up);
        click(login, R.id.tv_sign_terms);
        WebViewActivity terms = Session.next(login, WebViewActivity.class).get();
        // The seed's config record with id 17 supplies the title and body that the terms screen
        // must show.
        JsonObject config = Data.find("configs", "id", 17);
        TestStandIn.await(() -> config.get("title").getAsString().equals(Session.text(terms, R.id.tv_toolbar_title)));
        // The page body is loaded as data with a base URL rather than fetched, so the last
        // loadDataWithBaseURL is checked.
        assertEquals(config.get("extra").getAsString(),
                shadowOf((android.webkit.WebView) terms.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);

        Session.showProfileTab(main);
        TestStandIn.await(() -> main.findViewById(R.id.tv_be_a_writer) != null);
        // The writer entry opens the web screen on a fixed address, checked against the last URL
        // loaded.
        Session.tap(main.findViewById(R.id.tv_be_a_writer));
        WebViewActivity writer = Session.next(main, WebViewActivity.class).get();
        assertEquals("https://customer.writer-portal.example/customer/#/",
                shadowOf((android.webkit.WebView) writer.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
