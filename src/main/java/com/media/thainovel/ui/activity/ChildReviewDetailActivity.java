/*
 * Shows one book comment with its paged replies and lets the user like the comment or a reply, or
 * post a new reply. init attaches the list adapter and its load-more hook, initData requests page
 * 1 through commentReply, and each response rebuilds the header from the parent comment
 * (initComment, then initChildCommentHead) and then replaces or appends rows in initList. Paging
 * state is shared across curPage, hasMore and isLoadMore: onLoadMore moves on only when no request
 * is pending and the last page was full, while onError and onFinish roll back or reset it. Likes
 * update counts locally instead of refetching, and the send bar opens a dialog whose text is
 * posted as a reply.
 */
package com.media.thainovel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookComment;
import com.media.thainovel.datas.model.ChildReview;
import com.media.thainovel.ui.adapter.ChildReviewsDetailsListAdapter;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.ReviewKeyMapDialog;
import com.media.thainovel.ui.view.SampleLoadMoreView;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.DateFormatUtil;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UnitUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildReviewDetailActivity extends BaseActivity {

    /**
     * Parent comment whose replies are listed; read from the intent (0 when absent), then
     * overwritten by the id the server returns in initComment.
     */
    private int commentId;

    /**
     * True when the last page came back full (size at least PAGE_SIZE), so another page may exist;
     * cleared on error and set back by loadFailed when a retry is offered.
     */
    private boolean hasMore;
    /**
     * Marks a next-page request in flight; it makes initList append instead of replace, and
     * onFinish clears it.
     */
    private boolean isLoadMore;
    private int PAGE_SIZE = 10;
    /**
     * 1-based page index sent with getCommentReply; incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int curPage = 1;
    private ReviewKeyMapDialog reviewKeyMapDialog;
    private ChildReviewsDetailsListAdapter childReviewsListAdapter;
    /**
     * Backing list handed to the adapter; reply likes look rows up in it by adapter position.
     */
    private List<ChildReview> childReviewList = new ArrayList<>();
    private CheckBox praiseCheck;
    //头部布局
    private long createTime;
    /**
     * Header values copied from the latest response by initComment and drawn by
     * initChildCommentHead; praises is the count shown and raised after a header like.
     */
    private int praiseCount;
    private int replytCount;
    private String content = "";
    private String head = "";
    private String name = "";
    private float starsCount;
    private int currPosition;
    private TextView tvPraiseCount;
    /**
     * 0 means not liked (grey icon and text); any other value draws the liked icon and primary
     * colour.
     */
    private int praiseStatus;
    private int praises;
    private int chapterId;

    public static void start(Context context, int commentId, int currPosition) {
        Intent starter = new Intent(context, ChildReviewDetailActivity.class);
        starter.putExtra("commentId", commentId);
        starter.putExtra("currPosition", currPosition);
        context.startActivity(starter);
    }
    @Override
    protected String getPagerTitle() {
        return getString(R.string.reviews);
    }

    @BindView(R.id.rv_child_recycle_view)
    RecyclerView rvChildRecycleView;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Missing extra gives 0, which is then sent as the comment id of the first request.
        commentId = (int) getIntent().getIntExtra("commentId", 0);
        rvChildRecycleView.setLayoutManager(new LinearLayoutManager(this));
        childReviewsListAdapter = new ChildReviewsDetailsListAdapter(childReviewList);
        childReviewsListAdapter.setLoadMoreView(new SampleLoadMoreView());
        initListener();
    }

    private void initListener() {
        // Listeners are registered before the adapter is attached to the RecyclerView at the end
        // of this method.
        childReviewsListAdapter.setOnLoadMoreListener(this::onLoadMore, rvChildRecycleView);
        childReviewsListAdapter.setOnItemChildClickListener(((adapter, view, position) -> {
            // The position is used both to find the reply id and, after success, to redraw that
            // same row, so the list must keep its order while the request is pending.
            addChildPraise(childReviewList.get(position).id,position);
        }));
        rvChildRecycleView.setAdapter(childReviewsListAdapter);
    }

    private void addChildPraise(int commentId,int position) {
        // Likes one reply behind a loading dialog; on success the row's praise count goes up by 1
        // locally and only that row is redrawn.
        compositeDisposable.add(RetrofitUtil.getPostApi().addChildPraise(commentId)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(Object s) {
                        LogUtil.i("addPraise", "addPraise成功");
                        ToastState.makeText(ChildReviewDetailActivity.this, getString(R.string.praise_success), 2);
                        childReviewList.get(position).praise += 1;
                        childReviewsListAdapter.refreshNotifyItemChanged(position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    private void onLoadMore() {
        // Blocks a second request while one is pending and stops after a short page; e.g. page 1
        // returned 10 rows, so hasMore is true and curPage becomes 2.
        if (!isLoadMore && hasMore) {
            isLoadMore = true;
            curPage++;
            childReviewsListAdapter.setEnableLoadMore(true);
            commentReply();
        }
    }

    @Override
    protected void initData() {
        // First load runs with curPage 1 and isLoadMore false, so initList replaces the list.
        commentReply();
    }

    @Override
    protected void initReport() {
        // These extras are not put by start, so getStringExtra returns null for them when the
        // screen is opened that way.
        pageTitle = getIntent().getStringExtra("pageTitle");
        reportBookId = getIntent().getStringExtra("bookId");
        chapterId = getIntent().getIntExtra("chapterId", 0);
        fromPage = "";
        fromBtn = "";
        fromMtk = "";
        bookListId = "";
    }

    private void clickEvent(String actionParam) {
        SupereraReportUtils.getInstance().reportClickEvent(pageTitle, actionParam, reportBookId);
    }

    /**
     * Reports a posted reply with book, chapter and entry-page parameters.
     */
    private void commentEvent() {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", reportBookId);
        params.put("chapter_id", String.valueOf(chapterId));
        params.put("comment_entrance", pageTitle);
        SupereraReportUtils.getInstance().reportWithWildcard("comment_reply", params);
    }

    @OnClick({R.id.ll_send_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //评论子评
            case R.id.ll_send_layout:
                showReviewKeyMap();
                break;
        }
    }

    private void showReviewKeyMap() {
        // A new dialog is built on each tap; the field keeps the latest so submitContent can close
        // it.
        reviewKeyMapDialog = new ReviewKeyMapDialog(getString(R.string.replies), new ReviewKeyMapDialog.SendBackListener() {
            @Override
            public void sendBack(String inputText) {
                clickEvent("回复评论");
                submitContent(inputText.trim());
            }
        });
        reviewKeyMapDialog.show(getSupportFragmentManager(), "dialog");

    }

    /**
     * Posts the reply under commentId; on success it reports and closes the dialog but does not
     * refetch the reply list.
     */
    private void submitContent(String reviewContent) {
        compositeDisposable.add(RetrofitUtil.getPostApi().addChildComment(commentId, reviewContent)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(Object result) {
                        commentEvent();
                        reviewKeyMapDialog.dismiss();
                        reviewKeyMapDialog.progressDialogDismiss();
                    }
                }));
    }

    private void commentReply() {
        // Every page response also carries the parent comment, so the header is rebuilt on each
        // page, not only the first.
        compositeDisposable.add(RetrofitUtil.getPostApi().getCommentReply(curPage, PAGE_SIZE, commentId)
                .compose(new SimpleTransFormer<>(BookComment.class))
                .subscribeWith(new DisposableWrapper<BookComment>() {
                    @Override
                    public void onNext(BookComment bookComment) {
                        if (bookComment != null) {
                            initComment(bookComment);
                            initList(bookComment.childReview);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the page advance so a retry asks for the same page, and stops
                        // paging until loadFailed decides whether to offer a retry.
                        curPage--;
                        hasMore = false;
                        ToastState.makeText(ChildReviewDetailActivity.this, getString(R.string.load_more_failed), 1);
                        loadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        // Only a load-more request ends the adapter's loading footer; the first
                        // load leaves it alone.
                        if (isLoadMore) {
                            isLoadMore = false;
                            childReviewsListAdapter.loadMoreComplete();
                        }
                        super.onFinish();
                    }
                }));
    }

    private void initComment(BookComment bookComment) {
        // The server's id replaces the intent value and is used by later page requests, replies
        // and the header like.
        commentId = bookComment.id;
        content = bookComment.content;
        head = bookComment.head;
        name = bookComment.nickname;
        praiseCount = bookComment.praise;
        starsCount = bookComment.score;
        createTime = bookComment.create_time;
        praiseStatus = bookComment.praiseStatus;
        praises = bookComment.praise;
        replytCount = bookComment.replytotal;
        //添加头部布局
        childReviewsListAdapter.removeAllHeaderView();
        childReviewsListAdapter.addHeaderView(initChildCommentHead());
    }

    public View initChildCommentHead() {
        // Inflated with the RecyclerView's parent for layout params but not attached (false); the
        // adapter adds it as a header.
        View headView = getLayoutInflater().inflate(R.layout.item_reply_head, (ViewGroup) (rvChildRecycleView.getParent()), false);
        CircleImageView iconView = headView.findViewById(R.id.iv_icon);
        TextView tvCommentContent = headView.findViewById(R.id.tv_commentContent);
        TextView tvUserName = headView.findViewById(R.id.userName);
        RatingBar ratingBar = headView.findViewById(R.id.ratingBar);
        TextView tvCommentDate = headView.findViewById(R.id.commentDate);
        // Kept in a field so praiseStatus and addPraise can restyle the header currently shown
        // after it is rebuilt.
        this.tvPraiseCount = headView.findViewById(R.id.tv_praise_count);
        TextView tvChildReviewCount = headView.findViewById(R.id.tv_child_review_count);
        tvPraiseCount.setText(UnitUtil.unitCount(praises));
        praiseStatus();
        tvChildReviewCount.setText(UnitUtil.unitCount(replytCount));
        GlideUtil.loadImage(this, head, iconView);
        tvCommentContent.setText(content.trim());
        tvUserName.setText(name);
        ratingBar.setRating(starsCount);
        // create_time is in seconds and Date expects milliseconds, so it is multiplied by 1000 as
        // a long; e.g. 1,500,000,000 becomes 1,500,000,000,000.
        tvCommentDate.setText(DateFormatUtil.formatDate2s(new Date(createTime * 1000)));
        tvPraiseCount.setOnClickListener(v -> {
            clickEvent("点赞评论");
            // The header like targets the parent comment through addPraise, not the reply
            // endpoint.
            addPraise(commentId);
        });
        return headView;
    }

    private void praiseStatus() {
        Drawable drawable = getResources().getDrawable(praiseStatus == 0 ? R.drawable.icon_priase : R.drawable.icon_priase_selected);
        // setCompoundDrawables draws a drawable only with bounds set, so the intrinsic minimum
        // size is applied first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPraiseCount.setCompoundDrawables(drawable, null, null, null);
        tvPraiseCount.setTextColor(getResources().getColor(praiseStatus == 0 ? R.color.gray_aa : R.color.colorButtonPrimary));
    }

    private void initList(List<ChildReview> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // A short page means the end; e.g. 7 rows gives false and calls loadEnd, while exactly 10
        // gives true, so a further request may return an empty page.
        hasMore = list.size() >= PAGE_SIZE;
        // The first load replaces the rows; a load-more request appends to them.
        if (!isLoadMore) {
            childReviewList.clear();
        }
        childReviewList.addAll(list);
        // The same list object is passed every time, so the adapter and this activity keep sharing
        // it.
        childReviewsListAdapter.setNewData(childReviewList);
        if (!hasMore) {
            loadEnd();
        }
    }

    /**
     * After 1.5 s, fewer than PAGE_SIZE - 3 = 7 items turns load-more off for a short list;
     * otherwise hasMore is restored and the footer shows a failed state the user can retry.
     */
    private void loadFailed() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (childReviewsListAdapter.getItemCount() < PAGE_SIZE - 3) {
                    childReviewsListAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    hasMore = true;
                    childReviewsListAdapter.loadMoreFail();
                }
            }
        }, 1500);
    }

    /**
     * Same 7-item threshold after 1 s; a longer list instead shows the end-of-list footer.
     */
    private void loadEnd() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (childReviewsListAdapter.getItemCount() < PAGE_SIZE - 3) {
                    childReviewsListAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    childReviewsListAdapter.loadMoreEnd();
                }
            }
        }, 1000);

    }

    //增加评论点赞数
    private void addPraise(int commentId) {
        // Likes the parent comment; on success praises is incremented before display, status
        // becomes liked, and praiseStatus repaints the icon and colour.
        compositeDisposable.add(RetrofitUtil.getPostApi().addPraise(commentId)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(Object s) {
                        LogUtil.i("addPraise", "addPraise成功");
                        ToastState.makeText(ChildReviewDetailActivity.this, getString(R.string.praise_success), 2);
                        tvPraiseCount.setText(UnitUtil.unitCount(++praises));
                        praiseStatus = 1;
                        praiseStatus();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_child_review_detail;
    }

}
