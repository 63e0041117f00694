/*
 * Supplies a ConfirmCancelDialog's title, body and button labels, plus click listeners built for
 * the given dialog; every value is @NonNull except the cancel listener, which may be null.
 */
package com.media.thainovel.interfaces;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.thainovel.ui.view.ConfirmCancelDialog;

public interface ConfirmCancelDialogInterface {

    @NonNull
    String dialogTitle();

    @NonNull
    String dialogContent();

    @NonNull
    String confirmText();

    @NonNull
    String cancelText();

    @NonNull
    View.OnClickListener confirmListener(ConfirmCancelDialog dialog);

    @Nullable
    View.OnClickListener cancelListener(ConfirmCancelDialog dialog);

}
