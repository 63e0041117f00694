/*
 * Base fragment bound to a host activity that must implement BackHandledInterface and may
 * implement RightBtnHandleInterface. onCreateView inflates and binds the layout and installs the
 * host's toolbar; onViewCreated runs init and then initData, and setUserVisibleHint runs initData
 * again each time the fragment becomes visible after its view exists. onStart registers the
 * fragment with the host as back-press target and right-button owner, so the most recently started
 * fragment holds both. onDestroyView unbinds the views and onDestroy clears the subscriptions.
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

public abstract class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    public static final String INIT_STRING = "";
    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    protected Context context;
    protected View root;
    /**
     * Stays null when the host is not a BaseActivity.
     */
    protected BaseActivity act;
    protected CompositeDisposable compositeDisposable;
    Unbinder unbinder;
    protected Toolbar toolbar;
    private TextView toolBarTitle;
    protected BackHandledInterface mBackHandledInterface;
    protected RightBtnHandleInterface mRightBtnHandledInterface;

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        // The cast fails with a ClassCastException if the host does not implement
        // BackHandledInterface.
        mBackHandledInterface = (BackHandledInterface) getActivity();
        // Optional: without the interface, every right-button helper below does nothing.
        mRightBtnHandledInterface = (getActivity() instanceof RightBtnHandleInterface) ? ((RightBtnHandleInterface) getActivity()) : null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds root to the container itself.
        root = inflater.inflate(getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, root);
        if (getActivity() instanceof BaseActivity) {
            act = (BaseActivity) getActivity();
        }
        // Requires an AppCompatActivity host; the toolbar is searched in the host's views, which
        // don't yet contain root at this point.
        AppCompatActivity app = (AppCompatActivity) getActivity();
        toolbar = getActivity().findViewById(getToolBarId());
        if (toolbar != null) {
            app.setSupportActionBar(toolbar);
            //去掉toolbar默认了title
            app.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs before initData, the same order the activity uses.
        init(savedInstanceState);
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // root is null before the first onCreateView, so an early hint skips initData; once the
        // view exists initData may run twice, from onViewCreated and from here.
        if (null != root && isVisibleToUser){
            initData();
        }
    }

    @IdRes
    public int getToolBarId() {
        return R.id.toolbar;
    }

    @IdRes
    public int getToolBarTitle() {
        return R.id.tv_toolbar_title;
    }

    protected void setPagerTitle(String pagerTitle) {
        // Searches the host's views, so the fragment changes the activity's shared title view.
        toolBarTitle = getActivity().findViewById(getToolBarTitle());
        if (toolBarTitle != null) {
            toolBarTitle.setText(pagerTitle);
        }
    }

    /**
     * Empty by default; nothing in this class reads it.
     */
    public String getPagerTitle() {
        return INIT_STRING;
    }

    protected int getMenu() {
        return 0;
    }

    /**
     * Returning true tells the host the press was consumed, which stops its own back handling.
     */
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onStart() {
        // Registered on every start, so returning to this fragment makes it the back-press target
        // again.
        mBackHandledInterface.setSelectedFragment(this);
        if (mRightBtnHandledInterface != null) {
            mRightBtnHandledInterface.setRightBtnFragment(this);
        }
        super.onStart();
    }

    /**
     * 设置右上角按钮的文本
     *
     * @param pagerRightBtnText 文本
     */
    public void setRightBtnText(String pagerRightBtnText) {
        if (mRightBtnHandledInterface != null) {
            mRightBtnHandledInterface.setRightBtnText(pagerRightBtnText);
        }
    }

    /**
     * 设置右上角按钮的图片
     *
     * @param pagerRightBtnImg 图片资源id
     */
    public void setRightBtnImage(@DrawableRes int pagerRightBtnImg) {
        if (mRightBtnHandledInterface != null) {
            mRightBtnHandledInterface.setRightBtnImg(pagerRightBtnImg);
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


    /**
     * 判断不为空
     *
     * @param arg
     * @return
     */
    protected boolean notEmpty(Object arg) {
        return CheckNull.notEmpty(arg);
    }

    protected boolean notEmpty(Collection<?> collection) {
        return CheckNull.notEmpty(collection);
    }

    public boolean notEmpty(Map<?, ?> map) {
        return CheckNull.notEmpty(map);
    }

    /**
     * 判断为空
     *
     * @param arg
     * @return
     */
    protected boolean empty(Object arg) {
        return CheckNull.empty(arg);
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
    public void onResume() {
        if (unbinder == null) {
            // unbinder is null only after onDestroyView, so this rebinds to the kept root.
            unbinder = ButterKnife.bind(this, root);                  // 重新绑定View
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();                                  //解除View的绑定
            // Cleared so that onDestroy does not unbind a second time and onResume knows to
            // rebind.
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();                                  //解除View的绑定
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();                        //清除注册的事件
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
        // EasyPermissions routes the result to the empty callbacks above, which subclasses
        // override.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
