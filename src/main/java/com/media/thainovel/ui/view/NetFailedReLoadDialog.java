/*
 * Declares a Dialog subclass that stores one reload callback through a setter and defines that
 * callback's interface; onCreate only defers to Dialog.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NetFailedReLoadDialog extends Dialog {

    /**
     * Null until setOnNetReLoadClickListener is called; each later call replaces the previous
     * listener.
     */
    private OnNetReLoadClickListener onNetReLoadClickListener;

    public NetFailedReLoadDialog(@NonNull Context context) {
        super(context);
    }

    public NetFailedReLoadDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NetFailedReLoadDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnNetReLoadClickListener(OnNetReLoadClickListener temp) {
        onNetReLoadClickListener = temp;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * It has a single method, so callers can pass a lambda.
     */
    public interface OnNetReLoadClickListener {
        void onNetReLoad();
    }
}
