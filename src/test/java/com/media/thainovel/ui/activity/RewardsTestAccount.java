package com.media.thainovel.ui.activity;

import com.google.gson.JsonObject;
import com.media.thainovel.MyApplication;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.interfaces.Api;
import com.media.thainovel.utils.LaunchConfigManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.UserManager;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import standin.Data;

/** A new account per test, signed up and in through the app's own calls and kept as UserManager keeps it. */
final class RewardsTestAccount {
    private RewardsTestAccount() {
    }

    /**
     * Signs a new account in after what Splash leaves for every later screen (the device config, MyApplication.flag
     * 0, without which BaseActivity sends the user back to Splash); returns the stand-in's account.
     */
    static JsonObject signIn() {
        Api api = RetrofitUtil.getPostApi();
        LaunchConfigManager.getInstance().launchConfig = api.getFKInfo("").blockingFirst().datas;
        MyApplication.flag = 0;
        String email = "rewards-" + UUID.randomUUID().toString().substring(0, 8) + "@test.example";
        TestStandIn.signUp(email, "secret1");
        return Data.find("accounts", "email", email);
    }

    /** Signs out as UserManager.logout leaves the user, and puts back the start state. */
    static void signOut() {
        UserManager.login(RuntimeEnvironment.getApplication(), new User());
        LaunchConfigManager.getInstance().launchConfig = null;
        MyApplication.flag = -1;
    }
}
