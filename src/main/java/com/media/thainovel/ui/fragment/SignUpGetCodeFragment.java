/*
 * Runs the second sign-up step for the email handed over by SignUpFragment: request a code, then
 * register and sign in. Tapping the get-code link starts a 60-second countdown that disables the
 * link and sends the request; a failed request ends the countdown at once. The sign button checks
 * the password, then register chains into login, which stores the user through UserManager and
 * finishes the host activity. timeCount is shared by the timer and the text watcher so the link
 * stays disabled mid-countdown. Back navigation returns the email to SignUpFragment, and
 * onDestroyView stops the timer.
 */
package com.media.thainovel.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseFragment;
import com.media.thainovel.base.TextWatcherWrapper;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.SimpleString;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.utils.FragmentUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.RuleUtils;
import com.media.thainovel.utils.StatusBarUtils;
import com.media.thainovel.utils.UserManager;

import java.util.Objects;

/**
 * 注册验证码输入框
 */

public class SignUpGetCodeFragment extends BaseFragment {
    @BindView(R.id.tv_sign_password)
    EditText tvSignPassword;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.sign_btn)
    TextView signBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_verification_code)
    EditText tvVerificationtCode;

    /**
     * Set once in init from the arguments and used by getCode, register, login and back
     * navigation.
     */
    private String email;
    private CountDownTimer countDownTimer;

    /**
     * 0 while no countdown runs; timerStart sets it to 1 and onFinish sets it back to 0.
     */
    private int timeCount;

    public static SignUpGetCodeFragment newInstance(String email) {
        Bundle bundle = new Bundle();
        SignUpGetCodeFragment fragment = new SignUpGetCodeFragment();
        bundle.putString("Email", email);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sign_up_get_code;
    }

    @Override
    protected void initData() {

    }

    @Override
    @SuppressLint("NewApi")
    protected void init(Bundle savedInstanceState) {
        // requireNonNull throws if the fragment is not attached to an activity.
        StatusBarUtils.setAndroidNativeLightStatusBar(Objects.requireNonNull(getActivity()), true);
        email = getArguments().getString("Email");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignUpGetCodeFragment.this.onBackPressed();
            }
        });
        TextWatcherWrapper textWatcherWrapper = new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable s) {
                // Typing can re-enable the get-code link only when no countdown is running. email
                // does not change here, so that half only checks the argument.
                tvGetCode.setEnabled(timeCount == 0 && !TextUtils.isEmpty(email.trim()));
                // Signing needs a non-empty code and password; the password is checked untrimmed
                // here.
                signBtn.setEnabled(!TextUtils.isEmpty(email.trim()) && !TextUtils.isEmpty(tvVerificationtCode.getText().toString()) && !TextUtils.isEmpty(tvSignPassword.getText().toString()));
            }
        };
        tvVerificationtCode.addTextChangedListener(textWatcherWrapper);
        tvSignPassword.addTextChangedListener(textWatcherWrapper);
    }

    private void timerStart() {
        // Set before the timer starts so the text watcher cannot re-enable the link during the
        // countdown.
        timeCount = 1;
        // One timer is reused across taps; start() restarts it, and onDestroyView clears it so a
        // later tap builds a new one.
        if (countDownTimer == null) {
            // 60000 ms in total with a 1000 ms tick. For example, 45300 ms left gives 45300 / 1000
            // = 45 and shows "45 s".
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long l) {
                    // Ticks can arrive after the views are unbound and the field is null, so the
                    // label is not touched then.
                    if (tvGetCode == null) {
                        return;
                    }
                    tvGetCode.setEnabled(false);
                    tvGetCode.setText(String.format("%s s", String.valueOf(l / 1000)));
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
        // The request is sent after the countdown starts, so the link is already disabled while
        // the request is pending.
        getCode();
    }

    private void getCode() {
        compositeDisposable.add(RetrofitUtil.getPostApi().getVerifyCode(email, 1).compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        // cancel stops further ticks, and calling onFinish directly resets
                        // timeCount and the link label at once instead of after 60 s.
                        ToastState.makeText(context, getString(R.string.belonging_to_number), 1);
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object stringBaseResp) {
                    }
                }));
    }

    @OnClick({R.id.tv_get_code, R.id.sign_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                timerStart();
                break;
            case R.id.sign_btn:
                // The length is counted on the raw text, so "abc12" (5 characters) shows the
                // length tip before the rule check runs.
                if (tvSignPassword.getText().toString().length() < 6) {
                    act.showMessage(getString(R.string.password_length_tip));
                    return;
                }
                if (!RuleUtils.passWordIsRule(tvSignPassword.getText().toString())) {
                    act.showMessage(getString(R.string.password_rule));
                    return;
                }
                register();
                break;
            default:
                break;
        }
    }

    private void register() {
        // Sends the trimmed password and the raw code, with a loading dialog passed to the
        // wrapper. Only a successful response goes on to login.
        compositeDisposable.add(RetrofitUtil.getPostApi().register(email, tvSignPassword.getText().toString().trim(),
                tvVerificationtCode.getText().toString())
                .compose(new SimpleTransFormer<>(SimpleString.class))
                .subscribeWith(new DisposableWrapper<SimpleString>(LoadingDialog.show(context, getString(R.string.loading_text))) {
                    @Override
                    public void onNext(SimpleString simpleString) {
                        login();
                    }
                }));
    }

    private void login() {
        // Signs in with the same email and trimmed password. On success the user is stored and the
        // host activity finishes, which closes the whole sign-up flow.
        compositeDisposable.add(RetrofitUtil.getPostApi().login(email, tvSignPassword.getText().toString().trim(), "android")
                .compose(new SimpleTransFormer<>(User.class))
                .subscribeWith(new DisposableWrapper<User>(LoadingDialog.show(context, getString(R.string.loading_text))) {
                    @Override
                    public void onNext(User s) {
                        UserManager.login(context, s);
                        act.finish();
                    }
                }));
    }

    @Override
    protected boolean onBackPressed() {
        // Passes the email back so SignUpFragment refills its input.
        FragmentUtil.replaceFragmentToActivity(
                R.id.container, SignUpFragment.newInstance(email), getFragmentManager());
        return true;
    }

    @Override
    public void onDestroyView() {
        // This runs before super, so onFinish can still reset the link while its field is set.
        // Nulling the timer makes the next timerStart create a fresh one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        }
        super.onDestroyView();
    }
}
