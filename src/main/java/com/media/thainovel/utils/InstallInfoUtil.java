/*
 * Works out whether the app counts as a first install and when it was installed, saves both in
 * preferences and passes them to SupereraReportUtils. setupInstallStatus first tries the saved
 * values through checkToSetReport. Only if nothing is saved does it ask the server whether the
 * device puid exists, retrying with growing delays. If hasInstall is true, or every retry fails,
 * the Install Referrer API supplies the install-begin time; otherwise the current time is used.
 * Each path saves the values and calls checkToSetReport again, which then finds them and reports.
 */
package com.media.thainovel.utils;

import android.content.Context;
import android.os.Handler;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.QueryPuid;
import com.valderia.core.utils.device.Puid;

import io.reactivex.disposables.CompositeDisposable;

public class InstallInfoUtil {

    private Context context;
    private boolean hasInstall;

    public InstallInfoUtil(Context context, boolean hasInstall) {
        this.context = context;
        this.hasInstall = hasInstall;
    }

    SupereraReportUtils getReporter() {
        return SupereraReportUtils.getInstance();
    }

    private boolean isFirstInstall() {
        return SharedPreUtil.getBoolean(keyFirstInstall(), false);
    }

    private String installTime() {
        return SharedPreUtil.getString(keyInstllTime(), null);
    }

    private void setFirstInstall(boolean isFirst) {
        SharedPreUtil.putBoolean(keyFirstInstall(), isFirst);
    }

    private void setInstallTime(String time) {
        SharedPreUtil.putString(keyInstllTime(), time);
    }

    public void setupInstallStatus() {
        // This returns early once values are saved, so the server and referrer lookups run only
        // while nothing is stored.
        if (checkToSetReport()) {
            return;
        }
        checkToSetReportFromService(3, 300);
    }

    public boolean checkToSetReport() {
        boolean firstInstall = isFirstInstall();
        String installTime = installTime();
        boolean timeExist = installTime != null && !installTime.equals("");
        // It returns false only when the flag is false and no time is saved. A saved time with a
        // false flag still reports, so later launches skip the lookups.
        if (!firstInstall && !timeExist) {
            return false;
        }
        getReporter().setFirstInstall(firstInstall);
        getReporter().setInstallTimestamp(installTime);
        return true;
    }

    private String keyFirstInstall() {
        return "is_first_install";
    }

    private String keyInstllTime() {
        return "install_time";
    }

    private void checkToSetReportFromService(int times, long delayMills) {
        String puid = Puid.getPuid(context);
        DisposableWrapper<QueryPuid> puidDisObserver = new DisposableWrapper<QueryPuid>(){
            @Override
            public void onNext(QueryPuid isExist) {
                boolean isPuidExist = isExist.isExist();
                if(hasInstall){
                    checkToSetReportFromInstallRefer(isPuidExist);
                }else{
                    // The current time in seconds is used as the install time, and a puid the
                    // server does not know counts as a first install.
                    String curTime = String.valueOf(System.currentTimeMillis()/1000);
                    setInstallTime(curTime);
                    setFirstInstall(!isPuidExist);
                    checkToSetReport();
                    onFinish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Tracing from (3, 300): failures wait 300, 2300 and 4300 ms before calls with
                // times 2, 1 and 0. A failure at 0 goes to the referrer, four attempts in all. new
                // Handler() binds to the calling thread's Looper.
                if (times == 0) {
                    // After the last failure, hasInstall is passed as the puid-exists argument, so
                    // first-install is saved as !hasInstall.
                    checkToSetReportFromInstallRefer(hasInstall);
                } else {
                    // retry with a growing delay
                    new Handler().postDelayed(() -> {
                        checkToSetReportFromService(times - 1, delayMills + 2000);
                    }, delayMills);
                }
            }
        };
        new CompositeDisposable().add(
                RetrofitUtil.getPostApi().queryPuid(puid).compose(new SimpleTransFormer<>(QueryPuid.class)).subscribeWith(puidDisObserver)
        );
    }


    private void checkToSetReportFromInstallRefer(boolean isPuiidExist) {
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                String time = null;
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            ReferrerDetails details = referrerClient.getInstallReferrer();
                            // This value is in seconds, the same unit as the
                            // currentTimeMillis()/1000 fallback.
                            time = String.valueOf(details.getInstallBeginTimestampSeconds());
                            referrerClient.endConnection();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // A non-OK response code, or an exception while reading the details, leaves time
                // null, so the current time is used.
                if (time == null || time.equals("")) {
                    time = String.valueOf(System.currentTimeMillis() / 1000);
                }
                setInstallTime(time);
                setFirstInstall(!isPuiidExist);
                checkToSetReport();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                //ignore
            }
        });
    }
}
