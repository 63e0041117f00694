/*
 * Lists tag names as text, marking the first row with a hot icon, and reports the whole list's
 * exposure once every item has been bound. Unlike the fixed-size batches in the other tag
 * adapters, entries here are keyed by layout position, so rebinding the same row is not counted
 * twice. The report fires when the buffered count equals the data size.
 */
package com.media.thainovel.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.TagBean;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TagStrAdapter extends BaseQuickAdapter<TagBean,BaseViewHolder>
{
    private List<String> tagNameList = new LinkedList<>();
    private List<String> tagChNameList = new LinkedList<>();
    private List<String> tagPosList = new ArrayList<>();
    private String pageTitle = "";

    public TagStrAdapter(List<TagBean> data, String pageTitle) {
        super(R.layout.item_tag_str_child,data);
        this.pageTitle = pageTitle;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TagBean bean) {
        helper.setText(R.id.tv_tag_name,bean.getName());
        if(helper.getLayoutPosition() == 0){
            TextView tv = helper.getView(R.id.tv_tag_name);
            // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
            // width and height before it is attached.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_common_big_hot);
            drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawablePadding(4);
            tv.setCompoundDrawables(drawable, null, null, null);
        } else {
            TextView tv = helper.getView(R.id.tv_tag_name);
            // Rows are recycled, so every row other than the first must clear an icon left over
            // from position 0.
            tv.setCompoundDrawables(null, null, null, null);
        }

        String pos = String.valueOf(helper.getLayoutPosition());
        if (!tagPosList.contains(pos)) {
            tagNameList.add(bean.getName());
            tagChNameList.add(bean.getAlias_name());
            tagPosList.add(pos);
        }

        //整屏上报
        if (tagNameList.size() == getData().size()) {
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
            SupereraReportUtils.getInstance().reportViewTagEvent(en_name, name, row_num, pageTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
