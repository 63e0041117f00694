/*
 * Shows a dialog listing recharge coupons, lets the user pick one and hands the choice back
 * through RechargeSelCouponDialogSelListener. The static show overloads set fromPage, popupName,
 * the preselected reward id, the list and the listener before calling show(). That order matters
 * because onCreate, which runs on the first show(), builds the adapter from those fields. The
 * fetching overload loads coupons through requestCouponList and shows the dialog only when the
 * result is non-empty, and the adapter's refresh callback reloads the same list in place. Each
 * show and each button press is reported through SupereraReportUtils with fromPage and popupName.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.media.thainovel.R;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BoxModel;
import com.media.thainovel.ui.adapter.RechargeCouponListAdapter;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargeSelCouponDialog extends Dialog {
    private String fromPage; //弹窗打开来源
    public RechargeSelCouponDialogSelListener mRechargeSelCouponDialogSelListener;
    private RechargeCouponListAdapter rechargeCouponListAdapter;
    private String popupName = "";
    /**
     * Reward id to preselect; onCreate hands it to the adapter, which resolves it to a list
     * position.
     */
    private int currSelRewardId;
    /**
     * Holds the coupon request subscriptions; either supplied by the fetching show overload or
     * created on the first request.
     */
    private CompositeDisposable compositeDisposable;
    private Context context;
    // 数据
    private List<BoxModel.CouponInfo> couponInfoList = new ArrayList<>();

    /**
     * Shows the dialog with the initial empty list and no listener, and popupName stays empty in
     * its reports.
     */
    public static RechargeSelCouponDialog show(Context context, String fromPage) {
        RechargeSelCouponDialog dialog = new RechargeSelCouponDialog(context);
        dialog.setFromPage(fromPage);
        dialog.show();
        return dialog;
    }

    /**
     * The couponInfoList field is set to the caller's list object itself, so a later refresh from
     * the adapter clears and refills that same list; value is used only to build popupName.
     */
    public static void show(Context context
            , String fromPage
            , final String value
            , int currSelRewardId
            , List<BoxModel.CouponInfo> couponInfoList
            , RechargeSelCouponDialogSelListener mRechargeSelCouponDialogSelListener) {
        final RechargeSelCouponDialog dialog = new RechargeSelCouponDialog(context);
        dialog.setFromPage(fromPage);
        dialog.popupName = "可用充值优惠券弹窗_" + value;
        dialog.currSelRewardId = currSelRewardId;
        dialog.couponInfoList = couponInfoList;
        dialog.mRechargeSelCouponDialogSelListener = mRechargeSelCouponDialogSelListener;
        dialog.show();
    }

    /**
     * Fetches all available coupons first and shows the dialog only if at least one arrives; an
     * empty result shows a toast and the dialog is never shown. The request is added to the
     * caller's compositeDisposable.
     */
    public static void show(Context context
            , String fromPage
            , CompositeDisposable compositeDisposable
            , int currSelRewardId
            , RechargeSelCouponDialogSelListener mRechargeSelCouponDialogSelListener) {
        final RechargeSelCouponDialog dialog = new RechargeSelCouponDialog(context);
        dialog.setFromPage(fromPage);
        dialog.popupName = "全部可用充值优惠券弹窗";
        dialog.compositeDisposable = compositeDisposable;
        dialog.currSelRewardId = currSelRewardId;
        dialog.mRechargeSelCouponDialogSelListener = mRechargeSelCouponDialogSelListener;
        dialog.requestCouponList("", new DisposableWrapper<List<BoxModel.CouponInfo>>(true) {
            @Override
            public void onNext(List<BoxModel.CouponInfo> value) {
                if (value.size() > 0) {
                    dialog.couponInfoList.clear();
                    dialog.couponInfoList.addAll(value);
                    dialog.show();
                } else {
                    ToastUtils.show(context.getString(R.string.Pay_Coupon_Notice_None));
                }
            }
        });
    }

    public RechargeSelCouponDialog(@NonNull Context context) {
        super(context, R.style.PopupPushDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_recharge_sel_coupon);
        setCancelable(true);
        // Cancels such as the back key go through listenCancelClick, which reports them and
        // forwards onCancel.
        setOnCancelListener(listenCancelClick());
        // 使用
        Button btn_confirm = (Button) this.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(listenOkClick());
        // 取消
        View btnClose = this.findViewById(R.id.btn_close);
        // This uses dismiss() rather than cancel(), so the cancel listener does not run and the
        // listener's onCancel is not called for this button; only the click report is sent.
        btnClose.setOnClickListener(v -> {
            reportClickPopup("取消");
            dismiss();
        });

        RecyclerView rv_recharge_cou_list = (RecyclerView) this.findViewById(R.id.rv_recharge_cou_list);
        rechargeCouponListAdapter = new RechargeCouponListAdapter(R.layout.item_recharge_coupon_list
                , couponInfoList
                , new RechargeCouponListAdapter.RechargeCouponListListener() {
            @Override
            public void onOpenRule(int position) {
                reportClickPopup("查看规则");
                if (mRechargeSelCouponDialogSelListener != null) {
                    mRechargeSelCouponDialogSelListener.onOpenRule(position);
                }
            }

            @Override
            public void onIsSel(boolean isSel) {
                reportClickPopup(isSel ? "勾选" : "取消勾选");
            }

            @Override
            public void onRefresh() {
                // Reloads coupons into the same list object the adapter was built with; if none
                // remain, the dialog closes and a toast explains why.
                requestCouponList("", new DisposableWrapper<List<BoxModel.CouponInfo>>(true) {
                    @Override
                    public void onNext(List<BoxModel.CouponInfo> value) {
                        if (value.size() > 0) {
                            couponInfoList.clear();
                            couponInfoList.addAll(value);
                            rechargeCouponListAdapter.notifyDataSetChanged();
                        } else {
                            if (isShowing()) {
                                dismiss();
                            }
                            ToastUtils.show(context.getString(R.string.Pay_Coupon_Notice_None));
                        }
                    }
                });
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        rv_recharge_cou_list.setLayoutManager(layoutManager);
        rv_recharge_cou_list.setAdapter(rechargeCouponListAdapter);
        // Makes scrolling settle on one coupon item at a time.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rv_recharge_cou_list);

        // Tapping an item makes it the selection, and a full data refresh redraws the checked
        // state across the list.
        rechargeCouponListAdapter.setOnItemClickListener((adapter, view, position) -> {
            rechargeCouponListAdapter.setSelPos(position);
            rechargeCouponListAdapter.notifyDataSetChanged();
        });
        // The preselected reward id is applied only after the adapter exists. The list then
        // scrolls to the position the adapter resolves as selected, if there is one.
        rechargeCouponListAdapter.setCurrSelRewardId(currSelRewardId);
        rechargeCouponListAdapter.notifyDataSetChanged();
        int selPos = rechargeCouponListAdapter.getSelPos();
        if (selPos > -1) {
            rv_recharge_cou_list.smoothScrollToPosition(selPos);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the adapter's timer whenever the dialog closes, including after confirm, the close
        // button and a refresh that finds no coupons.
        rechargeCouponListAdapter.timerStop();
    }

    @Override
    public void show() {
        // Reports view_popup before the real show, so each call to show(), including those from
        // the static overloads, produces one report.
        reportViewPopup();
        super.show();
    }

    /**
     * Sends remark to getCouponList, converts the response into CouponInfo items and delivers them
     * to disposableWrapper. The subscription is kept in compositeDisposable, which is created here
     * if no caller supplied one.
     */
    private void requestCouponList(String remark, DisposableWrapper<List<BoxModel.CouponInfo>> disposableWrapper) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getCouponList(remark)
                .compose(new SimpleTransFormer<>(BoxModel.CouponInfo.class))
                .subscribeWith(disposableWrapper));
    }

    // ---------------------------------------------------------------
    // region 通用方法
    // ---------------------------------------------------------------

    public String getFromPage() {
        // A null value becomes an empty string, so the popup_from report value is never null.
        if (fromPage == null) {
            fromPage = "";
        }
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    // endregion
    // ---------------------------------------------------------------
    // region 对外部关联的接口
    // ---------------------------------------------------------------

    // 对外部关联的接口回调
    public interface RechargeSelCouponDialogSelListener {
        /**
         * When the user confirms without a selection, both pos and rewordId are -1.
         */
        void onSel(int pos, int rewordId); // 选择
        void onOpenRule(int pos); // 显示使用规则
        void onCancel(); // 取消
    }

    // endregion
    // ---------------------------------------------------------------
    // region 内部点击函数
    // ---------------------------------------------------------------

    private DialogInterface.OnCancelListener listenCancelClick() {
        return new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                // Runs only on cancel paths such as the back key; it reports 取消 and forwards
                // onCancel when a listener is set.
                reportClickPopup("取消");
                if (mRechargeSelCouponDialogSelListener != null) {
                    mRechargeSelCouponDialogSelListener.onCancel(); // 异常关闭或点击其它地方关闭均算作取消
                }
            }
        };
    }

    private View.OnClickListener listenOkClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                reportClickPopup("使用");
                if (mRechargeSelCouponDialogSelListener != null) {
                    // getSelPos is -1 when nothing is selected; for example, selPos 2 forwards
                    // position 2 with the id of the third item.
                    int selPos = rechargeCouponListAdapter.getSelPos();
                    if (selPos > -1) {
                        mRechargeSelCouponDialogSelListener.onSel(
                                selPos
                                , rechargeCouponListAdapter.getItem(selPos).getId()); // 选中dialog，则确认使用充值优惠
                    } else {
                        // 未选择充值优惠券
                        mRechargeSelCouponDialogSelListener.onSel(selPos, -1);
                    }
                }
                // The dialog closes after confirming, whether or not a listener is set.
                dismiss();
            }
        };
    }

    // endregion
    // ---------------------------------------------------------------
    // region 日志
    // ---------------------------------------------------------------

    private HashMap<String, String> getReportParams() {
        // popup_id is always "0". Each call builds a new map, so the button name that
        // reportClickPopup adds does not carry into later reports.
        HashMap<String, String> params = new HashMap<>();
        params.put("popup_id", "0");
        params.put("popup_from", getFromPage());
        params.put("popup_name", popupName);
        return params;
    }

    private void reportViewPopup() {
        SupereraReportUtils.getInstance().report("view_popup", getReportParams());
    }

    // 点击Popup
    private void reportClickPopup(String button_name) {
        HashMap<String, String> params = getReportParams();
        params.put("popup_button_name", button_name);
        SupereraReportUtils.getInstance().report("click_popup", params);
    }
    // endregion
    // ---------------------------------------------------------------
}
