/*
 * Shows a cancelable dialog that lists six fixed rule title/content pairs from string resources as
 * one styled text block, in a PURPLE or YELLOW Style. Both static show methods build the dialog
 * (PURPLE by default), set the origin page and show it. show() builds the views, sends the view
 * report, then displays. The style picks the text colours, and YELLOW also swaps four images for
 * alternate drawables. Cancel and confirm clicks are reported with the same base params.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.media.thainovel.R;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.HashMap;

/**
 * 奖励规则
 */
public class BoxRuleDialog extends Dialog {
    /**
     * The one-argument constructor leaves this default, so that path is always PURPLE.
     */
    private Style style = Style.PURPLE;

    public enum Style {
        PURPLE, YELLOW
    }

    private String fromPage;

    public static BoxRuleDialog show(final Context context, String fromPage) {
        return show(context, fromPage, Style.PURPLE);
    }

    public static BoxRuleDialog show(final Context context, String fromPage, Style style) {
        BoxRuleDialog dialog = new BoxRuleDialog(context, style);
        dialog.setFromPage(fromPage);
        dialog.show();
        return dialog;
    }

    public BoxRuleDialog(@NonNull Context context) {
        super(context, R.style.PopupPushDialog0_8);
    }

    public BoxRuleDialog(@NonNull Context context, Style style) {
        super(context, R.style.PopupPushDialog0_8);
        this.style = style;
    }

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
     * Both lists have six entries, and contentSpanned pairs them by index, so their lengths must
     * stay equal.
     */
    private String[] titleList() {
        String[] value = {getString(R.string.Vou_Rule_Title_1), getString(R.string.Vou_Rule_Title_2), getString(R.string.Vou_Rule_Title_3), getString(R.string.Vou_Rule_Title_4), getString(R.string.Vou_Rule_Title_5), getString(R.string.Vou_Rule_Title_6)};
        return value;
    }

    private String[] contentList() {
        String[] value = {getString(R.string.Vou_Rule_Content_1), getString(R.string.Vou_Rule_Content_2), getString(R.string.Vou_Rule_Content_3), getString(R.string.Vou_Rule_Content_4), getString(R.string.Vou_Rule_Content_5), getString(R.string.Vou_Rule_Content_6)};
        return value;
    }

    /**
     * Any style other than PURPLE takes the second colour, here and in contentColor.
     */
    private int titleColor() {
        return Color.parseColor(style == Style.PURPLE ? "#8D4CE5" : "#8A4700");
    }

    private int contentColor() {
        return Color.parseColor(style == Style.PURPLE ? "#9E56FF" : "#666666");
    }

    /**
     * Example: title "A" and content "B" append "A\nB\n\n". The bold, title-size and title-colour
     * spans cover [0,2), and the normal, content-size and content-colour spans cover [2,6).
     */
    private SpannableStringBuilder contentSpanned() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        int titleSize = (int) getContext().getResources().getDimension(R.dimen.dimen_sp_14);
        int contentSize = (int) getContext().getResources().getDimension(R.dimen.dimen_sp_12);

        for (int i = 0; i < titleList().length; i++) {
            StyleSpan bold;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bold = new StyleSpan(Typeface.BOLD, 500);
            } else {
                bold = new StyleSpan(Typeface.BOLD);
            }

            String title = titleList()[i];
            int start = ssb.length();
            // Empty titles are still appended, producing an empty bold line.
            ssb.append(title + "\n");
            int end = ssb.length();
            ssb.setSpan(bold, start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(titleSize), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(titleColor()), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            String content = contentList()[i];
            ssb.append(content + "\n\n");
            int contentEnd = ssb.length();
            bold = new StyleSpan(Typeface.NORMAL);
            ssb.setSpan(bold, end, contentEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ssb.setSpan(new AbsoluteSizeSpan(contentSize), end, contentEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(contentColor()), end, contentEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        return ssb;
    }

    /**
     * setContentView must come first, because setupYellowStyle and the lookups below search this
     * layout.
     */
    private void setupView(){
        setContentView(R.layout.dialog_box_rule);
        setCancelable(true);
        setOnCancelListener(listenCancekClick());

        if (style == Style.YELLOW) {
            setupYellowStyle();
        }

        TextView tvText = (TextView) findViewById(R.id.box_rule_text_view);
        tvText.setText(contentSpanned());

        // The confirm control is an ImageView in this layout; clicking it reports and dismisses.
        ImageView imgOk = (ImageView) findViewById(R.id.box_rule_btn);
        imgOk.setOnClickListener(listenOkClick());
    }

    @Override
    public void show() {
        // The layout is inflated again on every show, so the style is read at display time.
        setupView();

        reportViewPopup();
        super.show();
    }

    /**
     * Swaps the background, title, button background and button images for their alternate
     * drawables; the text colours change separately through titleColor and contentColor.
     */
    private void setupYellowStyle() {
        ImageView imgBg = (ImageView) findViewById(R.id.box_rule_bg);
        imgBg.setImageResource(R.drawable.icon_box_rule_2_bg);

        ImageView imgTitle = (ImageView) findViewById(R.id.box_rule_title);
        imgTitle.setImageResource(R.drawable.icon_box_rule_2_title);

        ImageView imgBtnBg = (ImageView) findViewById(R.id.box_rule_btn_bg);
        imgBtnBg.setImageResource(R.drawable.icon_box_rule_2_btn_bg);

        ImageView imgBtn = (ImageView) findViewById(R.id.box_rule_btn);
        imgBtn.setImageResource(R.drawable.icon_box_rule_2_btn);
    }

    private DialogInterface.OnCancelListener listenCancekClick() {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                reportClickPopup("取消");
            }
        };
    }

    private View.OnClickListener listenOkClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                reportClickPopup("确认");
                BoxRuleDialog.this.dismiss();
            }
        };
    }

    /**
     * The popup name is fixed here, and a new map is returned on each call so click reports can
     * add a button name.
     */
    private HashMap<String, String> getReportParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("popup_id", "0");
        params.put("popup_from", getFromPage());
        params.put("popup_name", "VOUs说明");
        return params;
    }

    private void reportViewPopup() {
        SupereraReportUtils.getInstance().report("view_popup", getReportParams());
    }

    private void reportClickPopup(String buttonName) {
        HashMap<String, String> params = getReportParams();
        params.put("popup_button_name", buttonName);
        SupereraReportUtils.getInstance().report("click_popup", params);
    }
}
