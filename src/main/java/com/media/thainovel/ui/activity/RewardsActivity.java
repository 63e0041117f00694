/*
 * Runs the rewards screen: a weekly check-in grid, a task reward list, two streak-bonus tiles and
 * the account balances. Each onResume rebuilds the rewarded-video helper and reloads check-in info
 * from the server. The response refills both lists, and its first reward entry drives the sign
 * button and the streak tiles. A task tap is routed by its numeric type to a claim request,
 * another screen or a rewarded video. The fields gift_id, gift_type and bid carry one tap's state
 * through the ad callbacks, the claim dialog and the follow-up navigation, and every successful
 * claim or sign-in reloads the check-in info.
 */
package com.media.thainovel.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.CheckInInfo;
import com.media.thainovel.datas.model.RewardGift;
import com.media.thainovel.ui.adapter.RewardsCheckInDataListAdapter;
import com.media.thainovel.ui.adapter.RewardsCheckInGetGiftsAdapter;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.ui.treader.utils.SystemBarUtils;
import com.media.thainovel.ui.view.BoxRuleDialog;
import com.media.thainovel.ui.view.CheckInSuccessDialog;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.NewUserGiftsDialog;
import com.media.thainovel.ui.view.ReadBookRewardDialog;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.LaunchConfigManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtils;
import com.media.thainovel.utils.ads.RewardedVideoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务奖励
 */
public class RewardsActivity extends BaseActivity {

    /**
     * Views injected by the BindView annotations from the layout returned by getLayoutResId;
     * onNext in getCheckInInfo writes to them, so that method bails out when the binder is absent.
     */
    @BindView(R.id.tv_coin_count)
    TextView tvCoinsCount;
    @BindView(R.id.tv_gifts_count)
    TextView tvGifsCount;
    @BindView(R.id.ll_content_vous)
    LinearLayout llContentVous;
    @BindView(R.id.tv_vous_count)
    TextView tvVousCount;
    @BindView(R.id.tv_extra_triangle)
    ImageView ivExtraRtiangle;
    @BindView(R.id.tv_extra_triangle_2)
    ImageView ivExtraRtiangle2;
    @BindView(R.id.v_line_vous)
    View vLineVous;
    @BindView(R.id.rv_check_in_date)
    RecyclerView mRvCheckInDateListRecyclerView;
    @BindView(R.id.tv_get_gift)
    TextView tvGetGift;
    @BindView(R.id.rv_reward_list)
    RecyclerView mRvRewardListRecyclerView;
    @BindView(R.id.tv_sign_10_day)
    TextView tvSign10Day;
    @BindView(R.id.tv_sign_10_day_hint)
    TextView tvSign10DayHint;
    @BindView(R.id.tv_extra_rewards)
    TextView tvExtraRewards;
    @BindView(R.id.rl_sign_10_day)
    RelativeLayout rlSign10Day;
    @BindView(R.id.rl_sign_10_day_child)
    RelativeLayout rlSign10DayChild;
    @BindView(R.id.tv_sign_day_14)
    TextView tvSign14Day;
    @BindView(R.id.tv_sign_14_day_hint)
    TextView tvSign14DayHint;
    @BindView(R.id.tv_extra_2)
    TextView tvExtraRewards2;
    @BindView(R.id.rl_sign_14_day)
    RelativeLayout rlSign14Day;
    @BindView(R.id.rl_sign_14_day_child)
    RelativeLayout rlSign14DayChild;
    @BindView(R.id.ll_reward_vou_rule)
    LinearLayout llVousRule;

    /**
     * Backing list for the seven-column check-in grid; the adapter holds this same instance, and
     * getCheckInInfo clears and refills it in place.
     */
    private List<CheckInInfo.SignInfoBean> mSignInfoList = new ArrayList<>();
    /**
     * Task rows shown in the reward list. The server's first reward entry (the sign-in row) is
     * removed after parsing, so click positions index straight into this list.
     */
    private List<CheckInInfo.RewardsInfoBean> mRewardsInfoList = new ArrayList<>();
    private RewardsCheckInDataListAdapter mRewardsCheckInDataListAdapter;
    private RewardsCheckInGetGiftsAdapter mRewardsCheckInGetGiftsAdapter;

