/*
 * Shows a bottom-anchored dialog with three third-party sign-in buttons and a close button, and
 * reports each view and click as popup events. A button click starts that provider's flow through
 * OtherLoginUtil, with this fragment as the callback. On provider success the dialog dismisses
 * itself and posts the provider's credentials to the backend. It then stores the returned User,
 * logs registration and login events, and refreshes the host activity if it is still in front.
 * Failures and cancellations show a toast and send a failed login_result report. initDialog must
 * run before any button is clicked, because login and the callbacks read the activity and
 * disposable container it sets.
 */
package com.media.thainovel.ui.treader.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.activity.BuyChapterActivity;
import com.media.thainovel.ui.activity.FreeUnlockChapterActivity;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.OtherLoginUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtils;
import com.media.thainovel.utils.UserManager;
import com.media.thainovel.utils.ads.RewardedVideoUtils;
import com.media.thainovel.utils.firebase.FireBaseReportUtils;
import com.valderia.core.utils.device.Puid;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

/**
 * OtherLoginUtil reports success, failure, cancellation and OAuth completion back to this fragment
 * through the callback interface it implements.
 */
public class LoginDialog extends DialogFragment implements OtherLoginUtil.OtherLoginCallback {
    private TextView tvFaceBookLogin,tvLineLogin,tvGoogleLogin;
    private ImageView tvNotNow;
    private CompositeDisposable compositeDisposable;
    private Activity activity;
    /**
     * popupName is fixed in initDialog, and bookId is added to login reports only when it is
     * non-null and not "0".
     */
    private String popupName,bookId;
    /**
     * The argument bundle stays empty; the host activity, book id and disposable container are
     * supplied by initDialog, and popupFrom is assigned directly.
     */
    public static LoginDialog newInstance(){
        LoginDialog loginDialog = new LoginDialog();
        Bundle args = new Bundle();
        loginDialog.setArguments(args);
        return loginDialog;
    }

    /**
     * The caller owns the container passed here, and the backend login request is added to it so
     * that the caller's disposal also ends the request.
     */
    public void initDialog(Activity activity,String bookId, CompositeDisposable compositeDisposable) {
        popupName = "第三方登录";
        this.activity = activity;
        this.bookId = bookId;
        this.compositeDisposable = compositeDisposable;
    }

    /**
     * Passed unchanged as the source of both popup events, so it must be set before onViewCreated
     * for the view event to carry it; otherwise null is reported.
     */
    public  String popupFrom ;

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull @io.reactivex.annotations.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_login, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull @io.reactivex.annotations.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvFaceBookLogin = view.findViewById(R.id.tv_facebook_login);
        tvLineLogin = view.findViewById(R.id.tv_line_login);
        tvGoogleLogin = view.findViewById(R.id.tv_google_login);
        tvNotNow = view.findViewById(R.id.tv_not_now);
        // Each button reports its click before starting login, and the number passed selects the
        // provider: 1 Facebook, 2 Google, 3 LINE.
        tvFaceBookLogin.setOnClickListener(v -> {
            popupClicked("FB登录");
            login(1);
        });
        tvGoogleLogin.setOnClickListener(v->{
            popupClicked("Google+登录");
            login(2);
        });
        tvLineLogin.setOnClickListener(v -> {
            popupClicked("LINE登录");
            login(3);
        });
        tvNotNow.setOnClickListener(v -> {
            popupClicked("关闭");
            dismiss();
        });

