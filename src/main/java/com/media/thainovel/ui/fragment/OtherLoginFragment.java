/*
 * Shows the social and phone login choices inside LoginActivity and finishes that activity with a
 * result code once a choice completes. A tap on Facebook, Google or LINE starts that provider's
 * flow through OtherLoginUtil, which is given this fragment as its callback. On success, the
 * provider's token and identity are exchanged at the otherLogin endpoint for a User, the user is
 * stored through UserManager, analytics events are sent, and the activity finishes with result
 * 109. Failure and cancellation show a toast and report a failed login_result event. The phone
 * option swaps in SignInFragment, and the skip option finishes with LOGIN_CANCEL.
 */
package com.media.thainovel.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.RequiresApi;

import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseFragment;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.activity.LoginActivity;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.FragmentUtil;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.OtherLoginUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.StatusBarUtils;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UserManager;
import com.media.thainovel.utils.ads.RewardedVideoUtils;
import com.media.thainovel.utils.firebase.FireBaseReportUtils;
import com.valderia.core.utils.device.Puid;

import java.util.HashMap;
import java.util.Map;

public class OtherLoginFragment extends BaseFragment implements OtherLoginUtil.OtherLoginCallback {
    /**
     * Set in initData from getActivity(). The cast throws ClassCastException if the host is not a
     * LoginActivity.
     */
    private LoginActivity loginActivity;

    /**
     * Result code set on the host activity when the user skips login. The success path in
     * onLoginSuccess uses 109 instead.
     */
    public static final int LOGIN_CANCEL = 110;

    /**
     * Values stored under the JUMP_TO preference key. Only JUMP_SIGNIN is written in this class.
     */
    public static final int JUMP_SIGNUP = 1;
    public static final int JUMP_SIGNIN = 2;

    public static OtherLoginFragment newInstance() {
        return new OtherLoginFragment();
    }

