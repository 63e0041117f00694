/*
 * Fills item_message_list rows from SystemMessage entries and always sets the title. The type
 * passed at construction picks which text and which timestamp fill the content and time views.
 */
package com.media.thainovel.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.SystemMessage;
import com.media.thainovel.utils.DateFormatUtil;

import java.util.Date;
import java.util.List;

/**
 * @Desc 消息列表适配器
 */
public class MessageListAdapter extends BaseQuickAdapter<SystemMessage, BaseViewHolder> {
    /**
     * The one-argument constructor leaves type at 0, which matches no branch, so those rows set
     * only the title.
     */
    private int type =0;
    public MessageListAdapter(@Nullable List<SystemMessage> data) {
        super(R.layout.item_message_list, data);
    }

    public MessageListAdapter(@Nullable List<SystemMessage> data , int type) {
        super(R.layout.item_message_list, data);
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessage item) {
        helper.setText(R.id.tv_msg_title,item.getTitle());
        // Type 1 uses content and create_time, type 2 uses message and send_time, and type 4 uses
        // content and send_time. Other types leave content and time as the recycled view last had
        // them.
        if(type == 1){
            helper.setText(R.id.content,item.getContent());
            // Timestamps are in seconds. Casting to long before multiplying by 1000 avoids int
            // overflow, so 1,700,000,000 becomes 1,700,000,000,000 ms.
            helper.setText(R.id.time, DateFormatUtil.formatDate2s(new Date((long) item.getCreate_time()*1000)));
        }else if(type == 2){
            helper.setText(R.id.content,item.getMessage());
            helper.setText(R.id.time, DateFormatUtil.formatDate2s(new Date((long) item.getSend_time()*1000)));
        }else if(type== 4){
            helper.setText(R.id.content,item.getContent());
            helper.setText(R.id.time, DateFormatUtil.formatDate2s(new Date((long) item.getSend_time()*1000)));
        }



    }
}
