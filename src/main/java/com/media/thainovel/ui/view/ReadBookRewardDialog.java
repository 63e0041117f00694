/*
 * Shows a bottom-docked, non-cancelable dialog that lists reward books and opens the reader when a
 * child view in a list row is tapped. One of the initDialog overloads must run before the dialog
 * is shown. The list overloads copy the given books and show them unchanged. The gift overload
 * instead stores an id and a CompositeDisposable, so each onResume fetches the books from the
 * server 400 ms later. Every resume rebuilds the adapter over the single shared
 * rewardsBookBeanList, and the fetch refills that list in place. Views, clicks and item taps are
 * reported with the popup labels held in the fields, and the adapter's data-change callback shows
 * a toast and closes the dialog.
 */
package com.media.thainovel.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.thainovel.R;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.RewardsBookBean;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.ui.adapter.ReadBookRewardAdapter;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class ReadBookRewardDialog extends DialogFragment {

    private RecyclerView rvReadBook;
    private ImageView ivCloseDialog;
    private CompositeDisposable compositeDisposable;
    private ReadBookRewardAdapter readBookRewardAdapter;

    private Activity activity;
    private int giftId;
    /**
     * Owned by this dialog: initDialog and the network response copy books into it rather than
     * keeping the caller's list, and each adapter is built over this same instance.
     */
    private List<RewardsBookBean> rewardsBookBeanList = new ArrayList<>();
    private String popupFrom, popupName, btnName, mktName;
    /**
     * TASK until an initDialog overload chooses otherwise; BOX dismisses the dialog after an item
     * tap, while TASK leaves it open.
     */
    private Style mStyle = Style.TASK;
    public enum Style{
        BOX,TASK
    }

    private long lastClickTime;
    private int MIN_DELAY_TIME = 1000;  // 快速点击的标识，间隔时间

    public ReadBookRewardDialog() {
    }

    public static ReadBookRewardDialog newInstance() {
        ReadBookRewardDialog fragment = new ReadBookRewardDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears before adding so a repeated call replaces the books rather than appending them; it
     * must run before the dialog is shown because onResume needs activity for the layout manager.
     */
    public void initDialog(Activity activity, List<RewardsBookBean> beanList, Style style){
        mStyle = style;
        this.activity = activity;

        rewardsBookBeanList.clear();
        rewardsBookBeanList.addAll(beanList);

    }

    /**
     * Defaults to BOX and stores no CompositeDisposable, so requestRewardsBookInfo returns at once
     * and only these books are shown.
     */
    public void initDialog(Activity activity, List<RewardsBookBean> beanList){
        initDialog(activity, beanList, Style.BOX);

    }


    /**
     * Only this overload enables the server fetch and sets default report labels; the list stays
     * empty until the response arrives.
     */
    public void initDialog(Activity activity, int giftId, CompositeDisposable compositeDisposable){
        this.activity = activity;
        this.giftId = giftId;
        this.compositeDisposable = compositeDisposable;
        mStyle = Style.TASK;
        popupFrom = "任务中心_任务列表";
        popupName = "阅读任务弹窗";
    }

    public void setPopupFrom(String popupFrom) {
        this.popupFrom = popupFrom;
    }

    public void setPopupName(String popupName) {
        this.popupName = popupName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public void setMktName(String mktName) {
        this.mktName = mktName;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @io.reactivex.annotations.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_read_book_reward, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull @io.reactivex.annotations.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivCloseDialog = view.findViewById(R.id.iv_close_dialog);
        rvReadBook = view.findViewById(R.id.rv_read_book_reward);

        // Reported once per view creation with whatever popupFrom and popupName hold at that
        // moment, so the setters must be called before the dialog is shown.
        popupViewed();
        ivCloseDialog.setOnClickListener(v -> {
            popupClicked("关闭");
            dismiss();
        });
    }

    //弹窗曝光
    private void popupViewed() {
        SupereraReportUtils.getInstance().reportPopupViewEvent(popupFrom, popupName);
    }

    //弹窗点击
    private void popupClicked(String btnName) {
        SupereraReportUtils.getInstance().reportPopupClickEvent(popupFrom, popupName, btnName);
    }

    //点击营销
    private void clickMkt(String popupBtnName, String mktPosition, int position, int whatButton) {

        int bookId = rewardsBookBeanList.get(position).getBook_id();
        SupereraReportUtils.getInstance().reportClickContentMktEvent(popupFrom, popupBtnName, mktPosition, position, bookId, whatButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch is posted with a delay, so by the time it runs readBookRewardAdapter has been
        // assigned below; a new adapter and new listeners are built on every resume.
        requestRewardsBookInfo();
        rvReadBook.setLayoutManager(new LinearLayoutManager(activity));
        readBookRewardAdapter = new ReadBookRewardAdapter(rewardsBookBeanList, mStyle);
        rvReadBook.setAdapter(readBookRewardAdapter);
        readBookRewardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops taps that come within a second of the previous one, so the reader is not
                // opened twice.
                if (isFastClick()) {
                    return;
                }
                RewardsBookBean bean = rewardsBookBeanList.get(position);

                // The label joins the book id to btnName, e.g. book 42 with btnName "go" gives
                // "42_go"; without btnName a fixed label is used.
                popupClicked(btnName != null ? bean.getBook_id() + "_" + btnName : "开始阅读");
                clickMkt(mktName != null ? mktName : "去阅读", "1-1", position, 1);

                // The last argument is a one-based row label: position 0 gives "1-1" and position
                // 2 gives "1-3".
                ActivityManager.getInstance().toReadActivity(bean.getBook_id(), bean.getName(), "任务页_阅读奖励书籍页", "任务页_阅读奖励书籍", "1-" + (position+1));
                if (mStyle == Style.BOX) {
                    dismiss();
                }
            }
        });


        readBookRewardAdapter.setListener(new ReadBookRewardAdapter.Listener() {
            @Override
            public void onDataChanged() {
                // getContext() is null once the fragment is detached, so the toast is skipped
                // then, but dismiss still runs.
                if (getContext() != null) {
                    ToastUtil.showMessage(getContext(), R.string.Box_Notice_Expired);
                }
                dismiss();
            }
        });

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Detaching the listener here and in onStop keeps the data-change callback from calling
        // dismiss() after the fragment's state is saved; onResume attaches it again on the fresh
        // adapter.
        if(readBookRewardAdapter != null){
            readBookRewardAdapter.setListener(null);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (readBookRewardAdapter != null){
            readBookRewardAdapter.setListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(readBookRewardAdapter != null){
            readBookRewardAdapter.destory();
        }
    }

    //请求阅读得奖励书籍数据
    private void requestRewardsBookInfo() {

        // Null on the list-based path, which therefore never fetches.
        if (compositeDisposable == null) {
            return;
        }
        // The activity check runs inside the delayed task because the activity may be destroyed
        // during the 400 ms wait.
        new Handler().postDelayed(()->{
            if (activity==null||activity.isDestroyed()){
                return;
            }
            compositeDisposable.add(RetrofitUtil.getPostApi().getRewardsBook(giftId)
                    .compose(new SimpleTransFormer<>(RewardsBookBean.class))
                    .subscribeWith(new DisposableWrapper<List<RewardsBookBean>>(LoadingDialog.show(activity)){
                        @Override
                        public void onNext(List<RewardsBookBean> list) {
                            // A null response leaves the current list and adapter untouched.
                            if (list == null) {
                                return;
                            }
                            // Refills the shared list in place and hands that same instance to the
                            // adapter, so the displayed rows and the list the click handlers index
                            // stay one object.
                            rewardsBookBeanList.clear();
                            rewardsBookBeanList.addAll(list);
                            readBookRewardAdapter.setNewData(rewardsBookBeanList);

                        }
                    }));

        },400);


    }



    @Override
    public void onStart() {
        super.onStart();
        // Docks the dialog full-width at the bottom, over a light 0.2 dim and a transparent
        // background. setCancelable(false) means back and outside taps do not close it, so it
        // closes only through the close icon, a BOX item tap or a data change.
        if (isAdded() && getDialog()!=null){
            Window window = getDialog().getWindow();
            if (window != null){
                window.setDimAmount(0.2f);
                window.setGravity(Gravity.BOTTOM);
                try {
                    // If applying the animation style fails, the error is logged and the rest of
                    // the window setup still runs.
                    window.setWindowAnimations(R.style.fragment_bottomDialog);
                }catch (Exception e){
                    e.printStackTrace();
                }
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                setCancelable(false);
            }
        }
    }

    /**
     * Records the time of every call, even a rejected one, so a steady stream of taps keeps being
     * rejected: after an accepted tap, taps 500 ms and then 700 ms apart both return true.
     */
    public boolean isFastClick() {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentTime;
        return flag;
    }
}