    /**
     * Set from the task's alias content when the email or alert screen is opened.
     */
    private String taskTitle;

    //激励视频工具类
    private RewardedVideoUtils rewardedVideoUtils;
    /**
     * String forms of the task id and type for the task waiting on a rewarded video. Every list
     * tap resets them to null, and only types 8, 11 and 12 set them, so getGift and the ad
     * callbacks see null for all other task types.
     */
    private String gift_id;
    private String gift_type;
    /**
     * Content id parsed from the task action params for types 11 and 12; reset to 0 on every list
     * tap and used for the reader/playlet jump and the shared-preference markers.
     */
    private int bid;
    /**
     * Sub-items 0 and 1 of the server's first reward entry, assigned in getCheckInInfo and read by
     * the 10-day and 14-day tile click handlers.
     */
    private CheckInInfo.RewardsInfoBean.ItemBean extra10Day;
    private CheckInInfo.RewardsInfoBean.ItemBean extra14Day;

    /**
     * True while the user has tapped a video task but no ad was loaded; the ready/failed callbacks
     * act only when it is set and clear it once they handle the wait.
     */
    private boolean isCLickAd;
    /**
     * Only used for the wait-for-ad case; the callbacks dismiss it and set it back to null.
     */
    private LoadingDialog loadingDialog;

