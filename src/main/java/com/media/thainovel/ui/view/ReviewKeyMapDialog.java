/*
 * A reply box that slides up from the bottom. onCreateView wires the title, input and send button,
 * and onStart stretches the window along the bottom with the keyboard shown. A send click swaps
 * the button for the progress view until the caller calls progressDialogDismiss. A copy built by
 * the no-argument constructor has no listener, so onCreate dismisses it.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.thainovel.R;

/**
 * A reply box at the bottom of the screen with the keyboard up. Send hands the typed text to the
 * listener and shows a spinner in place of the button until progressDialogDismiss.
 */
public class ReviewKeyMapDialog extends DialogFragment {

    public interface SendBackListener {
        void sendBack(String inputText);
    }

    private final String title;
    private final SendBackListener sendBackListener;
    private View sendView;
    private View progressView;

    public ReviewKeyMapDialog(String title, SendBackListener sendBackListener) {
        this.title = title;
        this.sendBackListener = sendBackListener;
    }

    /**
     * For the fragment manager, which recreates a showing dialog with its screen. The title and the
     * listener are not kept, so that copy closes at once.
     */
    public ReviewKeyMapDialog() {
        this(null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null listener marks that copy; dismissing it here stops a later send click from
        // calling sendBack on null.
        if (sendBackListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog gets its content view, which comes
        // from onCreateView later; the layout shows its own title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_review_key_map, container, false);
        ((TextView) view.findViewById(R.id.review_key_map_title)).setText(title);
        final EditText input = view.findViewById(R.id.review_key_map_input);
        sendView = view.findViewById(R.id.review_key_map_send);
        progressView = view.findViewById(R.id.review_key_map_progress);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // Blank or whitespace-only input sends nothing; non-blank text is sent untrimmed.
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                // INVISIBLE rather than GONE keeps the button's space in the layout while the
                // spinner shows.
                sendView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
                // The dialog stays open; the listener must later call progressDialogDismiss or
                // dismiss the dialog to end the spinner.
                sendBackListener.sendBack(text);
            }
        });
        input.requestFocus();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Set on each start, once the dialog window exists: a transparent background, full
            // width at the bottom, and a keyboard that stays up and resizes the window so the box
            // sits above it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Ends the sending spinner and shows the send button again.
     */
    public void progressDialogDismiss() {
        // sendView is null before onCreateView, so an early call does nothing; both views are set
        // together, so checking one is enough.
        if (sendView != null) {
            sendView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }
    }
}
