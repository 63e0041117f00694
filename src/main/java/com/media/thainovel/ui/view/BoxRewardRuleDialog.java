/*
 * Shows a cancelable dialog that renders reward rules as one styled text block. The title, the
 * button text and the question/answer pairs come from a BoxRewardRuleBean. Each pair becomes a
 * bold subtitle line followed by an answer paragraph whose numbers are drawn in a highlight
 * colour. The static show sets the origin page and the bean, then show() builds the views before
 * displaying them, so setInfo must be called before show. Opening, cancelling and confirming are
 * each reported through SupereraReportUtils, using base params built in getReportParams.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.media.thainovel.R;
import com.media.thainovel.datas.model.BoxRewardRuleBean;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 奖励规则
 */
public class BoxRewardRuleDialog extends Dialog {
    /**
     * Only read when building report params: a null name or okBtnName falls back to a fixed
     * default label.
     */
    private String name, okBtnName;
    private String fromPage;
    private BoxRewardRuleBean mInfo;

    public static BoxRewardRuleDialog show(final Context context, String fromPage, BoxRewardRuleBean info) {
        BoxRewardRuleDialog dialog = new BoxRewardRuleDialog(context);
        dialog.setFromPage(fromPage);
        dialog.setInfo(info);
        dialog.show();
        return dialog;
    }

    public BoxRewardRuleDialog(@NonNull Context context) {
        super(context, R.style.PopupPushDialog0_8);
    }

    /**
     * mInfo is read here for the title and button text with no null check, so it must be set
     * before show even though the list builders have a fallback for null.
     */
    private void setupView(){
        setContentView(R.layout.dialog_box_reward_rule);
        setCancelable(true);
        setOnCancelListener(listenCancekClick());

        TextView titleView = findViewById(R.id.box_rule_title);
        titleView.setText(mInfo.getTitle());

        TextView tvText = (TextView) findViewById(R.id.box_rule_text_view);
        tvText.setText(contentSpanned());

        TextView imgOk = (TextView) findViewById(R.id.box_rule_btn);
        imgOk.setText(mInfo.getButton_text());
        imgOk.setOnClickListener(listenOkClick());
    }