    /**
     * Launches this screen with report extras; initReport reads fromPage back from the intent.
     */
    public static void start(Context context, String fromPage, String fromBtn) {
        Intent intent = new Intent(context, RewardsActivity.class);
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("fromBtn", fromBtn);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rewards_rework;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.rewards);
    }

    /**
     * Sets up the transparent status bar, the VOU section, both recyclers and all click listeners;
     * data loading is left to onResume.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void init(Bundle savedInstanceState) {
        //全透状态栏
        SystemBarUtils.transparentStatusBar(this);

        // 显示VOUs
        if (LaunchConfigManager.getInstance().launchConfig != null && LaunchConfigManager.getInstance().launchConfig.fun_box) {
            // The VOU block shows only when the launch config is loaded and its fun_box flag is
            // true; a null config hides it.
            llContentVous.setVisibility(View.VISIBLE);
            vLineVous.setVisibility(View.VISIBLE);
        } else {
            llContentVous.setVisibility(View.GONE);
            vLineVous.setVisibility(View.GONE);
        }

        // Seven columns, so the week's sign-in entries fill one row in order from Monday (see the
        // index math in getCheckInInfo).
        mRvCheckInDateListRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        mRvCheckInDateListRecyclerView.setAdapter(mRewardsCheckInDataListAdapter = new RewardsCheckInDataListAdapter(mSignInfoList));

        mRvRewardListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRvRewardListRecyclerView.setAdapter(mRewardsCheckInGetGiftsAdapter = new RewardsCheckInGetGiftsAdapter(mRewardsInfoList));

        // Each task type is handled by its own if block; a row has one type, so at most one type
        // block runs, and type 100 additionally requires the tap to hit the banner image.
        mRewardsCheckInGetGiftsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Clears the previous tap's ad state so that a claim for a non-video task never reuses
            // old ids or a stale bid.
            gift_id = null;
            gift_type = null;
            bid = 0;
            int state = mRewardsInfoList.get(position).getStatus();   //任务奖励领取状态
            int id = mRewardsInfoList.get(position).getId();
            int type = mRewardsInfoList.get(position).getType();
            boolean isFinished = mRewardsInfoList.get(position).isFinished();
            // A row counts as done when its status is 1 or it is finished; this only picks the
            // reported click label.
            boolean isDone = (state == 1 || isFinished);

            // Taps on the banner image are reported as a banner event, and every other child click
            // as a task start or finish event.
            boolean isBannerClick = (R.id.riv_reward_ad == view.getId());
            if (isBannerClick) {
                //Banner统计
                SupereraReportUtils.getInstance().reportClickNormalMktEvent(pageTitle, "Banner", "1-1", position, "banner");
            } else {
                //点击
                clickEvent(isDone ? "finished-完成任务" : "GET-开始任务");
            }

            //跳转设置邮箱页面
            if (6 == type) {
                // Request code 10001 is matched in onActivityResult together with result code
                // 1002.
                Intent intent = new Intent(this, SetEmailActivity.class);
                taskTitle = mRewardsInfoList.get(position).getAlias_content();
                startActivityForResult(intent, 10001);
            }

            //跳转提示页面
            if (5 == type) {
                // For type 5, status 1 claims the reward at once; otherwise the alert screen opens
                // with the row's type_id, which must be a decimal string or Integer.valueOf throws
                // NumberFormatException.
                if (1 == state) {
                    getGift(id);
                } else {
                    AlertActivity.start(this, Integer.valueOf(mRewardsInfoList.get(position).getType_id()), mRewardsInfoList.get(position).isFinished(), id);
                    taskTitle = mRewardsInfoList.get(position).getAlias_content();
                }
            }

            //领取奖励
            if (2 == type) {
                // Type 2 claims any unfinished row regardless of its status value.
                if (!mRewardsInfoList.get(position).isFinished()) {
                    getGift(id);
                }
            }

            //激励视频
            if (8 == type) {
                // Stored before the ad is shown so onRewardedVideoAdRewarded knows which gift the
                // view belongs to.
                gift_id = String.valueOf(id);
                gift_type = String.valueOf(type);
                if (1 == state) {
                    getGift(id);
                } else {
                    // If an ad is loaded it is shown now. Otherwise isCLickAd is set and a loading
                    // dialog that can't be closed by an outside touch waits until setupAds' ready
                    // or failed callback.
                    if (rewardedVideoUtils.adsIsAvailable()) {//判断激励视频广告状态
                        Map<String, String> rewardedVideoMap = new HashMap<>();
                        rewardedVideoMap.put("gift_id", String.valueOf(id));
                        rewardedVideoMap.put("gift_type", String.valueOf(type));
                        rewardedVideoUtils.adsShow(RewardedVideoUtils.RewardedVideoEntranceType.RewardGetGift.getValue(), rewardedVideoMap);
                    } else {
                        isCLickAd = true;
                        loadingDialog = LoadingDialog.show(this);
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                }
            }

            // 阅读小说
            if (9 == type) {
                if (1 == state) {
                    getGift(id);
                } else {
                    // Type 9 hands the task id and the activity's compositeDisposable to the
                    // reading-reward dialog instead of claiming here.
                    ReadBookRewardDialog dialog = ReadBookRewardDialog.newInstance();
                    dialog.initDialog(this, id, compositeDisposable);
                    dialog.show(getSupportFragmentManager(), "input");
                }
            }

            // 解锁音频或短剧
            if (11 == type || 12 == type) {
                // Without an action or a "bid" param the tap does nothing, and gift_id/gift_type
                // stay null.
                CheckInInfo.RewardsInfoBean.ActionBean action = mRewardsInfoList.get(position).getAction();
                if (action == null) return;
                Map<String, Object> params = action.getParams();
                if (params == null || !params.containsKey("bid")) return;
                // The code expects the param to be a Double, e.g. 123.0 becomes 123; a value of
                // any other type throws ClassCastException.
                bid = ((Double) (params.get("bid"))).intValue();

                gift_id = String.valueOf(id);
                gift_type = String.valueOf(type);
                // Status 1 claims the reward, status 2 opens the content directly without an ad,
                // and any other status goes through a rewarded video.
                if (1 == state) {
                    getGift(id);
                } else if (2 == state) {
                    rewardedVideoAdClosedJump();
                } else {
                    //判断激励视频广告状态
                    if (rewardedVideoUtils.adsIsAvailable()) {
                        Map<String, String> rewardedVideoMap = new HashMap<>();
                        rewardedVideoMap.put("gift_id", String.valueOf(id));
                        rewardedVideoMap.put("gift_type", String.valueOf(type));
                        // The entrance type follows the task type, 11 for media and 12 for
                        // playlet; onRewardedVideoAdReady rebuilds the same mapping from
                        // gift_type.
                        if (11 == type) {
                            rewardedVideoUtils.adsShow(RewardedVideoUtils.RewardedVideoEntranceType.RewardUnlockMedia.getValue(), rewardedVideoMap);
                        } else if (12 == type) {
                            rewardedVideoUtils.adsShow(RewardedVideoUtils.RewardedVideoEntranceType.RewardUnlockPlaylet.getValue(), rewardedVideoMap);
                        }
                    } else {
                        isCLickAd = true;
                        loadingDialog = LoadingDialog.show(this);
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                }
            }

            // Type 52 behaves like type 2: claim whenever the row is unfinished.
            if (52 == type) {
                if (!mRewardsInfoList.get(position).isFinished()) {
                    getGift(id);
                }
            }

            // 任務頁的自己的廣告
            if (R.id.riv_reward_ad == view.getId() && 100 == type ) {

                // The ad item's own type picks the target: 1 book detail, 2 external URL through a
                // chooser, 3 recharge, 4 book list by menu id, 10 the box screen; any other value
                // does nothing.
                CheckInInfo.RewardsInfoBean.AdItemBean adBean = mRewardsInfoList.get(position).getAdItem();
                if(adBean.getType() == 1){

                    ActivityManager.getInstance().toBookDetailActivity(adBean.getBid(),pageTitle,"任务页_推荐", "", adBean.getMedia_type());

                } else if(adBean.getType() == 2){

                    // A null URL skips the browser chooser.
                    if(adBean.getUrl() != null){
                        Uri uri = Uri.parse(adBean.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(Intent.createChooser(intent,getString(R.string.select_browser)));
                    }

                } else if(adBean.getType() == 3){

                    ActivityManager.getInstance().startNextActivity(new Intent(this, RechargeActivity.class));

                } else if(adBean.getType() == 4){

                    BookListActivity.start(this, "", adBean.getMenu_id(), pageTitle, "", "");

                } else if(adBean.getType() == 10){

                    startActivity(new Intent(this, Box2Activity.class));

                }
            }
        });

        // Opens the VOU rules dialog in the yellow style after reporting the click.
        llVousRule.setOnClickListener(v -> {
            //点击
            clickEvent("查看VOUs说明");
            BoxRuleDialog.show(this, pageTitle, BoxRuleDialog.Style.YELLOW);
        });
        // The sign button always requests giftRewards with 1; see sign.
        tvGetGift.setOnClickListener(v -> sign(1));
        // The streak tiles claim only when status is 1 and the item is not finished; otherwise the
        // tap is just reported.
        rlSign10Day.setOnClickListener(v -> {
            //点击
            clickEvent("连续签到_10天");
            if (1 == extra10Day.getStatus() && !extra10Day.isFinished()) {
                getGift(extra10Day.getId());
            }
        });
        rlSign14Day.setOnClickListener(v -> {
            //点击
            clickEvent("连续签到_14天");
            if (1 == extra14Day.getStatus() && !extra14Day.isFinished()) {
                getGift(extra14Day.getId());
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Every return to the screen rebuilds the ad helper and reloads the server data, so claims
     * made on screens opened from here show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupAds();
        getCheckInInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Releases the ad helper before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (rewardedVideoUtils != null) {
            rewardedVideoUtils.destoryUtils();
        }
        super.onDestroy();
    }

    /**
     * Fills the inherited report fields; only fromPage comes from the launch intent.
     */
    @Override
    protected void initReport() {
        fromPage = getIntent().getStringExtra("fromPage");
        reportBookId = "";
        bookListId = "";
    }

    private void clickEvent(String label) {
        SupereraReportUtils.getInstance().reportClickEvent(pageTitle, label, "");
    }

    /**
     * onResume calls this each time, so the previous helper is destroyed before its replacement is
     * created. The listener's callbacks read the shared gift_id, gift_type and isCLickAd fields.
     */
    private void setupAds() {
        if (rewardedVideoUtils != null) {
            rewardedVideoUtils.destoryUtils();
        }
        rewardedVideoUtils = new RewardedVideoUtils(this, new RewardedVideoUtils.RewardedVideoUtilsListener() {
            @Override
            public void onRewardedVideoAdReady() {
                // Runs only when the user is waiting. The entrance type comes from gift_type: "11"
                // media, "12" playlet, anything else (type 8) the get-gift entrance.
                if (isCLickAd) {
                    isCLickAd = false;
                    // Dismiss errors are swallowed, and finally always drops the reference so the
                    // next wait starts fresh.
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {

                    } finally {
                        loadingDialog = null;
                    }
                    Map<String, String> rewardedVideoMap = new HashMap<>();
                    rewardedVideoMap.put("gift_id", gift_id);
                    rewardedVideoMap.put("gift_type", gift_type);
                    String entranceType = RewardedVideoUtils.RewardedVideoEntranceType.RewardGetGift.getValue();
                    if ("11".equals(gift_type)) {
                        entranceType = RewardedVideoUtils.RewardedVideoEntranceType.RewardUnlockMedia.getValue();
                    } else if ("12".equals(gift_type)) {
                        entranceType = RewardedVideoUtils.RewardedVideoEntranceType.RewardUnlockPlaylet.getValue();
                    }
                    rewardedVideoUtils.adsShow(entranceType, rewardedVideoMap);
                }

            }

            @Override
            public void onRewardedVideoAdLoadFailed() {
                // Same cleanup as the ready case, then a fixed toast; a load failure with no user
                // waiting is ignored.
                if (isCLickAd) {
                    isCLickAd = false;
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {

                    } finally {
                        loadingDialog = null;
                    }
                    ToastUtils.show("โฆษณากำลังอัพเดทอยู่ ขอลองอีกรอบภายหลัง");
                }
            }

            @Override
            public void onRewardedVideoAdRewarded() {
                // Reports the view only for types 8, 11 and 12. gift_id is set together with
                // gift_type for these, so parseInt sees the stored task id. The type is sent as an
                // empty string.
                if ("8".equals(gift_type) || "11".equals(gift_type) || "12".equals(gift_type)) {
                    adLooked(Integer.parseInt(gift_id), "");
                }
            }

            @Override
            public void onRewardedVideoAdClose() {
            }
        });
    }

    /**
     * Posts giftRewards with the given value behind a loading dialog. On success it shows the coin
     * and message dialog with no action button text, then reloads the check-in data.
     */
    private void sign(int state) {
        //点击
        clickEvent("签到");
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .giftRewards(state)
                .compose(new SimpleTransFormer<>(RewardGift.class))
                .subscribeWith(new DisposableWrapper<RewardGift>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(RewardGift rewardGift) {
                        new CheckInSuccessDialog(RewardsActivity.this)
                                .show(RewardsActivity.this,
                                        pageTitle,
                                        rewardGift.getcoin,
                                        rewardGift.getShow_msg(),
                                        "");
                        //签到数据重新获取
                        getCheckInInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * onNext writes to bound views, so the request is skipped when the binder is absent or the
     * activity is finishing or destroyed.
     */
    private void getCheckInInfo() {
        if (unbinder == null || isFinishing() || isDestroyed()) return;
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getCheckInInfo("")
                .compose(new SimpleTransFormer<>(CheckInInfo.class))
                .subscribeWith(new DisposableWrapper<CheckInInfo>(LoadingDialog.show(this)) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(CheckInInfo checkInInfo) {
                        //签到数据
                        mSignInfoList.clear();
                        // A null sign-in list leaves the backing list cleared and the grid adapter
                        // untouched.
                        if (checkInInfo.getSignInfo() != null) {
                            mSignInfoList.addAll(checkInInfo.getSignInfo());
                            //确认今天是周几，来确定今天的签到,周一为第一个元素位置
                            //DAY_OF_WEEK 在任何地区都是周日=1..周六=7，与一周的第一天无关
                            Calendar calendar = Calendar.getInstance();
                            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                            // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so subtracting 1 and
                            // mapping 0 to 7 gives Monday=1 to Sunday=7. For example, Monday 2
                            // becomes element 0 and Sunday 1 becomes element 6.
                            int todayIndex = dayOfWeek - 1;
                            if (todayIndex == 0) {
                                todayIndex = 7;
                            }
                            //设置今天是否已签
                            for (int i = 0; i < mSignInfoList.size(); i++) {
                                // Exactly one entry is flagged as today when the list has at least
                                // todayIndex items; a shorter list gets no flag.
                                if (i == todayIndex - 1) {
                                    mSignInfoList.get(i).setIsToday(true);
                                } else {
                                    mSignInfoList.get(i).setIsToday(false);
                                }
                            }
                            // Passes the same instance the adapter already holds, so the adapter
                            // picks up the refilled contents.
                            mRewardsCheckInDataListAdapter.setNewData(mSignInfoList);
                        }

                        //任务奖励数据
                        mRewardsInfoList.clear();
                        if (checkInInfo.getRewardsInfo() != null) {
                            mRewardsInfoList.addAll(checkInInfo.getRewardsInfo());
                            //处理第一个元素（签到类型）
                            boolean isFinished = mRewardsInfoList.get(0).isFinished();
                            if (tvGetGift != null) {
                                tvGetGift.setEnabled(!isFinished);
                                if (isFinished) {
                                    tvGetGift.setTextColor(Color.parseColor("#33000000"));
                                } else {
                                    tvGetGift.setTextColor(getResources().getColor(R.color.white));
                                }
                            }
                            //删除第一个元素（签到类型）
                            mRewardsInfoList.remove(0);
                            mRewardsCheckInGetGiftsAdapter.setNewData(mRewardsInfoList);
                        }

                        // 账户余额
                        tvCoinsCount.setText(checkInInfo.getUser_info().getBuy_price());
                        tvGifsCount.setText(checkInInfo.getUser_info().getGive_price());
                        tvVousCount.setText(checkInInfo.getUser_info().getVou());

                        //新用户领取金币
                        if (checkInInfo.getGift_pack() != null && checkInInfo.getGift_pack().show_dialog
                                && LaunchConfigManager.getInstance().launchConfig != null
                                && LaunchConfigManager.getInstance().launchConfig.fun_box) {
                            // Shown only when the gift pack asks for the dialog and the fun_box
                            // flag is on; the check-in info is then requested again.
                            NewUserGiftsDialog.show(RewardsActivity.this, pageTitle, checkInInfo.getGift_pack().get_coin, checkInInfo.getGift_pack().get_vou);
                            getCheckInInfo();
                        }

                        ////连续签到_10天
                        try {
                            // The 10-day bonus is item 0 of the first reward entry. Any exception
                            // (null list, short list) is caught and logged, and the tile keeps its
                            // previous state.
                            if (checkInInfo.getRewardsInfo().get(0).getItem().get(0) != null) {
                                rlSign10Day.setVisibility(View.VISIBLE);
                                extra10Day = checkInInfo.getRewardsInfo().get(0).getItem().get(0);
                                tvSign10Day.setText(extra10Day.getContent());
                                tvSign10DayHint.setText(extra10Day.getExplain_str());
                                tvExtraRewards.setText(extra10Day.getSub_content());
                                // Finished items get the filled main-colour pill, white text and
                                // pink border; unfinished ones get the hollow pill, main-colour
                                // text and grey hint.
                                if (extra10Day.isFinished()) {
                                    tvSign10Day.setBackgroundResource(R.drawable.bg_shape_colormain_20dp);
                                    tvSign10Day.setTextColor(getResources().getColor(R.color.white));
                                    tvSign10DayHint.setTextColor(getResources().getColor(R.color.colorMain));
                                    rlSign10DayChild.setBackgroundResource(R.drawable.bg_shape_pink_stroke_4dp);
                                } else {
                                    tvSign10Day.setBackgroundResource(R.drawable.bg_shape_pink_stroke_hollow_20dp);
                                    tvSign10Day.setTextColor(getResources().getColor(R.color.colorMain));
                                    tvSign10DayHint.setTextColor(getResources().getColor(R.color.gray_99));
                                    rlSign10DayChild.setBackgroundResource(R.drawable.bg_shape_gray_4dp);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ////连续签到_14天
                        try {
                            // The 14-day bonus is item 1 of the same list, handled the same way; a
                            // list with one item throws inside the try, and this tile is left
                            // unchanged.
                            if (checkInInfo.getRewardsInfo().get(0).getItem().get(1) != null) {
                                rlSign14Day.setVisibility(View.VISIBLE);
                                extra14Day = checkInInfo.getRewardsInfo().get(0).getItem().get(1);
                                tvSign14Day.setText(extra14Day.getContent());
                                tvSign14DayHint.setText(extra14Day.getExplain_str());
                                tvExtraRewards2.setText(extra14Day.getSub_content());
                                if (extra14Day.isFinished()) {
                                    tvSign14Day.setBackgroundResource(R.drawable.bg_shape_colormain_20dp);
                                    tvSign14Day.setTextColor(getResources().getColor(R.color.white));
                                    tvSign14DayHint.setTextColor(getResources().getColor(R.color.colorMain));
                                    rlSign14DayChild.setBackgroundResource(R.drawable.bg_shape_pink_stroke_4dp);
                                } else {
                                    tvSign14Day.setBackgroundResource(R.drawable.bg_shape_pink_stroke_hollow_20dp);
                                    tvSign14Day.setTextColor(getResources().getColor(R.color.colorMain));
                                    rlSign14DayChild.setBackgroundResource(R.drawable.bg_shape_gray_4dp);
                                    tvSign14DayHint.setTextColor(getResources().getColor(R.color.gray_99));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    //激励视频看完后上报
    private void adLooked(int giftId, String giftType) {
        // Tells the server a rewarded video was watched, then reloads so the row's status reflects
        // it.
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .adsLooked(giftId, giftType)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(Object object) {
                        //签到数据重新获取
                        getCheckInInfo();
                    }
                }));
    }

    /**
     * The parameter named state receives a task id from every caller. The request and loading
     * dialog match sign, but the success dialog gets an action button tied to gift_type.
     */
    private void getGift(int state) {
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .giftRewards(state)
                .compose(new SimpleTransFormer<>(RewardGift.class))
                .subscribeWith(new DisposableWrapper<RewardGift>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(RewardGift rewardGift) {
                        // The button label depends on gift_type: "11" media, "12" playlet, and
                        // empty otherwise. For "12" the playlet flag and bid are saved to shared
                        // preferences here, before any button is pressed.
                        String okText = "";
                        if ("11".equals(gift_type)) {
                            okText = getString(R.string.Book_Media_Go);
                        } else if ("12".equals(gift_type)) {
                            okText = getString(R.string.Playlet_Go);
                            SharedPreUtil.putBoolean("isOutSideAdsRewardedPlaylet", true);
                            SharedPreUtil.putInt("isOutSideAdsRewardedPlayletBid", bid);
                        }

                        // The done button opens the unlocked content, and cancel records a pending
                        // unlock for type 11.
                        new CheckInSuccessDialog(RewardsActivity.this, new CheckInSuccessDialog.CheckInSuccessDialogListener() {
                            @Override
                            public void onClickDone() {
                                rewardedVideoAdClosedJump();
                            }

                            @Override
                            public void onClickCancel() {
                                rewardedVideoAdClosedCancel();
                            }
                        })
                                .show(RewardsActivity.this,
                                        pageTitle,
                                        rewardGift.getcoin,
                                        rewardGift.getShow_msg(),
                                        okText);
                        //签到数据重新获取
                        getCheckInInfo();
                    }
                }));
    }

    /**
     * For "11" it opens the reader with bid and the rewarded flag, then bumps the read count; for
     * "12" it opens the playlet screen with -1 placeholders; any other type does nothing.
     */
    private void rewardedVideoAdClosedJump() {
        if ("11".equals(gift_type)) {
            ActivityManager.getInstance().startNextActivity(new Intent(this, ReaderActivity.class)
                    .putExtra("bookId", bid)
                    .putExtra("fromPage", pageTitle)
                    .putExtra("isOutSideAdsRewarded", true));

            // 增加阅读次数
            addReadCount();

        } else if ("12".equals(gift_type)) {
            ActivityManager.getInstance().toPlayletActivity(String.valueOf(bid), -1, -1, "");
        }
    }

    /**
     * Only type 11 writes its markers here; type 12's markers were already saved in getGift.
     */
    private void rewardedVideoAdClosedCancel() {
        if ("11".equals(gift_type)) {
            SharedPreUtil.putBoolean("isOutSideAdsRewarded", true);
            SharedPreUtil.putInt("isOutSideAdsRewardedBid", bid);
        }
    }

    /**
     * Fire-and-forget request with no loading dialog; success and errors are both ignored.
     */
    private void addReadCount() {
        // 增加阅读次数
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .addReadCount(bid)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object object) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * Handles only the email screen's result (10001 with 1002): it shows the reward dialog with
     * the returned coins (0 if absent) and message, and copies fromBtn/fromPage into the report
     * fields.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (10001 == requestCode && 1002 == resultCode) {
            if (data != null) {
                int gift = data.getIntExtra("gift", 0);
                String msg = data.getStringExtra("msg");
                fromBtn = data.getStringExtra("fromBtn");
                fromPage = data.getStringExtra("fromPage");
                new CheckInSuccessDialog(this)
                        .show(this,
                                pageTitle,
                                gift,
                                msg,
                                "");
            }
        }
    }

    /**
     * Item spacing for a two-column layout with a full-width first item. For example, with
     * leftRight 5 and topBottom 4: position 0 gets top 8, bottom 4, left 10, right 10; position 2
     * gets right 10; position 3 gets left 10; each non-first item also gets top and bottom 4.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int leftRight;
        private int topBottom;

        public SpaceItemDecoration(int leftRight, int topBottom) {
            this.leftRight = leftRight;
            this.topBottom = topBottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view with no adapter position gives -1, and -1 % 2 is -1 in Java, so such a view
            // takes the odd branch and gets left padding.
            int position = parent.getChildAdapterPosition(view);

            if (position == 0){
                outRect.bottom = topBottom;
                outRect.top = topBottom * 2;
                outRect.left = leftRight * 2;
                outRect.right = leftRight * 2;
            } else {
                if (position % 2 == 0) {
                    outRect.right = leftRight * 2;
                } else {
                    outRect.left = leftRight * 2;
                }
                outRect.top = topBottom;
                outRect.bottom = topBottom;
            }
        }
    }

}
