/*
 * Connects MineFragment to its inflated view tree. The constructor looks up each required view
 * under source and stores sixteen of them in the fragment's fields. It also attaches debounced
 * click listeners to fifteen views, and each listener forwards the tap to the fragment's
 * onViewClicked. Every clicked view is also kept in a private field of this class so that unbind
 * can later detach its listener. The constructor must run once after inflation, on the UI thread,
 * and unbind must run once when the views go away; a second call to unbind throws.
 */
package com.media.thainovel.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.media.thainovel.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets it to null, and a later unbind call uses
     * that null to detect that bindings were already cleared.
     */
    private MineFragment target;

    /**
     * Each view field below holds one clicked view. It is kept only so unbind can clear that
     * view's listener, and this class reads it nowhere else.
     */
    private View view7f0a055b;

    private View view7f0a010c;

    private View view7f0a0514;

    private View view7f0a04ab;

    private View view7f0a0515;

    private View view7f0a01c6;

    private View view7f0a04da;

    private View view7f0a045b;

    private View view7f0a04fa;

    private View view7f0a04df;

    private View view7f0a04d9;

    private View view7f0a010b;

    private View view7f0a010a;

    private View view7f0a0466;

    private View view7f0a04aa;

    /**
     * Runs after source is inflated. findRequiredView throws IllegalStateException, quoting the
     * description string, when an id is absent under source. findRequiredViewAsType and castView
     * also throw when the view is not of the given class. So a layout change that drops or retypes
     * any of these ids fails here, at bind time, rather than as a null later.
     */
    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        // This variable is reused for every clicked view, so each one is copied into its own field
        // before the next lookup overwrites it.
        View view;
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", CircleImageView.class);
        // The edit-profile row's listener calls the no-argument onViewClicked, unlike every other
        // listener here, which passes the clicked view.
        view = Utils.findRequiredView(source, R.id.cl_edit_personal, "method 'onViewClicked'");
        view7f0a055b = view;
        // DebouncingOnClickListener passes a click through only when no other debounced click has
        // been handled since the main thread last ran its posted re-enable task. As a result, two
        // fast taps on any of these views lead to one handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is the constructor's final parameter and is captured by the listener. A
                // listener left on a view therefore keeps the fragment reachable from that view.
                target.onViewClicked();
            }
        });
        // These are plain field bindings. The found view is cast to the declared class and stored
        // directly, with no listener attached.
        target.mIvCoins = Utils.findRequiredViewAsType(source, R.id.iv_format_coins_pic, "field 'mIvCoins'", ImageView.class);
        target.mTvCoinsCount = Utils.findRequiredViewAsType(source, R.id.tv_coins_count, "field 'mTvCoinsCount'", TextView.class);
        target.mTvCoinsCountSub = Utils.findRequiredViewAsType(source, R.id.tv_coins_count_sub, "field 'mTvCoinsCountSub'", TextView.class);
        target.mIvGifts = Utils.findRequiredViewAsType(source, R.id.iv_format_gift_pic, "field 'mIvGifts'", ImageView.class);
        target.mTvGiftsCount = Utils.findRequiredViewAsType(source, R.id.tv_gifts_count, "field 'mTvGiftsCount'", TextView.class);
        target.mTvGiftsCountSub = Utils.findRequiredViewAsType(source, R.id.tv_gifts_count_sub, "field 'mTvGiftsCountSub'", TextView.class);
        target.mTvVousCount = Utils.findRequiredViewAsType(source, R.id.tv_vous_count, "field 'mTvVousCount'", TextView.class);
        target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mTvUserId'", TextView.class);
        target.tvUnReadCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'tvUnReadCount'", TextView.class);
        target.tvExpiresCount = Utils.findRequiredViewAsType(source, R.id.tv_expires_count, "field 'tvExpiresCount'", TextView.class);
        target.mRivPushAdImg = Utils.findRequiredViewAsType(source, R.id.riv_push_ad_img, "field 'mRivPushAdImg'", RoundedImageView.class);
        target.tvUnreadPayCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_pay_count, "field 'tvUnreadPayCount'", TextView.class);
        // vMineVous is kept as a plain View, so no type check applies to it.
        target.vMineVous = Utils.findRequiredView(source, R.id.view_mine_vous, "field 'vMineVous'");
        // cl_mine_vous is looked up once and used twice. It is cast into rlMineVous, which
        // requires the layout to give this id a RelativeLayout, and it also receives a click
        // listener.
        view = Utils.findRequiredView(source, R.id.cl_mine_vous, "field 'rlMineVous' and method 'onViewClicked'");
        target.rlMineVous = Utils.castView(view, R.id.cl_mine_vous, "field 'rlMineVous'", RelativeLayout.class);
        view7f0a010c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on, the clicked views have no fragment field. Each listener passes the view
        // itself as p0, so the single onViewClicked(View) handler receives which view was tapped.
        view = Utils.findRequiredView(source, R.id.tv_settings, "method 'onViewClicked'");
        view7f0a0514 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onViewClicked'");
        view7f0a04ab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
        view7f0a0515 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mine_notification, "method 'onViewClicked'");
        view7f0a01c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_mine_record, "method 'onViewClicked'");
        view7f0a04da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onViewClicked'");
        view7f0a045b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onViewClicked'");
        view7f0a04fa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_reviews, "method 'onViewClicked'");
        view7f0a04df = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_mine_daily_check_in, "method 'onViewClicked'");
        view7f0a04d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_mine_coins_free, "method 'onViewClicked'");
        view7f0a010b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_mine_coins_buy, "method 'onViewClicked'");
        view7f0a010a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_be_a_writer, "method 'onViewClicked'");
        view7f0a0466 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fb, "method 'onViewClicked'");
        view7f0a04aa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears target before anything else, so a second call finds null and throws instead of
     * writing to a fragment that was already released.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields drops its references to the old view tree. Any
        // fragment code that reads these fields afterwards sees null.
        target.userName = null;
        target.userHead = null;
        target.mIvCoins = null;
        target.mTvCoinsCount = null;
        target.mTvCoinsCountSub = null;
        target.mIvGifts = null;
        target.mTvGiftsCount = null;
        target.mTvGiftsCountSub = null;
        target.mTvVousCount = null;
        target.mTvUserId = null;
        target.tvUnReadCount = null;
        target.tvExpiresCount = null;
        target.mRivPushAdImg = null;
        target.tvUnreadPayCount = null;
        target.vMineVous = null;
        target.rlMineVous = null;

        // Each listener is removed before its field is cleared. The call goes through the field,
        // so clearing the field first would make setOnClickListener throw NullPointerException.
        view7f0a055b.setOnClickListener(null);
        view7f0a055b = null;
        view7f0a010c.setOnClickListener(null);
        view7f0a010c = null;
        view7f0a0514.setOnClickListener(null);
        view7f0a0514 = null;
        view7f0a04ab.setOnClickListener(null);
        view7f0a04ab = null;
        view7f0a0515.setOnClickListener(null);
        view7f0a0515 = null;
        view7f0a01c6.setOnClickListener(null);
        view7f0a01c6 = null;
        view7f0a04da.setOnClickListener(null);
        view7f0a04da = null;
        view7f0a045b.setOnClickListener(null);
        view7f0a045b = null;
        view7f0a04fa.setOnClickListener(null);
        view7f0a04fa = null;
        view7f0a04df.setOnClickListener(null);
        view7f0a04df = null;
        view7f0a04d9.setOnClickListener(null);
        view7f0a04d9 = null;
        view7f0a010b.setOnClickListener(null);
        view7f0a010b = null;
        view7f0a010a.setOnClickListener(null);
        view7f0a010a = null;
        view7f0a0466.setOnClickListener(null);
        view7f0a0466 = null;
        view7f0a04aa.setOnClickListener(null);
        view7f0a04aa = null;
    }
}
