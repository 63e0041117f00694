/*
 * Lists followed authors in two row types: an author card (type 114) and an extra tile (type 115)
 * that binds no data. In edit mode each card shows a checkbox, and taps report the opposite of the
 * item's current check state to OnSelectChangeListener. The adapter never writes isCheck itself,
 * so the listener must store the new state. setEdit switches modes and rebinds every row.
 */
package com.media.thainovel.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.MyBook;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;

import java.util.List;

public class BookShelfAuthorAdapter extends BaseMultiItemQuickAdapter<MyBook.FollowAuthorBean, BaseViewHolder> {

    private OnSelectChangeListener listener;
    private boolean isEdit = false;

    public BookShelfAuthorAdapter(@Nullable List<MyBook.FollowAuthorBean> data,
                                  OnSelectChangeListener listener, boolean isEdit) {
        super(data);
        // Each FollowAuthorBean must report item type 114 or 115, and that type picks the layout;
        // type 115 rows are left as laid out.
        addItemType(114, R.layout.item_book_shelf_author);
        addItemType(115, R.layout.item_book_shelf_add_author);
        this.listener = listener;
        this.isEdit = isEdit;
    }

    @Override
    protected void convert(@NonNull @io.reactivex.annotations.NonNull BaseViewHolder helper, MyBook.FollowAuthorBean item) {
        if (helper.getItemViewType() == 114) {
            helper.setText(R.id.tv_author_name, item.getNickname());

            GlideUtil.loadAuthorRectCacheImg(mContext, ApiConstants.getImgUrl(item.getAvatar()), (ImageView) helper.getView(R.id.riv_author_ava));

            // In this library setVisible toggles VISIBLE/INVISIBLE and setGone toggles
            // VISIBLE/GONE, so in edit mode both the checkbox and the iv_select_dark overlay show;
            // outside it the checkbox keeps its space and the overlay collapses.
            helper.setVisible(R.id.checkbox, isEdit);
            helper.setGone(R.id.iv_select_dark, isEdit);
            CheckBox checkBox = helper.getView(R.id.checkbox);
            // Rows are recycled, so the checkbox is reset from the item on every bind instead of
            // keeping the last author's state.
            helper.setChecked(R.id.checkbox, item.isCheck());
            // Outside edit mode the touch listener is cleared, so a recycled row does not keep the
            // listener it was given while in edit mode.
            if (isEdit == false) {
                helper.getConvertView().setFocusable(false);
                helper.getConvertView().setClickable(false);
                helper.getConvertView().setOnTouchListener(null);
            } else {
                // On finger-up the checkbox is flipped on screen and !isCheck is reported.
                // Returning false lets the touch go on to normal click handling. If the listener
                // does not update the item, every tap reports the same value.
                helper.getConvertView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            checkBox.setChecked(!item.isCheck());
                            // getLayoutPosition is read at tap time, so the position is still
                            // right after rows above have moved.
                            listener.onSelectChange(!item.isCheck(), item, helper.getLayoutPosition());
                        }
                        return false;
                    }
                });
            }
            if (isEdit) {
                // The checkbox handles its own clicks, so taps on it bypass the row's touch
                // listener; it gets the same flip-and-report logic.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.setChecked(!item.isCheck());
                        listener.onSelectChange(!item.isCheck(), item, helper.getLayoutPosition());
                    }
                });
            }

        }
    }


    public interface OnSelectChangeListener {
        void onSelectChange(boolean changeTo, MyBook.FollowAuthorBean item, int pos);
    }

    /**
     * Rebinding all rows applies the new checkbox visibility and touch handling to each visible
     * card.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }


}
