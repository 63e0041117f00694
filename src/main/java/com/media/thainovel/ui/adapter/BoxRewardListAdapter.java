/*
 * Shows a list of box reward coupons with an icon, title, subtitle, a rule button and a use
 * button, plus a footer row when the list has data and an empty view when it does not. In USE mode
 * a java.util.Timer ticks once a second and posts each tick to the main thread. Each tick lowers
 * every item's remaining expire time by one and asks every live countdown view to count down. It
 * also calls the listener's onDataChanged when an item has reached zero. The timer runs only while
 * there is data in USE mode, and the owner must call destory to stop it.
 */
package com.media.thainovel.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BoxModel;
import com.media.thainovel.interfaces.box.BoxRewardListListener;
import com.media.thainovel.ui.view.BoxRewardCountTextView;
import com.media.thainovel.ui.view.nestedrecyclerview.BoxRewardsType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BoxRewardListAdapter extends BaseQuickAdapter<BoxModel.CouponInfo, BaseViewHolder> {

    /**
     * Only non-null while the countdown runs; timerStart checks it so that only one timer is ever
     * scheduled.
     */
    private Timer mTimer;
    /**
     * Kept with the timer and cleared with it, because a cancelled TimerTask cannot be scheduled
     * again.
     */
    private TimerTask mTimerTask;
    private View mCornerFooter;
    private View mEmptyFooter;
    private Context mContext;
    /**
     * Picks the list mode: USE shows countdowns and enabled use buttons, and any other value shows
     * expired-style buttons.
     */
    private BoxRewardsType mType;
    private BoxRewardListListener mListener;

    public void setListener(BoxRewardListListener listener) {
        this.mListener = listener;
    }

    /**
     * Weak references to bound countdown views, so views the RecyclerView drops can be
     * garbage-collected while the timer still reaches the live ones.
     */
    private ArrayList<WeakReference<BoxRewardCountTextView>> mTextViewRefList;

    public BoxRewardListAdapter(@NonNull Context context, @Nullable List<BoxModel.CouponInfo> data, BoxRewardsType type) {
        super(R.layout.item_box_content, data);

        mType = type;
        mContext = context;
        // Starts or stops the countdown for the initial data before any row is bound.
        timerChange(data);

        setupFooterView();
        // The empty view is inflated once and reused; getEmptyView returns the same instance.
        setEmptyView(getEmptyFoooterView());
    }

    public void destory() {
        // Cancels the Timer thread; without it the task keeps posting to the main thread after the
        // screen is gone.
        timerStop();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        View line = holder.itemView.findViewById(R.id.box_content_line_bottom);
        if (line == null) {
            return;
        }

        // getItemCount includes the footer views, so subtracting them finds the last data row. For
        // example, 3 coupons plus 1 footer gives 4 - 1 - 1 = 2, and row 2 hides its divider.
        int visible = position == getItemCount() - getFooterLayoutCount() - 1 ? 0 : 1;
        line.setVisibility(visible == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BoxModel.CouponInfo item) {
        View view = helper.itemView;
        ImageView img = view.findViewById(R.id.box_content_img);
        img.setImageResource(getIconSource(item.getPrize_type()));

        TextView title = view.findViewById(R.id.box_content_text_title);
        title.setText(item.getTitle());

        TextView desc = view.findViewById(R.id.box_content_text_desc);
        desc.setText(item.getSub_title());

        BoxRewardCountTextView countText = view.findViewById(R.id.box_content_text_countdown);
        if (mType == BoxRewardsType.USE) {
            // Bound rows are recycled, so the same view may come back here for another item; the
            // helper avoids registering it twice.
            addTextViewForRefList(countText);
            countText.setExpiredTime(item.getExpire_time());
            countText.setVisibility(View.VISIBLE);
        } else {
            countText.setVisibility(View.GONE);
        }

        Button rule = view.findViewById(R.id.box_content_btn_rule);
        setBtnStatus(rule, TaskBtnStatus.RULE, item);

        Button get = view.findViewById(R.id.box_content_btn_get);
        // The use button can be pressed only in USE mode, so expired-style buttons render but
        // ignore touches.
        get.setEnabled(mType == BoxRewardsType.USE);

        setBtnStatus(get, mType, item);
    }

    /**
     * Removes references whose view was collected while it walks the list, then adds the view only
     * if it is not already tracked.
     */
    private void addTextViewForRefList(BoxRewardCountTextView textView) {
        boolean isExisted = false;

        Iterator<WeakReference<BoxRewardCountTextView>> rWeak = getTextViewRefList().iterator();
        while (rWeak.hasNext()) {
            WeakReference<BoxRewardCountTextView> one = rWeak.next();
            if (one.get() == null) { // 清除内存中已经被回收的item
                rWeak.remove();
            } else if (one.get() == textView) {
                isExisted = true;
            }
        }

        if (!isExisted) {
            getTextViewRefList().add(new WeakReference<>(textView));
        }
    }

    /**
     * Created lazily so that both the bind path and the timer tick share one list.
     */
    public ArrayList<WeakReference<BoxRewardCountTextView>> getTextViewRefList() {
        if (mTextViewRefList == null) {
            mTextViewRefList = new ArrayList<>();
        }
        return mTextViewRefList;
    }

    private View getCornerFooterView() {
        if (mCornerFooter == null || mContext != null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mCornerFooter = inflater.inflate(R.layout.item_box_footer, null);
        }
        return mCornerFooter;
    }

    private View getEmptyFoooterView() {
        if (mEmptyFooter == null && mContext != null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mEmptyFooter = inflater.inflate(R.layout.item_box_empty, null);
        }
        return mEmptyFooter;
    }

    @Override
    public View getEmptyView() {
        return getEmptyFoooterView();
    }

    /**
     * Clears old footers first so that repeated refreshes never stack more than one corner footer,
     * and adds none when the data is null or empty.
     */
    private void setupFooterView() {
        removeAllFooterView();
        if (getData() == null || getData().size() <= 0) {
            return;
        }
        addFooterView(getCornerFooterView());
    }

    /**
     * Maps the prize type to a header icon; any type other than coupon, discount or free gets the
     * book icon.
     */
    private int getIconSource(int prize_type) {
        BoxModel.RewardType type = BoxModel.RewardType.valueof(prize_type);
        if (BoxModel.RewardType.COUPON == type) {
            return R.drawable.icon_box_header_coupon;
        }

        if (BoxModel.RewardType.DISCOUNT == type) {
            return R.drawable.icon_box_header_discount;
        }

        if (BoxModel.RewardType.FREE == type) {
            return R.drawable.icon_box_header_free;
        }
        return R.drawable.icon_box_header_book;
    }

    /**
     * Reduces the list mode to a button style: USE gives the use style and every other mode gives
     * the expired style.
     */
    private void setBtnStatus(Button btn, BoxRewardsType status, BoxModel.CouponInfo item) {
        if (status == BoxRewardsType.USE) {
            setBtnStatus(btn, TaskBtnStatus.USE, item);
        } else {
            setBtnStatus(btn, TaskBtnStatus.EXPIRED, item);
        }
    }

    /**
     * Starts from the grey finished style and replaces the colour, background and label for the
     * given status. A textRes of -1 leaves the button's existing text alone, as for START and
     * REWARD.
     */
    private void setBtnStatus(Button btn, TaskBtnStatus status, BoxModel.CouponInfo item) {
        Resources resources = btn.getResources();
        if (resources == null) return;

        int textRes = -1;
        int textColor = Color.parseColor("#FF888888");
        int bgRes = R.drawable.bg_shape_box_content_btn_finish; // 默认是已完成样式

        if (status == TaskBtnStatus.START) {
            textColor = Color.parseColor("#FF8526E7");
            bgRes = R.drawable.bg_shape_box_content_btn_go;

        } else if (status == TaskBtnStatus.REWARD) {
            textColor = Color.parseColor("#FFFFFFFF");
            bgRes = R.drawable.bg_shape_box_content_btn_get;

        } else if (status == TaskBtnStatus.USE) {
            textColor = Color.parseColor("#FFFFFF");
            bgRes = R.drawable.bg_shape_box_content_btn_use;
            textRes = R.string.Box_Reward_Go_Use;

        } else if (status == TaskBtnStatus.RULE) {
            textColor = Color.parseColor("#776484");
            bgRes = R.drawable.bg_shape_box_content_btn_rule;
            textRes = R.string.Box_Reward_Go_Rule;

        } else if (status == TaskBtnStatus.EXPIRED) {
            textColor = Color.parseColor("#A290AE");
            bgRes = R.drawable.bg_shape_box_content_btn_expired;
            textRes = R.string.Box_Reward_Go_Use;
        }

        // If the background cannot be loaded, the button keeps its previous look and click
        // listener.
        Drawable drawable = resources.getDrawable(bgRes);
        if (drawable == null) return;

        btn.setBackground(drawable);
        btn.setTextColor(textColor);

        if (textRes > 0) {
            btn.setText(textRes);
        }

        // A new listener is set on every bind, so a recycled button always reports the item it now
        // shows.
        btn.setOnClickListener(onClickListener(item, status));
    }

    private void setBtnStatus(Button btn, int state) {
        TaskBtnStatus status = TaskBtnStatus.FINISH;
        // Uses the state as an enum ordinal: 4 gives USE, and any value of 6 or more falls back to
        // FINISH.
        if (state < TaskBtnStatus.values().length) {
            status = TaskBtnStatus.values()[state];
        }
        setBtnStatus(btn, status,null);
    }

    private View.OnClickListener onClickListener(BoxModel.CouponInfo item, TaskBtnStatus status) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }

                // Only USE and RULE forward clicks; the other statuses do nothing when pressed.
                if (TaskBtnStatus.USE == status) {
                    mListener.onClickRewardUse(item);
                } else if (TaskBtnStatus.RULE == status) {
                    mListener.onClickRewardRule(item);
                }
            }
        };
    }

    /**
     * Starts or stops the timer for the new data before swapping it in; the footer is rebuilt
     * afterwards so it matches the new size.
     */
    public void refreshData(List<BoxModel.CouponInfo> data) {
        timerChange(data);
        setNewData(data);
        notifyDataSetChanged();
        setupFooterView();
    }

    public void refreshDataInRange(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
        setupFooterView();
    }

    /**
     * 中间状态 0=进行中目前 1=待领取 2=已完成 3=规则 ...
     */
    enum TaskBtnStatus {
        /**
         * The order matters because setBtnStatus(Button, int) looks values up by ordinal.
         */
        START, REWARD, FINISH, RULE, USE, EXPIRED,
    }

    private TimerTask getmTimerTask() {
        if (mTimerTask != null) {
            return mTimerTask;
        }

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs on its own thread, so the work is posted to the main looper, where
                // the data and views may be touched.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isAllComplete = false;

                        // counter is read before the decrement, so an item already at 0 stays at 0
                        // and marks the tick as complete.
                        for (BoxModel.CouponInfo item:getData()) {
                            int counter = item.getExpire_time();
                            if (counter > 0) {
                                item.setExpire_time(counter - 1);
                            }

                            // Once set, the flag stays true for the rest of the loop, so one item
                            // that has reached zero is enough to fire onDataChanged.
                            if (isAllComplete || counter == 0) {
                                isAllComplete = true;
                            }
                        }

                        Iterator<WeakReference<BoxRewardCountTextView>> rWeak = getTextViewRefList().iterator();
                        while (rWeak.hasNext()) {
                            // Collected views are skipped here and pruned later, on the next bind.
                            BoxRewardCountTextView one = rWeak.next().get();
                            if (one == null) {
                                continue;
                            }

                            one.countDown();
                        }

                        if (isAllComplete && mListener != null) {
                            mListener.onDataChanged();
                        }
                    }
                });
            }
        };

        return mTimerTask;
    }

    private void timerChange(List<BoxModel.CouponInfo> data) {
        if (data != null && data.size() > 0 && mType == BoxRewardsType.USE) {
            timerStart();
        } else {
            timerStop();
        }
    }

    private void timerStart() {
        if (mTimer == null) {
            mTimer = new Timer();
            // The first tick runs at once, then one follows every 1000 ms.
            mTimer.schedule(getmTimerTask(), 0, 1000);
        }
    }

    private void timerStop() {
        if (mTimer == null) {
            return;
        }

        // Clearing the task as well lets the next timerStart build a fresh TimerTask.
        mTimer.cancel();
        mTimer = null;
        mTimerTask = null;
    }
}
