/*
 * Draws banner page indicators: the row whose layout position equals mCurrBanner gets the selected
 * shape, and every other row gets the normal shape.
 */
package com.media.thainovel.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class IndicatorAdapter extends BaseQuickAdapter<Banner, BaseViewHolder> {
    /**
     * Defaults to 0, so the first indicator is drawn as selected until another index is set.
     */
    private int mCurrBanner;
    public IndicatorAdapter(@Nullable List<Banner> data) {
        super(R.layout.item_indicator_layou, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Banner item) {
        CircleImageView mImageView = (CircleImageView) helper.getView(R.id.civ_indicator);
        if (mCurrBanner == helper.getLayoutPosition()) {
            mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_banner_indicator_selected));
        } else {
            mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_banner_indicator_normal));
        }
    }

    /**
     * Only stores the index; the indicators change the next time rows are bound, for example after
     * notifyDataSetChanged.
     */
    public void setCurrBanner(int position){
        this.mCurrBanner = position;
    }
}
