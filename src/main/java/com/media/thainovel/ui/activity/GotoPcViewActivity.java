/*
 * Shows a screen whose button copies a fixed web address to the clipboard as plain text and
 * confirms with a toast. All wiring happens in initData; init and initReport do nothing.
 */
package com.media.thainovel.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.utils.ToastUtils;

public class GotoPcViewActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goto_pc_view;
    }

    @Override
    protected void initData() {

        Button bt_copy_link=findViewById(R.id.bt_copy_link);

        bt_copy_link.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The label is what the system may show for the clip; the copied text is the fixed
            // address.
            ClipData clip = ClipData.newPlainText("Label", "https://customer.novel.example/customer/#/");
            clipboard.setPrimaryClip(clip);
            ToastUtils.show("\u0e01\u0e4a\u0e2d\u0e1b\u0e1b\u0e35\u0e49\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08");
        });

    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initReport() {

    }
}
