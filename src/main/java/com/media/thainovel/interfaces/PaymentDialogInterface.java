/*
 * A View.OnClickListener under its own name; it redeclares onClick and adds no methods.
 */
package com.media.thainovel.interfaces;

import android.view.View;

public interface PaymentDialogInterface extends View.OnClickListener{

    @Override
    void onClick(View view);
}
