/*
 * Resets a forgotten password with a verification code sent to the entered email. The get-code
 * button needs a non-empty email; it starts a 60-second countdown that disables the button and
 * then requests the code. The sign button needs a password and a code, sends the reset, and on
 * success logs in with the same email and password, stores the user and finishes the activity. A
 * failed code request or reset ends the countdown early so the button can be pressed again. Back
 * returns to the sign-in screen.
 */
package com.media.thainovel.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseFragment;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.utils.FragmentUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.StatusBarUtils;
import com.media.thainovel.utils.UserManager;

import java.util.Objects;

public class ResetUserFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_sign_number)
    EditText etSignNumber;
    @BindView(R.id.tv_sign_password)
    EditText etSignPassword;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.sign_btn)
    TextView signBtn;
    /**
     * Built on the first code request and reused for later ones; onDestroyView cancels it and sets
     * it back to null.
     */
    private CountDownTimer countDownTimer;
    private int timeCount;

    public static ResetUserFragment newInstance() {
        return new ResetUserFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_reset_user;
    }

    @SuppressLint("NewApi")
    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setAndroidNativeLightStatusBar(Objects.requireNonNull(getActivity()),
                true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean onBackPressed() {
        // Swaps the shared container to a fresh sign-in screen and returns true.
        FragmentUtil.replaceFragmentToActivity(R.id.container, SignInFragment.newInstance(),
                getFragmentManager());
        return true;
    }


    @OnClick({R.id.tv_get_code, R.id.sign_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // Only emptiness is checked here; the email format is not validated before the
                // code is requested.
                if (etSignNumber.getText().toString().trim().isEmpty()) {
                    act.showMessage(getString(R.string.sign_up_enter_email));
                    return;
                }

                timerStart();
                break;
            case R.id.sign_btn:
                // The password is checked before the code, so with both empty only the password
                // message appears.
                if (etSignPassword.getText().toString().trim().isEmpty()) {
                    act.showMessage(getString(R.string.enter_password));
                    return;
                }

                if (etCode.getText().toString().trim().isEmpty()) {
                    act.showMessage(getString(R.string.enter_verification_code));
                    return;
                }

                reSetPassWord();
                break;
        }
    }

    private void reSetPassWord() {
        compositeDisposable.add(RetrofitUtil.getPostApi().resetPassword(
                etSignNumber.getText().toString().trim(),
                etCode.getText().toString().trim(),
                etSignPassword.getText().toString().trim())
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(context,
                        getString(R.string.loading_text))) {
                    @Override
                    public void onNext(Object object) {
                        // The reset result is not used; success starts a login with the
                        // just-entered credentials, which shows its own loading dialog.
                        login();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Null when no code was requested in this view. Otherwise cancel stops the
                        // ticks, and the direct onFinish call restores the button, since cancel
                        // alone does not invoke onFinish.
                        if (countDownTimer!=null) {
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }
                        super.onError(t);
                    }
                }));
    }

    private void login() {
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .login(etSignNumber.getText().toString().trim(),
                        etSignPassword.getText().toString().trim(), "android")
                .compose(new SimpleTransFormer<>(User.class))
                .subscribeWith(new DisposableWrapper<User>(LoadingDialog.show(context,
                        getString(R.string.loading_text))) {
                    @Override
                    public void onNext(User user) {
                        UserManager.login(context, user);
                        act.finish();
                    }
                }));
    }

    private void timerStart() {
        timeCount = 1;
        // Built once per view; start() restarts it for the full 60 seconds on each request.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Returns early when the bound view fields have been cleared to null.
                    if (tvGetCode == null) {
                        return;
                    }

                    tvGetCode.setEnabled(false);
                    // Shows whole seconds left, e.g. 42300 ms remaining shows "42 s".
                    tvGetCode.setText(String.format("%s s", String.valueOf(millisUntilFinished /
                            1000)));
                }

                @Override
                public void onFinish() {
                    if (tvGetCode == null) {
                        return;
                    }

                    timeCount = 0;
                    tvGetCode.setEnabled(true);
                    tvGetCode.setText(getString(R.string.click_verification_code));
                }
            };
        }
        countDownTimer.start();
        // The timer starts before the request, so the button is already disabled while the code
        // request runs.
        getCode();
    }

    private void getCode() {
        compositeDisposable.add(RetrofitUtil.getPostApi().getVerifyCode(etSignNumber.getText().toString().trim(),3)
                .compose(new SimpleTransFormer<Object>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastState.makeText(context, getString(R.string.belonging_to_number), Toast
                                .LENGTH_LONG);
                        // countDownTimer is non-null here because timerStart builds it before
                        // calling getCode; cancel plus onFinish re-enables the button at once.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                        super.onError(t);
                    }
                }));
    }
    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            // Stops the timer, resets the button state and drops the timer, so a new view builds a
            // fresh one.
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        }
        super.onDestroyView();
    }
}
