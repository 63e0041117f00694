/*
 * A bottom-anchored rewards-task dialog shown over BuyChapterActivity. Each time it resumes, it
 * fetches the reward task list from the server into mRewardsInfoList, which the adapter displays.
 * A tap on a row is routed by the task's type and status: it may claim a gift, play a rewarded
 * video, or open another screen. gift_id, gift_type and bid are per-tap state shared by the click
 * handler, the rewarded-video callbacks, getGift and the jump helpers, so those callbacks act on
 * the most recently tapped task. initDialog must be called before the dialog is shown, because the
 * layout manager, the requests and the follow-up dialogs all use the host activity and the
 * disposable container it supplies.
 */
package com.media.thainovel.ui.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import com.media.thainovel.R;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.CheckInInfo;
import com.media.thainovel.datas.model.RewardGift;
import com.media.thainovel.ui.activity.AlertActivity;
import com.media.thainovel.ui.activity.BookListActivity;
import com.media.thainovel.ui.activity.Box2Activity;
import com.media.thainovel.ui.activity.BuyChapterActivity;
import com.media.thainovel.ui.activity.RechargeActivity;
import com.media.thainovel.ui.activity.SetEmailActivity;
import com.media.thainovel.ui.adapter.RewardsCheckInGetGiftsAdapter;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtils;
import com.media.thainovel.utils.ads.RewardedVideoUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReaderRewardsDialog extends DialogFragment{

    private static final String TAG = "ReaderRewardsDialog";

    private ImageView ivCloseDialog;

    private RecyclerView rvReaderRewards;

    /**
     * Backing list handed to the adapter; each fetch clears it and refills it in place, so the
     * adapter and this field keep sharing one list object.
     */
    private List<CheckInInfo.RewardsInfoBean> mRewardsInfoList = new ArrayList<>();

    private RewardsCheckInGetGiftsAdapter mRewardsCheckInGetGiftsAdapter;

    /**
     * Cleared on every tap and set only for task types 8, 11 and 12; the ad callbacks and getGift
     * compare it with "8", "11" and "12" to pick the entrance, button text and jump.
     */
    private String gift_id;
    private String gift_type;
    /**
     * Book or playlet id taken from the action params of a type 11 or 12 task; it is reset to 0 on
     * each tap.
     */
    private int bid;
    private String taskTitle = "";

    /**
     * True while a tap is waiting for a rewarded video that was not loaded yet; the load callbacks
     * act only while it is set and clear it, so one tap shows at most one ad or one failure toast.
     */
    private boolean isCLickAd;
    private LoadingDialog loadingDialog;
    private RewardedVideoUtils rewardedVideoUtils;

    private BuyChapterActivity activity;
    private CompositeDisposable compositeDisposable;

    /**
     * The argument bundle stays empty; the host activity and disposable container come from
     * initDialog, not from arguments.
     */
    public static ReaderRewardsDialog newInstance() {
        ReaderRewardsDialog fragment = new ReaderRewardsDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化数据
     */
    public void initDialog(BuyChapterActivity activity, CompositeDisposable compositeDisposable) {
        this.activity = activity;
        this.compositeDisposable = compositeDisposable;
    }

    private String popupFrom;
    private String popupName;

    /**
     * Also records where the popup was opened from; popupFrom and the fixed popupName are sent
     * with every view and click report. The two-argument overload leaves both null.
     */
    public void initDialog(BuyChapterActivity activity, CompositeDisposable compositeDisposable, String popupFrom) {
        initDialog(activity, compositeDisposable);
        this.popupFrom = popupFrom;
        this.popupName = "任务弹窗";

    }

    /**
     * Called after a tap on a row's banner view, whatever the task type, once any navigation for a
     * type 100 banner has started.
     */
    public interface Listener {
        void onBannerClick();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mFormatView = inflater.inflate(R.layout.dialog_reader_rewards, container, false);
        return mFormatView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * 初始化总体数据
     */
    private void init(View view) {
        ivCloseDialog = view.findViewById(R.id.iv_close_dialog);
        rvReaderRewards = view.findViewById(R.id.rv_reader_rewards);
        // Uses the host activity as context, so initDialog must already have run when the view is
        // created.
        rvReaderRewards.setLayoutManager(new LinearLayoutManager(activity));
        mRewardsCheckInGetGiftsAdapter = new RewardsCheckInGetGiftsAdapter(mRewardsInfoList);
        rvReaderRewards.setAdapter(mRewardsCheckInGetGiftsAdapter);

        // Clears the per-tap fields first so that values from an earlier tap cannot reach the ad
        // callbacks or getGift. The type checks below are separate ifs, but only the branch for
        // the row's single type runs, plus the banner block when the banner view was tapped.
        mRewardsCheckInGetGiftsAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            gift_id = null;
            gift_type = null;
            bid = 0;
            int status = mRewardsInfoList.get(position).getStatus();
            int type = mRewardsInfoList.get(position).getType();
            int id = mRewardsInfoList.get(position).getId();
            boolean finished = mRewardsInfoList.get(position).isFinished();

            // The report label is "Finished" when status is 1 or the task is flagged finished,
            // otherwise "Get"; a banner tap is reported under its own label instead.
            String state = "";
            if (status == 1 || finished) {
                state = "Finished";
            } else {
                state = "Get";
            }

            boolean isBanner = R.id.riv_reward_ad == view1.getId();
            if (isBanner) {
                clickEvent("任务弹窗Banner");
            } else {
                clickEvent(state);
            }

            // Opens the email screen with request code 10001; its result is handled in
            // onActivityResult.
            if (6 == type) {
                Intent intent = new Intent(activity, SetEmailActivity.class);
                taskTitle = mRewardsInfoList.get(position).getAlias_content();
                startActivityForResult(intent, 10001);
            }

            // Status 1 claims the gift at once; any other status opens AlertActivity with type_id
            // parsed by Integer.valueOf, which throws NumberFormatException on non-numeric text.
            if (5 == type) {
                if (1 == status) {
                    getGift(id);
                } else {
                    AlertActivity.start(activity, Integer.valueOf(mRewardsInfoList.get(position).getType_id()), mRewardsInfoList.get(position).isFinished(), id);
                    taskTitle = mRewardsInfoList.get(position).getAlias_content();
                }
            }
            // Types 2, 7, 52 and 1 only claim while the task is not finished; tapping a finished
            // one does nothing beyond the click report.
            if (2 == type) {
                if (!mRewardsInfoList.get(position).isFinished()) {
                    getGift(id);
                }
            }
            if (7 == type) {
                if (!mRewardsInfoList.get(position).isFinished()) {
                    getGift(id);
                }
            }

            // 观看激励视频领取奖励
            if (8 == type) {
                // The id and type are stored before branching because the video callbacks later
                // read them to rebuild the ad params and to report the watched ad. With status 1
                // the gift is claimed. Otherwise the video plays if loaded; if not, isCLickAd is
                // set and a loading dialog that ignores outside taps stays up until the load
                // succeeds or fails.
                gift_id = String.valueOf(id);
                gift_type = String.valueOf(type);
                if (1 == status) {
                    getGift(id);
                } else {
                    if (rewardedVideoUtils.adsIsAvailable()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("gift_id", String.valueOf(id));
                        map.put("gift_type", String.valueOf(type));
                        rewardedVideoUtils.adsShow(RewardedVideoUtils.RewardedVideoEntranceType.RListGetGift.getValue(), map);
                    } else {
                        isCLickAd = true;
                        loadingDialog = LoadingDialog.show(activity);
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                }
            }

            // Opens a second dialog that shares this dialog's host activity and disposable
            // container.
            if (9 == type) {
                if (1 == status) {
                    getGift(id);
                } else {
                    ReadBookRewardDialog readBookRewardDialog = ReadBookRewardDialog.newInstance();
                    readBookRewardDialog.initDialog(activity, id, compositeDisposable);
                    readBookRewardDialog.show(activity.getSupportFragmentManager(), "input");
                }
            }

            //获取书籍类广告
            if (11 == type || 12 == type) {
                // Each missing piece (action, params, or the "bid" key) returns from the whole
                // lambda. This happens before gift_id and gift_type are set, and the banner
                // handling further down is skipped too.
                CheckInInfo.RewardsInfoBean.ActionBean actionBean = mRewardsInfoList.get(position).getAction();
                if (actionBean == null) {
                    return;
                }
                Map params = actionBean.getParams();
                if (params == null) {
                    return;
                }
                //跳转书籍
                if (!params.containsKey("bid")) {
                    return;
                }
                // The param value is cast to Double and truncated, for example 1024.0 becomes bid
                // 1024.
                Double bidDouble = (Double) params.get("bid");
                bid = bidDouble.intValue();
                gift_id = String.valueOf(id);
                gift_type = String.valueOf(type);

                // Status 1 claims the gift, status 2 goes straight to the book or playlet without
                // a video, and any other status starts the rewarded video or waits for it to load.
                if (1 == status){
                    getGift(id);
                }
                //未读后点击跳转
                else if (2 == status) {
                    rewardedVideoAdClosedJump();
                }
                //未开始点击播放激励视频
                else {
                    if (rewardedVideoUtils.adsIsAvailable()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("gift_id", String.valueOf(id));
                        map.put("gift_type", String.valueOf(type));
                        // Type 11 uses the media-unlock entrance and type 12 the playlet-unlock
                        // entrance; the same choice is repeated in onRewardedVideoAdReady for
                        // delayed loads.
                        if (11==type)
                            rewardedVideoUtils.adsShow(RewardedVideoUtils.RewardedVideoEntranceType.RListUnlockMedia.getValue(), map);
                        else if (12==type)
                            rewardedVideoUtils.adsShow(RewardedVideoUtils.RewardedVideoEntranceType.RListUnlockPlaylet.getValue(), map);
                    } else {
                        isCLickAd = true;
                        loadingDialog = LoadingDialog.show(activity);
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                }

            }

            if (52 == type) {
                if (!mRewardsInfoList.get(position).isFinished()) {
                    getGift(id);
                }
            }

            // For a type 100 banner, the ad item's own type selects the target: 1 opens book
            // detail, 2 opens the URL through a browser chooser (a null URL is ignored), 3 opens
            // recharge, 4 opens a book list by menu id, and 10 opens Box2. Other values open
            // nothing, but the listener is still called.
            if (R.id.riv_reward_ad == view1.getId()) {
                if (100 == type) {
                    CheckInInfo.RewardsInfoBean.AdItemBean ad_item = mRewardsInfoList.get(position).getAdItem();
                    if (ad_item.getType() == 1) {
                        ActivityManager.getInstance().toBookDetailActivity(ad_item.getBid(), "阅读器_领取奖励页", "阅读器_领取奖励页_推荐", "", ad_item.getMedia_type());
                    } else if (ad_item.getType() == 2) {
                        if (ad_item.getUrl() != null) {
                            Uri uri = Uri.parse(ad_item.getUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(Intent.createChooser(intent, getString(R.string.select_browser)));
                        }
                    } else if (ad_item.getType() == 3) {
                        ActivityManager.getInstance().startNextActivity(new Intent(activity, RechargeActivity.class));
                    } else if (ad_item.getType() == 4) {
                        BookListActivity.start(activity, "", ad_item.getMenu_id(), "阅读器_领取奖励页_推荐", "", "");
                    } else if (ad_item.getType() == 10) {
                        ActivityManager.getInstance().startNextActivity(new Intent(activity, Box2Activity.class));
                    }
                }
                if (listener != null) {
                    listener.onBannerClick();
                }
            }

            if (1 == type){
                if (!mRewardsInfoList.get(position).isFinished()) {
                    getGift(id);
                }
            }
        });

        // 取消
        ivCloseDialog.setOnClickListener((v) -> {
            // The close button is the only way for the user to dismiss, since onStart makes the
            // dialog non-cancelable.
            clickEvent("关闭");
            this.dismiss();
        });
        // The view report is sent once per view creation, not on every resume.
        viewEvent();
    }

    private void setupAds() {
        // A new helper with these callbacks is created on every resume; the click handler uses
        // whichever helper is current.
        rewardedVideoUtils = new RewardedVideoUtils(activity, new RewardedVideoUtils.RewardedVideoUtilsListener() {
            @Override
            public void onRewardedVideoAdReady() {
                // For a tap that was waiting on a load, the loading dialog is removed and the ad
                // is shown. The entrance is picked from the stored gift_type, "11" or "12", with
                // the gift entrance as default.
                if (isCLickAd) {
                    isCLickAd = false;
                    loadingDialog.dismiss();
                    Map<String, String> map = new HashMap<>();
                    map.put("gift_id", gift_id);
                    map.put("gift_type", gift_type);
                    String rewardedVideoEntranceType=RewardedVideoUtils.RewardedVideoEntranceType.RListGetGift.getValue();
                    if ("11".equals(gift_type)){
                        rewardedVideoEntranceType=RewardedVideoUtils.RewardedVideoEntranceType.RListUnlockMedia.getValue();
                    }
                    else if ("12".equals(gift_type)){
                        rewardedVideoEntranceType=RewardedVideoUtils.RewardedVideoEntranceType.RListUnlockPlaylet.getValue();
                    }
                    rewardedVideoUtils.adsShow(rewardedVideoEntranceType, map);
                }
            }

            @Override
            public void onRewardedVideoAdLoadFailed() {
                // Dismissal errors are swallowed and the reference is dropped in finally, so a
                // later tap always creates a fresh loading dialog.
                if (isCLickAd) {
                    isCLickAd = false;
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()){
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
                // Only video-driven task types report the watch; gift_id was set on the tap, and
                // the code sent is always empty.
                if ("8".equals(gift_type) || "11".equals(gift_type) || "12".equals(gift_type)) {
                    adLooked(Integer.parseInt(gift_id), "");
                }
            }

            @Override
            public void onRewardedVideoAdClose() {

            }
        });
    }

    @Override
    public void onResume() {
        // The list is refetched on every resume so it reflects tasks completed on screens opened
        // from here, such as AlertActivity or the email screen. The ad helper is created here,
        // which is why it exists before any row tap.
        super.onResume();
        getCheckInInfo();
        setupAds();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获取签到界面数据
     */
    private void getCheckInInfo() {
        // The list is cleared before the null check, so a null result empties the backing list,
        // but the adapter is only handed the list for a non-null result. Errors are ignored and
        // leave the previous contents. Without a container the dialog closes itself.
        if (compositeDisposable != null) {
            compositeDisposable.add(RetrofitUtil.getPostApi().getReaderRewards("")
                    .compose(new SimpleTransFormer<>(CheckInInfo.class))
                    .subscribeWith(new DisposableWrapper<List<CheckInInfo.RewardsInfoBean>>(true) {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onNext(List<CheckInInfo.RewardsInfoBean> rewardsInfoList) {
                            mRewardsInfoList.clear();
                            if (rewardsInfoList != null) {
                                mRewardsInfoList.addAll(rewardsInfoList);
                                mRewardsCheckInGetGiftsAdapter.setNewData(mRewardsInfoList);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }));
        } else {
            this.dismiss();
        }
    }

    private void viewEvent() {
        SupereraReportUtils.getInstance().reportPopupViewEvent(popupFrom, popupName);
    }

    private void clickEvent(String itemName) {
        SupereraReportUtils.getInstance().reportPopupClickEvent(popupFrom, popupName, itemName);
    }

    /**
     * 广告判断签到完成
     */
    private void adLooked(int giftId, String code) {
        // Reports the watched ad while a loading dialog is shown, then refetches the list so the
        // task's new status appears.
        compositeDisposable.add(RetrofitUtil.getPostApi().adsLooked(giftId, code)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(activity)) {
                    @Override
                    public void onNext(Object checkInInfo) {
                        getCheckInInfo();
                    }
                }));
    }

    /**
     * 领取签到奖励
     *
     * @param giftId 奖励ID
     */
    private void getGift(int giftId) {
        // On success, the button text is chosen by gift_type: "11" gives book text; "12" gives
        // playlet text and also saves a playlet flag and bid to preferences; any other type gets
        // empty text. The success dialog shows the coins and message; Done runs the jump and
        // Cancel runs the cancel handler. The list and the host's wallet are then refreshed. No
        // request is made without a container.
        if (compositeDisposable != null) {
            compositeDisposable.add(RetrofitUtil.getPostApi().giftRewards(giftId)
                    .compose(new SimpleTransFormer<>(RewardGift.class))
                    .subscribeWith(new DisposableWrapper<RewardGift>(true) {
                        @Override
                        public void onNext(RewardGift rewardGift) {
                            String buttonTxt="";
                            if ("11".equals(gift_type)){
                                buttonTxt=getString(R.string.Book_Media_Go);
                            }
                            else if ("12".equals(gift_type)){
                                buttonTxt=getString(R.string.Playlet_Go);
                                SharedPreUtil.putBoolean("isOutSideAdsRewardedPlaylet",true);
                                SharedPreUtil.putInt("isOutSideAdsRewardedPlayletBid",bid);
                            }

                            new CheckInSuccessDialog(activity, new CheckInSuccessDialog.CheckInSuccessDialogListener() {
                                @Override
                                public void onClickDone() {
                                    rewardedVideoAdClosedJump();
                                }

                                @Override
                                public void onClickCancel() {
                                    rewardedVideoAdClosedCancel();
                                }
                            }).show(activity, rewardGift.getcoin, true, rewardGift.getShow_msg(), buttonTxt);
                            getCheckInInfo();
                            activity.getMyWallet();
                        }
                    }));
        }
    }

    /**
     * Type 11 opens the reader for bid with the rewarded flag and reports a read; type 12 opens
     * the playlet; for any other gift_type, including null, nothing happens.
     */
    private void rewardedVideoAdClosedJump() {
        if ("11".equals(gift_type)) {//阅读器
            ActivityManager.getInstance().startNextActivity(new Intent(activity, ReaderActivity.class).putExtra("bookId", bid).putExtra("fromPage", popupName).putExtra("isOutSideAdsRewarded", true));
            addReadCount();
        } else if ("12".equals(gift_type)) {//短剧
            ActivityManager.getInstance().toPlayletActivity(String.valueOf(bid),-1,-1,"");
        }
    }

    /**
     * Only type 11 saves the rewarded flag and bid to preferences when the success dialog is
     * cancelled.
     */
    private void rewardedVideoAdClosedCancel() {
        if ("11".equals(gift_type)){
            SharedPreUtil.putBoolean("isOutSideAdsRewarded", true);
            SharedPreUtil.putInt("isOutSideAdsRewardedBid", bid);
        }
    }

    /**
     * Fire-and-forget read count for bid; both the result and any error are ignored.
     */
    private void addReadCount() {
        compositeDisposable.add(RetrofitUtil.getPostApi().addReadCount(bid)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object bean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Places the dialog at the bottom with a light dim, full width and content height, and a
        // transparent background so the layout's own shape shows. The animation is set inside try
        // so a failure there does not stop the rest of the setup.
        Window window = getDialog().getWindow();
        window.setDimAmount(0.2f);
        window.setGravity(Gravity.BOTTOM);
        try {
            window.setWindowAnimations(R.style.fragment_bottomDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Back presses and outside taps no longer dismiss; only the close button does.
        this.setCancelable(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the email screen's request with result code 1002 and non-null data shows the
        // success dialog, with the "gift" coin count (0 if absent) and the message; all other
        // results are ignored.
        if (10001 == requestCode) {
            if (1002 == resultCode) {
                if (data != null) {
                    int gift = data.getIntExtra("gift", 0);
                    String msg = data.getStringExtra("msg");
                    new CheckInSuccessDialog(activity).show(activity, gift, true, msg, "");
                }
            }
        }
    }
}
