/*
 * Lists recharge coupons with title, subtitle, a live expiry countdown and a selection mark, and
 * drives every countdown from one shared timer. A non-empty list in the constructor starts a
 * java.util.Timer firing each second. Each tick is posted to the main looper and lowers every
 * coupon's expire_time by one down to zero. It then calls countDown on each bound countdown view
 * still alive and, after a toast, calls onRefresh when any coupon was already at zero. Countdown
 * views are held through weak references gathered in convert. The owner must call timerStop to end
 * the ticks; selection changes reach it through onIsSel.
 */
package com.media.thainovel.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BoxModel;
import com.media.thainovel.ui.view.BoxRewardCountTextView;
import com.media.thainovel.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RechargeCouponListAdapter extends BaseQuickAdapter<BoxModel.CouponInfo, BaseViewHolder> {

    /**
     * Set to the list reference passed to the constructor; the tick and the id lookup read
     * getData() instead.
     */
    private List<BoxModel.CouponInfo> couponInfoList = new ArrayList<>();
    /**
     * -1 means no coupon is selected; starting at 0 marks the first coupon before any tap.
     */
    private int selPos = 0;// 选中的位置
    public RechargeCouponListListener mRechargeCouponListListener;

    public int getSelPos() {
        return selPos;
    }

    /**
     * Toggles the selection. Passing the current index clears it to -1, any other index selects
     * that row: with selPos 2, setSelPos(2) gives -1 and setSelPos(4) gives 4. The listener is
     * told whether anything is selected afterwards. Rows are not rebound here, so the caller must
     * refresh them for the mark to move.
     */
    public void setSelPos(int selPos) {
        if (this.selPos == selPos) {
            this.selPos = -1;
        } else {
            this.selPos =selPos;
        }
        if (mRechargeCouponListListener != null) {
            mRechargeCouponListListener.onIsSel(this.selPos == -1 ? false : true);
        }
    }

    private int currSelRewardId;

    public int getCurrSelRewardId() {
        return currSelRewardId;
    }

    /**
     * Moves selPos to the first coupon with this id. If none matches, selPos keeps its old value
     * and no listener call is made. It reads getData(), so call it after the data is in place.
     */
    public void setCurrSelRewardId(int currSelRewardId) {
        this.currSelRewardId = currSelRewardId;

        for (int i = 0; i < getData().size(); i++) {
            if (currSelRewardId == getData().get(i).getId()) {
                selPos = i;
                break;
            }
        }
    }

    public RechargeCouponListAdapter(@LayoutRes int layoutResId, @Nullable List data, RechargeCouponListListener rechargeCouponListListener) {
        super(layoutResId, data);
        couponInfoList = data;
        mRechargeCouponListListener = rechargeCouponListListener;
        // An empty or null list leaves no timer running.
        timerChange(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxModel.CouponInfo item) {

        TextView tv_recharge_coupon_t = helper.getView(R.id.tv_recharge_coupon_t);
        TextView tv_recharge_coupon_desc = helper.getView(R.id.tv_recharge_coupon_desc);
        BoxRewardCountTextView tv_recharge_coupon_countdown = helper.getView(R.id.tv_recharge_coupon_countdown);

        tv_recharge_coupon_t.setText(item.getTitle());
        tv_recharge_coupon_desc.setText(item.getSub_title());

        // Registered before the time is set so the next tick counts this view down.
        addTextViewForRefList(tv_recharge_coupon_countdown);
        tv_recharge_coupon_countdown.setExpiredTime(item.getExpire_time());

        // Only the row whose adapter position equals selPos shows the mark; with selPos -1, none
        // does.
        helper.getView(R.id.iv_recharge_coupon_sel).setVisibility(selPos == helper.getAdapterPosition() ? View.VISIBLE : View.GONE);

        helper.getView(R.id.btn_recharge_coupon_use).setOnClickListener(v -> {
            if(mRechargeCouponListListener != null) mRechargeCouponListListener.onOpenRule(item.getId());
        });
    }

    /**
     * One pass drops references whose view has been collected and notes whether this view is
     * already held. A recycled view bound again is therefore not added twice, which would make it
     * count down twice per tick.
     */
    private void addTextViewForRefList(BoxRewardCountTextView tv_recharge_coupon_countdown) {
        boolean isExists = false;// 该控件是否存在
        for (Iterator<WeakReference<BoxRewardCountTextView>> iterator = getTextViewRefList().iterator(); iterator.hasNext(); ) {
            WeakReference<BoxRewardCountTextView> weakReference = iterator.next();
            if (weakReference.get() == null) {
                iterator.remove();// 删除持有空数据的弱引用
                continue;
            }

            if (weakReference.get() == tv_recharge_coupon_countdown) {
                isExists = true;
            }
        }

        // 元素不存在就添加到数据中
        if (!isExists) getTextViewRefList().add(new WeakReference<>(tv_recharge_coupon_countdown));
    }

    // 待倒计时的控件弱引用的集合
    private ArrayList<WeakReference<BoxRewardCountTextView>> mTextViewRefList;

    /**
     * Created on first use.
     */
    public ArrayList<WeakReference<BoxRewardCountTextView>> getTextViewRefList() {
        if(mTextViewRefList == null) mTextViewRefList = new ArrayList<>();
        return mTextViewRefList;
    }

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Reuses the task while it exists; timerStop clears it, because a cancelled TimerTask cannot
     * be scheduled on a new Timer.
     */
    private TimerTask getmTimerTask() {
        if(mTimerTask != null) return mTimerTask;

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs on a background thread, so the work is posted to the main looper,
                // where data and views may be touched.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isReFresh = false;

                        for (BoxModel.CouponInfo cpInfo : getData()) {
                            // countDown is read before the decrement. A coupon at 1 becomes 0 on
                            // this tick and triggers the refresh only on the next tick, when it is
                            // read as 0. While any coupon stays at 0, each tick repeats the toast
                            // and onRefresh.
                            int countDown = cpInfo.getExpire_time();
                            // 剩余倒计时时间大于0，计算出倒计时时间
                            if(countDown > 0) cpInfo.setExpire_time(countDown - 1);// 过期时间大于0时每秒减一
                            if(!isReFresh && countDown == 0) isReFresh = true;// 当需要刷新时置为true，进入到控制过期控件状态的代码中
                        }

                        // Views count down on their own. expire_time is lowered in the data too,
                        // so a row bound later starts from the current value.
                        for (WeakReference<BoxRewardCountTextView> weakReference : getTextViewRefList()) {
                            BoxRewardCountTextView textView = weakReference.get();
                            if (textView != null) {
                                textView.countDown();
                            }
                        }

                        if(isReFresh && mRechargeCouponListListener != null) {
                            ToastUtil.showMessage(mContext, R.string.Box_Notice_Expired);

                            mRechargeCouponListListener.onRefresh();
                        }
                    }
                });
            }
        };

        return mTimerTask;
    }

    private void timerChange(List list) {
        if(list !=null && list.size()>0) {
            timerStart();
        } else {
            timerStop();
        }
    }

    private void timerStart() {
        // A second call while a timer exists does nothing, so only one timer ticks; the delay of 0
        // runs the first tick at once.
        if(mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(getmTimerTask(), 0, 1000);
        }
    }

    public void timerStop() {
        // With no timer, this returns at once, so repeated calls do nothing.
        if(mTimer == null ) return;

        mTimer.cancel();
        mTimer = null;
        mTimerTask = null;
    }

    public interface RechargeCouponListListener {
        void onOpenRule(int id);
        void onIsSel(boolean issel);
        void onRefresh();
    }
}
