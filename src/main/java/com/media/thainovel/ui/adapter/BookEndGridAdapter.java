/*
 * Shows recommended books at the end of reading as a grid of title and cover. The title color
 * follows the night-mode flag stored in SharedPreUtil, read on every bind so a rebind picks up a
 * changed mode. A label type picks which corner badge shows.
 */
package com.media.thainovel.ui.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.ReadEndBean;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.SharedPreUtil;

import java.util.List;

public class BookEndGridAdapter extends BaseQuickAdapter<ReadEndBean.PupolarListBean, BaseViewHolder> {
    private RatingBar mRatingStar;

    public BookEndGridAdapter(@Nullable List<ReadEndBean.PupolarListBean> data) {
        super(R.layout.item_book_end_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadEndBean.PupolarListBean item) {
        // Read per bind, so switching mode takes effect only when rows are rebound.
        boolean isNight = SharedPreUtil.getBoolean("isNight");
        helper.setText(R.id.book_title, item.getName());
        helper.setTextColor(R.id.book_title,isNight?mContext.getResources().getColor(R.color.white):mContext.getResources().getColor(R.color.black_00));
        //根据标签类型显示对应角标
        int type = item.getLabel_type();
        switch (type) {
            case 1:
                // setVisible true shows the badge; setGone false removes the other one from the
                // layout entirely.
                helper.setVisible(R.id.tv_label_auther, true);
                helper.setGone(R.id.tv_label_tag, false);
                break;
            case 2:
                helper.setVisible(R.id.tv_label_tag, true);
                helper.setGone(R.id.tv_label_auther, false);
                break;
            // Any label type other than 1 or 2, including 0, hides both badges.
            default:
                helper.setGone(R.id.tv_label_tag, false);
                helper.setGone(R.id.tv_label_auther, false);
                break;
        }
        GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.getImg()), (ImageView) helper.getView(R.id.book_icon));
    }


}
