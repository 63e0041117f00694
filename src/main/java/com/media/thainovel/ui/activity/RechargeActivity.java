/*
 * Runs a recharge screen that loads price tiers from the server into four lists (first-time,
 * activity, coupon-priced and normal) and starts a coin purchase when a tier is tapped.
 * requestPriceData fills the backing lists on every resume and after the success dialog is
 * dismissed, passing the currently selected box reward id so that the coupon section and prices
 * reflect it. A tap records payId, purchaseId and price, then reaches requestPayInfoWithRewardId,
 * which builds a recharge request and hands it to the application's pay manager; normal tiers
 * first offer a coupon choice. Three reward ids track the chosen coupon, the one in force before a
 * purchase and the one sent with it, and showDialog reconciles them afterwards. A one-second Timer
 * counts down the coupon offer's expiry and reloads prices when it runs out.
 */
package com.media.thainovel.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BoxModel;
import com.media.thainovel.datas.model.BoxRewardRuleBean;
import com.media.thainovel.datas.model.GetPriceBean;
import com.media.thainovel.datas.model.PriceItem;
import com.media.thainovel.datas.model.PurchaseInfo;
import com.media.thainovel.ui.adapter.ActivityRechargeListAdapter;
import com.media.thainovel.ui.adapter.HoriRechargeListAdapter;
import com.media.thainovel.ui.adapter.RechargeListAdapter;
import com.media.thainovel.ui.view.BoxRewardRuleDialog;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.RechargeSelCouponDialog;
import com.media.thainovel.ui.view.RechargeSuccessDialog;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.utils.LaunchConfigManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtil;
import com.media.thainovel.utils.ToastUtils;
import com.media.thainovel.utils.UserManager;
import com.media.thainovel.utils.firebase.FireBaseReportUtils;
import com.media.thainovel.utils.purchase.PurchaseListener;
import com.media.thainovel.utils.web2app.HMW2AManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.v_activity_header)
    View vActivityHeader;

    @BindView(R.id.lv_recharge_activity_list)
    RecyclerView activityRecyclerView;

    @BindView(R.id.lv_recharge_first_time_list)
    RecyclerView firstTimeRecyclerView;

    @BindView(R.id.tv_first_alert)
    TextView tvFirstAlert;

    @BindView(R.id.tv_second_alert)
    TextView tvSecondAlert;
    @BindView(R.id.lv_recharge_normal_list)
    RecyclerView normalRecyclerView;

    @BindView(R.id.tv_unread_pay_count)
    TextView tvUnReadPayCount;

    @BindView(R.id.rl_goto_history)
    RelativeLayout rlGotoHistoryl;
    @BindView(R.id.iv_goto_history)
    ImageView ivGotoHistory;
    @BindView(R.id.iv_goto_feedback)
    ImageView tv_gotoFeedback;
    @BindView(R.id.tv_need_help)
    TextView tvNeedHelp;

    @BindView(R.id.iv_recharge_float)
    ImageView tvRechargeFloat;

    @BindView(R.id.ll_recharge_coupon_view)
    LinearLayout couponLayoutView;
    @BindView(R.id.tv_recharge_coupon_title)
    TextView couponTitleTextView;
    @BindView(R.id.tv_recharge_coupon_subtitle)
    TextView couponSubtitleTextView;
    @BindView(R.id.tv_recharge_coupon_text_day)
    TextView couponDayTextView;
    @BindView(R.id.tv_recharge_coupon_text_hour)
    TextView couponHourTextView;
    @BindView(R.id.tv_recharge_coupon_text_min)
    TextView couponMinTextView;
    @BindView(R.id.tv_recharge_coupon_text_sec)
    TextView couponSecTextView;
    @BindView(R.id.lv_recharge_coupon_list)
    RecyclerView couponRecyclerView;

    @BindView(R.id.nsv_recharge)
    NestedScrollView nestedScrollView;


    /**
     * Source screen, taken from the "entrance" intent extra. The value "entrance_chapter" changes
     * which success dialog is shown, and the value is passed into every purchase request.
     */
    private String entrance = "coin";
    /**
     * Book id from the intent, -1 when absent. It goes into purchase requests and, as text,
     * becomes reportBookId, which the header click handlers parse back with Integer.parseInt.
     */
    public int topupbidInt;
    /**
     * Currently selected box reward (coupon) id, 0 for none. It is sent with every price query and
     * with coupon-tier purchases, and it is replaced when the user picks a positive coupon id.
     */
    private int boxRewardId;
    /**
     * Reward id that was in force when a coupon choice began. When the success dialog is dismissed
     * it is restored into boxRewardId if the purchase used a different one, and then it is reset
     * to 0.
     */
    private int oldBoxRewardId;
    /**
     * Reward id attached to the most recent purchase request. retryRequestPayInfo resends with it,
     * and showDialog compares it against oldBoxRewardId.
     */
    private int payBoxRewardId;
    /**
     * Backing lists for the four adapters. They are only mutated in place with clear/addAll
     * followed by notifyDataSetChanged, never reassigned, because each adapter in init was
     * constructed with the same instance.
     */
    private List<PriceItem> horiPayItemList = new ArrayList<>();
    private List<PriceItem> payItemList = new ArrayList<>();

    private List<PriceItem> activityItemList = new ArrayList<>();
    private List<PriceItem> couponPayItemList = new ArrayList<>();

    private LoadingDialog loadingDialog;
    private HoriRechargeListAdapter firstTimeListAdapter;
    private RechargeListAdapter normalListAdapter;
    private ActivityRechargeListAdapter activityListAdapter;
    private RechargeListAdapter couponListAdapter;
    /**
     * Product id, price string and server item id of the last tapped tier. The click handlers set
     * them just before a purchase request is built from them.
     */
    private String purchaseId = "";
    private String price = "";
    public int payId;

    private Gson gson=new Gson();

    /**
     * Unless the IS_SHOW_ALERT preference is true, shows the purchase success dialog on the UI
     * thread, so the method can be called from a non-UI thread.
     */
    public void showDialog(int coin, int bonus, int extra) {
        runOnUiThread(() -> {
            if(!SharedPreUtil.getBoolean("IS_SHOW_ALERT")){
                RechargeSuccessDialog dialog;
                // A missing entrance extra keeps the default "coin", which takes the else
                // branch.
                if ("entrance_chapter".equals(entrance)) {
                    dialog = RechargeSuccessDialog.show(this, coin, bonus, extra, this);

                } else {
                    dialog = RechargeSuccessDialog.show(this, coin, bonus, extra);
                }
                // Example: with old=7 and a purchase that used 9, boxRewardId goes back to 7; with
                // old=7 and a purchase that used 7, or with old=0, it stays as it is. Both
                // trackers are then zeroed, and prices reload with the resulting boxRewardId.
                dialog.setOnDismissListener(dialog1 -> {
                    if (oldBoxRewardId > 0 && payBoxRewardId != oldBoxRewardId) {
                        boxRewardId = oldBoxRewardId;
                    }
                    oldBoxRewardId = 0;
                    payBoxRewardId = 0;
                    requestPriceData();
                });
            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recherge;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.recharge);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Extras are read before the adapters are built, so the first requestPriceData from
        // onResume already sees the caller's book id, entrance and reward id.
        topupbidInt = getIntent().getIntExtra("topupbidInt", -1);
        if (getIntent().hasExtra("entrance")) {
            entrance = getIntent().getStringExtra("entrance");
        }
        // A reward preselected by the caller, 0 when absent, is used by the first price query.
        boxRewardId = getIntent().getIntExtra("boxRewardId",0);
        // All four lists, the first-time one included, use a vertical LinearLayoutManager and an
        // adapter bound to their backing list.
        normalListAdapter = new RechargeListAdapter(R.layout.item_recharge_list, payItemList);
        normalRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        normalRecyclerView.setAdapter(normalListAdapter);
        firstTimeListAdapter = new HoriRechargeListAdapter(R.layout.item_hori_recharge_list, horiPayItemList);
        firstTimeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        firstTimeRecyclerView.setAdapter(firstTimeListAdapter);

        // The activity-tier adapter also receives this activity. onDestroy calls closeCountDown on
        // it.
        activityListAdapter = new ActivityRechargeListAdapter(R.layout.item_activity_recharge_list,activityItemList,this);
        activityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        activityRecyclerView.setAdapter(activityListAdapter);

        couponListAdapter = new RechargeListAdapter(R.layout.item_recharge_list, couponPayItemList);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        couponRecyclerView.setAdapter(couponListAdapter);

        // Listeners are attached last because initListener dereferences every adapter created
        // above.
        initListener();
    }

    @Override
    protected void initData() {

    }

    /**
     * Hides both the activity header and its list. requestPriceData toggles only the header, so
     * the list stays hidden after this call.
     */
    public void hiddenActivity(){
        vActivityHeader.setVisibility(View.GONE);
        activityRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Reports an AddToCart event in USD with the tapped tier's price and a single-item list
     * holding the current book id from HMW2AManager.
     */
    private void logAddToCart() {
        List<String> bookIdList = new ArrayList<>();
        bookIdList.add(HMW2AManager.getInstance().getCurrBookId());
        HMW2AManager.getInstance().eventPostSingleContentId("AddToCart", "USD", price, bookIdList);
    }

    private void initListener() {
        // A first-time tier tap purchases through requestPayInfo(), so no coupon reward id is
        // attached.
        firstTimeListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isFastClick()) {
                return;
            }

            // If the billing client is not ready, a re-initialisation is attempted. The tap stops
            // with a message only when initializationGooglePay returns false; otherwise it carries
            // on to the purchase.
            if (!MyApplication.getBillingClient().isReady()) {
                if(!MyApplication.getMyApplication().initializationGooglePay()){
                    ToastUtils.showLong("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e0a\u0e47\u0e04\u0e01\u0e32\u0e23\u0e15\u0e34\u0e14\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e2d\u0e34\u0e19\u0e40\u0e15\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e41\u0e25\u0e30\u0e1a\u0e31\u0e0d\u0e0a\u0e35\u0e01\u0e39\u0e40\u0e01\u0e34\u0e49\u0e25\u0e17\u0e35\u0e48\u0e25\u0e47\u0e2d\u0e14\u0e2d\u0e34\u0e19");
                    return;
                }
            }

            payId = horiPayItemList.get(position).getId();
            // The product id is "shubi" followed by the price string; for example, price "4.99"
            // gives "shubi4.99". The price is also stored on MyApplication.
            purchaseId = "shubi" + horiPayItemList.get(position).getPrice();
            MyApplication.setPrice(horiPayItemList.get(position).getPrice());
            price = horiPayItemList.get(position).getPrice();

            // The click-report label joins the price with a tag for the first-time section. The
            // activity section uses its own tag, and the coupon and normal sections use none.
            SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "品相_" + horiPayItemList.get(position).getPrice() + "_首冲", reportBookId);
            logAddToCart();
            requestPayInfo();

        });

        // An activity tier tap follows the same steps as a first-time tap and also purchases with
        // reward id 0.
        activityListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isFastClick()) {
                return;
            }

            if (!MyApplication.getBillingClient().isReady()) {
                if(!MyApplication.getMyApplication().initializationGooglePay()){
                    ToastUtils.showLong("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e0a\u0e47\u0e04\u0e01\u0e32\u0e23\u0e15\u0e34\u0e14\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e2d\u0e34\u0e19\u0e40\u0e15\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e41\u0e25\u0e30\u0e1a\u0e31\u0e0d\u0e0a\u0e35\u0e01\u0e39\u0e40\u0e01\u0e34\u0e49\u0e25\u0e17\u0e35\u0e48\u0e25\u0e47\u0e2d\u0e14\u0e2d\u0e34\u0e19");
                    return;
                }
            }

            payId = activityItemList.get(position).getId();
            purchaseId = "shubi" + activityItemList.get(position).getPrice();
            MyApplication.setPrice(activityItemList.get(position).getPrice());
            price = activityItemList.get(position).getPrice();

            SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "品相_" + activityItemList.get(position).getPrice() + "_优惠", reportBookId);
            logAddToCart();
            requestPayInfo();

        });
        // A coupon tier tap purchases with the current boxRewardId, which is the reward those
        // coupon prices were loaded with.
        couponListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isFastClick()) {
                return;
            }
            if (!MyApplication.getBillingClient().isReady()) {
                if(!MyApplication.getMyApplication().initializationGooglePay()){
                    ToastUtil.showMessage(this,"\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e0a\u0e47\u0e04\u0e01\u0e32\u0e23\u0e15\u0e34\u0e14\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e2d\u0e34\u0e19\u0e40\u0e15\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e41\u0e25\u0e30\u0e1a\u0e31\u0e0d\u0e0a\u0e35\u0e01\u0e39\u0e40\u0e01\u0e34\u0e49\u0e25\u0e17\u0e35\u0e48\u0e25\u0e47\u0e2d\u0e14\u0e2d\u0e34\u0e19");
                    return;
                }
            }

            payId = couponPayItemList.get(position).getId();
            purchaseId = "shubi" + couponPayItemList.get(position).getPrice();
            MyApplication.setPrice(couponPayItemList.get(position).getPrice());
            price = couponPayItemList.get(position).getPrice();

            SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "品相_" + couponPayItemList.get(position).getPrice(), reportBookId);
            logAddToCart();
            requestPayInfo(boxRewardId);

        });

        // A normal tier tap does not buy directly: requestPayInfoWithCoupon first offers the
        // coupons that apply to this tier.
        normalListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isFastClick()) {
                return;
            }
            if (!MyApplication.getBillingClient().isReady()) {
                if(!MyApplication.getMyApplication().initializationGooglePay()){
                    ToastUtil.showMessage(this,"\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e0a\u0e47\u0e04\u0e01\u0e32\u0e23\u0e15\u0e34\u0e14\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e2d\u0e34\u0e19\u0e40\u0e15\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e41\u0e25\u0e30\u0e1a\u0e31\u0e0d\u0e0a\u0e35\u0e01\u0e39\u0e40\u0e01\u0e34\u0e49\u0e25\u0e17\u0e35\u0e48\u0e25\u0e47\u0e2d\u0e14\u0e2d\u0e34\u0e19");
                    return;
                }
            }

            payId = payItemList.get(position).getId();
            purchaseId = "shubi" + payItemList.get(position).getPrice();
            MyApplication.setPrice(payItemList.get(position).getPrice());
            price = payItemList.get(position).getPrice();

            SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "品相_" + payItemList.get(position).getPrice(), reportBookId);
            logAddToCart();
            requestPayInfoWithCoupon(payItemList.get(position).getPrice());

        });

        // 需要帮助
        SpannableString spanStr = new SpannableString(getString(LaunchConfigManager.isFunBox()?R.string.recharge_help_vous:R.string.recharge_help));

        // Each span reports a click and then opens a screen. Its updateDrawState draws the link
        // text in colorMain with the default typeface and no underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "帮助", "");
                startActivity(new Intent(RechargeActivity.this, HelpCenterActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorMain));
                ds.setTypeface(Typeface.DEFAULT);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "反馈问题", "");
                FeedbackActivity.toFeedBackActivity(RechargeActivity.this, pageTitle, "反馈问题");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorMain));
                ds.setTypeface(Typeface.DEFAULT);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "开箱页", "");
                startActivity(new Intent(RechargeActivity.this, Box2Activity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorMain));
                ds.setTypeface(Typeface.DEFAULT);
                ds.setUnderlineText(false);
            }
        };
        // The spans sit at fixed character offsets in the chosen string resource: help center at
        // 148–161, feedback at 162–172, and the box page at 215–231 only when isFunBox. Any change
        // to those strings means recomputing these offsets, and setSpan throws if an end lies past
        // the string's length.
        spanStr.setSpan(clickableSpan, 148, 161, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanStr.setSpan(clickableSpan2, 162, 172, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if(LaunchConfigManager.isFunBox()){
            spanStr.setSpan(clickableSpan3, 215, 231, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tvNeedHelp.setText(spanStr);
        // LinkMovementMethod is required for taps on ClickableSpan ranges to reach their onClick.
        tvNeedHelp.setMovementMethod(LinkMovementMethod.getInstance());

        // 充值记录
        rlGotoHistoryl.setOnClickListener(v -> {
            // When UserManager.verify returns true the tap stops here. Otherwise the record screen
            // opens with type 2, and the unread badge is hidden locally without waiting for a
            // reload.
            if(UserManager.verify(Integer.parseInt(reportBookId),pageTitle,"充值记录")) return;
            RecordActivity.start(this, 2, pageTitle, "充值记录");
            SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "充值记录", "");
            tvUnReadPayCount.setVisibility(View.GONE);
        });
        tv_gotoFeedback.setOnClickListener(v -> {
            if(UserManager.verify(Integer.parseInt(reportBookId),pageTitle,"帮助中心")) return;
            startActivity(new Intent(this, HelpCenterActivity.class));
            SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "帮助中心", "");
        });

        // The float button opens the coupon picker in its self-loading form, which uses
        // compositeDisposable and the current boxRewardId, rather than passing a fetched list.
        tvRechargeFloat.setOnClickListener(v -> {
            if(UserManager.verify(Integer.parseInt(reportBookId),pageTitle,"收银台浮窗")) return;
            SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "充值优惠券_查看", "");
            RechargeSelCouponDialog.show(this, pageTitle, compositeDisposable, boxRewardId, new RechargeSelCouponDialog.RechargeSelCouponDialogSelListener() {
                @Override
                public void onSel(int pos, int beanId) {
                    new StringBuilder().append("pos: ").append(pos).append(" , rewardId: ").append(beanId);
                    // Only positive ids are taken. The pick becomes both boxRewardId and
                    // oldBoxRewardId, and prices reload with it. Zero or negative leaves the
                    // selection unchanged.
                    if(beanId > 0){
                        boxRewardId = beanId;
                        oldBoxRewardId = boxRewardId;
                        requestPriceData();
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onOpenRule(int beanId) {
                    requestRewardRule(beanId);
                }
            });
        });
    }

    @Override
    protected void initReport() {
        // reportBookId is the book id as text, "-1" when no extra was given; that still parses in
        // the header click handlers.
        reportBookId = String.valueOf(topupbidInt);
        bookListId = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume re-checks coupons for the float button, reloads prices and asks the
        // application to query purchases, so returning from another screen refreshes the page.
        requestAllCouponList();
        requestPriceData();
        MyApplication.getMyApplication().queryPurchases();
    }

    @Override
    protected void onDestroy() {
        // recharge_cancel is reported only when MyApplication's flag shows no item was bought.
        // Both countdowns are stopped before super.onDestroy, so the Timer stops posting ticks.
        if (!MyApplication.getIsBuyItem()) {
            FireBaseReportUtils.getInstance().report("recharge_cancel", new Bundle());
        }
        activityListAdapter.closeCountDown();
        timerStop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void refreshCouponView(GetPriceBean.CouponInfo couponInfo) {
        // The list is cleared first, so a null coupon info leaves the coupon list empty while the
        // section is hidden and the timer stopped.
        couponPayItemList.clear();
        if (couponInfo == null) {
            couponLayoutView.setVisibility(View.GONE);
            timerStop();
            return;
        }
        couponLayoutView.setVisibility(View.VISIBLE);
        couponTitleTextView.setText(couponInfo.getTitle());
        couponSubtitleTextView.setText(couponInfo.getSub_title());
        couponPayItemList.addAll(couponInfo.getItem_list());
        couponListAdapter.setOpenType(1);
        couponListAdapter.notifyDataSetChanged();
        int expireTime = couponInfo.getExpire_time();
        // The expiry goes to setCountDown as seconds. The +1 offsets the Timer's first tick, which
        // runs immediately (delay 0) and decrements, so an expiry of 3600 is shown as 3600 at
        // once. An expiry of 0 or less shows zero and stops the timer.
        if (expireTime > 0) {
            setCountDown(couponInfo.getExpire_time() + 1);
            timerStart();
        } else {
            setCountDown(0);
            timerStop();
        }
    }

    /**
     * Scrolls the page so the coupon section is at the top. It returns without scrolling when a
     * view is unbound or the section is not visible, because a hidden section has no meaningful
     * position.
     */
    private void scrollCouponViewToTop() {
        if (couponLayoutView == null || nestedScrollView == null) {
            return;
        }
        if (couponLayoutView.getVisibility() != View.VISIBLE) {
            return;
        }
        nestedScrollView.scrollTo(0, couponLayoutView.getTop());
    }

    /**
     * 重新触发支付
     */
    public void retryRequestPayInfo() {
        // Resends the purchase for the last tapped tier with payBoxRewardId, the reward id
        // recorded for the previous attempt.
        requestPayInfo(payBoxRewardId);
    }

    /**
     * Purchases the tapped tier without a coupon, using reward id 0.
     */
    private void requestPayInfo() {
        requestPayInfoWithRewardId(0);
    }


    /**
     * Purchases the tapped tier with the given reward id.
     */
    private void requestPayInfo(int beanId) {
        payBoxRewardId = boxRewardId;
        requestPayInfoWithRewardId(beanId);
    }

    /**
     * Builds the recharge request from payId, purchaseId, entrance, the book id and the reward id,
     * and records that id in payBoxRewardId. Only a failed order creation is handled here, with a
     * long toast.
     */
    public void requestPayInfoWithRewardId(int beanId){
        payBoxRewardId = beanId;
        PurchaseInfo.Recharge rechargeInfo = new PurchaseInfo.Recharge.Builder()
                .setBuilder(payId, purchaseId, entrance).setBookId(topupbidInt)
                .setBoxRewardId(beanId)
                .build();
        PurchaseListener purchaseListener = new PurchaseListener() {
            @Override
            public void createOrder(CreateOrderCode code, String info) {
                if (code != CreateOrderCode.SUCCESS) {
                    ToastState.makeText(RechargeActivity.this, getString(R.string.google_pay_failed), Toast.LENGTH_LONG);
                }
            }
        };
        MyApplication.getMyApplication().getPayManager().purchaseCoin(this, rechargeInfo, purchaseListener);
    }

    private void requestPayInfoWithCoupon(String price) {
        // Records the selection in force so showDialog can restore it if this purchase ends up
        // using a different coupon.
        oldBoxRewardId = boxRewardId;
        DisposableWrapper<List<BoxModel.CouponInfo>> couponListWrapper = new DisposableWrapper<List<BoxModel.CouponInfo>>(true) {
            @Override
            public void onNext(List<BoxModel.CouponInfo> couponList) {
                onFinish();
                // With a null or empty coupon list the tier is bought with reward 0. A request
                // error or cancelling the picker does the same.
                if (couponList == null || couponList.size() == 0) {
                    requestPayInfo();
                    return;
                }
                RechargeSelCouponDialog.show(RechargeActivity.this, pageTitle, price, boxRewardId, couponList, new RechargeSelCouponDialog.RechargeSelCouponDialogSelListener() {
                    @Override
                    public void onSel(int pos, int beanId) {
                        new StringBuilder().append("pos: ").append(pos).append(" , rewardId: ").append(beanId);
                        // A positive pick becomes the current selection and is sent with the
                        // purchase. A pick of 0 or less buys without a coupon.
                        if (beanId > 0) {
                            boxRewardId = beanId;
                            requestPayInfo(beanId);
                        } else {
                            requestPayInfo();
                        }
                    }

                    @Override
                    public void onCancel() {
                        requestPayInfo();
                    }

                    @Override
                    public void onOpenRule(int beanId) {
                        requestRewardRule(beanId);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                requestPayInfo();
            }
        };
        // payId was set by the click handler just before this call, so the coupons are queried for
        // the tapped tier.
        requestCouponList(String.valueOf(payId), couponListWrapper);
    }

    /**
     * Fetches a reward's rule text while a loading dialog is shown, and opens the rule dialog with
     * it. A null result shows nothing.
     */
    private void requestRewardRule(int beanId) {
        DisposableWrapper couponWrapper = new DisposableWrapper<BoxRewardRuleBean>(LoadingDialog.show(this, getString(R.string.loading_text))) {
            @Override
            public void onNext(BoxRewardRuleBean couponsResult) {
                if (couponsResult == null) {
                    return;
                }
                BoxRewardRuleDialog.show(RechargeActivity.this, pageTitle, couponsResult);
            }
        };
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getBoxRewardRule(beanId)
                .compose(new SimpleTransFormer<>(BoxRewardRuleBean.class))
                .subscribeWith(couponWrapper));
    }

    /**
     * Shared coupon-list query. The subscription joins compositeDisposable with the activity's
     * other requests, and the caller's wrapper decides what to do with the list.
     */
    private void requestCouponList(String id, DisposableWrapper wrapper) {
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getCouponList(id)
                .compose(new SimpleTransFormer<>(BoxModel.CouponInfo.class))
                .subscribeWith(wrapper));
    }

    /**
     * 判断是否有优惠券，有则显示悬浮球
     */
    private void requestAllCouponList() {
        // Passes an empty id instead of a tier id. Any non-empty result shows the float button; an
        // empty result or an error hides it.
        requestCouponList("", new DisposableWrapper<List<BoxModel.CouponInfo>>(true) {
            @Override
            public void onNext(List<BoxModel.CouponInfo> couponInfoList) {
                tvRechargeFloat.setVisibility(couponInfoList.size() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                tvRechargeFloat.setVisibility(View.GONE);
            }
        });
    }

    public void requestPriceData() {
        // Each call posts a new price query for boxRewardId under a loading dialog. Both the
        // coupon section and the three main lists are rebuilt from the response.
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getPriceList(5, boxRewardId)
                .compose(new SimpleTransFormer<>(GetPriceBean.class))
                .subscribeWith(new DisposableWrapper<GetPriceBean>(LoadingDialog.show(this, getString(R.string.loading_text), false)) {
                    @Override
                    public void onNext(GetPriceBean priceList) {
                        // The three lists are cleared before anything else, and the coupon view is
                        // refreshed even for a null response, which hides it.
                        payItemList.clear();
                        horiPayItemList.clear();
                        activityItemList.clear();
                        refreshCouponView(priceList != null ? priceList.getCouponInfo() : null);
                        if (priceList == null) {
                            return;
                        }
                        payItemList.addAll(priceList.getOther_list());
                        horiPayItemList.addAll(priceList.getFirst_list());
                        activityItemList.addAll(priceList.getActivity_list());
                        tvFirstAlert.setText(priceList.getFirst_txt_title());
                        tvSecondAlert.setText(priceList.getFirst_txt_sub_title());
                        // The two first-time alert texts are hidden when there are no first-time
                        // tiers. The activity header follows whether activity tiers exist.
                        if(priceList.getFirst_list().size()==0){
                            tvFirstAlert.setVisibility(View.GONE);
                            tvSecondAlert.setVisibility(View.GONE);
                        }
                        if(priceList.getActivity_list().size()==0){
                            vActivityHeader.setVisibility(View.GONE);
                        }else{
                            vActivityHeader.setVisibility(View.VISIBLE);
                        }
                        // setOpenType(1) is applied to each adapter before its
                        // notifyDataSetChanged.
                        activityListAdapter.setOpenType(1);
                        firstTimeListAdapter.setOpenType(1);
                        normalListAdapter.setOpenType(1);
                        activityListAdapter.notifyDataSetChanged();
                        firstTimeListAdapter.notifyDataSetChanged();
                        normalListAdapter.notifyDataSetChanged();

                        // The unread badge changes only when unread info is present: it shows the
                        // count when the count is positive and hides otherwise.
                        if (priceList.getUnReadInfo() != null) {
                            if (priceList.getUnReadInfo().getPayCount() > 0) {
                                tvUnReadPayCount.setVisibility(View.VISIBLE);
                                tvUnReadPayCount.setText(priceList.getUnReadInfo().getPayCount() + "");
                            } else {
                                tvUnReadPayCount.setVisibility(View.GONE);
                            }
                        }
                        // The 300 ms delay lets the scroll read the coupon section's top after the
                        // refreshed lists have changed the layout.
                        new Handler().postDelayed(() -> scrollCouponViewToTop(), 300);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));

    }

    /**
     * Cached task for the running Timer, cleared by timerStop.
     */
    private TimerTask timerTask;

    /**
     * Returns the cached task or creates one. Each tick decrements countDown through setCountDown
     * until it reaches 0.
     */
    private TimerTask getTimerTask() {
        if (timerTask != null) {
            return timerTask;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs its tasks on its own background thread, so each tick is posted to the
                // main looper before it touches countDown or any view.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // At 0 the countdown stops, an expiry notice is shown and prices reload.
                        // The reload then rebuilds or hides the coupon section.
                        if (countDown > 0) {
                            setCountDown(countDown - 1);
                        } else {
                            timerStop();
                            ToastUtil.showMessage(RechargeActivity.this, R.string.Box_Notice_Expired);
                            requestPriceData();
                        }
                    }
                });
            }
        };
        return timerTask;
    }

    private Timer timer;

    /**
     * Does nothing while a Timer is already running, so repeated refreshes never start a second
     * ticking Timer.
     */
    private void timerStart() {
        if (this.timer != null) {
            return;

        }
        timer = new Timer();
        timer.schedule(getTimerTask(), 0, 1000);

    }

    /**
     * Both references are cleared because a TimerTask that was scheduled once cannot be scheduled
     * again. The next timerStart then builds a fresh task.
     */
    private void timerStop() {
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
        timerTask = null;
    }

    /**
     * Seconds left on the coupon offer. Only setCountDown writes it, and each tick reads it on the
     * main thread.
     */
    private int countDown;

    /**
     * Days are the whole days in the value; hours, minutes and seconds come from getTimeStr.
     * Example: 90061 s gives 1 day, and "01", "01", "01" for hours, minutes and seconds. Below one
     * day the day label uses a fixed string instead of a day count.
     */
    public void setCountDown(int seconds) {
        this.countDown = seconds;
        int days = (int) Math.floor((double) seconds / 60 / 60 / 24);
        String text;
        if (days > 0) {
            text = String.format(getString(R.string.Pay_Activity_CountDown), days);
        } else {
            text = getString(R.string.Pay_Coupon_Notice_Count);
        }
        if (couponDayTextView != null) {
            couponDayTextView.setText(text);
        }
        if (couponHourTextView != null) {
            couponHourTextView.setText(getTimeStr("HH"));
        }
        if (couponMinTextView != null) {
            couponMinTextView.setText(getTimeStr("mm"));
        }
        if (couponSecTextView != null) {
            couponSecTextView.setText(getTimeStr("ss"));
        }
    }

    /**
     * Formats countDown as milliseconds since the epoch in GMT, so "HH" gives the hours within the
     * current day (0–23), "mm" the minutes and "ss" the seconds. Whole days fall outside these
     * fields and are shown by the day label instead.
     */
    private String getTimeStr(String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(1000L * countDown);
        return formatter.format(date);
    }

}
