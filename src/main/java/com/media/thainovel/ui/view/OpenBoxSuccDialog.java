/*
 * Shows the result popup after a box is opened. It picks an empty-result or reward background from
 * the prize type and fills the title, message and button text either from the result or from
 * strings the caller supplies. Every public entry leads to one private show that builds the
 * layout, stores the notice text, shows the dialog and logs a view event. On show, numbers in the
 * notice, each with an optional trailing percent sign, are highlighted orange in the reward-info
 * view. The confirm logic is held in okBtnListener, but it is attached to the button only by
 * setListener, which must run after the content view is set.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.thainovel.R;
import com.media.thainovel.datas.model.BoxModel;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenBoxSuccDialog extends Dialog {

    /**
     * Called after okBtnListener when the confirm button is tapped, so the click is logged and the
     * dismiss is issued before the caller reacts.
     */
    public interface Listener {
        void onOkClicked();
    }

    private String noticeText;

    /**
     * Set by the private show to log the click and dismiss; it runs only through the click handler
     * that setListener installs.
     */
    private View.OnClickListener okBtnListener;


    public OpenBoxSuccDialog(@NonNull Context context) {
        super(context, R.style.PopupPushDialog0_8);
        setupUI(context);
    }

    protected OpenBoxSuccDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setupUI(context);
    }

    private void setupUI(Context context) {
    }


    @Override
    public void show() {
        heightLightNoticeText();
        super.show();
    }

    /**
     * Returns early when the notice is empty or tv_reward_info is not in the current content.
     * Otherwise it wraps each number in an orange font tag. The pattern also takes one optional
     * "%", so "Earn 10% more" highlights "10%" as a single value.
     */
    private void heightLightNoticeText() {
        if (getNoticeText().isEmpty()) {
            return;
        }

        TextView tvJoinNum = findViewById(R.id.tv_reward_info);
        if (tvJoinNum == null) {
            return;
        }
        String goldReward = getNoticeText();

        Pattern pattern = Pattern.compile("\\d+(\\.\\d+)?[%]?");
        Matcher matcher = pattern.matcher(goldReward);
        List<String> values = new ArrayList<>();
        while (matcher.find()) {
            values.add(matcher.group());
        }

        // 使用split方法分割文本
        String[] parts = goldReward.split("\\d+(\\.\\d+)?[%]?", -1);
        String html = "";
        // 拼接文本并高亮数字
        for ( int i = 0; i < parts.length; i++) {
            html += parts[i];
            if (i < values.size()) { // 避免越界
                html += String.format("<font color='#FF9C00'>%s</font>", values.get(i));
            }
        }

        tvJoinNum.setText(Html.fromHtml(html));
    }

    private String getNoticeText() {
        if (noticeText == null) {
            noticeText = "";
        }
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }


    /**
     * Looks the confirm button up in the current content, so it wires nothing if called before
     * setContentView. A later call replaces the click handler, so only the last listener passed is
     * notified. Both listeners may be null, and each is checked before use.
     */
    public void setListener(final Listener listener) {
        LinearLayout mOpenBoxBtn = findViewById(R.id.rl_open_box);
        if (mOpenBoxBtn != null) {
            mOpenBoxBtn.setOnClickListener((v) -> {
                if (okBtnListener != null) {
                    okBtnListener.onClick(v);
                }

                if (listener != null) {
                    listener.onOkClicked();
                }
            });
        }
    }

    public static OpenBoxSuccDialog show(Context context, String block, BoxModel.PlayResultInfo result) {
        // Only the EMPTY reward type takes the empty branch; every other type shows the reward
        // background.
        BoxModel.RewardType type = BoxModel.RewardType.valueof(result.getPrize_type());
        if (type == BoxModel.RewardType.EMPTY) {
            return showEmpty(context, block, result);
        }

        return showRewards(context, block, result);
    }

    // popup_id（弹框ID），page_title（页面标题），button_name（按钮名称）
    public static OpenBoxSuccDialog showRewards(final Context context, String block, BoxModel.PlayResultInfo result) {
        return show(context,
                block,
                "开箱奖励弹窗",
                "开箱奖励_OK",
                R.drawable.icon_open_box_succ,
                result.getTitle(),
                result.getShow_msg(),
                result.getButton_text());
    }

    public static OpenBoxSuccDialog showEmpty(final Context context, String block, BoxModel.PlayResultInfo result) {
        return show(context,
                block,
                "开箱奖励弹窗",
                "开箱奖励_OK",
                R.drawable.icon_open_box_nothing,
                result.getTitle(),
                result.getShow_msg(),
                result.getButton_text());
    }

    private static OpenBoxSuccDialog show(final Context context,
                                          String popup_from,
                                          String popup_name,
                                          String popup_button_name,
                                          int bgId,
                                          String popup_title,
                                          String noticeText,
                                          String okBtnText) {
        final OpenBoxSuccDialog dialog = new OpenBoxSuccDialog(context);
        View layout = View.inflate(context, R.layout.dialog_open_box_succ, null);

        // 点击事件
        // 确定
        dialog.okBtnListener = v -> {
            // popup_id（弹框ID），page_title（页面标题），button_name（按钮名称）
            Map<String, String> popupClickData = new HashMap<>();
            popupClickData.put("popup_id", "0");
            // popup_from（弹窗触发位置）
            popupClickData.put("popup_from", popup_from);
            popupClickData.put("popup_name", popup_name);
            popupClickData.put("popup_button_name", popup_button_name);
            SupereraReportUtils.getInstance().report("click_popup", popupClickData);

            dialog.dismiss();
        };

        // Stored before show so the overridden show can highlight it in the layout set just below.
        dialog.setNoticeText(noticeText);

        dialog.setCancelable(true);
        dialog.setContentView(layout);
        dialog.show();
        dialog.setOnDismissListener(dialogInterface -> {

        });

        // Button text, title and background are filled after show, so they update a window that is
        // already visible. The layout must contain tv_btn_content, tv_reward_title and iv_bg, or
        // these calls throw.
        TextView tvBtn = layout.findViewById(R.id.tv_btn_content);
        tvBtn.setText(okBtnText);

        StrokeTextView tvTitle = layout.findViewById(R.id.tv_reward_title);
        tvTitle.setText(popup_title);

        ImageView ivBg = layout.findViewById(R.id.iv_bg);
        ivBg.setImageResource(bgId);


        // popup_id（弹框ID），page_title（页面标题）
        Map<String, String> popupViewData = new HashMap<>();
        popupViewData.put("popup_id", "0");
        popupViewData.put("popup_from", popup_from);
        popupViewData.put("popup_name", popup_name);
        SupereraReportUtils.getInstance().report("view_popup", popupViewData);
        return dialog;
    }

    /**
     * Lets callers supply the title, notice and button text directly, always with the success
     * background and the box-reward analytics labels.
     */
    public static OpenBoxSuccDialog show(Context context, String block, String title, String noticeText, String okBtnText) {
        return show(context,
                block,
                "开箱奖励弹窗",
                "开箱奖励_OK",
                R.drawable.icon_open_box_succ,
                title,
                noticeText,
                okBtnText);
    }
}
