/*
 * Binds the gift-box task list: one header showing the user's balances, plus one row per gift task
 * whose button style and enabled state come from the task's status. setBoxModel supplies both the
 * header data and the row list. onBindViewHolder sends header rows to convertHeader, while data
 * rows go through convert and then get their bottom edge styled. Button listeners are kept in
 * fields: row buttons read theirs at tap time, while header buttons take whatever is set when
 * addHeaderView runs.
 */
package com.media.thainovel.ui.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BoxModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class BoxAdapter extends BaseQuickAdapter<BoxModel.GiftInfo, BaseViewHolder> {

    /**
     * Held weakly so that the adapter alone does not keep the header view alive.
     */
    private WeakReference<View> headerRef;
    private BoxModel boxModel;
    private OnClickItemListener itemBtnListener;
    private View.OnClickListener ruleBtnListener;
    private View.OnClickListener playBtnListener;
    private View.OnClickListener rewardRuleBtnListener;
    private View.OnClickListener rewardUseBtnListener;

    public BoxAdapter(@Nullable List<BoxModel.GiftInfo> data) {
        super(R.layout.item_box_content, data);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The base call runs convert for data rows before the code below adjusts their outline.
        super.onBindViewHolder(holder, position);

        switch (holder.getItemViewType()) {
            case FOOTER_VIEW:
                return;
            case HEADER_VIEW:
                convertHeader(holder, position);
                return;
            default:
                break;
        }
        // The last data row's index excludes footers. With one header, four gifts and one footer,
        // the count is 6 and the last gift sits at position 4.
        int lastPosition = getItemCount() - getFooterLayoutCount() - 1;
        if (position == lastPosition) {
            View itemView = holder.itemView;
            itemView.findViewById(R.id.box_content_line_bottom).setVisibility(View.INVISIBLE);
            // Round only the bottom corners of the last item
            itemView.setClipToOutline(true);
            itemView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    DisplayMetrics dm = view.getResources().getDisplayMetrics();
                    if (dm == null) {
                        return;
                    }
                    // This is 10dp in pixels, for example 30 at density 3. The rectangle starts
                    // that far above the view, so its top corners are clipped away and only the
                    // bottom two show the radius.
                    int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
                    outline.setRoundRect(0, -dp, view.getWidth(), view.getHeight(), dp);
                }
            });
        } else {
            // Other rows restore the divider and the default outline, which a recycled former last
            // row would otherwise keep.
            View itemView = holder.itemView;
            itemView.findViewById(R.id.box_content_line_bottom).setVisibility(View.VISIBLE);
            itemView.setClipToOutline(false);
            itemView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BoxModel.GiftInfo item) {
        View view = helper.itemView;
        TextView title = view.findViewById(R.id.box_content_text_title);
        title.setText(item.getContent());
        Button btn = view.findViewById(R.id.box_content_btn_get);
        btn.setText(item.getBnString());
        // The listener is looked up on each tap, so setItemBtnListener can be called after
        // binding. With no listener set, the tap does nothing.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemBtnListener() == null) {
                    return;
                }
                getItemBtnListener().onClick(item);
            }
        });
        setBtnStatus(btn, item.getStatus());
    }

    protected void convertHeader(@NonNull BaseViewHolder helper, int position) {
        View headerView = helper.itemView;
        // The header shows nothing until setBoxModel has supplied a model.
        if (headerView == null || boxModel == null) {
            return;
        }
        BoxModel.UserInfo userInfo = boxModel.getUser_info();
        List<BoxModel.GiftInfo> list = boxModel.getGift_list();
        if (list != null && !list.isEmpty()) {
        }
        String htmlText = "";
        Resources r = headerView.getResources();
        if (r != null) {
            int times = boxModel.getOpen_count();
            String timesString = String.format("<font color=\"#FFFCC9\"> %d </font>", times);
            String text = r.getString(R.string.box_text_times);
            htmlText = String.format(text, timesString);
        }
        Html.fromHtml(htmlText);

        TextView iconText = headerView.findViewById(R.id.box_head_text_icon);
        TextView giftText = headerView.findViewById(R.id.box_head_text_gift);
        TextView vouText = headerView.findViewById(R.id.box_head_text_vou);
        // The balances come from the user info of the model passed to setBoxModel.
        iconText.setText(userInfo.getBuy_price());
        giftText.setText(userInfo.getGive_price());
        vouText.setText(userInfo.getVou());
    }

    @Override
    public int addHeaderView(View header) {
        setHeaderRef(new WeakReference<View>(header));
        ImageButton playBtn = header.findViewById(R.id.box_head_btn_play);
        // Header buttons get the listeners present at this moment, so setPlayBtnListener and
        // setRuleBtnListener must be called before the header is added. Later changes do not reach
        // these buttons.
        playBtn.setOnClickListener(getPlayBtnListener());

        Button ruleBtn = header.findViewById(R.id.box_head_btn_rule);
        ruleBtn.setOnClickListener(getRuleBtnListener());
        return super.addHeaderView(header);
    }

    private void setBtnStatus(Button btn, int status) {
        TaskBtnStatus btnStatus = TaskBtnStatus.FINISH;
        // The status is an index into TaskBtnStatus: 0 is start, 1 is reward and 2 is finish. A
        // value of 3 or more falls back to FINISH, and a negative value throws
        // ArrayIndexOutOfBoundsException.
        if (status < TaskBtnStatus.values().length) {
            btnStatus = TaskBtnStatus.values()[status];
        }
        Resources r = btn.getResources();
        if (r == null) {
            return;
        }
        Drawable bgShape = null;
        int textColor = Color.parseColor("#FF888888");
        switch (btnStatus) {
            case FINISH:
                //已完成
                bgShape = r.getDrawable(R.drawable.bg_shape_box_content_btn_finish);
                break;
            case REWARD:
                //奖励
                textColor = Color.parseColor("#FFFFFFFF");
                bgShape = r.getDrawable(R.drawable.bg_shape_box_content_btn_get);
                break;
            case START:
                textColor = Color.parseColor("#FF8526E7");
                bgShape = r.getDrawable(R.drawable.bg_shape_box_content_btn_go);
                break;
            default:

                break;
        }
        if (bgShape == null) {
            return;
        }
        btn.setBackground(bgShape);
        btn.setTextColor(textColor);
        // Only the reward state can be tapped; start and finish buttons are shown but disabled.
        btn.setEnabled(btnStatus == TaskBtnStatus.REWARD);
    }

    public void setBoxModel(BoxModel boxModel) {
        // The model is kept for the header, and its gift list becomes the row data.
        this.boxModel = boxModel;
        setNewData(boxModel.getGift_list());
        notifyDataSetChanged();
    }

    /**
     * Never returns null; before any header is added, it returns a reference that holds nothing.
     */
    private WeakReference<View> getHeaderRef() {
        if (headerRef == null) {
            headerRef = new WeakReference<>(null);
        }
        return headerRef;
    }

    private OnClickItemListener getItemBtnListener() {
        return itemBtnListener;
    }

    public void setItemBtnListener(OnClickItemListener listener) {
        itemBtnListener = listener;
    }

    public void setRuleBtnListener(View.OnClickListener listener) {
        ruleBtnListener = listener;
    }
    private View.OnClickListener getRuleBtnListener(){
        return ruleBtnListener;
    }

    private View.OnClickListener getPlayBtnListener() {
        return playBtnListener;
    }

    public void setPlayBtnListener(View.OnClickListener listener) {
        playBtnListener = listener;
    }

    public View.OnClickListener getRewardRuleBtnListener() {
        return rewardRuleBtnListener;
    }

    public void setRewardRuleBtnListener(View.OnClickListener listener) {
        rewardRuleBtnListener = listener;
    }

    public View.OnClickListener getRewardUseBtnListener(){
        return rewardUseBtnListener;
    }

    public void setRewardUseBtnListener(View.OnClickListener listener){
        rewardUseBtnListener = listener;
    }

    private void setHeaderRef(WeakReference<View> ref) {
        headerRef = ref;
    }


    /*内部类*/
    enum TaskBtnStatus {
        /**
         * Declaration order sets each constant's ordinal, which setBtnStatus uses as the status
         * value, so reordering changes which button style each status gets.
         */
        START,  //开始
        REWARD, //奖励
        FINISH, //完成
    }

    public interface OnClickItemListener {
        /**
         * Receives the gift whose row button was tapped.
         */
        void onClick(BoxModel.GiftInfo item);
    }

}
