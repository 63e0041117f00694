/*
 * Fills each ReaderActivity view field from a root view and clears them again. The two
 * constructors differ only in the root they search. unbind nulls every field and refuses a second
 * call.
 */
package com.media.thainovel.ui.treader.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.media.thainovel.R;
import com.media.thainovel.ui.treader.widget.page.PageView;
import com.media.thainovel.ui.view.MediaProgressBar.MediaProgressView;

/**
 * Fills ReaderActivity's view fields by id. Each lookup is required, so a missing id or a view of
 * another type fails at bind time, and the message names the field.
 * Besides these, BaseMVPActivity looks up R.id.toolbar (a Toolbar, inside read_abl_top_menu).
 */
public class ReaderActivity_ViewBinding implements Unbinder {
  /**
   * The activity is held until unbind; null afterwards marks the bindings as already cleared.
   */
  private ReaderActivity target;

  @UiThread
  public ReaderActivity_ViewBinding(ReaderActivity target) {
    // The decor view is the window's outermost view, so every id in the content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReaderActivity_ViewBinding(ReaderActivity target, View source) {
    // The target is stored before the lookups so that unbind can reach the same activity later.
    this.target = target;

    // Each lookup needs both the id and the declared class to match the layout. Changing a view's
    // type in the XML without changing the class here makes binding throw.
    target.mDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'mDlSlide'", DrawerLayout.class);
    target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'mLlBottomMenu'", LinearLayout.class);
    target.mAblTopMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_menu, "field 'mAblTopMenu'", AppBarLayout.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.read_tv_category, "field 'mTvCategory'", ImageView.class);
    target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.read_iv_category, "field 'mLvCategory'", RecyclerView.class);
    target.mTvNightMode = Utils.findRequiredViewAsType(source, R.id.read_tv_night_mode, "field 'mTvNightMode'", ImageView.class);
    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.read_tv_setting, "field 'mTvSetting'", ImageView.class);
    target.mTvPreChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_pre_chapter, "field 'mTvPreChapter'", ImageView.class);
    target.mSbChapterProgress = Utils.findRequiredViewAsType(source, R.id.read_sb_chapter_progress, "field 'mSbChapterProgress'", SeekBar.class);
    target.mTvNextChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_next_chapter, "field 'mTvNextChapter'", ImageView.class);
    target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_pv_page, "field 'mPvPage'", PageView.class);
    target.mTvPageTip = Utils.findRequiredViewAsType(source, R.id.read_tv_page_tip, "field 'mTvPageTip'", TextView.class);
    target.mIvComment = Utils.findRequiredViewAsType(source, R.id.read_iv_comment, "field 'mIvComment'", RelativeLayout.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookTitle'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    // This is the last lookup; the field list in unbind must stay in step with these assignments.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.view_progressbar, "field 'mProgress'", MediaProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReaderActivity target = this.target;
    // A second unbind, for example after a repeated onDestroy path, fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields so that this binding no longer keeps the
    // activity reachable.
    this.target = null;

    // Nulling each view drops the activity's references to its views once it is torn down.
    target.mDlSlide = null;
    target.mLlBottomMenu = null;
    target.mAblTopMenu = null;
    target.mTvCategory = null;
    target.mLvCategory = null;
    target.mTvNightMode = null;
    target.mTvSetting = null;
    target.mTvPreChapter = null;
    target.mSbChapterProgress = null;
    target.mTvNextChapter = null;
    target.mPvPage = null;
    target.mTvPageTip = null;
    target.mIvComment = null;
    target.tvBookTitle = null;
    target.tvCommentNum = null;
    target.mProgress = null;
  }
}
