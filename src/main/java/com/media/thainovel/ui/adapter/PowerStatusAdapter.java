/*
 * Lists Reward entries in the item_users_power row, binding only each entry's head image.
 */
package com.media.thainovel.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.Reward;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;

import java.util.List;

public class PowerStatusAdapter extends BaseQuickAdapter<Reward, BaseViewHolder> {
    public PowerStatusAdapter(@Nullable List<Reward> data) {
        super(R.layout.item_users_power, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Reward item) {

        // ApiConstants.getImgUrl turns the head value into the image URL, and the small default
        // head drawable is passed along with it.
        GlideUtil.loadImage(mContext,ApiConstants.getImgUrl(item.head),(ImageView) helper.getView(R.id.head),R.drawable.icon_head_default_small);

    }
}
