/*
 * Shows the installed version name right away, then asks the server for the latest version. If the
 * server's version code is higher than the installed one, it shows the new version name, its notes
 * and an update button that opens the app's store page. Otherwise it only says the app is current.
 * The comparison uses integer version codes, never the names.
 */
package com.media.thainovel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.Version;
import com.media.thainovel.utils.ApkVersionCodeUtils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;

/**
 * About: the installed version, and the latest one the server announces (set/getVersion) with
 * its notes and a link to the store when it is newer.
 */
public class VersionActivity extends BaseActivity {

    private TextView tvCurrentVersion;
    private TextView tvLatestVersion;
    private TextView tvVersionRemark;
    private TextView tvUpdate;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VersionActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_version;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tvCurrentVersion = findViewById(R.id.tv_current_version);
        tvLatestVersion = findViewById(R.id.tv_latest_version);
        tvVersionRemark = findViewById(R.id.tv_version_remark);
        tvUpdate = findViewById(R.id.tv_update);
        // Comes from the installed package, so it is shown before the server reply; the
        // latest-version line waits for initData.
        tvCurrentVersion.setText("Version " + ApkVersionCodeUtils.getVerName(this));
        tvUpdate.setOnClickListener(v -> {
            SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "更新", "");
            // Opens the detail page for this app's package name through ApkVersionCodeUtils.
            ApkVersionCodeUtils.launchAppDetail(this, getPackageName());
        });
    }

    @Override
    protected void initData() {
        compositeDisposable.add(RetrofitUtil.getPostApi().getVersion("")
                .compose(new SimpleTransFormer<>(Version.class))
                .subscribeWith(new DisposableWrapper<Version>() {
                    @Override
                    public void onNext(Version version) {
                        // The check is strictly greater: a server code of 42 against an installed
                        // 42 takes the else branch. The notes and the update button are only made
                        // visible in this branch.
                        if (version.versionCode > getVersionCode()) {
                            tvLatestVersion.setText("New version " + version.versionName);
                            tvVersionRemark.setText(version.versionRemake);
                            tvVersionRemark.setVisibility(View.VISIBLE);
                            tvUpdate.setVisibility(View.VISIBLE);
                        } else {
                            tvLatestVersion.setText("You have the latest version");
                        }
                    }
                }));
    }

    /**
     * Returns 0 when the package lookup fails, so any server code above 0 then counts as newer.
     */
    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    protected void initReport() {
    }
}
