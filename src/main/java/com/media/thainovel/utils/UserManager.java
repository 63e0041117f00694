/*
 * Keeps the signed-in user in static fields backed by two private shared-preference files. One
 * file holds the User and the other the UserInfo, each stored as JSON under a key equal to its
 * file name. getUser loads from storage only while the cached user is null. init, login and
 * getUserToken copy the token from the user, and isLogin checks that cached token. verify and
 * verifyForResult open the login screen when nobody is signed in, and logout stores a freshly
 * constructed User, clears user info, and returns to the main screen.
 */
package com.media.thainovel.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.media.thainovel.MyApplication;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.datas.model.UserInfo;

public class UserManager {

    private static User user;
    private static String token;

    private static String USER_SP_NAME = "user_config";
    private static String USERINFO_SP_NAME = "user_info_config";

    public static void init(Context context) {
        user = getUser(context);
        if (user != null) {
            token = user.token;
        }
    }

    /**
     * Returns true when login was required and the login screen has been opened, so the caller
     * should stop. Returns false when the user is already signed in.
     */
    public static boolean verify(int roomId, String pagetitle, String  areaLocation) {
        if(!UserManager.isLogin()){
            ActivityManager.getInstance().toLoginActivity(roomId, pagetitle, areaLocation);
        }
        return UserManager.isLogin()?false : true;
    }

    public static boolean verifyForResult(int resultId,  int roomId, String pagetitle, String  areaLocation) {
        if(!UserManager.isLogin()){
            ActivityManager.getInstance().toLoginActivityForResult(resultId,roomId, pagetitle, areaLocation);
        }
        return UserManager.isLogin()?false : true;
    }

    public static boolean isLogin() {
        // getUser hands back the cached user when there is one, so storage is read only while
        // nothing is cached. The result then depends on the static token, which stays null until
        // init, login or getUserToken sets it.
        user = getUser(MyApplication.getContext());
        if (user == null) {
            return false;
        }
        return TextUtils.isEmpty(token) ? false : true;
    }

    public static void login(Context context, User user) {
        UserManager.user = user;
        token = user.token;
        saveUserToNative(context, user);

    }

    public static User getUser(Context context) {
        if (user == null) {
            user = getUserFromNative(context);
        }
        return user;
    }

    public static String getUserToken(Context context) {
        User user = getUser(context);
        if (user != null) {
            token = user.token;
        } else {
            token = "";
        }
        return token;
    }

    /**
     * 0 means no stored user, and SupereraReportUtils sends uid "0" as a guest.
     */
    public static int getUserId(Context context) {
        User user = getUser(context);
        return user == null ? 0 : user.userId;
    }

    public static User getUserFromNative(Context context) {
        // A missing or empty entry returns null. Otherwise the stored JSON is parsed into a User.
        String temp = context.getSharedPreferences(USER_SP_NAME, Context.MODE_PRIVATE).getString(USER_SP_NAME, "");
        if (!TextUtils.isEmpty(temp))
            return GsonUtil.fromJson(temp, User.class);
        return null;
    }

    public static void saveUserToNative(Context context, User user) {
        // apply writes in the background. This method does not touch the cached user or token.
        context.getSharedPreferences(USER_SP_NAME, Context.MODE_PRIVATE).edit().putString(USER_SP_NAME, GsonUtil.toJson(user)).apply();
    }

    private static void clearNativeUser(Context context) {
        context.getSharedPreferences(USER_SP_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static UserInfo getUserInfoFromNative(Context context) {
        String temp = context.getSharedPreferences(USERINFO_SP_NAME, Context.MODE_PRIVATE).getString(USERINFO_SP_NAME, "");
        if (!TextUtils.isEmpty(temp)) {
            return GsonUtil.fromJson(temp, UserInfo.class);
        }
        return null;
    }

    public static void saveUserInfoToNative(Context context, UserInfo userInfo) {
        context.getSharedPreferences(USERINFO_SP_NAME, Context.MODE_PRIVATE).edit().putString(USERINFO_SP_NAME, GsonUtil.toJson(userInfo)).apply();
    }

    private static void clearNativeUserInfo(Context context) {
        context.getSharedPreferences(USERINFO_SP_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * 退出登陆
     */
    public static void logout(Activity activity) {
        // A null activity does nothing, so the stored user stays as it was.
        if (activity == null) {
            return;
        }
        // Replaces the cached and stored user with a freshly constructed User instead of deleting
        // the user file, so getUser afterwards returns that object rather than null, and token
        // takes that object's token.
        login(activity, new User());
        clearNativeUserInfo(activity);
        ActivityManager.getInstance().toMainActivity(activity);
    }
}
