/*
 * Binds the activity's recycle_view into its recycleView field and clears that field on unbind;
 * the one-argument constructor searches the window's decor view.
 */
package com.media.thainovel.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class PlayletChapterActivity_ViewBinding implements Unbinder {
  private PlayletChapterActivity target;

  @UiThread
  public PlayletChapterActivity_ViewBinding(PlayletChapterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayletChapterActivity_ViewBinding(PlayletChapterActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayletChapterActivity target = this.target;
    // A second unbind call throws, because target is set to null before the field is reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
