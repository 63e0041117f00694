package com.media.thainovel.ui.treader.ui.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.utils.ActivityManager;
import com.valderia.core.AnalysisSDK;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the reader screen. onCreate sets the layout, binds the views and then runs the hooks in
 * order: initData, setUpToolbar (when the layout has R.id.toolbar), initWidget, initClick,
 * processLogic. The presenter is created and attached in processLogic and detached in onDestroy.
 * The subclass pushes itself onto ActivityManager (ReaderActivity does so in initData).
 */
public abstract class BaseMVPActivity<T extends BaseContract.BasePresenter> extends AppCompatActivity {

    protected T mPresenter;
    protected CompositeDisposable mDisposable;
    private Unbinder unbinder;

    @LayoutRes
    protected abstract int getContentId();

    protected abstract T bindPresenter();

    protected void addDisposable(Disposable d) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(d);
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void setUpToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    protected void initWidget() {
    }

    protected void initClick() {
    }

    @SuppressWarnings("unchecked")
    protected void processLogic() {
        mPresenter = bindPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getContentId());
        unbinder = ButterKnife.bind(this);
        initData(savedInstanceState);
        // As in BaseActivity: a process restored without the splash screen goes back to it.
        if (MyApplication.flag == -1) {
            ActivityManager.getInstance().toSplashActivity();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setUpToolbar(toolbar);
        }
        initWidget();
        initClick();
        processLogic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisSDK.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
