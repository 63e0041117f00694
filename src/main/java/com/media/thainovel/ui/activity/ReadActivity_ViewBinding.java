/*
 * Looks up the reading screen's views by id, stores them in the activity's fields and attaches
 * click listeners that all forward to the activity's onViewClicked; unbind undoes all of this. A
 * view that needs both a field and a click handler is fetched once with findRequiredView and then
 * cast, so a single View serves both jobs. Each clickable view is also kept in a private field
 * here, which is how unbind finds it later to detach its listener.
 */
package com.media.thainovel.ui.activity;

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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.thainovel.R;
import com.media.thainovel.ui.view.read.BaseReadScrollView;

public class ReadActivity_ViewBinding implements Unbinder {
  private ReadActivity target;

  /**
   * Kept only so unbind can remove the listener; for some of these views, such as directory_btn,
   * no activity field is bound at all.
   */
  private View ivBackView;

  private View ivTopMenuView;

  private View ivThemeSelectView;

  private View ivSplashView;

  private View ivSplashSecondView;

  private View ivRefreshView;

  private View directoryBtnView;

  private View themeBtnView;

  private View settingBtnView;

  private View chapterAddBtnView;

  private View chapterMinusBtnView;

  private View ivVoteBtnView;

  private View reviewCountBtnView;

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadActivity_ViewBinding(final ReadActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a lookup and a listener.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so a layout lacking any of these ids fails here rather than later.
    target.baseReadScrollView = Utils.findRequiredViewAsType(source, R.id.base_read_scroll, "field 'baseReadScrollView'", BaseReadScrollView.class);
    target.llBookReadBottom = Utils.findRequiredViewAsType(source, R.id.llBookReadBottom, "field 'llBookReadBottom'", LinearLayout.class);
    target.rlBookReadRoot = Utils.findRequiredViewAsType(source, R.id.rlBookReadRoot, "field 'rlBookReadRoot'", RelativeLayout.class);
    target.ivDirectoryMenu = Utils.findRequiredViewAsType(source, R.id.iv_directory_menu, "field 'ivDirectoryMenu'", ImageView.class);
    target.ivSettingFont = Utils.findRequiredViewAsType(source, R.id.iv_setting_font, "field 'ivSettingFont'", ImageView.class);
    target.ivTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'ivTheme'", ImageView.class);
    // The description names both the field and the method, so a failed lookup reports which
    // binding needed the view.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
    // posted back after an earlier one, so a quick double tap reaches onViewClicked once; doClick
    // passes the tapped view, which lets onViewClicked tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are only bound to a field get no listener and need no private copy.
    target.bookTitleText = Utils.findRequiredViewAsType(source, R.id.book_title, "field 'bookTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_top_menu, "field 'topMenu' and method 'onViewClicked'");
    target.topMenu = Utils.castView(view, R.id.iv_top_menu, "field 'topMenu'", ImageView.class);
    ivTopMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'topBarLayout'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_drawer, "field 'drawerLayout'", DrawerLayout.class);
    target.rvChapterContent = Utils.findRequiredViewAsType(source, R.id.rv_chapter_content, "field 'rvChapterContent'", RecyclerView.class);
    target.llContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content_layout, "field 'llContentLayout'", LinearLayout.class);
    target.chapterSeekBar = Utils.findRequiredViewAsType(source, R.id.chapter_seek_bar, "field 'chapterSeekBar'", SeekBar.class);
    target.tvReviewCount = Utils.findRequiredViewAsType(source, R.id.tv_review_count, "field 'tvReviewCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_theme_select, "field 'ivThemeSelect' and method 'onViewClicked'");
    target.ivThemeSelect = Utils.castView(view, R.id.iv_theme_select, "field 'ivThemeSelect'", ImageView.class);
    ivThemeSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_splash, "field 'ivSplash' and method 'onViewClicked'");
    target.ivSplash = Utils.castView(view, R.id.iv_splash, "field 'ivSplash'", ImageView.class);
    ivSplashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_splash_second, "field 'ivSplashSecond' and method 'onViewClicked'");
    target.ivSplashSecond = Utils.castView(view, R.id.iv_splash_second, "field 'ivSplashSecond'", ImageView.class);
    ivSplashSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onViewClicked'");
    target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, the views only receive clicks; no activity field is set for them, so the
    // private reference is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.directory_btn, "method 'onViewClicked'");
    directoryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.theme_btn, "method 'onViewClicked'");
    themeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn, "method 'onViewClicked'");
    settingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chapter_add_btn, "method 'onViewClicked'");
    chapterAddBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chapter_minus_btn, "method 'onViewClicked'");
    chapterMinusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vote_btn, "method 'onViewClicked'");
    ivVoteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A new clickable binding needs the same three parts as this one: the lookup, the private
    // field and the listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.review_count_btn, "method 'onViewClicked'");
    reviewCountBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the activity's view fields and detaches every listener, so the views no longer
   * reference the activity through the captured target.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any view is touched, so the binding counts as released even if a later step
    // fails.
    this.target = null;

    // Only the activity's references are reset; the views themselves stay in the hierarchy.
    target.baseReadScrollView = null;
    target.llBookReadBottom = null;
    target.rlBookReadRoot = null;
    target.ivDirectoryMenu = null;
    target.ivSettingFont = null;
    target.ivTheme = null;
    target.ivBack = null;
    target.bookTitleText = null;
    target.topMenu = null;
    target.topBarLayout = null;
    target.drawerLayout = null;
    target.rvChapterContent = null;
    target.llContentLayout = null;
    target.chapterSeekBar = null;
    target.tvReviewCount = null;
    target.ivThemeSelect = null;
    target.ivSplash = null;
    target.ivSplashSecond = null;
    target.ivRefresh = null;

    // Removing the listener matters because each anonymous listener holds target; nulling the
    // private field alone would leave the view pointing at the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivTopMenuView.setOnClickListener(null);
    ivTopMenuView = null;
    ivThemeSelectView.setOnClickListener(null);
    ivThemeSelectView = null;
    ivSplashView.setOnClickListener(null);
    ivSplashView = null;
    ivSplashSecondView.setOnClickListener(null);
    ivSplashSecondView = null;
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
    directoryBtnView.setOnClickListener(null);
    directoryBtnView = null;
    themeBtnView.setOnClickListener(null);
    themeBtnView = null;
    settingBtnView.setOnClickListener(null);
    settingBtnView = null;
    chapterAddBtnView.setOnClickListener(null);
    chapterAddBtnView = null;
    chapterMinusBtnView.setOnClickListener(null);
    chapterMinusBtnView = null;
    ivVoteBtnView.setOnClickListener(null);
    ivVoteBtnView = null;
    reviewCountBtnView.setOnClickListener(null);
    // After this, every private view field is null and the binding holds no reference to the
    // activity or its views.
    reviewCountBtnView = null;
  }
}
