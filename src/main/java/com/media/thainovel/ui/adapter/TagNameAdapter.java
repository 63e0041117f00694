/*
 * Binds selectable tag names as checkboxes whose checked state mirrors each TagListBean, and
 * reports which tags were shown. Each bind appends the name, alias and layout position to three
 * parallel lists. At eight entries the lists are turned into text with List.toString, cleared, and
 * sent under the page title set through setPageTitle.
 */
package com.media.thainovel.ui.adapter;

import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.TagBookBean;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TagNameAdapter extends BaseQuickAdapter<TagBookBean.TagListBean, BaseViewHolder>
{
    private List<String> tagNameList = new LinkedList<>();
    private List<String> tagChNameList = new LinkedList<>();
    private List<String> tagPosList = new ArrayList<>();
    /**
     * This stays empty until setPageTitle is called, so any report sent before then carries an
     * empty page name.
     */
    private String pagetitle = "";

    public TagNameAdapter(List<TagBookBean.TagListBean> data) {
        super(R.layout.item_tag_book_name,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TagBookBean.TagListBean bean) {
        CheckBox cb_tag_select = helper.getView(R.id.cb_tag_select);
        cb_tag_select.setChecked(bean.isCheck());
        cb_tag_select.setText(bean.getName());

        tagNameList.add(bean.getName());
        tagChNameList.add(bean.getAlias_name());
        tagPosList.add(String.valueOf(helper.getLayoutPosition()));

        if (tagNameList.size() == 8) {
            //满屏上报
            sendReport();
        }
    }

    public void setPageTitle(String pagetitle) {
        this.pagetitle = pagetitle;
    }

    public void sendReport() {
        try {
            // toString gives bracketed, comma-separated text, e.g. names A and B become "[A, B]"
            // and positions 0 and 1 become "[0, 1]".
            String en_name = tagNameList.toString();
            String name = tagChNameList.toString();
            String row_num = tagPosList.toString();
            //请空原有数据
            tagNameList.clear();
            tagChNameList.clear();
            tagPosList.clear();
            SupereraReportUtils.getInstance().reportViewTagEvent(en_name, name, row_num, pagetitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
