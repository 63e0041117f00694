/*
 * Lets a user link an email address by requesting a code and then submitting it. getVerifyCode
 * checks the typed address, starts a 60-second countdown on the Get button and asks the server to
 * send a code; when that succeeds, the submit button is enabled. bindEmail sends the stored
 * address with the six-character code, reports the result and, on success, calls getGift. getGift
 * returns the reward to the calling screen as result 1002 and closes the activity. The countdown
 * is stopped and reset when the code request fails and whenever the screen pauses.
 */
package com.media.thainovel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.RewardGift;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class SetEmailActivity extends BaseActivity {
    private EditText etEmail, etVerificationCode;
    private TextView tvGetCode, tvSubmitEmail;

    /**
     * Address captured by the last getVerifyCode call, and later sent by bindEmail and the report.
     * It is stored before the format check, so a rejected address also replaces it.
     */
    private String email = "";
    /**
     * Null until the first valid code request. onError and onPause use it to stop and reset the
     * Get button.
     */
    private CountDownTimer countDownTimer = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_email;
    }

    @Override
    protected String getPagerTitle() {
        return "Email";
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        etEmail = (EditText) findViewById(R.id.et_email);
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvSubmitEmail = (TextView) findViewById(R.id.tv_submit_email);

        tvGetCode.setOnClickListener(view -> {
            clickEvent("获取验证码");
            getVerifyCode();
        });

        tvSubmitEmail.setOnClickListener(view -> {
            clickEvent("提交邮箱信息");
            bindEmail();
        });
    }

    private void clickEvent(String buttonName) {
        SupereraReportUtils.getInstance().reportClickEvent(this.pageTitle, buttonName, "");
    }

    private void reportCompleteInfo(boolean isComplete) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        // The flag is sent as the text "true" or "false", not as a boolean.
        params.put("is_complete", isComplete ? "true" : "false");
        SupereraReportUtils.getInstance().reportWithWildcard("complete_information", params);
    }

    @Override
    protected void initReport() {
        Intent intent = getIntent();
        // Falls back to an empty source page when the launcher gave no fromPage extra.
        if (intent.getStringExtra("fromPage") != null) {
            this.fromPage = intent.getStringExtra("fromPage");
        } else {
            this.fromPage = "";
        }
        this.fromBtn = "";
        this.fromMtk = "";
        this.reportBookId = "";
        this.bookListId = "";
    }

    @Override
    protected void initData() {

    }

    private void getVerifyCode() {
        String regex = "^\\s*\\w+(?:\\.?[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";

        email = etEmail.getText().toString().trim();
        // On a failed match, nothing is sent, the countdown does not start and no message is
        // shown.
        if (Pattern.matches(regex, email)) {
            startCountDown();
        } else {
            return;
        }

        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getVerifyCode(email, 2)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {

                    @Override
                    public void onNext(Object entity) {
                        tvSubmitEmail.setEnabled(true);
                        tvSubmitEmail.setBackground(getResources().getDrawable(R.drawable.shape_bg_other_login_radius_email));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // cancel() alone leaves the button disabled and showing seconds; calling
                        // onFinish() restores "Get" so the user can retry at once.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                }));
    }

    private void bindEmail() {
        String verifyCode = etVerificationCode.getText().toString();
        // Only the length is checked. Integer.parseInt below also requires all six characters to
        // be digits.
        if (verifyCode.length() != 6) {
            return;
        }

        // Disabled while the request is in flight so a second tap cannot resend; onError enables
        // it again.
        tvSubmitEmail.setEnabled(false);
        tvSubmitEmail.setBackground(getResources().getDrawable(R.drawable.bg_shape_gray_ef_30dp));

        compositeDisposable.add(RetrofitUtil.getPostApi()
                .bindEmail(email, Integer.parseInt(verifyCode))
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {

                    @Override
                    public void onNext(Object entity) {
                        reportCompleteInfo(true);
                        getGift();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        reportCompleteInfo(false);

                        tvSubmitEmail.setEnabled(true);
                        tvSubmitEmail.setBackground(getResources().getDrawable(R.drawable.shape_bg_other_login_radius_email));
                    }
                }));
    }

    private void getGift() {
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .giftRewards(7)
                .compose(new SimpleTransFormer<RewardGift>(RewardGift.class))
                .subscribeWith(new DisposableWrapper<RewardGift>() {

                    @Override
                    public void onNext(RewardGift entity) {
                        ToastUtil.showMessage(SetEmailActivity.this, "Success");
                        // 把奖励信息作为结果返回给调用页面
                        Intent intent = new Intent(SetEmailActivity.this, RewardsActivity.class);
                        intent.putExtra("gift", entity.getcoin);
                        intent.putExtra("fromPage", SetEmailActivity.this.pageTitle);
                        intent.putExtra("fromBtn", "");
                        intent.putExtra("msg", entity.getShow_msg());
                        setResult(1002, intent);
                        finish();
                    }
                }));
    }

    private void startCountDown() {
        // Runs for 60,000 ms with a tick every 1,000 ms; a tick at 59,990 ms left shows "59 s",
        // because integer division drops the remainder.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setEnabled(false);
                tvGetCode.setText(String.format("%s s", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("Get");
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the countdown when leaving the screen, and onFinish() puts the Get button back to
        // its usable state for when the user returns.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }
}