    /**
     * Sets the host's status bar to the light style. The telephone branch repeats the same call
     * before swapping fragments.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setAndroidNativeLightStatusBar(getActivity(), true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_other_login;
    }

    @Override
    protected void initData() {
        loginActivity = (LoginActivity) getActivity();
    }

    /**
     * Dispatches by view id. The three provider branches each send a click report carrying the
     * host's book id, plus a Firebase click event. The phone branch sends no report, and the skip
     * branch sends a click report with an empty book id.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.tv_facebook_login, R.id.tv_google_login, R.id.tv_line_login, R.id.tv_telephone_login, R.id.tv_not_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_facebook_login:
                // Click handling already runs on the UI thread, so runOnUiThread executes this
                // immediately, before the reports below. The fragment is passed twice, once in its
                // fragment position and once as the callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OtherLoginUtil.facebookLogin(context, OtherLoginFragment.this, loginActivity, OtherLoginFragment.this);
                    }
                });
                SupereraReportUtils.getInstance().reportClickEvent(getString(R.string.LoginActivity), "FB登录", loginActivity.getBookId());
                FireBaseReportUtils.getInstance().report("click_facebook_login", new Bundle());
                break;
            case R.id.tv_google_login:
                SupereraReportUtils.getInstance().reportClickEvent(getString(R.string.LoginActivity), "Google+登录", loginActivity.getBookId());
                OtherLoginUtil.loginGoogle(context, getActivity(), OtherLoginFragment.this);
                FireBaseReportUtils.getInstance().report("click_google_login", new Bundle());
                break;

            case R.id.tv_line_login:
                SupereraReportUtils.getInstance().reportClickEvent(getString(R.string.LoginActivity), "LINE登录", loginActivity.getBookId());
                OtherLoginUtil.lineLogin(getActivity(), this);
                FireBaseReportUtils.getInstance().report("click_line_login", new Bundle());
                break;
            case R.id.tv_telephone_login:
                // 跳转到短信登陆
                // 更换登录界面状态栏颜色
                StatusBarUtils.setAndroidNativeLightStatusBar(requireActivity(), true);
                FragmentUtil.replaceFragmentToActivity(R.id.container, SignInFragment.newInstance(), getFragmentManager());
                SharedPreUtil.putInt("JUMP_TO", JUMP_SIGNIN);
                break;
            case R.id.tv_not_now:
                // Checked before reporting because this branch needs the activity both for
                // setResult and for finish.
                if (getActivity() == null) return;
                SupereraReportUtils.getInstance().reportClickEvent(getString(R.string.LoginActivity), "游客登录", "");
                // The intent carries no extras. Only the result code LOGIN_CANCEL tells the caller
                // that the user skipped.
                Intent intent = new Intent(getActivity(), ReaderActivity.class);
                getActivity().setResult(LOGIN_CANCEL, intent);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the same login_result payload as the success path, but with is_success false and the
     * provider's response text added. Nothing is reported once the fragment has no activity.
     */
    private void logLoginFailed(String response,String loginType) {
        LoginActivity loginActivity = (LoginActivity) getActivity();
        if (loginActivity == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("from_page", loginActivity.getFromPage());
        params.put("source_button_name",loginActivity.getFromBtn());
        params.put("login_type",loginType);
        params.put("auto_login",String.valueOf(false));
        params.put("is_success",String.valueOf(false));
        params.put("response", response);
        // book_id is sent only when the host's id is neither null nor "0". Because
        // "0".equals(null) is false, the null check that follows still rejects null without an
        // exception.
        if (!"0".equals(loginActivity.getBookId()) && loginActivity.getBookId() != null) {
            params.put("book_id", loginActivity.getBookId());
        }
        SupereraReportUtils.getInstance().report("login_result", params);
    }

    @Override
    public void onLoginSuccess(String type, String id, String name, String token, String email,String loginType) {
        LogUtil.d("sssss",type);
        final String device_id = AppUtils.getDeviceId();
        if(isAdded()) {
            compositeDisposable.add(RetrofitUtil.getPostApi().otherLogin(token, name, id, "android", type, device_id, email,Puid.getPuid(context))
                    .compose(new SimpleTransFormer<>(User.class))
                    .subscribeWith(new DisposableWrapper<User>(LoadingDialog.show(getActivity(), getString(R.string.loading_text))) {
                        @Override
                        public void onNext(User user) {
                            if (user != null) {
                                if (getActivity() == null) return;
                                UserManager.login(getActivity(), user);
                                Map<String, String> params = new HashMap<>();

                                  // The register event is sent with an empty params map, because
                                  // params is filled only further down.
                                  if (user.isRegister) {
                                      SupereraReportUtils.getInstance().report("client_user_register", params);
                                      AppsFlyerLib.getInstance().logEvent(MyApplication.getContext(),"af_complete_registration",null);
                                  }

                                 // Only Facebook logins pass the returned user info to
                                 // w2aFBUserDataUpdate, keyed by the provider id.
                                 if("fb".equals(type)){
                                     OtherLoginUtil.w2aFBUserDataUpdate(id,user.info);
                                 }


                                // This check runs after UserManager.login. A missing host
                                // therefore skips the reporting and finishing below, but the user
                                // stays logged in.
                                if (loginActivity == null) return;
                                params.put("from_page", loginActivity.getFromPage());
                                params.put("source_button_name",loginActivity.getFromBtn());
                                params.put("login_type",loginType);
                                params.put("auto_login",String.valueOf(false));
                                params.put("is_success",String.valueOf(true));
                                if (!"0".equals(loginActivity.getBookId()) && loginActivity.getBookId() != null) {
                                    params.put("book_id", loginActivity.getBookId());
                                }
                                SupereraReportUtils.getInstance().report("login_result", params);
                                SharedPreUtil.putString("LOGIN_TYPE",loginType);
                                AppsFlyerLib.getInstance().logEvent(MyApplication.getContext(),"af_login",null);
                                Intent intent = new Intent(getActivity(), ReaderActivity.class);
                                // Result code 109 marks a completed login to the caller, distinct
                                // from LOGIN_CANCEL (110).
                                getActivity().setResult(109, intent);
                                act.finish();
                                ToastState.makeText(getActivity(), getString(R.string.login_successful),2);
                                new RewardedVideoUtils(getActivity()).initRewardedVideo(getActivity());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed exchange is handled like a provider failure. It produces a
                            // toast and a failed login_result, with the exception message as the
                            // response.
                            onLoginFail(e.getMessage(),loginType);
                            e.getMessage();
                            super.onError(e);

                        }
                    }));
        }
    }

    @Override
    public void onLoginFail(String response,String loginType) {
        if (getActivity() == null) return;
        ToastState.makeText(getActivity(), getActivity().getString(R.string.login_failed),1);
        logLoginFailed(response,loginType);
    }

    @Override
    public void onLoginCancel(String loginType) {
        if (getActivity() == null) return;
        ToastState.makeText(getActivity(), getActivity().getString(R.string.login_cancel),1);
        logLoginFailed("取消登录", loginType);
    }

    @Override
    public void onOAuthComplete() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        OtherLoginUtil.onActivityResult(getActivity(), requestCode, resultCode, data);
        LogUtil.d("resultCode",resultCode+"");
        super.onActivityResult(requestCode, resultCode, data);
    }

}
