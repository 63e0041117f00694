/*
 * Shows the screen reached at the end of a book: a three-column grid of recommended books loaded
 * from the server for the current book id, the book's ongoing or finished status, and the comment
 * count. init reads the book id and details from the intent and builds the grid. initData loads
 * page 1 and wires the refresh, comment, main-screen and want-update buttons. getPowerRanking
 * fills the shared recommendBookBeans list, and also sets commentSize, which decides which comment
 * screen the comment button opens. Each click is reported with this page's title and book id.
 */
package com.media.thainovel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookDetail;
import com.media.thainovel.datas.model.ReadEndBean;
import com.media.thainovel.ui.adapter.BookEndGridAdapter;
import com.media.thainovel.ui.view.itemdecoration.GridItemDecoration;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadEndActivity extends BaseActivity {
  @BindView(R.id.tv_toolbar_title)
  TextView tvToolbarTitle;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.hot_title)
  TextView hotTitle;
  @BindView(R.id.hot_recycler)
  RecyclerView hotRecycler;
  @BindView(R.id.rending_end_layout)
  LinearLayout rendingEndLayout;
  @BindView(R.id.tv_goto_main)
  TextView tvGotoMain;
  @BindView(R.id.tv_book_status)
  TextView tvBookStatus;
  @BindView(R.id.bt_want_update)
  TextView tvWantUpdate;
  @BindView(R.id.tv_refresh)
  TextView tvRefresh;
  @BindView(R.id.bt_goto_comment)
  Button btGotoComment;

  /**
   * Shared backing list of recommendBookAdapter; it is refilled in place (clear, then addAll) so
   * the adapter keeps the same reference.
   */
  private List<ReadEndBean.PupolarListBean> recommendBookBeans = new ArrayList<>();
  private BookEndGridAdapter recommendBookAdapter;
  private int popBookType = 1;

  private BookDetail bookDetails;
  /**
   * Stays 0 until init parses the "BookId" extra; the reports, requests and comment screens all
   * use it.
   */
  private int bid = 0;

  /**
   * Advanced before each refresh request, so after the initial page-1 load the first tap asks for
   * page 2, the next for page 3.
   */
  private int page = 1;
  /**
   * Latest comment_num from the server; 0 sends the comment button to the write-comment screen
   * instead of the full comment list.
   */
  private int commentSize = 0;

  /**
   * Plain click report carrying the book id as text, so bid must already be set.
   */
  private void clickEvent(String eventName) {
    SupereraReportUtils.getInstance().reportClickEvent(this.pageTitle, eventName, String.valueOf(bid));
  }

  /**
   * clickPosition indexes recommendBookBeans and must be valid for the current list; the reported
   * id is the clicked recommendation's bid, not this page's book.
   */
  private void clickMkt(String eventName, String mkt, int clickPosition, int mediaType) {
    int fromBid = recommendBookBeans.get(clickPosition).getBid();
    SupereraReportUtils.getInstance().reportClickContentMktEvent(this.pageTitle, eventName, mkt, clickPosition, fromBid, mediaType);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_read_end;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills the @BindView fields through ReadEndActivity_ViewBinding, looking the views up in this
    // activity's window.
    ButterKnife.bind(this);
  }

  @Override
  protected void init(final Bundle savedInstanceState) {

    // The id arrives as a string extra and must hold a decimal integer, since parseInt throws
    // otherwise.
    String bookId = getIntent().getStringExtra("BookId");
    bid = Integer.parseInt(bookId);
    bookDetails = (BookDetail) getIntent().getSerializableExtra("bookDetail");

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    // Recommendations are laid out three per row.
    hotRecycler.setLayoutManager(new GridLayoutManager(this, 3));
    hotRecycler.addItemDecoration(new GridItemDecoration(40, getResources().getColor(R.color.transparent_white)));
    recommendBookAdapter = new BookEndGridAdapter(recommendBookBeans);
    hotRecycler.setAdapter(recommendBookAdapter);
    recommendBookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
        // The media type is read once and passed both to the report and to the detail screen.
        int mediaType = recommendBookBeans.get(position).getMedia_type();
        clickMkt("更多推荐", "1-1", position, mediaType);
        // Pops the activity that ActivityManager's upActivity returns, opens the chosen book's
        // detail screen, then finishes this one.
        ActivityManager.getInstance().popActivity(ActivityManager.getInstance().upActivity());
        // The tracking code is "1-1-" followed by the 1-based position, e.g. position 0 gives
        // "1-1-1".
        ActivityManager.getInstance().toBookDetailActivity(recommendBookBeans.get(position).getBid(), ReadEndActivity.this.pageTitle, "", "1-1-" + (position + 1), mediaType);
        ReadEndActivity.this.finish();
      }
    });

  }


  @Override
  protected void initReport() {
    fromPage = "";
    fromBtn = "";
    fromMtk = "";
    // bid as text, which reflects the real book only once the "BookId" extra has been parsed.
    reportBookId = String.valueOf(bid);
    bookListId = "";
  }

  @Override
  protected void initData() {
    getPowerRanking(1);

    this.tvRefresh.setOnClickListener(v -> {
      clickEvent("刷新列表");
      getPowerRanking(++page);
    });
    this.btGotoComment.setOnClickListener(v -> {
      clickEvent("写评论");
      // Zero comments opens the write-comment screen with the numeric book id; otherwise the full
      // list opens, also receiving the BookDetail taken from the intent.
      if (commentSize == 0) {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("bookId", bid);
        intent.putExtra("pageTitle", this.pageTitle + "_评论页");
        startActivity(intent);
      } else {
        Intent intent1 = new Intent(this, LookMoreCommentsActivity.class);
        intent1.putExtra("bookDetail", bookDetails);
        intent1.putExtra("bookId", bid);
        intent1.putExtra("pageTitle", "阅读器_全部评论页");
        startActivity(intent1);
      }
    });

    // Opens the main screen and closes this one.
    this.tvGotoMain.setOnClickListener(v -> {
      clickEvent("章末推荐页_查看更多");
      Intent intent = new Intent(ReadEndActivity.this, MainActivity.class);
      startActivity(intent);
      finish();
    });

    this.tvWantUpdate.setOnClickListener(v -> {
      clickEvent("催更");
      wantUpdate();
    });

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  private void getPowerRanking(int page) {
    // The request is added to the inherited compositeDisposable; the response is converted to
    // ReadEndBean before onNext.
    compositeDisposable.add(RetrofitUtil.getPostApi().getReadEnd(bid, page).compose(new SimpleTransFormer<>(ReadEndBean.class)).subscribeWith(new DisposableWrapper<ReadEndBean>() {
      @Override
      public void onNext(final ReadEndBean o) {
        // A null response or null list changes nothing on screen. An empty list still clears the
        // grid and updates the comment count and book status.
        if (o != null && o.getPupolar_list() != null) {
          recommendBookBeans.clear();
          if (o.getPupolar_list().size() != 0) {
            recommendBookBeans.addAll(o.getPupolar_list());
          }
          commentSize = o.getComment_num();
          recommendBookAdapter.notifyDataSetChanged();
          if (o.getComment_num() != 0) {
            // The count is appended after the leave_comment text, so 12 comments gives that text,
            // then "12", then the fixed suffix.
            btGotoComment.setText(getString(R.string.leave_comment) + o.getComment_num() + " รีวิวทั้งหมด");
          } else {
            btGotoComment.setText(getString(R.string.leave_comment) + "เขียนรีวิวคนแรก");

          }
          // Type 1 marks the book as still updating and shows the want-update button; any other
          // value marks it finished and hides the button.
          if (1 == o.getType()) {
            tvBookStatus.setText(getString(R.string.update_book));
            tvWantUpdate.setVisibility(View.VISIBLE);
          } else {
            tvBookStatus.setText(getString(R.string.end_book));
            tvWantUpdate.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public void onError(final Throwable e) {
        super.onError(e);
      }

      @Override
      public void onFinish() {
        super.onFinish();
      }
    }));
  }

  /**
   * Sends a want-update request for this book and shows a toast on success; errors go to
   * DisposableWrapper's default handling.
   */
  private void wantUpdate() {
    compositeDisposable.add(RetrofitUtil.getPostApi().wantUpdate(bid).compose(new SimpleTransFormer<>(Object.class)).subscribeWith(new DisposableWrapper<Object>() {
      @Override
      public void onNext(final Object o) {
        ToastUtils.show(ReadEndActivity.this.getString(R.string.received_want_update));
      }

      @Override
      public void onError(final Throwable e) {
        super.onError(e);
      }
    }));
  }

}
