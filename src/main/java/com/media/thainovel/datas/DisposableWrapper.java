/*
 * RxJava subscriber base that shows and dismisses a loading dialog and turns request failures into
 * user feedback. Subclasses implement onNext; onError sorts the failure into server error codes,
 * network timeouts and everything else. Both onError and onComplete end by calling onFinish, which
 * dismisses the dialog. onError then shows the reload dialog when one was given. The constructors
 * only choose which of the dialog, the toast string resource and the login-screen flag are set.
 */
package com.media.thainovel.datas;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.media.thainovel.R;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.LogoutDialog;
import com.media.thainovel.ui.view.NetFailedReLoadDialog;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.ToastUtil;
import com.media.thainovel.utils.UserManager;

import io.reactivex.subscribers.DisposableSubscriber;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * 统一处理请求错误与加载框的订阅者
 *
 * @param <T> 数据泛型
 */
public abstract class DisposableWrapper<T> extends DisposableSubscriber<T> {
    private static final String TAG = "DisposableWrapper";
    private LoadingDialog dialog;
    private NetFailedReLoadDialog netFailedReLoadDialog;
    /**
     * A string resource id; when nonzero it replaces the server message in the toast for codes
     * ending in 1.
     */
    private int message = 0;
    /**
     * When true, error 100002 does not open the login screen.
     */
    private boolean isShowLoginDialog = false;

    public DisposableWrapper() {
    }

    public DisposableWrapper(@StringRes int message) {
        this.message = message;
    }

    public DisposableWrapper(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    public DisposableWrapper(LoadingDialog dialog, boolean isShowLoginDialog) {
        this.dialog = dialog;
        this.isShowLoginDialog = isShowLoginDialog;
    }
    public DisposableWrapper(boolean isShowLoginDialog) {
        this.isShowLoginDialog = isShowLoginDialog;
    }

    public DisposableWrapper(LoadingDialog dialog, NetFailedReLoadDialog netFailedReLoadDialog) {
        this.dialog = dialog;
        this.netFailedReLoadDialog = netFailedReLoadDialog;
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable t) {
        if (t instanceof ResponseError) {
            ResponseError error = (ResponseError) t;
            //登录状态失效,已登录则退出登录
            if (error.getErrorCode() == 100003 || error.getErrorCode() == 100005 || error.getErrorCode() == 100006) {
                ToastState.makeText(AppUtils.getAppContext(), AppUtils.getAppContext().getString(R.string.login_state_failed), Toast.LENGTH_LONG);
                if (UserManager.isLogin())
                    UserManager.logout(ActivityManager.getInstance().currentActivity());
            }

            if (100004 == error.getErrorCode()) {//弹框异地登录，重新登录
                LogoutDialog.show(ActivityManager.getInstance().currentActivity());
            }

            if (!isShowLoginDialog && 100002 == error.getErrorCode()) {//弹框登录
                ActivityManager.getInstance().toLoginActivity( 0,"", "");
            }

            //以1结尾的错误代码提示错误信息
            if (String.valueOf(error.getErrorCode()).endsWith("1")) {
                if (138051 == error.getErrorCode()) {
                    // 138051 ends in 1 but shows no toast; the log, onFinish and onReLoad below
                    // still run.
                } else if (message != 0) {
                    ToastState.makeText(AppUtils.getAppContext(), AppUtils.getAppContext().getString(message), Toast.LENGTH_LONG);
                } else {
                    ToastState.makeText(AppUtils.getAppContext(), error.getMessage(), Toast.LENGTH_LONG);
                }
            }
        } else if (t instanceof TimeoutException || t instanceof UnknownHostException || t instanceof SocketTimeoutException) {
            //网络超时,网络异常处理
            ToastState.makeText(AppUtils.getAppContext(), AppUtils.getAppContext().getString(R.string.network_overtime), Toast.LENGTH_LONG);
        } else {
            // Anything that is neither a ResponseError nor a timeout or unknown host shows the
            // throwable's own message.
            ToastUtil.showMessage(AppUtils.getAppContext(), t.getMessage());
        }
        // Every failure path reaches logging, onFinish and onReLoad.
        LogUtil.e(TAG, "onError: " + t.getMessage());
        onFinish();
        onReLoad();

    }

    /**
     * 请求失败,显示重新加载弹框
     */
    private void onReLoad() {
        if (null != netFailedReLoadDialog) {
            netFailedReLoadDialog.show();
        }
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public void onFinish() {
        try {
            // Exceptions from dismiss are swallowed, and the dialog is set to null in finally, so
            // later calls do nothing.
            if (null != dialog) if (dialog.isShowing()) dialog.dismiss();
        } catch (Exception ignore) {
        } finally {
            dialog = null;
        }
    }
}
