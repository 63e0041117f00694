/*
 * Lets callers drive a right-hand button: set its click listener, its associated BaseFragment, its
 * text or a @DrawableRes image, or hide it.
 */
package com.media.thainovel.interfaces;

import android.view.View;

import androidx.annotation.DrawableRes;

import com.media.thainovel.base.BaseFragment;

public interface RightBtnHandleInterface {
    void setOnRightBtnClickListener(View.OnClickListener clickListener);

    void setRightBtnFragment(BaseFragment fragment);

    void hideRightBtn();

    void setRightBtnText(String text);

    void setRightBtnImg(@DrawableRes int imgSrcId);
}
