/*
 * Collects the email address for the first sign-up step. The address passed to newInstance is
 * restored into the input in onResume. A text watcher keeps the next button enabled only while the
 * trimmed input is non-empty, and copies that text back into emailLog. onViewClicked validates the
 * address before replacing the container with SignUpGetCodeFragment. Back navigation, from the
 * toolbar or the system, replaces the container with OtherLoginFragment or SignInFragment
 * depending on a stored JUMP_TO flag.
 */
package com.media.thainovel.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseFragment;
import com.media.thainovel.base.TextWatcherWrapper;
import com.media.thainovel.ui.activity.WebViewActivity;
import com.media.thainovel.utils.FragmentUtil;
import com.media.thainovel.utils.RuleUtils;
import com.media.thainovel.utils.SharedPreUtil;

/**
 * 邮箱注册
 */

public class SignUpFragment extends BaseFragment {
    @BindView(R.id.tv_sign_up_email)
    EditText tvSignUpEmail;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bt_sign_up_next)
    Button btSignUpNext;

    /**
     * Last known address: read from the arguments in init, rewritten on every edit, and used by
     * onResume to refill the input, for example when the code screen returns here with its email.
     */
    private String emailLog = "";

    private int jumpTo;

    /**
     * Stores the address under the key "emailLog", which init reads back into emailLog.
     */
    public static SignUpFragment newInstance(String mGoogleMobile) {
        Bundle bundle = new Bundle();
        SignUpFragment fragment = new SignUpFragment();
        bundle.putString("emailLog", mGoogleMobile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    @SuppressLint("NewApi")
    protected void init(Bundle savedInstanceState) {
        // Bundle.getString gives null when the key is absent; TextUtils.isEmpty treats null as
        // empty, so onResume then leaves the input alone.
        emailLog = getArguments().getString("emailLog");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextWatcherWrapper textWatcherWrapper = new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input such as "   " trims to "" and keeps the button disabled.
                btSignUpNext.setEnabled(!TextUtils.isEmpty(tvSignUpEmail.getText().toString().trim()));
                emailLog = tvSignUpEmail.getText().toString().trim();
            }
        };
        tvSignUpEmail.addTextChangedListener(textWatcherWrapper);
    }

    @Override
    public void onResume() {
        // setText fires the text watcher, which enables the button and rewrites emailLog with the
        // trimmed value.
        if (!TextUtils.isEmpty(emailLog)) {
            tvSignUpEmail.setText(emailLog);
        }
        super.onResume();
    }

    @Override
    protected boolean onBackPressed() {
        // A stored JUMP_TO of 1 goes back to OtherLoginFragment; any other value, including the
        // default 0, goes to SignInFragment.
        if (SharedPreUtil.getInt("JUMP_TO", 0) == 1) {
            FragmentUtil.replaceFragmentToActivity(
                    R.id.container, OtherLoginFragment.newInstance(), getFragmentManager());
        } else {
            FragmentUtil.replaceFragmentToActivity(
                    R.id.container, SignInFragment.newInstance(), getFragmentManager());
        }
        // Returning true reports the back press as handled.
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sign_up;
    }

    @OnClick({R.id.tv_sign_terms, R.id.bt_sign_up_next, R.id.tv_privacy_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sign_terms:
                WebViewActivity.start(getActivity(), 17, false);
                break;
            case R.id.tv_privacy_policy:
                WebViewActivity.start(getActivity(), 15, false);
                break;
            case R.id.bt_sign_up_next:
                // Validation runs in order: an empty check first, then the format check in
                // RuleUtils.emailIsRule. Each failure shows its own message and stays on this
                // screen.
                if (TextUtils.isEmpty(tvSignUpEmail.getText().toString().trim())) {
                    act.showMessage(getString(R.string.sign_up_enter_email));
                    return;
                }
                if (!RuleUtils.emailIsRule(tvSignUpEmail.getText().toString().trim())) {
                    act.showMessage(getString(R.string.enter_email_rule));
                    return;
                }
                // Only the trimmed address moves on; SignUpGetCodeFragment hands it back to
                // newInstance when the user navigates back.
                FragmentUtil.replaceFragmentToActivity(
                        R.id.container, SignUpGetCodeFragment.newInstance(tvSignUpEmail.getText().toString().trim()),
                        getFragmentManager());
                break;
            default:
                break;
        }
    }
}