    @Override
    public void show() {
        // Building the views here rather than at construction lets values set after the
        // constructor take effect, and each call inflates the layout again.
        setupView();

        reportViewPopup();
        super.show();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOkBtnName(String okBtnName) {
        this.okBtnName = okBtnName;
    }

    public void setInfo(BoxRewardRuleBean info) {
        this.mInfo = info;
    }

    /**
     * Turns null into an empty string so the report map never carries a null popup_from.
     */
    public String getFromPage() {
        if (fromPage == null) {
            fromPage = "";
        }
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    private String getString(int id) {
        String value = getContext().getString(id);
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Subtitles follow the order of the bean's content_list. Without a bean, six resource titles
     * are used, with empty entries at index 2 and 5. The count must match contentList because
     * contentSpanned indexes both with the same i.
     */
    private ArrayList<String> subtitleList() {
        if(mInfo != null){
            ArrayList<String> data = new ArrayList<>();
            for (BoxRewardRuleBean.ContentInfo info : mInfo.getContent_list()){
                data.add(info.getQuery());
            }
            return data;
        }
        String[] list = {getString(R.string.Vou_Rule_Title_1), getString(R.string.Vou_Rule_Title_2), "", getString(R.string.Vou_Rule_Title_4), getString(R.string.Vou_Rule_Title_5), ""};
        return new ArrayList<>(Arrays.asList(list));
    }

    /**
     * Answers come in the same order as subtitleList; without a bean, six resource contents are
     * used, pairing index by index with the fallback titles.
     */
    private ArrayList<String> contentList() {
        if(mInfo != null){
            ArrayList<String> data = new ArrayList<>();
            for (BoxRewardRuleBean.ContentInfo info : mInfo.getContent_list()){
                data.add(info.getAnswer());
            }
            return data;
        }
        String[] list = {getString(R.string.Vou_Rule_Content_1), getString(R.string.Vou_Rule_Content_2), getString(R.string.Vou_Rule_Content_3), getString(R.string.Vou_Rule_Content_4), getString(R.string.Vou_Rule_Content_5), getString(R.string.Vou_Rule_Content_6)};
        return new ArrayList<>(Arrays.asList(list));
    }

    private int subtitleColor() {
        return Color.parseColor("#8D4CE5");
    }

    private int contentColor() {
        return Color.parseColor("#685B7E");
    }

    /**
     * Builds one span string: per index, a subtitle line, then the answer with coloured numbers
     * and a trailing blank line. Both lists are rebuilt on every loop pass, so the bean's list
     * must not change while this runs.
     */
    private SpannableStringBuilder contentSpanned() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        int subtitleSize = (int) getContext().getResources().getDimension(R.dimen.dimen_sp_14);
        int contentSize = (int) getContext().getResources().getDimension(R.dimen.dimen_sp_12);

        for (int i = 0; i < subtitleList().size(); i++) {
            StyleSpan bold;
            // From API 33, StyleSpan takes a font-weight adjustment of 500 together with bold;
            // older versions get plain bold.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bold = new StyleSpan(Typeface.BOLD, 500);
            } else {
                bold = new StyleSpan(Typeface.BOLD);
            }

            String subtitle = subtitleList().get(i);
            int start = ssb.length();
            // An empty subtitle is skipped, leaving start equal to end, so the subtitle spans
            // below cover no characters and the answer follows the previous blank line directly.
            if (!"".equals(subtitle)) {
                ssb.append(subtitle + "\n");
            }
            int end = ssb.length();
            ssb.setSpan(bold, start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(subtitleSize), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(subtitleColor()), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            String content = contentList().get(i);
            String[] list;
            // 数字（含千分位、小数、百分号）高亮显示
            Pattern numberPattern = Pattern.compile("\\d+(\\,\\d+)?(\\.\\d+)?[%]?");
            // The same regex is used to find the numbers and to split the text around them, so the
            // pieces and the numbers alternate in order.
            Matcher matcher = numberPattern.matcher(content);
            List<String> numbers = new ArrayList<>();
            while (matcher.find()) {
                String number = matcher.group();
                numbers.add(number);
            }
            // Limit -1 keeps trailing empty pieces, giving numbers.size()+1 pieces. Example: "Get
            // 10 VOUs, 5% off" yields numbers ["10","5%"] and pieces ["Get "," VOUs, "," off"].
            list = content.split("\\d+(\\,\\d+)?(\\.\\d+)?[%]?", -1);

            for (int j = 0; j < list.length; j++) {
                ssb.append(list[j]);
                // The last piece has no number after it, so this guard stops at numbers.size().
                if (j < numbers.size()) {
                    String number = numbers.get(j);
                    ssb.append(number);
                    // Colours only the number just appended, counted back from the current end by
                    // its length.
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#F92650")), ssb.length() - number.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            // The normal-style and size spans run from the subtitle's end through this blank line.
            // Text between numbers gets no colour span here, so it keeps the TextView's own
            // colour.
            ssb.append("\n\n");
            int contentEnd = ssb.length();
            bold = new StyleSpan(Typeface.NORMAL);
            ssb.setSpan(bold, end, contentEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ssb.setSpan(new AbsoluteSizeSpan(contentSize), end, contentEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        return ssb;
    }

    /**
     * Fires on back press or outside tap because the dialog is cancelable; it reports the cancel
     * label.
     */
    private DialogInterface.OnCancelListener listenCancekClick() {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                reportClickPopup("取消");
            }
        };
    }

    /**
     * Reports okBtnName if set, otherwise the default label, then dismisses. Dismissing does not
     * call the cancel listener, so one close gives one click report.
     */
    private View.OnClickListener listenOkClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                reportClickPopup(okBtnName != null?okBtnName:"确认");
                BoxRewardRuleDialog.this.dismiss();
            }
        };
    }

    /**
     * Returns a new map on each call, so reportClickPopup can add the button name without it
     * leaking into later reports; popup_id is always "0".
     */
    private HashMap<String, String> getReportParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("popup_id", "0");
        params.put("popup_from", getFromPage());
        params.put("popup_name", name != null ? name : "VOUs说明");
        return params;
    }

    private void reportViewPopup() {
        SupereraReportUtils.getInstance().report("view_popup", getReportParams());
    }

    /**
     * A click report is the base params plus popup_button_name.
     */
    private void reportClickPopup(String buttonName) {
        HashMap<String, String> params = getReportParams();
        params.put("popup_button_name", buttonName);
        SupereraReportUtils.getInstance().report("click_popup", params);
    }
}
