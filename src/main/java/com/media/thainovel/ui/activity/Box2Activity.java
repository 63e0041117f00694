/*
 * Shows a blind-box page: a pull-to-refresh nested list whose adapter is fed by a BoxViewModel
 * through LiveData, plus dialogs for loading, open-box results and reward rules. onCreate inflates
 * the data-bound layout, and that step also creates the view model and subscribes its five
 * observers; it then wires up the refresh listener, the adapter and the back button. Box data is
 * fetched on every resume, pull-to-refresh, result-dialog dismissal and adapter data change, and
 * each arrival stops the spinner and replaces the adapter's model. Each user action from the
 * adapter first reports a click event under pageTitle, then calls the view model or the router.
 */
package com.media.thainovel.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.databinding.ActivityBox2Binding;
import com.media.thainovel.datas.model.BoxModel;
import com.media.thainovel.datas.model.BoxRewardRuleBean;
import com.media.thainovel.interfaces.box.BoxPageListener;
import com.media.thainovel.ui.adapter.BoxAdapter;
import com.media.thainovel.ui.adapter.BoxPageListAdpater;
import com.media.thainovel.ui.view.BoxRewardRuleDialog;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.OpenBoxSuccDialog;
import com.media.thainovel.ui.view.nestedrecyclerview.base.ParentRecyclerView;
import com.media.thainovel.ui.view.nestedrecyclerview.base.StoreSwipeRefreshLayout;
import com.media.thainovel.utils.Route.Router;
import com.media.thainovel.ui.treader.utils.StatusBarCompat;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtil;
import com.media.thainovel.viewModel.BoxViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class Box2Activity extends BaseActivity {
    private StoreSwipeRefreshLayout mRefreshView;
    private ParentRecyclerView mRecyclerView;
    private ImageButton mBackBtn;
    private BoxPageListAdpater boxAdapter;
    /**
     * Created lazily by getBoxViewModel; because the instance is cached, the observers are
     * registered only on the first call.
     */
    private BoxViewModel boxViewModel;
    private ActivityBox2Binding boxBinding;

    /** ------------------ 数据绑定的 ------------------ */
    private ActivityBox2Binding getBoxBinding() {
        // Cached so later calls don't inflate the layout again; the first call, from onCreate,
        // replaces the activity's content with activity_box2.
        if (boxBinding != null) return boxBinding;
        boxBinding = DataBindingUtil.setContentView(this, R.layout.activity_box2);
        // With a lifecycle owner set, LiveData used in the layout's binding expressions updates
        // the views while this activity is active.
        boxBinding.setLifecycleOwner(this);
        // This call is what first creates the view model and attaches all observers.
        boxBinding.setViewModel(getBoxViewModel());  //绑定ViewModel
        return boxBinding;
    }

    /** ------------------ RecyclerView 数据绑定的 ------------------ */
    public BoxPageListAdpater getBoxAdapter() {
        if(boxAdapter == null){
            // The listener is built once together with the adapter, so its remembered tab name
            // lasts as long as the adapter does.
            boxAdapter = new BoxPageListAdpater(this, listenBox());
        }
        return boxAdapter;
    }


    /** ------------------ ViewModel 数据绑定的 ------------------ */
    private BoxViewModel getBoxViewModel() {
        if(boxViewModel != null) return boxViewModel;
        // A provider scoped to this activity returns the same BoxViewModel instance across
        // configuration changes.
        boxViewModel = new ViewModelProvider(this).get(BoxViewModel.class);
        // Observers tied to this lifecycle receive values only while the activity is started, and
        // they are removed on destroy.
        boxViewModel.getBoxLiveData().observe(this, observeData());   //接收Box数据
        boxViewModel.getIsLoading().observe(this, observeLoading()); //接收加载等待框
        boxViewModel.getToastMessage().observe(this, observeToast()); //接受报错信息
        boxViewModel.getPlaySuccess().observe(this, observePlaySuccess()); //接受开箱成功
        boxViewModel.getRewardRuleLiveData().observe(this, observeRewardRule()); //接受奖励规则
        return boxViewModel;
    }

    /** ------------------ VOUs底部规则弹窗的数据统一维护 ------------------ */
    private BoxRewardRuleBean getRuleBean() {
        // Builds the VOUs rule content from string resources here, unlike reward rules, which
        // arrive from the view model; the four question and answer pairs keep a fixed order.
        BoxRewardRuleBean bean = new BoxRewardRuleBean();
        bean.setTitle(getString(R.string.Vou_Play_Title));
        bean.setButton_text(getString(R.string.Box_Ensure));
        BoxRewardRuleBean.ContentInfo content1 = new BoxRewardRuleBean.ContentInfo();
        content1.setQuery(getString(R.string.Vou_Play_Title_1));
        content1.setAnswer(getString(R.string.Vou_Play_Content_1));
        BoxRewardRuleBean.ContentInfo content2 = new BoxRewardRuleBean.ContentInfo();
        content2.setQuery(getString(R.string.Vou_Play_Title_2));
        content2.setAnswer(getString(R.string.Vou_Play_Content_2));
        BoxRewardRuleBean.ContentInfo content3 = new BoxRewardRuleBean.ContentInfo();
        content3.setQuery(getString(R.string.Vou_Play_Title_3));
        content3.setAnswer(getString(R.string.Vou_Play_Content_3));
        BoxRewardRuleBean.ContentInfo content4 = new BoxRewardRuleBean.ContentInfo();
        content4.setQuery(getString(R.string.Vou_Play_Title_4));
        content4.setAnswer(getString(R.string.Vou_Play_Content_4));
        BoxRewardRuleBean.ContentInfo[] contents = new BoxRewardRuleBean.ContentInfo[]{
                content1, content2, content3, content4
        };
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list.
        bean.setContent_list(new ArrayList<>(Arrays.asList(contents)));
        return bean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_box2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** --------- 初始数据 --------- */
        getBoxBinding();
        mRefreshView = findViewById(R.id.srl_box_refresh);
        mRecyclerView = findViewById(R.id.rv_box_parent);
        mBackBtn = findViewById(R.id.box_btn_back);

        /** --------- 设置监听与配置 --------- */
        mRefreshView.setOnRefreshListener(listenRefresh()); //下拉刷新回调
        mRecyclerView.setAdapter(getBoxAdapter());   //设置外层Adapter
        mRecyclerView.initLayoutManager(this);  //设置外层LayoutManager
        mBackBtn.setOnClickListener(listenClickBack());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.compat(this, 0);
        // Refetching on each resume refreshes the page after the user returns from a page opened
        // through the router.
        getBoxViewModel().fetchBox();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getBoxAdapter returns the instance created in onCreate, so the adapter in use is the one
        // destroyed.
        getBoxAdapter().destroy();
    }

    /** ------------------ 数据绑定的 ------------------ */
    private Observer observeData(){
        return new Observer<BoxModel>() {
            @Override
            public void onChanged(BoxModel boxModel) {
                // Stops the spinner on every data arrival, including fetches that no pull started.
                mRefreshView.setRefreshing(false);
                getBoxAdapter().setBoxModel(boxModel);  //接受数据并刷新
            }
        };
    }

    /** ------------------ 加载动画的监听 ------------------ */
    private Observer observeLoading(){
        return new Observer<Boolean>() {
            private final WeakReference currentContext = new WeakReference<Context>(Box2Activity.this);
            private LoadingDialog loadingDialog;

            @Override
            public void onChanged(Boolean isLoading) {
                // Shows only when loading starts, no dialog is showing and the activity is still
                // referenced. Dismisses only when loading is false and a dialog exists and is
                // showing; other combinations change nothing.
                if(isLoading || loadingDialog == null || !loadingDialog.isShowing()) {
                    // A null context means the activity is no longer reachable, and in that case
                    // no dialog is shown.
                    final Context context = (Context) currentContext.get();
                    if (isLoading && (loadingDialog == null || !loadingDialog.isShowing()) && context != null) {
                        loadingDialog = LoadingDialog.show(Box2Activity.this);
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                }else {
                    loadingDialog.dismiss();
                    // Dropping the reference lets the next true value show a fresh dialog.
                    loadingDialog = null;
                }
            }
        };
    }

    /** ------------------ toast信息的监听 ------------------ */
    private Observer observeToast(){
        return new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // Null or empty messages are ignored, so clearing the message shows no toast.
                if(message == null || message.isEmpty()) return;
                ToastUtil.showMessage(Box2Activity.this, message);
            }
        };
    }

    /** ------------------ 开箱成功的监听 ------------------ */
    private Observer observePlaySuccess(){
        return new Observer<BoxModel.PlayResultInfo>() {
            @Override
            public void onChanged(BoxModel.PlayResultInfo info) {
                // A null result opens no dialog.
                if(info == null) return;

                //打开开箱成功弹窗
                OpenBoxSuccDialog dialog = OpenBoxSuccDialog.show(Box2Activity.this, pageTitle, info);
                // Any dismissal refetches box data, so the page reloads after every draw.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getBoxViewModel().fetchBox(); //刷新数据
                    }
                });
                dialog.setListener(new OpenBoxSuccDialog.Listener() {
                    @Override
                    public void onOkClicked() {
                        // 跳转
                        if(info == null || info.getAction() == null || info.getAction().isEmpty())
                            return;
                        // Unlike the reward-use route, this route disables notice.
                        new Router<>().setContext(Box2Activity.this).setWithMap(info.getAction()).setEnableNotice(false).route();
                    }
                }); //设置监听
            }
        };
    }

    /** ------------------ 奖励规则的监听 ------------------ */
    private Observer observeRewardRule(){
        return new Observer<BoxRewardRuleBean>() {
            @Override
            public void onChanged(BoxRewardRuleBean bean) {
                if(bean == null) return;

                //打开规则弹窗
                String activityName = bean.getClient_reward_name();
                BoxRewardRuleDialog dialog = new BoxRewardRuleDialog(Box2Activity.this);
                dialog.setFromPage(pageTitle);
                dialog.setInfo(bean);
                dialog.setName(activityName + "_查看规则弹窗");
                dialog.setOkBtnName(activityName + "_查看规则_确认");
                dialog.show();
            }
        };
    }

    /** ------------------ 下拉刷新的监听 ------------------ */
    private SwipeRefreshLayout.OnRefreshListener listenRefresh(){
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops when observeData receives the result.
                getBoxViewModel().fetchBox();
            }
        };
    }

    /** ------------------ 返回按钮的监听 ------------------ */
    private View.OnClickListener listenClickBack() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the page closes.
                reportClick("返回");
                finish();
            }
        };
    }

    /** ------------------ 盲盒页面的监听 ------------------ */
    private BoxPageListener listenBox(){
        return new BoxPageListener() {
            // Remembers the last reported tab so that reselecting it sends no duplicate report; it
            // starts as null, so the first selection is always reported.
            private String currentTabName;

            @Override
            public void onSelectTab(int position) {
                final String[] tabNames = new String[]{
                        "我的奖励_待使用", "我的奖励_已使用", "我的奖励_已过期"};
                // Positions past the three labels are ignored; for example, position 1 reports
                // "我的奖励_已使用", and selecting 1 again reports nothing.
                if(position >= tabNames.length) return;
                String tabName = tabNames[position];
                if(tabName.equals(currentTabName)) return; // 和之前的相同
                currentTabName = tabName;

                reportClick(tabName);
            }

            @Override
            public void onSelectCost(BoxModel.SelectInfo info) {
                // Only the exact unit "vous" counts as VOUs; any other unit is reported as gifts.
                boolean useVou = info.getConsume_unit().equals("vous");
                String activityName = useVou ? "开箱消耗_VOUs" : "开箱消耗_gifts";
                reportClick(activityName);
            }

            @Override
            public void onClickPlay(BoxModel.SelectInfo info) {
                reportClick("开箱_play");
                // The result comes back through getPlaySuccess and opens the success dialog in
                // observePlaySuccess.
                getBoxViewModel().fetchPlayDraw(info);
            }

            @Override
            public void onClickVouRule() {
                reportClick("查看VOUs说明");
                // Shown directly from local resources, with no request to the view model.
                BoxRewardRuleDialog.show(Box2Activity.this, pageTitle, getRuleBean());
            }

            @Override
            public void onClickRewardRule(BoxModel.CouponInfo info) {
                reportClick(info.getAlias_content() + "_查看规则");
                // The rule comes back through getRewardRuleLiveData and is shown by
                // observeRewardRule.
                getBoxViewModel().fetchRewardRule(info);
            }

            @Override
            public void onClickRewardUse(BoxModel.CouponInfo info) {
                reportClick(info.getAlias_content() + "_去使用");
                // The click is reported even when there is no action to route to.
                if(info.getAction() == null) return;
                new Router<>().setContext(Box2Activity.this).setWithMap(info.getAction()).route();
            }

            @Override
            public void onDataChanged() {
                // The toast appears only while the window has focus, so no message shows while the
                // page is covered; the refetch happens either way.
                if(hasWindowFocus()) ToastUtil.showMessage(Box2Activity.this, R.string.Box_Notice_Expired);
                getBoxViewModel().fetchBox();
            }
        };
    }

    /** ------------------ 礼物列表的监听 ------------------ */
    private BoxAdapter.OnClickItemListener listenClickItem(){
        return new BoxAdapter.OnClickItemListener() {
            @Override
            public void onClick(BoxModel.GiftInfo info) {
                reportClick("开箱_领取机会");
                getBoxViewModel().fetchRewards(info);
            }
        };
    }

    /** ------------------ 上报监听事件 ------------------ */
    private void reportClick(String elContent) {
        // Every click report uses pageTitle as the page name and null as the third argument.
        SupereraReportUtils.getInstance().reportClickEvent(pageTitle, elContent, null);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initReport() {
    }
}
