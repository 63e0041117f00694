/*
 * Email-and-password sign-in screen. A shared text watcher keeps the sign button enabled only
 * while both fields hold text after trimming. Pressing the button checks the password format, then
 * the email format, and only then calls the login API, which stores the returned user and finishes
 * the activity. The forgot-password link, the sign-up link and the back button each replace the
 * activity's container with another fragment.
 */
package com.media.thainovel.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.media.thainovel.datas.model.User;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.utils.FragmentUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.RuleUtils;
import com.media.thainovel.utils.UserManager;

import java.util.regex.Pattern;

public class SignInFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_sign_number)
    EditText tvSignInEmail;
    @BindView(R.id.tv_sign_password)
    EditText etSignPassword;
    @BindView(R.id.sign_btn)
    TextView signBtn;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;
    @BindView(R.id.tv_forgot_password)
    TextView tvForgotPassword;

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sign_in;
    }

    @SuppressLint("NewApi")
    @Override
    protected void init(Bundle savedInstanceState) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // One watcher is attached to both fields, so a change in either re-checks both; e.g. text
        // only in the email field leaves the button disabled.
        TextWatcherWrapper textWatcherWrapper = new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable s) {
                signBtn.setEnabled(!TextUtils.isEmpty(tvSignInEmail.getText().toString().trim()) && !TextUtils.isEmpty(etSignPassword.getText().toString().trim()));
            }
        };

        etSignPassword.addTextChangedListener(textWatcherWrapper);
        tvSignInEmail.addTextChangedListener(textWatcherWrapper);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean onBackPressed() {
        // Back swaps the container to a new OtherLoginFragment and returns true.
        FragmentUtil.replaceFragmentToActivity(R.id.container, OtherLoginFragment.newInstance(),
                getFragmentManager());
        return true;
    }

    private void login() {
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .login(tvSignInEmail.getText().toString().trim(),
                        etSignPassword.getText().toString().trim(), "android")
                .compose(new SimpleTransFormer<>(User.class))
                .subscribeWith(new DisposableWrapper<User>(LoadingDialog.show(context,
                        getString(R.string.loading_text))) {
                    @Override
                    public void onNext(User user) {
                        // The returned user is handed to UserManager before the hosting activity
                        // is finished.
                        UserManager.login(context, user);
                        act.finish();
                    }
                }));
    }

    @OnClick({R.id.sign_btn, R.id.tv_sign_up, R.id.tv_forgot_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forgot_password:
                FragmentUtil.replaceFragmentToActivity(R.id.container, ResetUserFragment
                                .newInstance(),
                        getFragmentManager());
                break;
            case R.id.tv_sign_up:
                FragmentUtil.replaceFragmentToActivity(R.id.container, SignUpFragment.newInstance
                                (""),
                        getFragmentManager());
                break;
            // Examples for the pattern below: "abc123" passes, "ABC123" fails for lacking a
            // lowercase letter, and "abc12" fails for having only five characters.
            case R.id.sign_btn:
                // 6-16 letters or digits, with at least one lowercase letter and one digit
                if (!Pattern.compile("^(?=.*?[a-z])(?=.*?[0-9])[a-zA-Z0-9]{6,16}$")
                        .matcher(etSignPassword.getText().toString().trim()).matches()) {
                    act.showMessage(R.string.password_rule);
                    return;
                }

                // The email check runs only after the password passes, so with both invalid only
                // the password rule is shown.
                if (!RuleUtils.emailIsRule(tvSignInEmail.getText().toString().trim())) {
                    act.showMessage(getString(R.string.enter_email_rule));
                    return;
                }
                login();
                break;
        }
    }
}
