/*
 * Base fragment that inflates a subclass layout, binds its views with ButterKnife, and wires the
 * host activity's toolbar and optional right-hand button. The lifecycle fixes the call order:
 * onAttach stores the context, onCreate creates the disposable container and reads the host's
 * callback interfaces, onCreateView inflates and binds, onViewCreated calls init, and onResume
 * calls initData. onDestroy undoes the binding and clears subscriptions. Permission results are
 * forwarded to EasyPermissions, which reports back through the two permission callbacks.
 */
package com.media.thainovel.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.media.thainovel.R;
import com.media.thainovel.interfaces.BackHandledInterface;
import com.media.thainovel.interfaces.RightBtnHandleInterface;
import com.media.thainovel.utils.CheckNull;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class LazyBaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Set in onAttach, so it is available before onCreate and every later callback.
     */
    protected Context context;
    /**
     * Stays null unless the host activity is a BaseActivity.
     */
    protected BaseActivity act;

    /**
     * Created in onCreate and cleared in onDestroy, so subscriptions added here end with the
     * fragment.
     */
    protected CompositeDisposable compositeDisposable;

    protected BackHandledInterface mBackHandledInterface;
    protected RightBtnHandleInterface mRightBtnHandledInterface;

    public static final String INIT_STRING ="";

    /**
     * Assigned in onCreateView; onResume binds against it if no binding exists yet.
     */
    protected View root;//整个界面根布局
    /**
     * Looked up in the activity's view tree, not in root, so it is null when the activity has no
     * view with getToolBarId.
     */
    protected Toolbar toolbar;//顶部工具栏

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Set in onCreateView; onResume rebinds only when it is still null, and onDestroy unbinds it.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        // The host activity must implement BackHandledInterface, or this cast throws
        // ClassCastException.
        mBackHandledInterface = (BackHandledInterface) getActivity();
        mRightBtnHandledInterface = getActivity() instanceof RightBtnHandleInterface ? (RightBtnHandleInterface) getActivity() : null;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, root);
        }

        // Runs on every resume while visible, not only the first, so initData must tolerate
        // repeated calls; a hidden fragment skips it.
        if (!isHidden()) {
            initData();
        }
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(getLayoutRes(), container, false);
        this.unbinder = ButterKnife.bind(this, root);
        if (getActivity() instanceof BaseActivity) {
            act = (BaseActivity) getActivity();
        }
        // The host must be an AppCompatActivity, or this cast throws.
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        toolbar = getActivity().findViewById(getToolBarId());
        if (toolbar != null) {
            appCompatActivity.setSupportActionBar(toolbar);
            // The built-in title is hidden; setPagerTitle writes to a separate title view instead.
            appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs once the view and bindings exist, before onResume triggers initData.
        init(savedInstanceState);
    }

    public String getPagerTitle() {
        return INIT_STRING;
    }

    /**
     * 假如你需要修改Toolbar的控件id就在Fragment复写该方法就好
     */
    @IdRes
    public int getToolBarId() {
        return R.id.toolbar;
    }


    /**
     * 假如你需要修改Title的控件id就在Fragment复写该方法就好
     */
    @IdRes
    public int getToolBarTitle() {
        return R.id.tv_toolbar_title;
    }


    private TextView toolBarTitle;

    /**
     * Searches the activity, not this fragment's layout, and does nothing when that id is absent.
     */
    protected void setPagerTitle(String title) {
        TextView textView = getActivity().findViewById(getToolBarTitle());
        toolBarTitle = textView;
        if (textView != null)
            textView.setText(title);
    }

    protected boolean onBackPressed() {
        return false;
    }

    /**
     * This and the other right-button methods do nothing when the host does not implement
     * RightBtnHandleInterface.
     */
    public void setRightBtnText(String text) {
        if (mRightBtnHandledInterface != null) {
            mRightBtnHandledInterface.setRightBtnText(text);
        }
    }

    public void setRightBtnImage(@DrawableRes int drawableId) {
        if (mRightBtnHandledInterface != null) {
            mRightBtnHandledInterface.setRightBtnImg(drawableId);
        }
    }

    public void hideRightBtn() {
        if (mRightBtnHandledInterface != null) {
            mRightBtnHandledInterface.hideRightBtn();
        }
    }

    public void setRightBtnClickListener(View.OnClickListener listener) {
        if (mRightBtnHandledInterface != null) {
            mRightBtnHandledInterface.setOnRightBtnClickListener(listener);
        }
    }

    abstract protected void initData(); //初始化数据

    @LayoutRes
    protected abstract int getLayoutRes(); //layoutId

    protected abstract void init(Bundle savedInstanceState);

    /**
     * 0 means no menu by default.
     */
    protected int getMenu() {
        return 0;
    }


    protected boolean notEmpty(Object object) {
        return CheckNull.notEmpty(object);
    }

    protected boolean notEmpty(Collection<?> collection) {
        return CheckNull.notEmpty(collection);
    }

    public boolean notEmpty(Map<?, ?> map) {
        return CheckNull.notEmpty(map);
    }


    protected boolean empty(Object object) {
        return CheckNull.empty(object);
    }

    protected boolean empty(Collection<?> collection) {
        return CheckNull.empty(collection);

    }

    public boolean empty(Map<?, ?> map) {
        return CheckNull.empty(map);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Unbinds views and clears subscriptions before the superclass tears down.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the outcome to onPermissionsGranted or onPermissionsDenied on
        // this fragment; both are empty here for subclasses to override.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
