/*
 * Shows bookshelf books in a grid with two row types: a book cell (type 112) with title and cover,
 * and an extra tile (type 113) that binds no data. In edit mode each cell's checkbox and row touch
 * report the opposite of the item's isCheck to OnSelectChangeListener. The listener is expected to
 * store that state, because the adapter only changes items in setSelectAll. setEdit and
 * setSelectAll each rebind the whole list.
 */
package com.media.thainovel.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.MyBook;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;

import java.util.List;

public class BookShelfGridAdapter extends BaseMultiItemQuickAdapter<MyBook.FollowBookBean, BaseViewHolder> {

    private OnSelectChangeListener listener;
    private boolean isEdit = false;
    private boolean allSelected;

    public BookShelfGridAdapter(@Nullable List<MyBook.FollowBookBean> data,
                                OnSelectChangeListener listener, boolean isEdit) {
        super(data);
        // The item type of each FollowBookBean picks the layout; only type 112 rows get data in
        // convert.
        addItemType(112, R.layout.item_book_shelf_grid);
        addItemType(113, R.layout.item_book_shelf_add);
        this.listener = listener;
        this.isEdit = isEdit;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBook.FollowBookBean item) {
        if (helper.getItemViewType() == 112) {
            helper.setText(R.id.book_title, item.getName());

            GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.getImg()),
                    (ImageView) helper.getView(R.id.book_img));

            // In edit mode both the checkbox and the iv_select_dark overlay are visible; otherwise
            // the checkbox is invisible and the overlay is gone.
            helper.setVisible(R.id.checkbox, isEdit);
            helper.setGone(R.id.iv_select_dark, isEdit);
            CheckBox checkBox = helper.getView(R.id.checkbox);
            // The check state is restored from the item because cells are recycled between books.
            helper.setChecked(R.id.checkbox, item.isCheck());
            // Leaving edit mode removes the touch listener that a recycled cell may still carry
            // from edit mode.
            if (isEdit == false){
                helper.getConvertView().setFocusable(false);
                helper.getConvertView().setClickable(false);
                helper.getConvertView().setOnTouchListener(null);
            } else {
                // Finger-up flips the checkbox and reports !isCheck with the tap-time position;
                // returning false leaves the event to normal click handling.
                helper.getConvertView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            checkBox.setChecked(!item.isCheck());
                            listener.onSelectChange(!item.isCheck(), item, helper.getLayoutPosition());
                        }
                        return false;
                    }
                });
            }
            if (isEdit) {
                // The checkbox consumes its own taps, so it repeats the same flip-and-report step.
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
        void onSelectChange(boolean changeTo, MyBook.FollowBookBean item, int pos);
    }

    /**
     * Sets isCheck on every item directly and rebinds, so all checkboxes show the new state; the
     * listener is not called for these changes.
     */
    public void setSelectAll(boolean selectAll) {
        allSelected = selectAll;
        for (MyBook.FollowBookBean item : getData()) {
            item.setCheck(selectAll);
        }
        notifyDataSetChanged();
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }


}
