/*
 * Shows a book's comments in a bottom sheet, loading them from the post API ten at a time with
 * load-more paging, and lets the user like a comment, open its reply page, or open a dialog to
 * write a comment. The caller sets popupFrom and calls initDialog before showing, since every
 * request uses the activity, book id and disposable container given there. Each resume rebuilds
 * the adapter over the shared bookCommentList and reloads page 1. Paging state (curPage, hasMore,
 * isLoadMore) is shared between the request callbacks, loadMore and the delayed footer updates.
 * Popup view and click events are reported with popupFrom and the fixed popup name.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.thainovel.R;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookComment;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.ui.activity.ChildReviewDetailActivity;
import com.media.thainovel.ui.adapter.BookCommentListAdapter;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListDialog extends DialogFragment {

    /**
     * Page size for requests and the threshold for hasMore: a page shorter than this ends paging.
     */
    private static final int PAGE_SIZE = 10;

    private ImageView ivCloseDialog;
    private TextView tvCancelDialog;
    private LinearLayout llWriteComment;
    private RecyclerView recycleView;
    private View viewLine;
    private Activity activity;
    private int bookId;
    private BookCommentListAdapter commentListAdapter;
    /**
     * Backs the adapter; request results are appended here, and item positions from clicks index
     * into it.
     */
    private List<BookComment> bookCommentList = new ArrayList<>();
    /**
     * Owned by the caller; requests are added to it so the caller can dispose them.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Page to request next, starting at 1; it is stepped back when a load-more request fails.
     */
    private int curPage = 1;
    /**
     * Read in onViewCreated for the view event and in every click report, so it must be set before
     * the dialog is shown.
     */
    public String popupFrom;
    private String popupName;
    /**
     * True only after a full page arrives; it gates loadMore.
     */
    private boolean hasMore;
    /**
     * True while a load-more request is in flight; cleared in onFinish.
     */
    private boolean isLoadMore;
    private int loadCount = 0;
    private int dataListSize;

    public static CommentListDialog newInstance() {
        final CommentListDialog fragment = new CommentListDialog();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void initDialog(Activity activity, int bookId, CompositeDisposable compositeDisposable) {
        this.activity = activity;
        this.bookId = bookId;
        this.compositeDisposable = compositeDisposable;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @io.reactivex.annotations.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_comment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @io.reactivex.annotations.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivCloseDialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
        recycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        viewLine = (View) view.findViewById(R.id.view_line);
        tvCancelDialog = (TextView) view.findViewById(R.id.tv_cancel_dialog);
        llWriteComment = (LinearLayout) view.findViewById(R.id.ll_write_comment);

        popupName = "所有评论";
        popupViewed();

        ivCloseDialog.setOnClickListener(v -> {
            popupClicked("关闭");
            dismiss();
        });
        tvCancelDialog.setOnClickListener(v -> {
            popupClicked("退出弹窗");
            dismiss();
        });
        llWriteComment.setOnClickListener(v -> {
            popupClicked("评论");
            WriteCommentDialog writeCommentDialog = WriteCommentDialog.newInstance();
            writeCommentDialog.popupFrom = popupFrom;
            // Passes this dialog along with the shared activity, book id and disposables to the
            // write dialog.
            writeCommentDialog.initDialog(activity, bookId, compositeDisposable, this);
            writeCommentDialog.show(getParentFragmentManager(), "input");
        });
    }

    // 弹窗被展示
    private void popupViewed() {
        SupereraReportUtils.getInstance().reportPopupViewEvent(popupFrom, popupName);
    }
    // 弹窗被点击
    private void popupClicked(String popupButtonName) {
        SupereraReportUtils.getInstance().reportPopupClickEvent(popupFrom, popupName, popupButtonName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a new adapter is bound each time and page 1 is fetched again.
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        commentListAdapter = new BookCommentListAdapter(bookCommentList);
        recycleView.setAdapter(commentListAdapter);
        commentListAdapter.bindToRecyclerView(recycleView);
        commentListAdapter.setLoadMoreView(new SampleLoadMoreView());

        initData();
        initListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from page 1 each time the fragment becomes visible again.
        if (!hidden) {
            initData();
        }
    }

    protected void initData() {
        // Resetting to page 1 makes initList clear the list before adding, so a reload replaces
        // rather than appends.
        curPage = 1;
        getBookComment();
    }

    public void refreshComment() {
        initData();
    }

    /**
     * 设置监听
     */
    private void initListener() {
        // The adapter calls loadMore when the list scrolls to its end.
        commentListAdapter.setOnLoadMoreListener(this::loadMore, recycleView);
        commentListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                // Reply and history-comment taps both open the reply page; the reply tap also
                // sends a keyword report with the comment text.
                case R.id.tv_child_review_count: // 回复按钮
                    popupClicked("回复评论");
                    // 关键词报表
                    Map<String, Object> map = new HashMap<>();
                    map.put("history_comment", "true");
                    map.put("keyword", bookCommentList.get(position).content);
                    map.put("page_title", "阅读器页_用户历史评论页");
                    SupereraReportUtils.getInstance().report("history_comment_interact", map);

                    showChildReview(position);
                    break;
                case R.id.tv_more_comments: // 查看历史评论
                    popupClicked("查看历史评论");
                    showChildReview(position);
                    break;
                case R.id.tv_praise_count: // 点赞
                    // The like request starts before the click is reported; the list only changes
                    // when the request succeeds.
                    addPraise(bookCommentList.get(position).id, position);
                    popupClicked("点赞");
                    // 关键词报表
                    Map<String, Object> map2 = new HashMap<>();
                    map2.put("history_like", "true");
                    map2.put("keyword", bookCommentList.get(position).content);
                    map2.put("page_title", "阅读器页_用户历史评论页");
                    SupereraReportUtils.getInstance().report("history_comment_interact", map2);
                    break;
            }
        });
        recycleView.setAdapter(commentListAdapter);
    }

    private void showChildReview(int position) {
        Intent intent = new Intent(activity, ChildReviewDetailActivity.class);
        intent.putExtra("commentId", bookCommentList.get(position).id);
        intent.putExtra("currPosition", position);
        // The book id is sent as a String extra while the comment id and position are ints.
        intent.putExtra("pageTitle", "书籍详情页_回评页");
        intent.putExtra("bookId", String.valueOf(bookId));
        activity.startActivity(intent);
    }

    // 增加点赞
    private void addPraise(int commentId, int position) {
        compositeDisposable.add(RetrofitUtil.getPostApi().addPraise(commentId)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(activity)) {
                    @Override
                    public void onNext(Object data) {
                        LogUtil.i("addPraise", "addPraise成功");
                        ToastState.makeText(activity, getString(R.string.praise_success), 2);

                        //更新UI数据
                        bookCommentList.get(position).praise++;
                        bookCommentList.get(position).praiseStatus = 1;
                        commentListAdapter.refreshNotifyItemChanged(position);
                    }
                }));
    }

    /**
     * 获取评论列表
     */
    private void getBookComment() {
        compositeDisposable.add(RetrofitUtil.getPostApi().getBookComment(curPage, PAGE_SIZE, bookId)
                .compose(new SimpleTransFormer<>(SimpleList.class))
                .subscribeWith(new DisposableWrapper<SimpleList<BookComment>>() {

                    @Override
                    public void onNext(SimpleList<BookComment> bookCommentSimpleList) {
                        // This local shadows the field; only the field is bound to the adapter.
                        List<BookComment> bookCommentList = bookCommentSimpleList.dataList;
                        if (bookCommentList != null) {
                            initList(bookCommentList);
                        } else {
                            hasMore = false;
                            loadEnd();
                            ToastUtils.show(getString(R.string.load_more_end));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed load-more steps curPage back so the next attempt asks for the
                        // same page; a failed first load turns paging off.
                        if (isLoadMore) {
                            curPage--;
                        } else {
                            hasMore = false;
                        }
                        loadFailed();

                        super.onError(throwable);
                    }

                    @Override
                    public void onFinish() {
                        // Ends the load-more state so the next scroll to the end can advance the
                        // page.
                        if (isLoadMore) {
                            isLoadMore = false;
                            commentListAdapter.loadMoreComplete();
                        }
                        super.onFinish();
                    }
                }));
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Only a new load-more advances the page: with curPage 1 and hasMore true, the first call
        // sets curPage to 2 and fetches page 2. A call while isLoadMore is still true fetches page
        // 2 again without advancing.
        if (!isLoadMore && hasMore) {
            isLoadMore = true;
            curPage++;
            commentListAdapter.setEnableLoadMore(true);
        }
        if (hasMore) {
            getBookComment();
        }
    }

    /**
     * 加载失败
     */
    private void loadFailed() {
        // After 2 s, a later-page failure shows the retry footer. A page-1 failure ends loading
        // with the footer hidden (true argument). isLoadMore is read now, because curPage has
        // already been stepped back (a failed page 2 leaves 1) and onFinish clears the flag.
        final boolean loadMoreFailed = isLoadMore;
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                //失败时先走这里
                if (loadMoreFailed) {
                    commentListAdapter.loadMoreFail();
                } else {
                    commentListAdapter.loadMoreEnd(true);
                }
            }
        }, 2000);
    }

    /**
     * 加载完成
     */
    private void loadEnd() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // curPage is read when the delayed task runs, one second later. On page 1 the
                // footer is hidden; on later pages the end-of-list footer is shown.
                if (curPage == 1) {
                    commentListAdapter.loadMoreEnd(true);
                } else {
                    commentListAdapter.loadMoreEnd(false);
                }
            }
        }, 1000);
    }

    /**
     * 初始化数据
     */
    private void initList(List<BookComment> bookCommentList) {
        if (bookCommentList == null) {
            bookCommentList = new ArrayList<>();
        }

        // A full page may have more behind it: 10 items keep hasMore true, while 7 set it false
        // and schedule loadEnd.
        hasMore = bookCommentList.size() >= PAGE_SIZE;
        if (!hasMore) {
            loadEnd();
        }

        // Only a fresh load of page 1 clears the list; load-more results are appended.
        if (!isLoadMore && curPage == 1) {
            this.bookCommentList.clear();
        }

        this.bookCommentList.addAll(bookCommentList);
        commentListAdapter.loadMoreComplete();

        // The same list instance is handed back to the adapter after each change so it redraws
        // with the merged contents.
        commentListAdapter.setNewData(this.bookCommentList);
    }

    /**
     * 调整弹窗
     */
    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is assumed non-null here, which holds for a DialogFragment shown as a
        // dialog.
        Window window = getDialog().getWindow();
        window.setDimAmount(0.2f);//背景透明度
        window.setGravity(Gravity.BOTTOM);

        // A failure to set the animation style is logged and layout continues.
        try {
            window.setWindowAnimations(R.style.fragment_bottomDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full width and content height at the bottom, with a transparent window background so the
        // layout's own background shows.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Back-press and outside taps do not close the sheet; only the close and cancel buttons
        // dismiss it.
        setCancelable(false);
    }
}
