/*
 * Shows a full-width, centered payment-notice dialog fragment that cannot be cancelled, with two
 * buttons that each log a popup click event before acting. The close icon only dismisses. The help
 * text opens RecordActivity with a type extra of 2 and then dismisses. A popup view event is
 * logged in onResume, so it is sent again each time the fragment resumes. The overridden show
 * attaches the fragment with a commit that tolerates state loss, so it can run after the host's
 * state may already be saved.
 */
package com.media.thainovel.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.thainovel.R;
import com.media.thainovel.ui.activity.RecordActivity;
import com.media.thainovel.utils.SupereraReportUtils;

import java.lang.reflect.Field;

public class MainDelayOrderDialog extends DialogFragment {

    private Activity activity;

    /**
     * The arguments are an empty Bundle and the dialog reads none of them, so every instance is
     * set up the same way.
     */
    public static MainDelayOrderDialog newInstance() {
        MainDelayOrderDialog dialog = new MainDelayOrderDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void initDialog(Activity activity) {
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @io.reactivex.annotations.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment puts the returned view into its own
        // dialog.
        return inflater.inflate(R.layout.dialog_main_delay_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @io.reactivex.annotations.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView tvClose = view.findViewById(R.id.iv_close_dialog);
        TextView tvJumpTo = view.findViewById(R.id.tv_jump_to_help);
        tvClose.setOnClickListener(v -> {
            SupereraReportUtils.getInstance().reportPopupClickEvent("首页_通用", "支付提示", "关闭");
            dismiss();
        });

        // Logs the click, starts the record screen from the host activity with "type" set to 2,
        // and dismisses last, so requireActivity() is still attached when startActivity runs.
        tvJumpTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SupereraReportUtils.getInstance().reportPopupClickEvent("首页_通用", "支付提示", "立即前往");
                Intent intent = new Intent(requireActivity(), RecordActivity.class);
                intent.putExtra("type", 2);
                requireActivity().startActivity(intent);
                dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SupereraReportUtils.getInstance().reportPopupViewEvent("首页_通用", "支付提示");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog has been created, so dim, gravity, size and
        // background are applied here. The transparent background lets the layout's own shape show
        // over the 0.2 dim.
        Window window = getDialog().getWindow();
        window.setDimAmount(0.2f);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // With cancelable set to false, back presses and outside taps no longer dismiss, so the
        // two buttons are the only ways out.
        setCancelable(false);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Set DialogFragment's internal state flags directly so the fragment can be
        // added with commitAllowingStateLoss() instead of the default commit().
        try {
            // A failed lookup only prints the stack trace; the add below still runs, so show never
            // throws for this reason.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Unlike commit(), this does not throw when the FragmentManager has already saved its
        // state; in that case the add can be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
