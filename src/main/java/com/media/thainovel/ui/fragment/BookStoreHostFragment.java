/*
 * Builds the book-store screen: a tab strip over a ViewPager whose pages are BookStoreFragment
 * instances, one per entry of the tab response, plus a floating promo image and popup dialogs.
 * initData starts three independent requests (tabs, popups, floating image), each added to
 * compositeDisposable and each skipped when the fragment is not attached. The tab response fills
 * tabButtonList, which the page-change listener set up in initView reads to report the selected
 * tab. fragmentPos, kept by that same listener, lets onHiddenChanged forward visibility to the
 * page now on screen.
 */
package com.media.thainovel.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseFragment;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookStoreHost;
import com.media.thainovel.datas.model.DisplaySpace;
import com.media.thainovel.datas.model.PopupBean;
import com.media.thainovel.datas.model.PopupPush;
import com.media.thainovel.ui.activity.BookListActivity;
import com.media.thainovel.ui.activity.BookSearchActivity;
import com.media.thainovel.ui.activity.Box2Activity;
import com.media.thainovel.ui.activity.RechargeActivity;
import com.media.thainovel.ui.treader.utils.StatusBarCompat;
import com.media.thainovel.ui.view.MainDelayOrderDialog;
import com.media.thainovel.ui.view.PopupPushDialog;
import com.media.thainovel.ui.view.UpdateAlertDialog;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.LaunchConfigManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城栏
 */

public class BookStoreHostFragment extends BaseFragment {

    private LinearLayout clSearchBtn ;
    private TextView tvToolbarTitle ;
    private SlidingTabLayout slidingTabLayout ;
    private ViewPager vpBookStore ;
    private RelativeLayout rlPushImg ;
    private ImageView rivPushImg ;
    private ImageView ivClosePush ;
    private FragmentPagerAdapter mAdapter;
    /**
     * Rebuilt on each tab response in the order of the response, so index i of tabList and
     * tabButtonList belongs to page i.
     */
    private List<String> tabList ;
    private List<String> tabButtonList;
    /**
     * Backs the pager adapter; getCount and getItem read this list directly.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Index of the selected page, updated by the page-change listener and used by onHiddenChanged.
     */
    private int fragmentPos = 0;
    public static BookStoreHostFragment newInstance() {

        // Arguments are set with an empty bundle; the fragment takes no parameters.
        Bundle bundle = new Bundle();
        BookStoreHostFragment fragment = new BookStoreHostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // Looks up the view fields that initData, the response handlers and the page listener all
        // use.
        initView(root);
    }

    @Override
    protected void initData() {

        getBookStoreTab();
        // Tapping the search bar opens the search screen and then reports a click event.
        clSearchBtn.setOnClickListener(v -> {
            BookSearchActivity.start(getActivity());
            SupereraReportUtils.getInstance().reportClickEvent("通用","搜索框","");
        });
        initPopupDates();
        getPushImg();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Recolours the status bar white on every resume, since other screens in the same activity
        // may have changed it.
        StatusBarCompat.compat(getActivity(), getResources().getColor(R.color.white));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // isAdded is checked because getResources throws when the fragment has no attached
        // context.
        if(isAdded() && !hidden){
            StatusBarCompat.compat(getActivity(), getResources().getColor(R.color.white));
            // The size check avoids an index error before the tab response has created any pages;
            // only the current page is told it became visible.
            if(mFragmentList.size()!=0){
                mFragmentList.get(fragmentPos).onHiddenChanged(false);
            }
        }
    }


    /**
     * 获取书城顶部tab
     */

