/*
 * Lists the user's reading history, with pull-to-refresh and a menu action that deletes it all.
 * Each onResume shows the refresh spinner and calls getData, which replaces readLogList with the
 * server's list; onFinish hides the spinner again. The delete action confirms in a dialog, then
 * clears the log on the server and empties the local list only on success. The adapter reports the
 * id of a tapped child item through onChildId, which sends an add-read-count request whose result
 * is ignored.
 */
package com.media.thainovel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.ReadLog;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.interfaces.ConfirmCancelDialogInterface;
import com.media.thainovel.ui.adapter.ReadLogParentListAdapter;
import com.media.thainovel.ui.view.ConfirmCancelDialog;
import com.media.thainovel.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself serves as the swipe-refresh listener and as the adapter's child-id listener.
 */
public class ReadLogActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ReadLogParentListAdapter.OnChildIdListener {
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.recycle_view)
  RecyclerView recycleView;
  @BindView(R.id.refresh_layout)
  SwipeRefreshLayout refreshLayout;
  private List<ReadLog> readLogList = new ArrayList<>();
  ReadLogParentListAdapter adapter;
  ConfirmCancelDialog confirmCancelDialog;

  /**
   * Opens this screen from any Context.
   */
  public static void start(Context context) {
    Intent starter = new Intent(context, ReadLogActivity.class);
    context.startActivity(starter);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_read_log;
  }

  @Override
  protected String getPagerTitle() {
    return getString(R.string.read_viewed);
  }

  @Override
  protected int getMenu() {
    return R.menu.menu_read_log;
  }

  @Override
  protected void init(final Bundle savedInstanceState) {
    refreshLayout.setOnRefreshListener(this);
    // The refresh spinner is drawn in the colorButtonPrimary color.
    refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorButtonPrimary));
    recycleView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new ReadLogParentListAdapter(readLogList);
    recycleView.setAdapter(adapter);
    // setEmptyView with a layout id inflates into the bound RecyclerView, so bindToRecyclerView
    // has to come first; the empty view shows whenever readLogList is empty.
    adapter.bindToRecyclerView(recycleView);
    adapter.setEmptyView(R.layout.no_data_layout);
    adapter.setOnChildIdListener(this);
    // Any menu item opens the delete confirmation; returning false leaves the event unconsumed.
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(final MenuItem item) {
        deleteReadLogBook();
        return false;
      }
    });
  }

  private void deleteReadLogBook() {
    confirmCancelDialog = ConfirmCancelDialog.show(this, new ConfirmCancelDialogInterface() {
      @Override
      @NonNull
      public String confirmText() {
        return getString(R.string.confirm);
      }

      @Override
      @NonNull
      public String cancelText() {
        return getString(R.string.cancel);
      }

      @Override
      @NonNull
      public String dialogContent() {
        return getString(R.string.delete_read_records);
      }

      @NonNull
      @Override
      public View.OnClickListener confirmListener(final ConfirmCancelDialog dialog) {
        return new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            // The dialog closes before the request is sent, and the local list is cleared only in
            // onNext, so a failed request leaves the history on screen.
            confirmCancelDialog.dismiss();
            compositeDisposable.add(RetrofitUtil.getPostApi().clearReadLog("").compose(new SimpleTransFormer<>(Object.class)).subscribeWith(new DisposableWrapper<Object>() {
              @Override
              public void onNext(final Object o) {
                readLogList.clear();
                adapter.notifyDataSetChanged();

              }
            }));
          }
        };
      }

      @Nullable
      @Override
      public View.OnClickListener cancelListener(final ConfirmCancelDialog dialog) {
        return null;
      }

      @NonNull
      @Override
      public String dialogTitle() {
        return "";
      }
    });
  }

  @Override
  protected void initData() {

  }

  @Override
  public void onResume() {
    // The spinner is shown before loading, and getData's onFinish hides it again.
    refreshLayout.setRefreshing(true);
    getData();
    super.onResume();
  }

  public void getData() {
    compositeDisposable.add(RetrofitUtil.getPostApi().getReadLog("").compose(new SimpleTransFormer<>(SimpleList.class)).subscribeWith(new DisposableWrapper<SimpleList<ReadLog>>() {
      @Override
      public void onNext(final SimpleList<ReadLog> o) {
        // Replaces the contents; a null dataList leaves the list empty, which brings up the empty
        // view.
        readLogList.clear();
        if (o.dataList != null)
          readLogList.addAll(o.dataList);
        adapter.setNewData(readLogList);
      }

      @Override
      public void onFinish() {
        refreshLayout.setRefreshing(false);
        super.onFinish();
      }
    }));
  }

  @Override
  public void onRefresh() {
    getData();
  }

  @Override
  public void onChildId(final int bookId) {
    addReadCount(bookId);
  }

  private void addReadCount(int bookId) {
    // Fire-and-forget request: both the result and any error are ignored.
    compositeDisposable.add(RetrofitUtil.getPostApi().addReadCount(bookId).compose(new SimpleTransFormer<>(Object.class)).subscribeWith(new DisposableWrapper<Object>() {
      @Override
      public void onNext(final Object o) {

      }

      @Override
      public void onError(final Throwable e) {

      }
    }));
  }

  @Override
  protected void initReport() {
    // Reading history belongs to no single book or book list, so both report ids are blank.
    reportBookId = "";
    bookListId = "";
  }
}
