/*
 * Renders tag checkboxes the user can pick from, capping the selection at three and showing the
 * running count in a TextView the caller supplies. Clicks write straight into each TagBean's
 * clicked flag, so mData is the one record of the selection that getSelectTag, getSelectedTagList
 * and getSelectedTagPosList read back. Binding also batches exposure data in parallel lists. A
 * batch of twelve is reported only when this adapter's page name equals the application's current
 * page entrance; otherwise the batch is dropped.
 */
package com.media.thainovel.ui.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.TagBean;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TagSelectAdapter extends BaseQuickAdapter<TagBean,BaseViewHolder> {

    private TextView tvTagCount;
    private String widgetName;
    private List<String> tagNameList = new LinkedList<>();
    private List<String> tagChNameList = new LinkedList<>();
    private List<String> tagPosList = new ArrayList<>();

    public TagSelectAdapter(List<TagBean> data, TextView tvTagCount,String pageName) {
        super(R.layout.item_tag_select_child,data);
        this.tvTagCount = tvTagCount;
        this.widgetName = pageName;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TagBean bean) {
        CheckBox cb_tag = helper.getView(R.id.cb_tag_select);
        cb_tag.setText(bean.getName());
        // Removing any checked-change listener first means the programmatic setChecked below
        // cannot fire a listener left on a reused view.
        cb_tag.setOnCheckedChangeListener(null);
        cb_tag.setChecked(bean.isIs_clicked());
        // Only user taps recount, and the checkbox has already toggled by the time this runs.
        cb_tag.setOnClickListener(view -> {
            bean.setIs_clicked(cb_tag.isChecked());
            int count = 0;
            for (TagBean tagBean : mData) {
                if (tagBean.isIs_clicked()) {
                    count++;
                }
            }
            // Over the cap: with three already picked, tapping a fourth gives count 4, so that tag
            // is unflagged and the shown count stays 3. notifyItemChanged then rebinds the row,
            // which unchecks its box.
            if(count > 3){
                bean.setIs_clicked(false);
                count=3;
            }
            notifyItemChanged(helper.getLayoutPosition());
            tvTagCount.setText("เลือก  " + count+"/3");
        });

        tagNameList.add(bean.getName());
        tagChNameList.add(bean.getAlias_name());
        tagPosList.add(String.valueOf(helper.getLayoutPosition()));

        if (tagNameList.size() == 12) {
            String currentTabName = MyApplication.getMyApplication().getPageEntrance();
            if (widgetName.equals(currentTabName)) {
                sendReport();
            } else {
                tagNameList.clear();
                tagChNameList.clear();
                tagPosList.clear();
            }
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
            SupereraReportUtils.getInstance().reportViewTagEvent(en_name, name, row_num, widgetName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSelectTag(){
        StringBuilder stringBuilder = new StringBuilder();
        for (TagBean bean : mData) {
            if(bean.isIs_clicked()){
                stringBuilder.append(bean.getId()).append(",");
            }
        }
        String s = stringBuilder.toString();
        // Drops the trailing comma, e.g. ids 5 and 9 give "5,9"; with nothing selected the result
        // is empty.
        return !TextUtils.isEmpty(s) ? s.substring(0, s.length() - 1) : "";
    }

    public List<TagBean> getSelectedTagList(){
        List<TagBean> result = new ArrayList<>();
        for (TagBean bean : mData) {
            if (bean.isIs_clicked()) {
                result.add(bean);
            }
        }
        return result;
    }

    public List<String> getSelectedTagPosList(){
        List<String> tagPosList = new ArrayList<>();
        // These positions are 1-based indexes into mData, unlike the 0-based layout positions used
        // in exposure reports.
        int j = 0;
        for (TagBean bean : mData) {
            if (bean.isIs_clicked()) {
                tagPosList.add(String.valueOf(j + 1));
            }
            j++;
        }
        return tagPosList;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
