/*
 * Shows the user's balances and up to two cost choices at the top of the box screen, and passes
 * clicks on to a BoxHeaderListener. bindData fills the balance texts and calls
 * setRadioGroupStatus, which shows one radio button per select entry, checks one, and sets the
 * play button image. Changing the radio selection reports the cost to the listener, updates the
 * play image, and shows a toast when the choice is not clickable. A play click maps the checked
 * button to an index in the select list and passes that entry on. bindData and setListener must
 * run before any click.
 */
package com.media.thainovel.ui.viewholder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.thainovel.R;
import com.media.thainovel.datas.model.BoxModel;
import com.media.thainovel.interfaces.box.BoxHeaderListener;
import com.media.thainovel.utils.ToastUtil;

import java.util.List;

public class BoxHeaderViewHolder extends RecyclerView.ViewHolder {
    private TextView mCoinText, mGiftText, mVouText;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioBtn1, mRadioBtn2;
    private ImageButton mPlayButton;
    private LinearLayout mRuleBtn;
    private BoxModel mBoxModel;
    private BoxHeaderListener listener;

    public BoxHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        mRadioGroup = itemView.findViewById(R.id.box_header_radio_group);
        mCoinText = itemView.findViewById(R.id.box_head_text_icon);
        mGiftText = itemView.findViewById(R.id.box_head_text_gift);
        mVouText = itemView.findViewById(R.id.box_head_text_vou);
        mRadioBtn1 = itemView.findViewById(R.id.box_header_radio_1);
        mRadioBtn2 = itemView.findViewById(R.id.box_header_radio_2);
        mPlayButton = itemView.findViewById(R.id.box_head_btn_play);
        mRuleBtn = itemView.findViewById(R.id.box_head_btn_rule);
        mPlayButton.setOnClickListener(listenPlayClick());
        mRadioGroup.setOnCheckedChangeListener(listenRadioClick());
        mRuleBtn.setOnClickListener(listenRuleClick());
    }

    public void bindData(@NonNull BoxModel boxModel) {
        // The model is stored first so the click and radio handlers read the latest select list.
        mBoxModel = boxModel;
        if (itemView == null || boxModel == null) return;
        // getUser_info is used without a null check, so the model must carry user info.
        BoxModel.UserInfo info = boxModel.getUser_info();
        mCoinText.setText(info.getBuy_price());
        mGiftText.setText(info.getGive_price());
        mVouText.setText(info.getVou());
        setRadioGroupStatus(boxModel.getSelect_list());
    }

    /**
     * Shows only as many buttons as there are entries, at most two. Preference order: the second
     * entry if clickable, else the first if clickable, else the second, else the first. With two
     * non-clickable entries, radio 2 is checked and the play button gets the non-clickable icon. A
     * change in checked state fires listenRadioClick, so binding can itself call onSelectCost and
     * show the not-enough toast.
     */
    private void setRadioGroupStatus(List<BoxModel.SelectInfo> selectInfoList) {
        final int info_size = selectInfoList.size();
        boolean isClickable = false;
        // First sort out whether the texts are one or two
        if (info_size > 1) {
            mRadioBtn2.setText(selectInfoList.get(1).getContent());
            mRadioBtn2.setVisibility(View.VISIBLE);
        } else
            mRadioBtn2.setVisibility(View.GONE);
        if (info_size > 0) {
            mRadioBtn1.setText(selectInfoList.get(0).getContent());
            mRadioBtn1.setVisibility(View.VISIBLE);
        } else
            mRadioBtn1.setVisibility(View.GONE);
        // Select and render the style at the same time
        if (info_size > 1 && selectInfoList.get(1).isIs_clickable()) {
            mRadioBtn2.setChecked(true);
            isClickable = true;
        } else if (info_size > 0 && selectInfoList.get(0).isIs_clickable()) {
            mRadioBtn1.setChecked(true);
            isClickable = true;
        } else if (info_size > 1)
            mRadioBtn2.setChecked(true);
        else if (info_size > 0)
            mRadioBtn1.setChecked(true);
        enablePlayBtn(isClickable);
    }

    private void enablePlayBtn(boolean isClickable) {
        // Clickable selections use the first play icon and the others use the second.
        int drawable_res = isClickable ?
                R.drawable.icon_box_header_btn_play
                : R.drawable.icon_box_header_btn_play2;
        mPlayButton.setImageResource(drawable_res);
    }

    public void setListener(@NonNull BoxHeaderListener listener) {
        this.listener = listener;
    }

    // Play button clicking listener
    private View.OnClickListener listenPlayClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no button is checked, which shows the select-first toast. An index
                // beyond the select list shows the common error toast.
                int select_id = mRadioGroup.getCheckedRadioButtonId();
                int index = -1;
                if (select_id == R.id.box_header_radio_1) index = 0;
                else if (select_id == R.id.box_header_radio_2) index = 1;
                if (index == -1) {
                    ToastUtil.showMessage(itemView.getContext(), R.string.Box_Notice_To_Select);
                } else if (index < mBoxModel.getSelect_list().size()) {
                    BoxModel.SelectInfo selectInfo = mBoxModel.getSelect_list().get(index);
                    if (listener != null) listener.onClickPlay(selectInfo);
                } else {
                    ToastUtil.showMessage(itemView.getContext(), R.string.Common_Error);
                }
            }
        };
    }

    // The radiogroup listener to change style and show the toast sometimes
    private RadioGroup.OnCheckedChangeListener listenRadioClick() {
        return (group, checkedId) -> {
            if (mBoxModel == null) return;
            int index = -1;
            // The found view is compared against the two buttons to turn the id into a select list
            // index.
            if (group.findViewById(checkedId) == mRadioBtn1) index = 0;
            else if (group.findViewById(checkedId) == mRadioBtn2) index = 1;
            // Ignores ids of other buttons and indexes that the current select list does not
            // cover.
            if (index == -1 || mBoxModel.getSelect_list().size() <= index) return;
            BoxModel.SelectInfo selectInfo = mBoxModel.getSelect_list().get(index);
            if (listener != null) listener.onSelectCost(selectInfo);
            enablePlayBtn(selectInfo.isIs_clickable());
            // A clickable choice stops here; otherwise the toast formats the entry's consume unit
            // into the not-enough message.
            if (selectInfo.isIs_clickable()) return;
            if (itemView == null) return;
            String message = String.format(
                    itemView.getResources().getString(R.string.Box_Notice_Not_Enough),
                    selectInfo.getConsume_unit()
            );
            ToastUtil.showMessage(itemView.getContext(), message);
        };
    }

    // The vou-rule button click listener
    private View.OnClickListener listenRuleClick() {
        // Calls the listener directly, so setListener must have run before the rule button is
        // clicked.
        return v -> listener.onClickVouRule();
    }

}
