/*
 * Shows tag cards, each a name over a rounded background image, and batches exposure reporting for
 * them. Every bind appends the card's name, alias and layout position to three parallel lists.
 * Once twelve entries have gathered, the lists are joined and sent as one view-tag event under a
 * fixed page name. The lists are shared between convert and sendReport and must stay the same
 * length, because each report pairs them index by index.
 */
package com.media.thainovel.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TagCardAdapter extends BaseQuickAdapter<BookBean,BaseViewHolder> {
    /**
     * These are parallel buffers of bound names, aliases and positions. Rebinding a recycled row
     * appends again, so the same card can appear more than once in a batch.
     */
    private List<String> tagNameList = new LinkedList<>();
    private List<String> tagChNameList = new LinkedList<>();
    private List<String> tagPosList = new ArrayList<>();
    public TagCardAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_tag_card,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBean bean) {
        helper.setText(R.id.tv_tag_name,bean.name);
        GlideUtil.loadRectangleImage(mContext,ApiConstants.getImgUrl(bean.bg_img),(RoundedImageView) helper.getView(R.id.iv_tag_bg));

        tagNameList.add(bean.name);
        tagChNameList.add(bean.alias_name);
        tagPosList.add(String.valueOf(helper.getLayoutPosition()));

        if (tagNameList.size() == 12) {
            //满屏上报
            sendReport();
        }
    }

    public void sendReport() {
        try {
            String en_name = tagNameList.toString();
            String name = tagChNameList.toString();
            String row_num = tagPosList.toString();

            //请空原有数据
            tagNameList.clear();
            tagChNameList.clear();
            tagPosList.clear();

            SupereraReportUtils.getInstance().reportViewTagEvent(en_name, name, row_num, "全部标签页");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