        // Fires each time the view is created, so a recreated view reports a second view event.
        popupViewed();

    }

    /**
     * 弹窗查看
     */
    private void popupViewed() {
        SupereraReportUtils.getInstance().reportPopupViewEvent(popupFrom,popupName);
    }

    /**
     * 弹窗点击
     * @param popupContent
     */
    private void popupClicked(String popupContent) {
        SupereraReportUtils.getInstance().reportPopupClickEvent(popupFrom,popupName,popupContent);
    }

    /**
     * Any type other than 1, 2 or 3 does nothing; only the Facebook start is posted to the
     * activity's UI thread, while the other two run on the calling thread, and each analytics
     * event is sent right after its flow is started.
     */
    public void login(int type){

        if (type == 1) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OtherLoginUtil.facebookLogin(activity,null, activity, LoginDialog.this);
                }
            });
            FireBaseReportUtils.getInstance().report("click_facebook_login",new Bundle());
        }else if (type == 2) {
            OtherLoginUtil.loginGoogle(activity,activity,this);
            FireBaseReportUtils.getInstance().report("click_google_login",new Bundle());
        }else if (type == 3){
            OtherLoginUtil.lineLogin(activity,this);
            FireBaseReportUtils.getInstance().report("click_line_login",new Bundle());
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, once the dialog's window exists.
        Window window = getDialog().getWindow();
        window.setDimAmount(0.2f);
        window.setGravity(Gravity.BOTTOM);
        // The animation style is set inside try so that a failure there still lets the sizing
        // below run.
        try {
            window.setWindowAnimations(R.style.fragment_bottomDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is 37% of the screen, truncated by the cast: a 2000 px tall display gives 740
        // px.
        params.height = (int) (dm.heightPixels * 0.37);
        window.setLayout(params.width,params.height);
        // Removing the default window background leaves only what the dialog layout draws itself.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Uses the same keys as the success report, with is_success false, auto_login always false,
     * and the provider's message as response.
     */
    private void logLoginFailed(String message,String loginType ){
        Map<String, String> map = new HashMap<>();
        map.put("from_page", "阅读器页");
        map.put("login_type", loginType);
        map.put("auto_login", String.valueOf(false));
        map.put("is_success", String.valueOf(false));
        map.put("response", message);
        if (!"0".equals(bookId) && bookId != null) {
            map.put("book_id", bookId);
        }
        SupereraReportUtils.getInstance().report("login_result", map);
    }

    @Override
    public void onLoginSuccess(String channel, String token, String name,String id,String account, String loginType) {
        // The dialog is dismissed before the request; LoadingDialog is shown on the host activity
        // and handed to DisposableWrapper for the length of the call.
        String deviceId = AppUtils.getDeviceId();
        dismiss();
        if (activity != null){
            if (activity instanceof FreeUnlockChapterActivity){
                ((FreeUnlockChapterActivity)activity).setButtonText();
            }
        }
        // Sends the provider user id, name and token, the platform string, the channel, the device
        // id, the account and the Puid, and maps the response to User.
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .otherLogin( id, name, token, "android", channel, deviceId, account, Puid.getPuid(getContext()))
                .compose(new SimpleTransFormer<>(User.class))
                .subscribeWith(new DisposableWrapper<User>(LoadingDialog.show(activity, getString(R.string.loading_text))) {
                    @Override
                    public void onNext(User user) {
                        if (user != null) {
                            UserManager.login(activity, user);
                            Map<String, String> map = new HashMap<>();

                            // Registration events are sent only when the backend marks the user as
                            // newly registered; the same map is then filled and reused for the
                            // login report.
                            if (user.isRegister) {
                                SupereraReportUtils.getInstance().report("client_user_register",map);
                                AppsFlyerLib.getInstance().logEvent(MyApplication.getContext(), AFInAppEventType.COMPLETE_REGISTRATION,null);
                            }


                            // Only the "fb" channel triggers the extra user-data update with the
                            // provider token.
                            if ("fb".equals(channel)){
                                OtherLoginUtil.w2aFBUserDataUpdate(token,user.info);
                            }

                            map.put("from_page", "阅读器页");
                            map.put("login_type", loginType);
                            map.put("auto_login", String.valueOf(false));
                            map.put("is_success", String.valueOf(true));
                            if (!"0".equals(bookId) && bookId != null) {
                                map.put("book_id", bookId);
                            }
                            SupereraReportUtils.getInstance().report("login_result", map);
                            AppsFlyerLib.getInstance().logEvent(MyApplication.getContext(),AFInAppEventType.LOGIN,null);
                            // The success toast reads a fragment string resource, so it is shown
                            // only while the fragment is still attached.
                            if (isAdded()){
                                ToastUtils.show(getString(R.string.login_successful));
                            }
                            // A host is refreshed only if it is also the current foreground
                            // activity, checked by simple class name, so a host in the background
                            // is left unchanged.
                            if (activity != null){
                                if (activity instanceof BuyChapterActivity){
                                    if ("BuyChapterActivity".equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())){
                                        ((BuyChapterActivity)activity).getChapterList();
                                    }
                                }else if (activity != null){
                                    if (activity instanceof FreeUnlockChapterActivity){
                                        if ("FreeUnlockChapterActivity".equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())){
                                            ((FreeUnlockChapterActivity)activity).getUserWallet();
                                        }
                                    }
                                }
                            }

                        }
                        // Rewarded video is set up after every response, including a null user.
                        RewardedVideoUtils rewardedVideoUtils = new RewardedVideoUtils(getActivity());
                        rewardedVideoUtils.initRewardedVideo(getActivity());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Backend errors go through onLoginFail, so they give the same toast and
                        // failed report as provider errors, and then reach the wrapper's own error
                        // handling.
                        onLoginFail(t.getMessage(),loginType);
                        t.getMessage();
                        super.onError(t);
                    }
                }));
    }

    @Override
    public void onLoginFail(String message,String loginType) {
        // The message is read from the application context, so this method does not need the
        // fragment to be attached.
        ToastUtils.show(MyApplication.getContext().getString(R.string.login_failed));
        logLoginFailed(message,loginType);
    }

    @Override
    public void onLoginCancel(String loginType) {
        ToastUtils.show(MyApplication.getContext().getString(R.string.login_cancel));
        // A cancellation is reported as a failed login with a fixed response message.
        logLoginFailed("取消登录",loginType);
    }

    /**
     * Completing OAuth needs no action here; the result arrives later through onLoginSuccess or
     * onLoginFail.
     */
    @Override
    public void onOAuthComplete() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to OtherLoginUtil so that provider flows that report back through
        // an activity result can finish and call this fragment's callbacks.
        OtherLoginUtil.onActivityResult(getActivity(),requestCode,resultCode,data);
        LogUtil.d("resultCode",""+resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
