/*
 * Lets one callback hear of a paste from the text context menu: onTextContextMenuItem calls it for
 * both paste actions before the superclass handles the item, so it runs before the pasted text is
 * in the field.
 */
package com.media.thainovel.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that tells a callback when the user pastes into it, before the pasted text arrives.
 */
public class PasteEditText extends AppCompatEditText {

    public interface OnPasteCallback {
        void onPaste();
    }

    private OnPasteCallback mOnPasteCallback;

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPasteCallback(OnPasteCallback onPasteCallback) {
        this.mOnPasteCallback = onPasteCallback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) && mOnPasteCallback != null) {
            mOnPasteCallback.onPaste();
        }
        // Every item still goes to the superclass, so pasting and the other menu actions work as
        // before.
        return super.onTextContextMenuItem(id);
    }
}
