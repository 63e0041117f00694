/*
 * Runs third-party sign-in with Facebook, LINE and Google and hands each outcome to one shared
 * static OtherLoginCallback, logging a matching Firebase analytics event. Each login entry point
 * first stores the caller's callback in loginCallback and then starts the provider's flow. LINE
 * and Google start an activity for result. Facebook instead registers a handler on a fresh static
 * CallbackManager. The host activity must forward its onActivityResult to
 * OtherLoginUtil.onActivityResult, which routes by request code: TO_LINE_LOGIN_REQUEST to the LINE
 * parser, RC_SIGN_IN to the Google handler, and every other code to the Facebook manager. Because
 * the callback is static, a new login call replaces the previous one, and only the latest caller
 * hears results.
 */
package com.media.thainovel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.media.thainovel.utils.firebase.FireBaseReportUtils;
import com.media.thainovel.utils.web2app.HMW2AManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherLoginUtil {

    /**
     * Request code for the Google sign-in activity (10001). onActivityResult compares incoming
     * codes against it, so it must differ from TO_LINE_LOGIN_REQUEST (5).
     */
    private static int RC_SIGN_IN = 10001;
    /**
     * Receives results from all three flows. It is set at the start of every login call and read
     * when results arrive, so it must be set before any result comes back.
     */
    public static OtherLoginCallback loginCallback;
    /**
     * Created anew by each facebookLogin call. Until the first such call it is null, and
     * onActivityResult then drops any request code that is not LINE's or Google's.
     */
    public static CallbackManager callbackManager;
    /**
     * Platform tags passed as the first argument of onLoginSuccess. They differ from the loginType
     * strings ("faceBook", "line", "google") passed as the last argument.
     */
    public static final String PLATFORM_LINE = "line";
    public static final String PLATFORM_TWITTER = "twitter";
    public static final String PLATFORM_GOOGLE = "google";
    public static final String PLATFORM_FACEBOOK = "fb";
    public static final String PLATFORM_ZALO = "zalo";
    public static final String PLATFORM_WECHAT = "wx";
    /**
     * The host's onActivityResult feeds the CallbackManager, which calls onSuccess, onCancel or
     * onError. On success, a Graph "me" request runs, and only its completion delivers the profile
     * to loginCallback. The handler is registered before logInWithReadPermissions so that a
     * handler exists when the result arrives.
     */
    public static void facebookLogin(Context context, Fragment fragment, Activity activity, OtherLoginCallback otherLoginCallback) {
        OtherLoginUtil.loginCallback = otherLoginCallback;
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // This token authorizes the Graph request and is also passed on unchanged as
                // openToken.
                AccessToken accessToken = loginResult.getAccessToken();
                //在这里加上获取用户相关信息的请求即可
                GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override public void onCompleted(JSONObject object, GraphResponse response)
                    {
                        // A null object means the Graph request returned no data. In that case the
                        // caller gets no success, fail or cancel callback, and no analytics event
                        // is sent.
                        if(null == object){
                            return;
                        }
                        // optString returns "" for missing fields, so id, name and email are never
                        // null here.
                        String id = object.optString("id");
                        String name = object.optString("name");
                        String email = object.optString("email");
                        String imgUrl = null;;
                        try {
                             // The picture field is an object of the form {"data":{"url":...}} and
                             // is unwrapped by re-parsing its string form. If picture is missing,
                             // optString gives "", new JSONObject("") throws JSONException, and
                             // imgUrl stays null.
                             imgUrl =new JSONObject(new JSONObject(object.optString("picture")).getString("data")).getString("url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try{
                            // Any exception thrown by the callback is caught, so the analytics
                            // report below still runs.
                            loginCallback.onLoginSuccess(PLATFORM_FACEBOOK,id, name, imgUrl, accessToken.getToken(),"faceBook");
                        }catch (Exception ex){

                        }
                        FireBaseReportUtils.getInstance().report("facebook_login_success",new Bundle());
                    }
                });

                Bundle parameters = new Bundle();

                // These fields line up with the read permissions requested below; gender, birthday
                // and location are fetched but not passed to the callback.
                parameters.putString("fields", "id,name,email,picture,gender,birthday,location");

                //设置获取用户相关参数信息

                request.setParameters(parameters);

                //封装请求信息至graph并发送

                request.executeAsync();

            }

            @Override
            public void onCancel() {
                FireBaseReportUtils.getInstance().report("facebook_login_cancel",new Bundle());
                // Unlike the success and error paths, the cancel path calls loginCallback outside
                // a try block.
                loginCallback.onLoginCancel("faceBook");
            }

            @Override
            public void onError(FacebookException e) {
                try{
                    // The caller is notified before the error is logged and reported.
                    loginCallback.onLoginFail(e.getMessage(),"faceBook");
                }catch (Exception ex){

                }
                LogUtil.e("LoginFragment", "onError:"+e.getMessage());
                FireBaseReportUtils.getInstance().report("facebook_login_fail",new Bundle());
                // An authorization error while the SDK still holds an access token logs out, so
                // the stored session is cleared.
                if (e instanceof FacebookAuthorizationException){
                    // 如果已经登录,需要退出
                    if (AccessToken.getCurrentAccessToken() != null){
                        LoginManager.getInstance().logOut();
                    }
                }
            }
        });
        List<String> permissions = new ArrayList<>();

        permissions.add("email");

        permissions.add("public_profile");
        permissions.add("user_gender");
        permissions.add("user_birthday");
        permissions.add("user_location");

        // Opens the Facebook login UI from the activity; the outcome returns through the host's
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }


    //w2a 分析SDK中，更新facebook用户相关信息
    public static void w2aFBUserDataUpdate (String access_token, Map profileData) {
        // Forwards token and profile to HMW2AManager; nothing else in the login flow calls it.
        HMW2AManager.getInstance().userDataUpdate(access_token, profileData);
    }

    /**
     * Starts the LINE login screen with TO_LINE_LOGIN_REQUEST; onActivityResult parses what comes
     * back.
     */
    public static void lineLogin(Activity activity, OtherLoginCallback otherLoginCallback){
        OtherLoginUtil.loginCallback = otherLoginCallback;
        Intent loginIntent = LineLoginApi.getLoginIntent(activity, "YOUR_LINE_CHANNEL_ID");
        activity.startActivityForResult(loginIntent, TO_LINE_LOGIN_REQUEST);
    }

    /**
     * Any request code other than 5 and RC_SIGN_IN falls through to the Facebook CallbackManager.
     */
    public static final int TO_LINE_LOGIN_REQUEST =5;
    /**
     * Must receive every result the host activity gets after a login call. resultCode is used only
     * on the Facebook path; LINE and Google read their outcome from data.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode == TO_LINE_LOGIN_REQUEST){
            LineLoginResult lineResult = LineLoginApi.getLoginResultFromIntent(data);
            switch (lineResult.getResponseCode()) {
                case SUCCESS:
                    // On success, the LINE access token, user id, picture and display name are
                    // gathered for the callback.
                    String accessToken = lineResult.getLineCredential().getAccessToken().getAccessToken();
                    String userId = lineResult.getLineProfile().getUserId();
                    Uri pictureUrl  = lineResult.getLineProfile().getPictureUrl();
                    String imgUrl = "";
                    // The picture Uri may be null, and then imgUrl stays "" rather than null,
                    // unlike the Facebook path.
                    if (pictureUrl !=null){
                        imgUrl = pictureUrl.toString();
                    }
                    String name = lineResult.getLineProfile().getDisplayName();

                    try{
                        loginCallback.onLoginSuccess(PLATFORM_LINE,userId, name, imgUrl, accessToken,"line");
                    }catch (Exception ex){

                    }
                    FireBaseReportUtils.getInstance().report("line_login_success",new Bundle());
                    break;

                case CANCEL:
                    loginCallback.onLoginCancel("line");
                    FireBaseReportUtils.getInstance().report("line_login_cancel",new Bundle());
                    break;

                // Every response code other than SUCCESS and CANCEL lands here.
                default:
                    // An error whose HTTP response code is -1 is reported to the caller as a
                    // cancel; any other code becomes onLoginFail with the error data text. Both
                    // cases log "line_login_fail".
                    if (lineResult.getErrorData().getHttpResponseCode() == -1){
                        loginCallback.onLoginCancel("line");
                    }else {
                        try{
                            loginCallback.onLoginFail(lineResult.getErrorData().toString(),"line");
                        }catch (Exception ex){

                        }
                    }
                    lineResult.getErrorData().toString();
                    FireBaseReportUtils.getInstance().report("line_login_fail",new Bundle());
            }
        } // google 登录流程
        else if(requestCode == RC_SIGN_IN) {
            // The Google result is read from the returned intent and handled in
            // handleSignInResult.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            // fb 流程
            if (callbackManager != null){
                // Only reached after facebookLogin has created a manager; otherwise the result is
                // ignored.
                callbackManager.onActivityResult(requestCode,resultCode,data);
            }
        }
    }


    /**
     * Built on the first loginGoogle call and reused on every later call.
     */
    public static GoogleApiClient mGoogleApiClient;
    /**
     * The sign-in options request email, an ID token and the account id. The result returns
     * through onActivityResult with RC_SIGN_IN.
     */
    public static void loginGoogle(Context context,Activity activity,OtherLoginCallback otherLoginCallback) {
        OtherLoginUtil.loginCallback = otherLoginCallback;
        Scope profile = new Scope("profile");
        GoogleSignInOptions gso;
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestId()
                .build();
        // When a client already exists it is reused as is, so the options built above take effect
        // only on the first call.
        if(mGoogleApiClient != null) {
            Intent signInIntent= Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
            return;
        }
        // enableAutoManage ties the client's connection to the activity's lifecycle. It needs
        // context to be a FragmentActivity; any other Context throws ClassCastException at the
        // cast. The connection callbacks are empty, so connection failures produce no callback to
        // the caller.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    }
                }).enableAutoManage((FragmentActivity)context, new  GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        Intent signInIntent= Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Has three outcomes. A success with an account calls onLoginSuccess. A success without an
     * account, or a failed result, calls onLoginFail with result.toString().
     */
    private static void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if(acct != null){
                String personURL = acct.getPhotoUrl() == null ? "" : acct.getPhotoUrl().getPath();
                LogUtil.d("GoogleSignInAccount>>", "getRequestedScopes:"+acct.getRequestedScopes());

                LogUtil.d("GoogleSignInAccount>>", "pic:"+personURL);
                LogUtil.d("GoogleSignInAccount>>", "getId:"+acct.getId());
                LogUtil.d("GoogleSignInAccount>>", "getDisplayName:"+acct.getDisplayName());

                try{
                    // openToken is the ID token requested through requestIdToken in loginGoogle.
                    loginCallback.onLoginSuccess(PLATFORM_GOOGLE, acct.getId(), acct.getDisplayName(), personURL, result.getSignInAccount().getIdToken(),"google");
                }catch (Exception ex){

                }
                FireBaseReportUtils.getInstance().report("google_login_success",new Bundle());
            }else {
                try{
                    loginCallback.onLoginFail(result.toString(),"google");
                }catch (Exception ex){

                }
                FireBaseReportUtils.getInstance().report("google_login_fail",new Bundle());
            }
        } else {
            try{
                loginCallback.onLoginFail(result.toString(),"google");
            }catch (Exception ex){

            }
            FireBaseReportUtils.getInstance().report("google_login_fail",new Bundle());
        }
    }

    /**
     * Implemented by callers of the login methods. platformSource is one of the PLATFORM_
     * constants, and loginType names the provider in the form used by the cancel and fail
     * callbacks.
     */
    public interface OtherLoginCallback {
        void onOAuthComplete();

        void onLoginSuccess(String platformSource,String openId, String openNikeName, String openHeadUrl, String openToken, String loginType);

        void onLoginCancel(String loginType);
        void onLoginFail(String failErrorMsg,String loginType);

    }


    /**
     * Carries only an access token, unlike OtherLoginCallback; the login flows here do not use it.
     */
    public interface WXLoginCallback {

        void onWXLoginSuccess(String accessToken);

    }

    public static WXLoginCallback wxLoginCallback;

}
