/*
 * Binds recharge price rows and runs one countdown shown in an activity row. convert fills the
 * coin total and price for each PriceItem. The first convert call starts a CountDownTimer from
 * that item's remaining seconds. Each tick writes a label plus days and hh:mm:ss into the row
 * bound at that moment. On finish the timer asks RechargeActivity to hide the activity, and
 * closeCountDown clears the timer so a later bind can start a new one.
 */
package com.media.thainovel.ui.adapter;

import android.os.CountDownTimer;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.PriceItem;
import com.media.thainovel.ui.activity.RechargeActivity;

import java.util.Formatter;
import java.util.List;

public class ActivityRechargeListAdapter extends BaseQuickAdapter<PriceItem, BaseViewHolder> {
    /**
     * Chooses the currency format in convert; 4 gives "THB" and a whole number, any other value
     * gives "$" and the raw price.
     */
    private int openType;
    private Formatter formatter;
    //收银台页面的倒计时，只创建一次
    private CountDownTimer countDownTimer;
    private int payType;

    private RechargeActivity rechargeActivity;

    private int curPosition;

    public ActivityRechargeListAdapter(@LayoutRes int layoutResId,@Nullable List data, RechargeActivity rechargeActivity) {
        super(layoutResId, data);
        this.rechargeActivity = rechargeActivity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PriceItem item) {
        // The shown total includes the bonus, e.g. coin 100 and extra 20 display as 120.
        helper.setText(R.id.tv_coins_count,String.valueOf(item.getCoin()+item.getExtra()));
        // Drops the fraction without rounding, so a price of 99.99 shows as THB 99.
        String locPrice = String.valueOf(Float.valueOf(item.getPrice()).intValue());
        helper.setText(R.id.tv_price, openType == 4?"THB "+locPrice:"$ "+item.getPrice());
        helper.setText(R.id.tv_extra_gift,"(รวม "+item.getExtra()+" Gifts)");
        // Only the item bound first while the field is null drives the timer; later binds skip
        // this block until closeCountDown resets the field.
        if(countDownTimer==null) {
            //倒计时=剩余时长*1000
            countDownTimer = new CountDownTimer(item.getCount_down() * 1000L, 1000) {
                @Override
                public void onTick(long l) {
                    // Stores the remaining whole seconds back on the item, so a timer made after
                    // closeCountDown resumes from here rather than from the first value.
                    item.setCount_down(l / 1000);
                    //剩余多少天

                    long day = l / (1000 * 60 * 60 * 24);
                    //剩余秒数
                    long remainder_Minute = l % (1000 * 60) / 1000;
                    //剩余多少分钟
                    long remainder_s = l % (1000 * 60 * 60) / (1000 * 60);
                    //剩余多少小时
                    long remainder_hours = l % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
                    StringBuilder stringBuilder = new StringBuilder();
                    // format returns the Formatter itself, and append takes its toString, which is
                    // the formatted text; a new one per tick keeps earlier ticks' output out of
                    // the string.
                    formatter = new Formatter();
                    String label_type=item.getLabel_type();
                    if (label_type==null){
                        label_type="";
                    }
                    // The fields print as days, hours, minutes, seconds; e.g. l = 90061000 gives
                    // day 1, hours 1, minutes 1, seconds 1, formatted " 1 วัน 01:01:01" after the
                    // label.
                    String time = stringBuilder.append(label_type).append(formatter.format("%2d วัน %02d:%02d:%02d", day,  remainder_hours,remainder_s, remainder_Minute)).toString();

                    helper.setText(R.id.tv_activity_time, time);

                }

                @Override
                public void onFinish() {
                    // A null activity means nothing happens on finish; a finishing activity is
                    // skipped too.
                    if (rechargeActivity != null) {
                        if (rechargeActivity.isFinishing()) {
                            return;
                        }
                        rechargeActivity.hiddenActivity();
                    }
                }
            }.start();
        }
    }

    public void setCurPosition(int position) {
        curPosition = position;
        // Rebinds every row; the running timer is not restarted by this.
        notifyDataSetChanged();
    }

    public void setOpenType(int openType) {
        this.openType = openType;
        // Rebinds all rows so prices are redrawn in the new currency format.
        notifyDataSetChanged();
    }

    /**
     * Cancels ticking and onFinish, and nulls the field so the next convert starts a fresh timer
     * from the then-bound item's count_down.
     */
    public void closeCountDown(){
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }

}
