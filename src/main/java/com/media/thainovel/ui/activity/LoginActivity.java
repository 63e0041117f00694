/*
 * Hosts the login flow. init places OtherLoginFragment in the container and records a login-page
 * event. initReport copies the book id, source page and button from the launching intent into
 * report fields, which the getters expose. Closing with the close icon or the back key sets
 * LOGIN_CANCEL.
 */
package com.media.thainovel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.ui.fragment.OtherLoginFragment;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.utils.FragmentUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.firebase.FireBaseReportUtils;

public class LoginActivity extends BaseActivity {

    /**
     * Result code returned when the user leaves through the close icon or the back key.
     */
    public static final int LOGIN_CANCEL = 110;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        FragmentUtil.replaceFragmentToActivity(R.id.container, OtherLoginFragment.newInstance(),
                getSupportFragmentManager());


        // Login page exposure
        FireBaseReportUtils.getInstance().report("enter_login_page", new Bundle());
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.iv_close_page)
    public void onViewClick(View v) {
        if (v.getId() == R.id.iv_close_page) {
            
            SupereraReportUtils.getInstance().reportClickEvent(pageTitle,
                    "取消登录", "");
            // The intent carries no extras; only the result code tells the caller that login was
            // cancelled.
            setResult(LOGIN_CANCEL, new Intent(LoginActivity.this, ReaderActivity.class));
            finish();
        }
    }

    @Override
    protected void initReport() {
        // 获取传递过来的参数
        Intent intent = getIntent();
        if (intent != null) {
            // Extras missing from the intent leave these fields null.
            reportBookId = intent.getStringExtra("bookId");
            fromPage = intent.getStringExtra("fromPage");
            fromBtn = intent.getStringExtra("fromBtn");
        }
        bookListId = "";
    }
    
    public String getFromPage() {
        return fromPage;
    }
    
    public String getFromBtn() {
        return fromBtn;
    }
    
    public String getBookId() {
        return reportBookId;
    }

    @Override
    public void onBackPressed() {
        setResult(LOGIN_CANCEL, new Intent(LoginActivity.this, ReaderActivity.class));
        super.onBackPressed();
    }

}
