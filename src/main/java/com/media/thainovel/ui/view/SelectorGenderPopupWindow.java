/*
 * Shows a popup with three gender choices and a cancel button. Each choice first passes a display
 * label to clickPopupup and then reports a numeric id to the interface supplied in the
 * constructor. Cancel only dismisses the popup and reports nothing.
 */
package com.media.thainovel.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.media.thainovel.R;
import com.media.thainovel.base.BasePopupWindow;
import com.media.thainovel.interfaces.SelectorGenderInterface;

/**
 * 选择性别弹框
 */

public class SelectorGenderPopupWindow extends BasePopupWindow implements View.OnClickListener {

    /**
     * Called without a null check in onClick, so callers must pass a non-null interface.
     */
    private SelectorGenderInterface mSelectorGenderInterface;

    /**
     * Values passed to genderId: 1 for male, 2 for female and 3 for the confidential choice.
     */
    private final static int MALE = 1, FEMALE = 2, CONFIDENTIALITY = 3;

    final TextView confidentialityBtn;
    final TextView manBtn;
    final TextView womenBtn;
    private final TextView cancel;

    public SelectorGenderPopupWindow(Context context, SelectorGenderInterface selectorGenderInterface) {
        // rootView is available once the base constructor returns, so the view lookups below
        // depend on this call coming first.
        super(context, R.layout.popupwindow_selector_gender, true);
        mSelectorGenderInterface = selectorGenderInterface;
        confidentialityBtn = rootView.findViewById(R.id.tv_confidentiality);
        manBtn = rootView.findViewById(R.id.tv_male);
        womenBtn = rootView.findViewById(R.id.tv_female);
        cancel = rootView.findViewById(R.id.cancel);
        confidentialityBtn.setOnClickListener(this);
        manBtn.setOnClickListener(this);
        womenBtn.setOnClickListener(this);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Cancel has its own listener, so only the three choice ids reach this switch and any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.tv_confidentiality:
                clickPopupup("不展示");
                mSelectorGenderInterface.genderId(CONFIDENTIALITY);
                break;
            case R.id.tv_male:
                clickPopupup("男");
                mSelectorGenderInterface.genderId(MALE);
                break;
            case R.id.tv_female:
                clickPopupup("女");
                mSelectorGenderInterface.genderId(FEMALE);
                break;
        }
    }

}
