/*
 * Builds the user's profile screen. It shows account details, wallet balances, unread-message
 * badges and an optional promo banner, and sends each tapped entry to another screen or an
 * external intent. init sizes the coin and gift row depending on whether the launch config enables
 * the extra voucher row. Each onResume sends three independent requests (profile, wallet, banner),
 * all added to compositeDisposable, and their onNext callbacks write straight into the bound
 * views. The userInfo field is filled only by the profile callback and is read later by the share
 * and edit-profile clicks, so those clicks see null until the first response arrives.
 */
package com.media.thainovel.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseFragment;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.DisplaySpace;
import com.media.thainovel.datas.model.MyWallet;
import com.media.thainovel.datas.model.UserInfo;
import com.media.thainovel.ui.activity.BookListActivity;
import com.media.thainovel.ui.activity.Box2Activity;
import com.media.thainovel.ui.activity.HelpCenterActivity;
import com.media.thainovel.ui.activity.MainActivity;
import com.media.thainovel.ui.activity.MessageActivity;
import com.media.thainovel.ui.activity.MyCommentsActivity;
import com.media.thainovel.ui.activity.RechargeActivity;
import com.media.thainovel.ui.activity.RecordActivity;
import com.media.thainovel.ui.activity.RewardsActivity;
import com.media.thainovel.ui.activity.SettingActivity;
import com.media.thainovel.ui.activity.UserInfoActivity;
import com.media.thainovel.ui.activity.VersionActivity;
import com.media.thainovel.ui.activity.WebViewActivity;
import com.media.thainovel.ui.treader.utils.StatusBarCompat;
import com.media.thainovel.ui.view.ConfirmCancelDialog;
import com.media.thainovel.ui.view.NotificationsDialog;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.LaunchConfigManager;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.PermissionUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UserManager;
import com.media.thainovel.utils.firebase.FireBaseReportUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.riv_push_ad_img)
    RoundedImageView mRivPushAdImg;
    @BindView(R.id.user_head)
    CircleImageView userHead;
    @BindView(R.id.userName)
    TextView userName;

    @BindView(R.id.iv_format_coins_pic)
    ImageView mIvCoins;
    @BindView(R.id.tv_coins_count)
    TextView mTvCoinsCount;
    @BindView(R.id.tv_coins_count_sub)
    TextView mTvCoinsCountSub;
    @BindView(R.id.iv_format_gift_pic)
    ImageView mIvGifts;
    @BindView(R.id.tv_gifts_count)
    TextView mTvGiftsCount;
    @BindView(R.id.tv_gifts_count_sub)
    TextView mTvGiftsCountSub;
    @BindView(R.id.tv_user_id)
    TextView mTvUserId;
    @BindView(R.id.tv_vous_count)
    TextView mTvVousCount;
    @BindView(R.id.cl_mine_vous)
    RelativeLayout rlMineVous;
    @BindView(R.id.view_mine_vous)
    View vMineVous;

    @BindView(R.id.tv_expires_count)
    TextView tvExpiresCount;
    @BindView(R.id.tv_unread_count)
    TextView tvUnReadCount;
    @BindView(R.id.tv_unread_pay_count)
    TextView tvUnreadPayCount;
    /**
     * The last profile received in getMyInfo. It stays null until then, so until the first
     * response the edit-profile click does nothing and the share report throws inside its try
     * block.
     */
    private UserInfo userInfo;

    /**
     * Localized page name set in init. Every report call and navigation helper here receives it as
     * the page label, so it must be set before any click or resume handler runs.
     */
    private String pageTitle;

    /**
     * Creates the fragment with an empty argument bundle; no code here reads arguments.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine_2;
    }

    /**
     * Intentionally empty: all loading happens in onResume, so the data refreshes every time the
     * screen comes back.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        pageTitle = getString(R.string.MineFragment);
        // With launchConfig missing or fun_box false, the voucher row and its divider are removed
        // and the coin and gift row uses 16dp icons with 20/12 sp text. With fun_box on, the
        // voucher row is shown and the row shrinks to 12dp icons with 16/10 sp text.
        if (LaunchConfigManager.getInstance().launchConfig != null && LaunchConfigManager.getInstance().launchConfig.fun_box) {
            rlMineVous.setVisibility(View.VISIBLE);
            vMineVous.setVisibility(View.VISIBLE);

            //调整金币和赠币的图标与文字大小
            ViewGroup.LayoutParams layoutParams =  mIvCoins.getLayoutParams();
            // Width and height come from the same dimen resource, so the icon stays square.
            // setLayoutParams must be called so the view lays out again at the new size.
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_dp_12);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dimen_dp_12);
            mIvCoins.setLayoutParams(layoutParams);
            mTvCoinsCount.setTextSize(16);
            mTvCoinsCountSub.setTextSize(10);
            // The gift icon gets the coin icon's size on its own LayoutParams object, so the two
            // icons always keep the same size.
            ViewGroup.LayoutParams giftParams = mIvGifts.getLayoutParams();
            giftParams.width = layoutParams.width;
            giftParams.height = layoutParams.height;
            mIvGifts.setLayoutParams(giftParams);
            mTvGiftsCount.setTextSize(16);
            mTvGiftsCountSub.setTextSize(10);
        } else {
            rlMineVous.setVisibility(View.GONE);
            vMineVous.setVisibility(View.GONE);

            //调整金币和赠币的图标与文字大小
            ViewGroup.LayoutParams layoutParams =  mIvCoins.getLayoutParams();
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_dp_16);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dimen_dp_16);
            mIvCoins.setLayoutParams(layoutParams);
            mTvCoinsCount.setTextSize(20);
            mTvCoinsCountSub.setTextSize(12);
            // Same copying as in the other branch: the gift icon takes the coin icon's new size.
            ViewGroup.LayoutParams giftParams = mIvGifts.getLayoutParams();
            giftParams.width = layoutParams.width;
            giftParams.height = layoutParams.height;
            mIvGifts.setLayoutParams(giftParams);
            mTvGiftsCount.setTextSize(20);
            mTvGiftsCountSub.setTextSize(12);
        }
    }

    @OnClick({R.id.cl_mine_coins_buy, R.id.cl_mine_coins_free, R.id.iv_mine_notification,
            R.id.tv_settings, R.id.tv_be_a_writer, R.id.tv_share, R.id.tv_feedback, R.id.tv_about_us,
            R.id.tv_recharge, R.id.tv_mine_daily_check_in, R.id.tv_my_reviews, R.id.tv_mine_record, R.id.cl_mine_vous
            ,R.id.tv_fb})
    public void onViewClicked(View view) {
        // Each branch reports the click before doing anything else. So for branches guarded by
        // UserManager.verify, the click is still reported even when verify returns true and the
        // navigation below it is skipped.
        switch (view.getId()) {
            case R.id.iv_mine_notification://通知
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "通知", "");
                if (UserManager.verify(0, pageTitle, "通知"))
                    return;
                MessageActivity.start(getActivity());
                break;
            case R.id.cl_mine_coins_buy://金币
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "Coins", "");
                // This entry and the recharge entry further down open the same recharge flow with
                // identical arguments, except for the reported item label. Neither is guarded by
                // verify.
                ActivityManager.getInstance().toRechargeActivity(0, "coin", pageTitle, "Coins");
                break;
            case R.id.cl_mine_vous://Vous
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "Vous", "");
                if (UserManager.verify(0, pageTitle, "Vous"))
                    return;
                startActivity(new Intent(getActivity(), Box2Activity.class));
                break;
            case R.id.cl_mine_coins_free://赠币
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "Gifts", "");
                if (UserManager.verify(0, pageTitle, "Gifts"))
                    return;
                RewardsActivity.start(getActivity(),pageTitle,"Gifts");
                break;
            case R.id.tv_settings://设置
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "设置", "");
                ActivityManager.getInstance().startNextActivity(SettingActivity.class);
                break;
            case R.id.tv_be_a_writer://成为作者
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "成为作家", "");
                // Opens the writer portal in the in-app WebView with an empty title.
                WebViewActivity.start(getActivity(),"", "https://customer.writer-portal.example/customer/#/");
                break;
            case R.id.tv_fb://facebook
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "Facebook_link", "");
                // The Facebook link goes out as a plain ACTION_VIEW intent with no chooser, so
                // whichever app handles that URL by default receives it.
                Uri uri = Uri.parse("https://links.app-host.example/novel/fb");
                Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(mIntent);
                break;
            case R.id.tv_share://分享
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "分享", "");
                // The analytics report is wrapped in a catch-all, so a null userInfo (profile not
                // loaded yet) or a reporting failure cannot stop the share sheet below from
                // opening.
                try {
                    Bundle params = new Bundle();
                    params.putInt("user_id",userInfo.id);
                    FireBaseReportUtils.getInstance().report("share",params);
                } catch (Exception e) {
                }
                // Plain-text share whose message appends this app's package name to a Play Store
                // listing link. createChooser always shows the picker, titled "SHARE".
                Intent intent=new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "This is very good app :https://play.google.com/store/apps/details?id="+context.getPackageName());
                startActivity(Intent.createChooser(intent,"SHARE"));
                break;
            case R.id.tv_feedback://帮助中心
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "帮助中心", "");
                if (UserManager.verify(0, pageTitle, "帮助中心"))
                    return;
                ActivityManager.getInstance().startNextActivity(HelpCenterActivity.class);
                break;
            case R.id.tv_about_us://关于我们
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "查看版本", "");
                VersionActivity.start(getActivity());
                break;
            case R.id.tv_recharge://充值
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "充值", "");
                ActivityManager.getInstance().toRechargeActivity(0, "coin", pageTitle, "充值");
                break;
            case R.id.tv_mine_daily_check_in://签到
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "签到", "");
                if (UserManager.verify(0, pageTitle, "签到"))
                    return;
                RewardsActivity.start(getActivity(),pageTitle,"签到");
                break;

            case R.id.tv_mine_record://充值记录
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "充值记录", "");
                if (UserManager.verify(0, pageTitle, "充值记录"))
                    return;
                RecordActivity.start(getActivity(),2,pageTitle,"充值记录");
                break;
            case R.id.tv_my_reviews://评论历史
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "评论历史", "");
                if (UserManager.verify(0, pageTitle, "评论历史"))
                    return;
                ActivityManager.getInstance().startNextActivity(MyCommentsActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        // Refreshing here rather than in initData means balances, badges and the banner reload
        // each time the fragment resumes, for example after returning from the recharge screen.
        super.onResume();
        getMyInfo();
        getMyWallet();
        getDisplaySpace();
        // isVisible() is false while the host keeps this fragment hidden. In that case page
        // reporting, status bar color and the notification prompt are skipped, and onHiddenChanged
        // does the reporting and status bar work once the fragment is shown.
        if (isVisible()) {
            StatusBarCompat.compat(getActivity(), getResources().getColor(R.color.colorMain));
            SupereraReportUtils.getInstance().reportViewPage(pageTitle, "", "", "", "", "");
            MyApplication.getMyApplication().setFromPage(pageTitle);

            // The permission check only decides whether the prompt is considered at all;
            // showNotificationsDialog's timer decides whether it actually appears.
            if (!PermissionUtil.hasPostNotificationPermission(getActivity())) {
                showNotificationsDialog();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is false when the fragment has just been shown again.
        if (!hidden) {
            SupereraReportUtils.getInstance().reportViewPage(pageTitle, "", "", "", "", "");
            StatusBarCompat.compat(getActivity(), getResources().getColor(R.color.colorMain));
            MyApplication.getMyApplication().setFromPage(pageTitle);
        }
    }


    private ConfirmCancelDialog confirmCancelDialog;

    /**
     * 显示开启通知Dialog
     */
    private void showNotificationsDialog() {
        // The stored value is the last time, in epoch millis, that the prompt logic ran; 0 means
        // never. On the first run it only records the current time and returns, so the dialog
        // never appears on the very first attempt.
        long lastShowTime = SharedPreUtil.getLong("showNotificationsDialog", 0);
        if (lastShowTime == 0) {
            SharedPreUtil.putLong("showNotificationsDialog", System.currentTimeMillis());
            return;
        }
        //每三天显示一次
        if (System.currentTimeMillis() - lastShowTime < 259200000L) {
            return;
        }
        // The timestamp is written before showing the dialog, so the interval restarts whether or
        // not the user acts on it.
        SharedPreUtil.putLong("showNotificationsDialog", System.currentTimeMillis());
        NotificationsDialog.show(getActivity());
    }

    /**
     * 点击banner监听
     */
    private View.OnClickListener listenClickBanner(final DisplaySpace space) {
        // The marketing click is reported first, then the action depends on space.type. Type 1
        // opens book detail for bid with its media_type. Type 2 opens url through a browser
        // chooser, or does nothing if url is null. Type 3 opens recharge. Type 4 opens the book
        // list for menu_id. Any other type only reports.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SupereraReportUtils.getInstance().reportClickNormalMktEvent(pageTitle,
                        "banner", "1-1", 0, "banner");
                if (space.type == 1) {
                    ActivityManager.getInstance().toBookDetailActivity(space.bid, pageTitle, "推荐","",
                            space.media_type);
                } else if (space.type == 2) {
                    if (space.url != null) {//打开浏览器
                        Uri browseUrl = Uri.parse(space.url);
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, browseUrl);
                        context.startActivity(Intent.createChooser(mIntent, context.getString(R.string.select_browser)));
                    }
                } else if (space.type == 3) {
                    ActivityManager.getInstance().startNextActivity(new Intent(
                            context, RechargeActivity.class));
                } else if (space.type == 4) {
                    BookListActivity.start(context, "", space.menu_id, "推荐", "", "");
                }
            }
        };
    }

    private void getDisplaySpace() {
        // The banner request runs alongside the profile and wallet requests, and its result may
        // arrive in any order relative to them.
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getDisplaySpace(7)
                .compose(new SimpleTransFormer<>(DisplaySpace.class))
                .subscribeWith(new DisposableWrapper<DisplaySpace>(true) {
                    @Override
                    public void onNext(DisplaySpace data) {
                        // A null response leaves the banner untouched, including its previous
                        // click listener.
                        if (data != null) {
                            // The banner only becomes visible here. An empty img or "[]" leaves
                            // the view as it was, and "[]" skips the image load.
                            if (!TextUtils.isEmpty(data.img) && !"[]".equals(data.img))
                                mRivPushAdImg.setVisibility(View.VISIBLE);
                            if (!"[]".equals(data.img))
                                GlideUtil.loadRectangleImage(getActivity(), data.img, mRivPushAdImg);
                            // The listener is replaced on every non-null response, so a tap always
                            // acts on the latest space data, even when the banner stays hidden.
                            mRivPushAdImg.setOnClickListener(listenClickBanner(data));
                        }
                    }

                    @Override
                    public void onError(Throwable errorMsg) {
                        // On failure the banner keeps its previous state; only DisposableWrapper's
                        // default error handling runs.
                        super.onError(errorMsg);
                    }
                }));
    }


    /**
     * 获取个人信息
     */
    private void getMyInfo() {
        compositeDisposable.add(
                RetrofitUtil.getPostApi().getUserInfo("")
                        .compose(new SimpleTransFormer<>(UserInfo.class))
                        .subscribeWith(new DisposableWrapper<UserInfo>(true) {

                            @Override
                            public void onNext(UserInfo userInfo) {
                                // The profile is saved locally first, then kept in userInfo for
                                // the share and edit-profile clicks before the views are filled.
                                UserManager.saveUserInfoToNative(getActivity(), userInfo);
                                MineFragment.this.userInfo = userInfo;
                                LogUtil.d("userInfo", userInfo.message);
                                // The head path goes through ApiConstants.getImgUrl before
                                // loading, with the default head drawable used as the placeholder.
                                GlideUtil.loadImage(context,
                                        ApiConstants.getImgUrl(userInfo.head), userHead,
                                        R.drawable.icon_head_default);
                                userName.setText(userInfo.nickname);
                                mTvUserId.setText("userID:" + userInfo.id);
                                // When giftsExpireInfo is null, the expiry label keeps whatever
                                // visibility it had from the layout or the last response. The same
                                // holds for both badges when unReadInfo is null.
                                if (userInfo.giftsExpireInfo != null) {
                                    if (userInfo.giftsExpireInfo.isIs_show()) {
                                        tvExpiresCount.setVisibility(View.VISIBLE);
                                        tvExpiresCount.setText(userInfo.giftsExpireInfo.getExpire_str());
                                    } else {
                                        tvExpiresCount.setVisibility(View.GONE);
                                    }
                                }
                                if (userInfo.unReadInfo != null) {
                                    // The message badge shows personal plus system counts; for
                                    // example, 2 personal and 3 system shows "5". The pay count
                                    // has its own badge below.
                                    if (userInfo.unReadInfo.getPersonalCount() + userInfo.unReadInfo.getSystemCount() > 0) {
                                        tvUnReadCount.setVisibility(View.VISIBLE);
                                        tvUnReadCount.setText(String.valueOf(userInfo.unReadInfo.getPersonalCount() + userInfo.unReadInfo.getSystemCount()));
                                    } else {
                                        tvUnReadCount.setVisibility(View.GONE);
                                    }

                                    if (userInfo.unReadInfo.getPayCount() > 0) {
                                        tvUnreadPayCount.setVisibility(View.VISIBLE);
                                        tvUnreadPayCount.setText(""+userInfo.unReadInfo.getPayCount());
                                    } else {
                                        tvUnreadPayCount.setVisibility(View.GONE);
                                    }

                                    // The tab badge in MainActivity gets all three counts added,
                                    // so 2 + 3 + 1 gives 6. It is updated only when
                                    // ActivityManager's current activity has the simple name
                                    // "MainActivity", and the cast relies on that name check. With
                                    // no current activity, both badges are hidden regardless of
                                    // the counts.
                                    if (ActivityManager.getInstance().currentActivity() != null) {

                                        if ("MainActivity".equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())) {
                                            MainActivity activity = (MainActivity) ActivityManager.getInstance().currentActivity();
                                            activity.setMineNotfiy(userInfo.unReadInfo.getPersonalCount() + userInfo.unReadInfo.getSystemCount()+userInfo.unReadInfo.getPayCount());
                                        }
                                    } else {
                                        tvUnReadCount.setVisibility(View.GONE);
                                        tvUnreadPayCount.setVisibility(View.GONE);
                                    }
                                }
                            }


                            @Override
                            public void onError(Throwable errorMsg) {
                                // On failure the profile views and userInfo keep their previous
                                // values.
                                super.onError(errorMsg);
                            }
                        }));
    }

    /**
     * 获取钱包
     */
    private void getMyWallet() {
        compositeDisposable.add(
                RetrofitUtil.getPostApi().getMyWalletInfo("")
                        .compose(new SimpleTransFormer<>(MyWallet.class))
                        .subscribeWith(new DisposableWrapper<MyWallet>(true) {

                            @Override
                            public void onNext(MyWallet data) {
                                // Wallet values are shown as raw numbers through String.valueOf,
                                // with no formatting. The voucher count is written even when its
                                // row is hidden.
                                mTvCoinsCount.setText(String.valueOf(data.buy_price));
                                mTvGiftsCount.setText(String.valueOf(data.give_price));
                                mTvVousCount.setText(String.valueOf(data.vou));
                            }


                            @Override
                            public void onError(Throwable errorMsg) {
                                // On failure the balances keep their previous text.
                                super.onError(errorMsg);
                            }
                        }));
    }

    @OnClick(R.id.cl_edit_personal)
    public void onViewClicked() {
        SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "编辑个人信息", "");
        if (UserManager.verify(0, pageTitle, "编辑个人信息"))
            return;
        // Editing needs a loaded profile: if verify lets the tap through but no profile has
        // arrived yet, the tap is silently ignored after being reported.
        if(userInfo == null)
            return;
        UserInfoActivity.start(getActivity(),userInfo);
    }
}
