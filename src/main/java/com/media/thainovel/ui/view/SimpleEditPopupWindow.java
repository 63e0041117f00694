/*
 * Shows a popup with a text field, a "current/max" character counter and a nickname label. Cancel
 * and submit both go to the single listener the caller passes in, which tells them apart by view
 * id and can read the trimmed input through getEditText. A TextWatcher refreshes the counter after
 * every edit, and setEditText also resets it when a default value is loaded.
 */
package com.media.thainovel.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.media.thainovel.R;
import com.media.thainovel.base.BasePopupWindow;

/**
 * 弹出输入框
 */
public class SimpleEditPopupWindow extends BasePopupWindow {

    private EditText editText;

    /**
     * Only used as the right-hand number of the counter text; the hard input limit comes from any
     * LengthFilter on the field, which getMaxLength reads.
     */
    private int mTextLength = 50;

    private TextView mTvEditWindowTextLength;
    private TextView nickname;

    public SimpleEditPopupWindow(Context context, View.OnClickListener onClickListener) {
        super(context, R.layout.popupwindow_simple_edit, false);
        Activity activity = (Activity) context;
        editText = rootView.findViewById(R.id.edit_text);
        TextView cancel = rootView.findViewById(R.id.tv_cancel);
        mTvEditWindowTextLength = rootView.findViewById(R.id.tv_edit_window_text_length);
        nickname = rootView.findViewById(R.id.tv_nickname);

        TextView submit = rootView.findViewById(R.id.tv_edit_window_submit);
        // Both buttons share one listener, so the caller must branch on the clicked view's id.
        cancel.setOnClickListener(onClickListener);
        submit.setOnClickListener(onClickListener);
        editText.addTextChangedListener(new TextWatcher() {
            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the raw, untrimmed text, so typing "hello" shows "5/50".
                mTvEditWindowTextLength.setText(String.format("%d/%d", editable.length(), mTextLength));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
    }


    /**
     * 获取editext的值
     *
     * @return 去除首尾空白后的输入内容
     */
    public String getEditText() {
        // Surrounding whitespace is removed, so "  Ann " comes back as "Ann" even though the
        // counter counted 6.
        return editText.getText().toString().trim();
    }

    /**
     * 设置默认值
     *
     * @param editText
     */
    @SuppressLint("DefaultLocale")
    public void setEditText(String editText) {
        nickname.setText(editText);
        // On null or empty, the field is cleared and the counter resets to 0.
        if (TextUtils.isEmpty(editText)) {
            this.editText.setText("");
            mTvEditWindowTextLength.setText(String.format("%d/%d", 0, mTextLength));
        } else {
            this.editText.setText(editText);
            // Moves the cursor to the end of the prefilled text so further typing appends to it.
            this.editText.setSelection(this.editText.getText().length());
            mTvEditWindowTextLength.setText(String.format("%d/%d", editText.length(), mTextLength));
        }
    }

    //设置焦点
    public void setEditTextFocusa() {
        editText.setFocusable(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is requested only after the field is made focusable in touch mode, since an
        // unfocusable view cannot take focus.
        editText.requestFocus();
    }

    /**
     * Requires API 21 because LengthFilter.getMax is unavailable before it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public int getMaxLength() {
        // Stays 0 when the field has no LengthFilter; otherwise the first LengthFilter found
        // supplies the limit.
        int maxLength = 0;
        for (InputFilter inputFilter : editText.getFilters()) {
            if (inputFilter instanceof InputFilter.LengthFilter) {
                maxLength = ((InputFilter.LengthFilter) inputFilter).getMax();
                break;
            }
        }
        return maxLength;
    }

}