    private void getBookStoreTab(){
        // Skips the request entirely when the fragment is not attached.
        if(!isAdded()){
            return;
        }
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getBookStoreHost("")
                .compose(new SimpleTransFormer<>(BookStoreHost.class))
                .subscribeWith(new DisposableWrapper<List<BookStoreHost>>() {

                    @Override
                    public void onNext(List<BookStoreHost> hostlist) {


                        // Both lists are filled side by side from the same host entry, so a title
                        // and its button description always share an index.
                        tabList = new ArrayList<>();
                        tabButtonList = new ArrayList<>();
                        for(BookStoreHost host : hostlist){
                            tabList.add(host.getType_name());
                            tabButtonList.add(host.getButton_describe());
                        }
                        String[] titles = tabList.toArray(new String[tabList.size()]);
                        for (int i = 0; i < hostlist.size(); i++) {
                            // A page is created only while the fragment is still attached; each
                            // page gets this fragment, the type id and the type description.
                            if(isAdded()){
                                BookStoreFragment storeFragment = BookStoreFragment.newInstance(BookStoreHostFragment.this, hostlist.get(i).getType_id(),hostlist.get(i).getType_describe());
                                mFragmentList.add(storeFragment);
                            }
                        }
                        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches
                        // RESUMED; neighbouring pages stop at STARTED.
                        mAdapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

                                    @Override
                                    public int getCount() {
                                        return mFragmentList.size();
                                    }

                                    @Override
                                    public Fragment getItem(int position) {
                                        return mFragmentList.get(position);
                                    }
                                };
                        vpBookStore.setAdapter(mAdapter);
                        // Tabs share the width equally only below four; for example three tabs are
                        // spaced evenly, while five keep their natural widths.
                        slidingTabLayout.setTabSpaceEqual(titles.length<4);
                        slidingTabLayout.setViewPager(vpBookStore, titles);
                        // After a 500 ms delay, once the pager has its adapter, this can move the
                        // pager to a specific tab.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                // Finds the first tab whose button description equals either fixed
                                // string; with descriptions [a, b, match] pos becomes 2, and with
                                // no match it stays -1 so nothing changes.
                                int pos = -1;
                                for(int i = 0; i < tabButtonList.size();i++){
                                    if("顶部tab_短剧".equals(tabButtonList.get(i)) || "首页tab_短剧".equals(tabButtonList.get(i))){
                                        pos = i;
                                        break;
                                    }
                                }
                                // The jump happens only when LaunchConfigManager reports isFromPL
                                // and a matching tab exists.
                                if(LaunchConfigManager.getInstance().isFromPL() && pos >= 0){
                                    vpBookStore.setCurrentItem(pos);
                                }
                            }
                        },500);
                    }

                }));
    }

    /**
     * Requests display space 8 and configures the floating image and its close button from the
     * result.
     */
    public void getPushImg(){
        if(!isAdded()){
            return;
        }
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getDisplaySpace(8)
                .compose(new SimpleTransFormer<>(DisplaySpace.class))
                .subscribeWith(new DisposableWrapper<DisplaySpace>() {

                    @Override
                    public void onNext(DisplaySpace pushData) {

                        if (pushData != null) {
                            // This disk-cache option is applied only to the bundled fallback GIF,
                            // not to the remote image.
                            RequestOptions options = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            // A remote image is loaded with icon_activity as its error drawable;
                            // without one, the bundled animated icon is shown instead.
                            if (pushData.img != null) {
                                Glide.with((Context) context).load(pushData.img).apply(new RequestOptions().error(R.drawable.icon_activity)).into(rivPushImg);
                            } else {
                                Glide.with(requireActivity()).asGif().load(R.drawable.icon_activity).apply(options).into(rivPushImg);
                            }
                            // The container is shown first and then hidden again when type is 0,
                            // so type 0 means no floating image is displayed.
                            rlPushImg.setVisibility(View.VISIBLE);
                            if (rivPushImg != null) {
                                if (pushData.type == 0) {
                                    rlPushImg.setVisibility(View.GONE);
                                }
                                // The tap action depends on type: 1 opens book detail for bid, 2
                                // opens url in a browser chooser, 3 opens recharge, 4 opens a book
                                // list by menu_id, 10 opens the box page, 0 hides the image, and
                                // any other value shows UpdateAlertDialog.
                                rivPushImg.setOnClickListener(v -> {
                                    if (pushData.type == 1) {//跳转详情页
                                        SupereraReportUtils.getInstance().reportClickEventWithoutPageTitle("首页_通用", "首页_浮窗_" + pushData.id, "1-1", 0, pushData.bid, pushData.media_type);
                                        ActivityManager.getInstance().toBookDetailActivity(pushData.bid, "首页_discover", "", "", pushData.media_type);
                                    } else if (pushData.type == 2) {//跳转h5
                                        // With type 2 and no url, the tap does nothing, and no
                                        // event is reported.
                                        if (pushData.url != null) {
                                            SupereraReportUtils.getInstance().reportClickEventWithoutPageTitle("首页_通用", "首页_浮窗_" + pushData.id, "1-1", 0, 0, pushData.media_type);
                                            Uri uri = Uri.parse(pushData.url);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            context.startActivity(Intent.createChooser(intent, context.getString(R.string.select_browser)));
                                        }
                                    } else if (pushData.type == 3) {//充值
                                        SupereraReportUtils.getInstance().reportClickEventWithoutPageTitle("首页_通用", "首页_浮窗_" + pushData.id, "1-1", 0, 0, pushData.media_type);
                                        ActivityManager.getInstance().startNextActivity(new Intent(context, RechargeActivity.class));
                                    } else if (pushData.type == 4) {
                                        //书单活动
                                        SupereraReportUtils.getInstance().reportClickEventWithoutPageTitle("首页_通用", "首页_浮窗_" + pushData.id, "1-1", 0, 0, pushData.media_type);
                                        BookListActivity.start(context,"",pushData.menu_id,"首页_浮窗_" + pushData.id,"","");
                                    } else if (pushData.type == 10) {
                                        //开箱页
                                        SupereraReportUtils.getInstance().reportClickNormalMktEvent("首页_通用", "首页_浮窗_" + pushData.id,"1-1",0,"开箱页");
                                        // When UserManager.verify returns true the handler returns
                                        // early and Box2Activity is not started.
                                        if (UserManager.verify(0, "首页通用", "首页_浮窗")) {
                                            return;
                                        }
                                        context.startActivity(new Intent(context, Box2Activity.class));
                                    } else if (pushData.type == 0) {//关闭
                                        rlPushImg.setVisibility(View.GONE);
                                    } else {
                                        //提示是否更新
                                        UpdateAlertDialog.show(context);
                                    }
                                });
                            }
                           // The close button hides the container and reports the event with the
                           // book id.
                           ivClosePush.setOnClickListener(v -> {
                                SupereraReportUtils.getInstance().reportClickEvent("首页", "浮窗_取消", pushData.bid + "");
                                rlPushImg.setVisibility(View.GONE);
                            });
                        } else {
                            // A null response hides the container.
                            rlPushImg.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                        super.onError(t);
                        // A failed request also hides the container, so only a successful response
                        // can leave it visible.
                        rlPushImg.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * Requests popup data, then shows the push popup and, at most once a day, the delayed-order
     * dialog.
     */
    private void initPopupDates(){
        if(!isAdded()){
            return;
        }
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getPopup("")
                .compose(new SimpleTransFormer<>(PopupBean.class))
                .subscribeWith(new DisposableWrapper<PopupBean>() {

                    @Override
                    public void onNext(PopupBean pushPopupData) {

                        //得到弹窗类型和信息
                        if(pushPopupData.getPopupInfo()!= null && pushPopupData.getPopupInfo().size() > 0){

                            // Only a non-empty popup list is passed on, which showPopupPushDialog
                            // relies on when it reads the last element.
                            showPopupPushDialog(pushPopupData.getPopupInfo());
                        }
                        if(pushPopupData.getOrderInfo()!=null){
                            //上次请求时间
                            long lastRequestTime = SharedPreUtil.getLong("REQUEST_TIME",0L);
                            // 24*60*60*1000 is 86,400,000 ms; with nothing stored yet the default
                            // 0 makes the difference huge, so the first qualifying response always
                            // shows the dialog.
                            if(System.currentTimeMillis() - lastRequestTime >24*60*60*1000){
                                //超过一天，弹出弹窗
                                MainDelayOrderDialog dialog = MainDelayOrderDialog.newInstance();
                                dialog.initDialog(getActivity());
                                dialog.show(getActivity().getSupportFragmentManager(),"input");
                                // The timestamp is written only when the dialog is shown, so
                                // responses within the next day skip it.
                                SharedPreUtil.putLong("REQUEST_TIME", System.currentTimeMillis());
                            }

                        }

                    }

                    @Override
                    public void onFinish() {

                        super.onFinish();
                    }
                }));
    }

    private void showPopupPushDialog(List<PopupPush> pushList){
        // Only the last entry is shown; with three popups index 2 is used, and if that entry is
        // null nothing is shown even when earlier ones are not.
        if(pushList.get(pushList.size()-1)!=null){
            PopupPush popupPush = pushList.get(pushList.size()-1);
            PopupPushDialog.show(getActivity(),popupPush);
        }

    }


    /**
     * Looks up every view field from the given root and adds the page listener that keeps
     * fragmentPos and reports tab selections.
     */
    private void initView(View view) {

        clSearchBtn = view.findViewById(R.id.cl_search_btn);
        tvToolbarTitle = view.findViewById(R.id.tv_toolbar_title);
        slidingTabLayout = view.findViewById(R.id.vp_indicator);
        vpBookStore = view.findViewById(R.id.vp_book_store);
        rlPushImg = view.findViewById(R.id.rl_push_img);
        rivPushImg = view.findViewById(R.id.riv_push_img);
        ivClosePush = view.findViewById(R.id.iv_close_push);
        vpBookStore.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // fragmentPos is updated before the bounds check, so it follows the pager even
                // when no description exists for that index.
                fragmentPos = i;
                // Reports only for indices that have an entry in tabButtonList.
                if(i < 0 || i >= tabButtonList.size())
                return;
                SupereraReportUtils.getInstance().reportClickEvent("首页_通用",tabButtonList.get(i),"");

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected int getLayoutRes() {

        // Layout holding the search bar, tab strip, pager and floating image views.
        return R.layout.fragment_book_store_host;
    }

}
