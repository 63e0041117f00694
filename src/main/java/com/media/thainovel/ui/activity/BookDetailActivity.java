/*
 * Shows a book or series detail screen. On each resume an idle callback calls getBookDetail for
 * the current bookId, and the response fills the header, rating, discount, tags, comment preview,
 * recommendations, author row and a looping card carousel. Buttons choose reading, listening,
 * playing, the chapter list or comment dialogs by media type, and each tap is reported through
 * clickEvent with pageTitle as the page name. When the carousel settles on a different card,
 * bookId and bookCardPos are replaced and the details are reloaded. Tag exposure reporting depends
 * on two scroll listeners that keep isTagViewVisable and tagStatusMap in step.
 */
package com.media.thainovel.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.makeramen.roundedimageview.RoundedImageView;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.datas.model.BookComment;
import com.media.thainovel.datas.model.BookDetail;
import com.media.thainovel.datas.model.TagBean;
import com.media.thainovel.ui.adapter.BookCardAdapter;
import com.media.thainovel.ui.adapter.BookCommentListAdapter;
import com.media.thainovel.ui.adapter.BookDetailTagStrAdapter;
import com.media.thainovel.ui.adapter.BookDetailsGridAdapter;
import com.media.thainovel.ui.view.CommentListDialog;
import com.media.thainovel.ui.view.ExpandableTextView;
import com.media.thainovel.ui.view.FlexRatingBar;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.NSFWAlertDialog;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.ui.view.WriteCommentDialog;
import com.media.thainovel.ui.view.itemdecoration.GridItemDecoration;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtil;
import com.media.thainovel.utils.UnitUtil;
import com.media.thainovel.utils.UserManager;
import com.media.thainovel.utils.ads.RewardedVideoUtils;
import com.media.thainovel.utils.firebase.FireBaseReportUtils;
import com.media.thainovel.utils.web2app.HMW2AManager;
import com.yarolegovich.discretescrollview.DSVScrollConfig;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * desc   : 书籍详情相关页面
 */
public class BookDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read from the intent in initReport, with defaults 0 for laytype and 1 for requestType, and
     * passed unchanged to every getBookDetail request.
     */
    private int laytype;
    private int requestType;

    /**
     * Builds the reporting page name once and caches it in currentPageTitle, so later calls skip
     * the intent and application lookups. It also writes pageTitle as a side effect. Example: the
     * book title plus entrance "书籍详情页_推荐_12-3-4" loses "_12-3-4", still starts with the title,
     * keeps only "推荐" after the last underscore, and yields "书籍详情页_推荐".
     */
    public String getCurrentPageTitle() {
        if (currentPageTitle != null) {
            return this.currentPageTitle;
        }

        // A missing mediaType extra defaults to 1, so only an explicit 2 selects the series title.
        int mediaType = getIntent().getIntExtra("mediaType", 1);
        if (mediaType == 2) {
            pageTitle = "剧集详情页";
        } else {
            pageTitle = "书籍详情页";
        }

        String pageEntranceType = MyApplication.getMyApplication().getPageEntranceType();
        String pageEntrance = MyApplication.getMyApplication().getPageEntrance();
        // The entrance is appended only for this entrance type and only when an entrance string
        // exists. Every other case returns the bare title.
        if (pageEntranceType == "坑位" && pageEntrance != null) {
            //去除 書単id_doc_num 部分
            Pattern docPattern = Pattern.compile("_\\d+-\\d+-\\d+");
            // String.replace removes every literal occurrence of the matched text, not only the
            // span the matcher found.
            Matcher docMatcher = docPattern.matcher(pageEntrance);
            if (docMatcher.find()) {
                String updatedString = pageEntrance.replace(docMatcher.group(), "");
                pageEntrance = updatedString;
            }

            if (pageEntrance.startsWith(pageTitle)) {
                // _ で分割
                String[] parts = pageEntrance.split("_");
                // An entrance made only of underscores splits into an empty array, and this check
                // keeps that case from indexing past the end.
                if (parts.length != 0) {
                    pageEntrance = parts[parts.length - 1];
                }
            }

            //组装
            this.currentPageTitle = pageTitle + "_" + pageEntrance;
            return this.currentPageTitle;
        } else {
            this.currentPageTitle = pageTitle;
            return pageTitle;
        }
    }

    /**
     * position indexes bookCommentList, the adapter's backing list, so it must come from the
     * adapter callback that belongs to the current list contents.
     */
    private void showChildReview(int position) {
        Intent toChildComment = new Intent(this, ChildReviewDetailActivity.class);
        toChildComment.putExtra("commentId", bookCommentList.get(position).id);
        toChildComment.putExtra("currPosition", position);
        toChildComment.putExtra("pageTitle", "书籍详情页_回评页");
        toChildComment.putExtra("bookId", String.valueOf(bookId));
        startActivity(toChildComment);
    }

    /**
     * Must run after init has created bookCommentListAdapter, which is why init calls it only
     * after the comment adapter is set.
     */
    private void initListener() {
        expandableText.setOnExpandStateChangeListener((view, isExpanded) -> {
            String eventName = isExpanded ? "展开" : "收起";
            clickEvent(eventName);
        });
        // Praise, reply count and "more" all act on the comment at the clicked position. The reply
        // count and "more" lead to the same child review screen and differ only in the reported
        // label.
        bookCommentListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_praise_count:
                    addPraise(bookCommentList.get(position).id, position);
                    clickEvent("点赞评论");
                    break;
                case R.id.tv_child_review_count:
                    clickEvent("回复评论");
                    showChildReview(position);
                    break;
                case R.id.tv_more_comments:
                    // 跳转查看更多评论
                    clickEvent("查看用户评论");
                    showChildReview(position);
                    break;
            }

        });
    }

    /**
     * On success the praise is applied to the local item and that row is redrawn, so the screen
     * changes without another detail request. The next getBookDetail replaces the list with server
     * data. A loading dialog is passed to the wrapper for the duration of the call.
     */
    private void addPraise(int commentId, int position) {
        compositeDisposable.add(RetrofitUtil.getPostApi().addPraise(commentId).compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(Object o) {
                        LogUtil.i("addPraise", "addPraise成功");
                        ToastState.makeText(BookDetailActivity.this, getString(R.string.praise_success), 2);
                        // Updates the count and status together, so the row shows the new number
                        // as already praised.
                        bookCommentList.get(position).praise++;
                        bookCommentList.get(position).praiseStatus = 1;
                        bookCommentListAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }


    /**
     * 页面按钮点击处理
     */
    @OnClick({R.id.rl_read_book, R.id.tv_write_review, R.id.tv_view_all, R.id.rl_author,
            R.id.rl_chapter, R.id.tv_more_reviews, R.id.tv_add_book_btn, R.id.rl_play_playlet,
            R.id.iv_media_play})
    public void onViewClicked(View view) {
        // Chooses the chapter sent to the chapter list. curCid, the last-read chapter saved in
        // preferences, wins unless it is -1. Otherwise the server's cid is used. Example: curCid
        // -1 and curChapter 57 send 57, while curCid 12 sends 12.
        int placeholder = curCid == -1 ? curChapter : curCid;
        switch (view.getId()) {
            case R.id.iv_media_play:
                // A true result from verify stops the listen action after a toast, before any
                // click is reported.
                if (UserManager.verify(bookId, "书籍详情页", "书籍详情页_去听书")) {
                    ToastUtil.showMessage(this,R.string.Book_Media_Login);
                    return;
                }
                clickEvent("去听书");
                // clickEvent runs before the fast-click guard, so taps that are dropped as too
                // quick are still reported.
                if (BaseActivity.isFastClick()) return;
                // bookDetails stays null until the first successful response, so actions before
                // then do nothing.
                if (bookDetails == null) return;
                if (bookDetails.isAdult_tips()) {
                    // For adult-flagged titles with the IS_ALERT_NSFW preference set, only the
                    // dialog is shown here and the listen call is not made from this branch.
                    if (SharedPreUtil.getBoolean("IS_ALERT_NSFW", false)) {
                        NSFWAlertDialog.show(this, this);
                    } else {
                        readBookWithMediaPlay();
                    }
                } else {
                    readBookWithMediaPlay();
                }
                break;
            // 去阅读
            case R.id.rl_read_book:
                clickEvent("去阅读");
                if (BaseActivity.isFastClick()) return;
                if (bookDetails == null) return;
                if (bookDetails.isAdult_tips()) {
                    if (SharedPreUtil.getBoolean("IS_ALERT_NSFW", false)) {
                        NSFWAlertDialog.show(this, this);
                    } else {
                        readBook();
                    }
                } else {
                    readBook();
                }
                break;
            // 收藏
            case R.id.tv_add_book_btn:
                if (UserManager.verify(bookId, "书籍详情页","书籍详情页_收藏")) {
                    return;
                }
                // isMyBook comes from the last response and is flipped only in the success
                // callbacks of the add and delete requests.
                if (!isMyBook) {
                    addToBookShelf();
                    clickEvent("收藏");
                } else {
                    delNetBooks();
                    clickEvent("取消收藏");
                }
                // Reads isMyBook before the asynchronous call has finished, so the report reflects
                // the action requested rather than the server result.
                reportBookCollection(!isMyBook);
                break;
            // 查看作者
            case R.id.rl_author:
                clickEvent("查看作者");
                // Null when no details or author info have loaded yet, and then sent as an empty
                // string.
                String authorNickname = getAuthorNickname();
                ActivityManager.getInstance().startNextActivity(new Intent(BookDetailActivity.this
                        , AuthorPageActivity.class)
                        .putExtra("fromPage", "书籍详情页")
                        .putExtra("fromBtn", "书籍详情页_作家信息")
                        .putExtra("authorId", authorId)
                        .putExtra("authorName", authorNickname == null ? "" : authorNickname)
                        .putExtra("bookId", String.valueOf(bookId))
                );
                break;
            // 章节目录
            case R.id.rl_chapter:
                clickEvent("跳转章节导览");
                if (BaseActivity.isFastClick()) return;
                if (bookDetails == null) return;
                Intent intent = null;
                // Media type 1 opens the book chapter list. Any other value opens the series
                // episode list.
                if (bookDetails.getMediaType() == 1) {
                    intent = new Intent(BookDetailActivity.this, ChapterActivity.class);
                } else {
                    intent = new Intent(BookDetailActivity.this, PlayletChapterActivity.class);
                }
                intent.putExtra("bookId", bookId);
                intent.putExtra("bookName", bookName);
                intent.putExtra("cid", placeholder);
                ActivityManager.getInstance().startNextActivity(intent);
                break;
            // 写评论
            case R.id.tv_write_review:
                clickEvent("评论");
                WriteCommentDialog dialog = WriteCommentDialog.newInstance();
                // The comment dialog gets pageTitle as its source and shares this activity's
                // compositeDisposable for its requests.
                dialog.popupFrom = pageTitle;
                dialog.initDialog(this, bookId, compositeDisposable);
                dialog.show(getSupportFragmentManager(), "input");
                break;
            // 查看更多评论
            case R.id.tv_more_reviews:
                clickEvent("查看所有评论");
                CommentListDialog commentDia = CommentListDialog.newInstance();
                commentDia.initDialog(this, bookId, compositeDisposable);
                commentDia.popupFrom = pageTitle;
                commentDia.show(getSupportFragmentManager(), "input");
                break;
            case R.id.rl_play_playlet:
                clickEvent("去观看");
                if (BaseActivity.isFastClick()) return;
                if (bookDetails == null) return;
                if (bookDetails.isAdult_tips()) {
                    if (SharedPreUtil.getBoolean("IS_ALERT_NSFW", false)) {
                        NSFWAlertDialog.show(this, this);
                    } else {
                        toPlayer();
                    }
                } else {
                    toPlayer();
                }
                break;
            // 查看更多
            case R.id.tv_view_all:
                clickEvent("查看更多");
                // popBookType remains -1 until a response carries interest_popular.
                BookListActivity.startFromMain(this, getString(R.string.all_follow), popBookType, "猜你喜欢", "书籍详情页", "书籍详情页_查看更多推荐", "", 1);
                break;
        }
    }

    /**
     * Opens the reader, sends a read-count request whose result is ignored, and sets the isRead
     * preference flag. The listen and play variants below follow the same three steps.
     */
    public void readBook() {
        ActivityManager.getInstance().toReadActivity(bookId, bookName, "书籍详情页", "书籍详情页_阅读", "", bookListId);
        addReadCount();
        SharedPreUtil.putBoolean("isRead", true);
    }

    public void readBookWithMediaPlay() {
        // Same as readBook, except that the reader is opened in media play mode with the
        // detail-button unlock entrance for rewarded videos.
        ActivityManager.getInstance().toReadActivityWithMediaPlay(bookId, bookName, "书籍详情页", "书籍详情页_阅读", "", bookListId, RewardedVideoUtils.RewardedVideoEntranceType.BookDetailBtnUnlockMedia);
        addReadCount();
        SharedPreUtil.putBoolean("isRead", true);
    }

    private void toPlayer() {
        // Passes -1 for both position arguments along with the id as a string.
        ActivityManager.getInstance().toPlayletActivity(String.valueOf(bookId), -1, -1, bookName);
        addReadCount();
        SharedPreUtil.putBoolean("isRead", true);
    }

    /**
     * 删除服务端收藏
     */
    private void delNetBooks() {
        // The delete endpoint takes a bracketed id list, built here for a single book. For
        // example, bookId 123 becomes "[123]".
        LoadingDialog mLoadingDialog = LoadingDialog.show(this);
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(bookId).append("]");
        String bids = sb.toString();
        compositeDisposable.add(RetrofitUtil.getPostApi().delMyBook(bids, "").compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(mLoadingDialog) {
                    @Override
                    public void onNext(Object o) {
                        // The flag and heart icon change only on success, so a failed delete
                        // leaves the book shown as shelved.
                        isMyBook = false;
                        ivAddBookBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_lib_heart_normal));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * 把书籍添加到我的书籍
     */
    private void addToBookShelf() {
        // Unlike delete, this request uses the wrapper without a loading dialog, so no dialog is
        // shown.
        compositeDisposable.add(RetrofitUtil.getPostApi().addBookShelf(bookId).compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object o) {
                        isMyBook = true;
                        ivAddBookBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_lib_heart_selected));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Both callbacks are empty and onError does not call super, so neither success nor failure
     * gives the user any feedback.
     */
    private void addReadCount() {
        compositeDisposable.add(RetrofitUtil.getPostApi().addReadCount(bookId).compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * Records the current book for HMW2AManager and posts a ViewContent event for that single id,
     * with currency USD and value "0". It is called at startup and every time the carousel
     * settles, even when the settled card is the same book.
     */
    private void setupCurrBookId(String bookId) {
        HMW2AManager.getInstance().setCurrBookId(bookId);
        List<String> contentIdList = new ArrayList<>();
        contentIdList.add(bookId);
        HMW2AManager.getInstance().eventPostSingleContentId("ViewContent", "USD", "0", contentIdList);
    }

    /**
     * Becomes true after the first carousel swipe to another book and is never reset, so later
     * responses no longer rebuild the carousel.
     */
    private boolean isScroll = false; //轮播有没有滑动

    /**
     * 获得书籍详情信息
     */
    public void getBookDetail() {
        // isFirstItem is true only while bookCardPos is 0, meaning the page is still on the card
        // it opened with. It is sent to the server and also gates the carousel rebuild.
        boolean isFirstItem = true;
        if (bookCardPos == 0) {
            isFirstItem = true;
        } else {
            isFirstItem = false;
        }

        if (rvBookCard != null) {
            // Carousel scrolling is turned off while the request runs and turned back on in
            // onFinish, which blocks a second swipe from starting an overlapping load.
            rvBookCard.setScrollConfig(DSVScrollConfig.DISABLED);
        }
        boolean finalIsFirstItem = isFirstItem;
        compositeDisposable.add(RetrofitUtil.getPostApi().getBookDetail(bookId, isFirstItem, requestType, laytype)
                .compose(new SimpleTransFormer<>(BookDetail.class))
                .subscribeWith(new DisposableWrapper<BookDetail>() {
                    @SuppressLint({"DefaultLocale", "SetTextI18n"})
                    @Override
                    public void onNext(BookDetail bookDetail) {
                        // A null body closes the page instead of leaving empty views.
                        if (bookDetail == null) {
                            BookDetailActivity.this.finish();
                            return;
                        }
                        try {
                            if (!isFinishing()) {
                                //设置书籍详情页面更新状态
                                SharedPreUtil.putBoolean("isAddBookClick", false);
                            }
                            // When empty() reports the response as empty, nothing below runs and
                            // the previous screen contents stay.
                            if (empty(bookDetail)) return;
                            //存储初始化数据，章节目录使用
                            bookDetails = bookDetail;
                            //填充数据
                            curChapter = bookDetail.getCid();
                            bookName = bookDetail.getName();
                            // An is_mybook value of 1 means the book is on the shelf. Any other
                            // value is treated as not shelved.
                            isMyBook = bookDetail.getIs_mybook() == 1;
                            bookTitle.setText(bookDetail.getName());
                            bookAuthor.setText(bookDetail.getAuthor());
                            tvReadCount.setText(UnitUtil.unitCount(bookDetail.getReader_num()));
                            tvHeartCount.setText(UnitUtil.unitCount(bookDetail.getTodat_uv()));
                            mTvChapterCount.setText(String.format(getString(R.string.chapter_count_detail), String.valueOf(bookDetail.getChapter_num())));
                            ratingBar.setRating(bookDetail.getScore());
                            tvStarCount.setText(String.valueOf(bookDetail.getScore()));
                            if (bookDetail.isIs_all_buy()) {
                                tvIsCanAllBuy.setVisibility(View.VISIBLE);
                            } else {
                                tvIsCanAllBuy.setVisibility(View.GONE);
                            }
                            // Type 1 shows the updating label. Every other type shows the finished
                            // label.
                            bookStatus.setText(bookDetail.getType() == 1 ? getString(R.string.in_the_update) : getString(R.string.finish));
                            //评论数量
                            if (bookDetail.getComment_num() > 0) {
                                tvMoreReviews.setText(String.format(getString(R.string.all_reviews), UnitUtil.unitCount(bookDetail.getComment_num())));
                                tvMoreReviews.setVisibility(View.VISIBLE);
                            } else {
                                tvMoreReviews.setVisibility(View.GONE);
                            }

                            //剧情简介内容换行适配
                            try {
                                // Converts line breaks to HTML breaks for the expandable text.
                                // When the summary is null, the exception is swallowed and the
                                // text is cleared.
                                String remake = bookDetail.getRemake().replace("\r\n", "<br />");
                                expandableText.setText(remake);
                            } catch (Exception e) {
                                expandableText.setText("");
                            }

                            // Picks the heart icon from the same is_mybook field as isMyBook, so
                            // the two stay in step.
                            ivAddBookBtn.setImageDrawable(getResources().getDrawable(bookDetail.getIs_mybook() == 0 ?
                                    R.drawable.icon_add_lib_heart_normal : R.drawable.icon_add_lib_heart_selected));
                            //填充评论列表数据
                            if (notEmpty(bookDetail.getCommentInfo())) {
                                initList(bookDetail.getCommentInfo());
                            } else {
                                bookCommentList.clear();
                                bookCommentListAdapter.notifyDataSetChanged();
                            }

                            //折扣
                            if (bookDetail.getDiscount_info() != null && bookDetail.getDiscount_info().isIs_open()) {
                                tvDiscount.setVisibility(View.VISIBLE);
                                // DecimalFormat's percent pattern multiplies by 100. A discount of
                                // 0.2 becomes "20%", shown as "20% Off".
                                DecimalFormat format = new DecimalFormat("0%");
                                tvDiscount.setText(format.format(bookDetail.getDiscount_info().getDiscount()) + " Off");
                            } else {
                                tvDiscount.setVisibility(View.GONE);
                            }

                            //tag标签
                            if (bookDetail.getTag_list() != null && bookDetail.getTag_list().size() > 0) {
                                // clickableTagBeanList is the copy that tag clicks and exposure
                                // reports index into, so it must be refilled whenever the adapter
                                // gets new tags.
                                clickableTagBeanList.clear();
                                clickableTagBeanList.addAll(bookDetail.getTag_list());
                                bookDetailTagStrAdapter.setNewData(bookDetail.getTag_list());
                                tagLine.setVisibility(View.VISIBLE);
                                llTag.setVisibility(View.VISIBLE);
                            } else {
                                tagLine.setVisibility(View.GONE);
                                llTag.setVisibility(View.GONE);
                            }

                            //猜你喜欢
                            if (bookDetail.getInterest_popular() != null) {
                                // Stored for the "view all" button, and the same list replaces the
                                // grid adapter's data.
                                popBookType = bookDetail.getInterest_popular().getPopular_id();
                                recommendBookBeans.clear();
                                recommendBookBeans.addAll(bookDetail.getInterest_popular().getList());
                                bookDetailsGridAdapter.setNewData(recommendBookBeans);
                                recommendLine.setVisibility(View.VISIBLE);
                                recommendRL.setVisibility(View.VISIBLE);
                                recommendRecycle.setVisibility(View.VISIBLE);
                            } else {
                                recommendLine.setVisibility(View.GONE);
                                recommendRL.setVisibility(View.GONE);
                                recommendRecycle.setVisibility(View.GONE);
                            }


                            // 听书状态
                            if (bookDetail.getListenInfo() != null) {
                                ivMediaPlayBtn.setVisibility(View.VISIBLE);
                            } else {
                                ivMediaPlayBtn.setVisibility(View.GONE);
                            }

                            /*
                             * 小说 显示去阅读和收藏按钮
                             * 短剧 显示去观看按钮，隐藏收藏按钮
                             * */
                            if (bookDetail.getMediaType() == 2) { //剧集
                                rlReadBook.setVisibility(View.GONE);
                                rlPlayPlaylet.setVisibility(View.VISIBLE);
                                ivAddBookBtn.setVisibility(View.GONE);
                            } else { //书籍
                                rlPlayPlaylet.setVisibility(View.GONE);
                                rlReadBook.setVisibility(View.VISIBLE);
                                ivAddBookBtn.setVisibility(View.VISIBLE);
                            }

                            //作家主页信息
                            if (bookDetail.getAuthor_info() != null) {
                                // authorId is updated only when author info is present, and the
                                // author page receives that id.
                                rlAuthor.setVisibility(View.VISIBLE);
                                loadRectCacheImg(BookDetailActivity.this, bookDetail.getAuthor_info().getAvatar(), rivAuthorAva);
                                tvAuthorName.setText(bookDetail.getAuthor_info().getNickname());
                                authorId = bookDetail.getAuthor_info().getId();
                            } else {
                                rlAuthor.setVisibility(View.GONE);
                            }

                            // 初始化轮播列表数据 并调整顺序当前bookId位于第一位
                            if (finalIsFirstItem && !isScroll && bookDetail.getSlide_popular() != null) {
                                bookCardList.clear();
                                bookCardList.addAll(bookDetail.getSlide_popular().getList());
                                //头部剧集替换
                                int currentPos = bookDetail.getSlide_popular().getPos();
                                List<BookBean> firstPart = new ArrayList<>();
                                List<BookBean> secondPart = new ArrayList<>();
                                for (int i = 0; i < bookCardList.size(); i++) {
                                    if (i < currentPos) {
                                        secondPart.add(bookCardList.get(i));
                                    } else {
                                        firstPart.add(bookCardList.get(i));
                                    }
                                }
                                bookCardList.clear();
                                bookCardList.addAll(firstPart);
                                bookCardList.addAll(secondPart);
                                bookCardAdapter.setNewData(bookCardList);
                            }
                        } catch (Exception e) {
                            // Any exception while filling views is printed and swallowed, so
                            // fields set before the failure keep their new values and the rest
                            // keep their old ones.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        try {
                            if (srlBookDetailRefreshLayout != null) {
                                srlBookDetailRefreshLayout.setRefreshing(false);
                            }
                            //view no data
                            if (bookCommentList.size() == 0) {
                                // The empty view is attached only when the reviews list is bound.
                                // Its title then becomes a "write review" prompt that opens the
                                // same comment dialog as the write button.
                                if (recycleReviews != null) {
                                    bookCommentListAdapter.setEmptyView(R.layout.reviews_no_data_layout, recycleReviews);
                                }
                                TextView tvNoReviews = bookCommentListAdapter.getEmptyView().getRootView().findViewById(R.id.title);
                                tvNoReviews.setText(getString(R.string.write_reviews));
                                tvNoReviews.setTextColor(getResources().getColor(R.color.gray_99));
                                tvNoReviews.setOnClickListener(v -> {
                                    WriteCommentDialog writeCommentDialog = WriteCommentDialog.newInstance();
                                    writeCommentDialog.popupFrom = pageTitle;
                                    writeCommentDialog.initDialog(BookDetailActivity.this, bookId, compositeDisposable);
                                    writeCommentDialog.show(getSupportFragmentManager(), "input");
                                });
                            }
                            if (rvBookCard != null) {
                                rvBookCard.setScrollConfig(DSVScrollConfig.ENABLED);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        super.onFinish();
                    }
                }));
    }

    /**
     * 加载作者头像
     */
    public void loadRectCacheImg(Context context, String url, ImageView imageView) {
        // Loads only on the main thread, so calls from other threads do nothing. The default
        // avatar is used as both placeholder and error image, and the raw path goes through
        // ApiConstants.getImgUrl.
        if (Util.isOnMainThread()) {
            Glide.with(context).load(ApiConstants.getImgUrl(url)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.drawable.icon_author_ava_default)
                    .placeholder(R.drawable.icon_author_ava_default)).into(imageView);
        }
    }

    /**
     * Keeps at most RECYCLELIST_MAX_SIZE comments. Two comments are all shown and the "more"
     * button is hidden. Five comments show the first three and reveal the button. Exactly three
     * also show the button, because only a size below the limit hides it.
     */
    private void initList(List<BookComment> commendInfo) {
        bookCommentList.clear();
        if (commendInfo.size() < RECYCLELIST_MAX_SIZE) {
            bookCommentList.addAll(commendInfo);
            tvMoreReviews.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < RECYCLELIST_MAX_SIZE; i++) {
                bookCommentList.add(commendInfo.get(i));
            }
            tvMoreReviews.setVisibility(View.VISIBLE);
        }
        bookCommentListAdapter.notifyDataSetChanged();
    }

    /**
     * Reports against the current bookId, so after a carousel swipe clicks are attributed to the
     * newly shown book.
     */
    private void clickEvent(String btn) {
        SupereraReportUtils.getInstance().reportClickEvent(pageTitle, btn, String.valueOf(bookId));
    }

    //当前书籍的内容点击事件埋点
    private void clickMkt(String module_title, String module, int posion, int media_type) {
        // Shortcut that reports against the current bookId.
        clickMkt(module_title, module, posion, bookId, media_type);
    }

    //指定书籍的内容点击事件埋点
    private void clickMkt(String module_title, String module, int posion, int bookId, int media_type) {
        // Used for items that point to another book, such as recommendations and carousel cards.
        SupereraReportUtils.getInstance().reportClickContentMktEvent(pageTitle, module_title, module, posion, bookId, media_type);
    }

    //点击标签事件
    private void labelClicked(int position) {
        // position must index clickableTagBeanList, which is the list behind the tag adapter's
        // click callback.
        SupereraReportUtils.getInstance().reportClickTagEvent(clickableTagBeanList.get(position).getName()
                , clickableTagBeanList.get(position).getAlias_name()
                , position,
                pageTitle);
    }

    /**
     * 收藏与取消收藏的埋点
     * param1 是否收藏
     */
    private void reportBookCollection(boolean b) {
        // false reports an un-collect event with the type, book id and, when known, the author
        // name. true reports a collect event with the book id and pageTitle as the entrance.
        if (b == false) { // 取消收藏
            Map<String, String> map = new HashMap<>();
            map.put("type", "取消收藏书籍");
            map.put("book_id", String.valueOf(bookId));

            String author_name = getAuthorNickname();
            if (author_name != null) {
                map.put("author", author_name);
            }
            //上传数据
            SupereraReportUtils.getInstance().reportWithWildcard("delete_collection", map);
        } else { // 收藏
            Map<String, String> map = new HashMap<>();
            map.put("book_id", String.valueOf(bookId));
            map.put("collection_entrance", pageTitle);
            //上传数据
            SupereraReportUtils.getInstance().reportWithWildcard("book_collection", map);
        }
    }

    /**
     * Returns null at either missing level instead of throwing, so callers must handle null.
     */
    private String getAuthorNickname() {
        if (bookDetails == null) return null;
        if (bookDetails.getAuthor_info() == null) return null;
        return bookDetails.getAuthor_info().getNickname();
    }


    /**
     * Maps tag_id to whether that tag has already been reported during its current stretch of full
     * visibility. Entries are reset to false once a tag leaves view, so it is reported again when
     * it comes back.
     */
    private Map<String, Boolean> tagStatusMap = new HashMap<>();

    /**
     * Reports newly fully visible tags in one batched event, then resets tags outside the range.
     * Example: with tags 0 to 5 and 1 to 3 visible, the first call reports indexes [1, 2, 3].
     * After scrolling to 2 to 4 only [4] is reported, and tag 1 is reset.
     */
    private void reportLabelViewedIfNeed(LinearLayoutManager linearLayoutManager) {
        int firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        int itemCount = 0;

        if (clickableTagBeanList == null || clickableTagBeanList.isEmpty()) return;
        itemCount = clickableTagBeanList.size();

        // Skips the pass when the layout shows more positions than clickableTagBeanList holds,
        // which can happen while the list and adapter are briefly out of step.
        if (lastVisibleItem >= itemCount) return;

        List<String> nameList = new ArrayList<>();
        List<String> aliasList = new ArrayList<>();
        List<String> indexList = new ArrayList<>();

        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            TagBean b = clickableTagBeanList.get(i);
            String id = b.getTag_id();
            Boolean value = tagStatusMap.get(id);
            if (value == null || value == false) {
                tagStatusMap.put(id, new Boolean(true));
                nameList.add(b.getName());
                aliasList.add(b.getAlias_name());
                indexList.add(String.valueOf(i));
            }
        }
        if (!nameList.isEmpty()) {
            // Each list is sent as its toString form, such as "[a, b]", and the three lists line
            // up by index.
            SupereraReportUtils.getInstance().reportViewTagEvent(nameList.toString(), aliasList.toString(), indexList.toString(),
                    pageTitle);
        }
        // 不可见的标签重置为未曝光
        for (int i = 0; i < itemCount; i++) {
            // When the tag row is not fully visible on screen, every tag is reset, so all visible
            // tags are reported again the next time the row appears.
            if (!isTagViewVisable || (i < firstVisibleItem || i > lastVisibleItem)) {
                TagBean b = clickableTagBeanList.get(i);
                String id = b.getTag_id();
                tagStatusMap.put(id, new Boolean(false));
            }
        }
    }


    @Override
    protected void initData() {
    }

    /**
     * Computes pageTitle and reads the source page, button and list extras. bookListId stays ""
     * only when there is no intent; a missing extra makes it null.
     */
    @Override
    protected void initReport() {
        pageTitle = getCurrentPageTitle();
        reportBookId = String.valueOf(bookId);
        this.bookListId = "";
        Intent intent = getIntent();
        if (intent != null) {
            this.fromPage = intent.getStringExtra("fromPage");
            this.fromBtn = intent.getStringExtra("fromBtn");
            this.fromMtk = intent.getStringExtra("fromMtk");
            this.bookListId = intent.getStringExtra("bookListId");
            this.requestType = intent.getIntExtra("requestType", 1);
            this.laytype = intent.getIntExtra("laytype", 0);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing bookId extra leaves 0.
        bookId = getIntent().getIntExtra("bookId", 0);
        setupCurrBookId(String.valueOf(bookId));
        srlBookDetailRefreshLayout.setOnRefreshListener(this);
        srlBookDetailRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorButtonPrimary));
        ratingBar.setIsIndicator(false); // 设置为非指示器，可以点击修改评分
        // Nested scrolling is turned off so the comments move with the outer NestedScrollView
        // instead of scrolling on their own.
        recycleReviews.setNestedScrollingEnabled(false);
        recycleReviews.setLayoutManager(new LinearLayoutManager(this));
        bookCommentListAdapter = new BookCommentListAdapter(bookCommentList);
        recycleReviews.setAdapter(bookCommentListAdapter);

        // Recommendations appear in a three-column grid, with a spacing value of 54 passed to
        // GridItemDecoration.
        recommendRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        recommendRecycle.addItemDecoration(new GridItemDecoration(54, getResources().getColor(R.color.transparent_white)));

        bookDetailsGridAdapter = new BookDetailsGridAdapter(recommendBookBeans);
        recommendRecycle.setAdapter(bookDetailsGridAdapter);
        // Reports the click, opens the recommended book's detail with a 1-based slot such as
        // "1-1-1" for position 0, sends a Firebase event, and finishes this page so detail pages
        // do not stack up.
        bookDetailsGridAdapter.setOnItemClickListener((adapter, view, position) -> {
            clickMkt("猜你喜欢", "1-2", position, recommendBookBeans.get(position).book_id, recommendBookBeans.get(position).media_type);
            ActivityManager.getInstance().toBookDetailActivity(recommendBookBeans.get(position).book_id
                    , pageTitle, "书籍详情页_书籍推荐", "1-1-" + (position + 1)
                    , recommendBookBeans.get(position).media_type);
            Bundle params = new Bundle();
            params.putInt("book_id", recommendBookBeans.get(position).book_id);
            FireBaseReportUtils.getInstance().report("click_book_detail_recommend", params);
            finish();
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bookDetailTagStrAdapter = new BookDetailTagStrAdapter(clickableTagBeanList);
        rvTagClickable.setLayoutManager(linearLayoutManager);
        rvTagClickable.setAdapter(bookDetailTagStrAdapter);
        // Opens the tag's book list with slot "1-3-n". The tag_id must be a decimal integer
        // string, or Integer.parseInt throws.
        bookDetailTagStrAdapter.setOnItemClickListener((adapter, view, position) -> {
            labelClicked(position);
            TagBookListActivity.start(
                    this,
                    pageTitle,
                    pageTitle,
                    "",
                    "1-3-" + (position + 1),
                    Integer.parseInt(clickableTagBeanList.get(position).getTag_id()),
                    clickableTagBeanList.get(position).getAlias_name(),
                    clickableTagBeanList.get(position).getName()
            );
        });
        // Horizontal tag scrolling reports exposures only while the whole tag row is visible on
        // screen.
        rvTagClickable.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if (!isTagViewVisable) return;
                        reportLabelViewedIfNeed(linearLayoutManager);
                    }
                }
        );

        //标签滑动监听
        NestedScrollView nsvBookDetail = (NestedScrollView) findViewById(R.id.nsv_book_detail);
        // Follows the outer page scroll to track whether the tag row is fully on screen, and
        // reports exposure on each change.
        nsvBookDetail.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            // Acts only when visibility actually changes, so ordinary scroll events inside one
            // state do not trigger reports.
            void setVisable(boolean visable) {
                if (isTagViewVisable == visable) {
                    return;
                }
                isTagViewVisable = visable;
                reportLabelViewedIfNeed(linearLayoutManager);
            }

            @Override
            public void onScrollChanged() {
                Rect scrollBounds = new Rect();
                // getGlobalVisibleRect returns false when the view is entirely off screen. Partial
                // visibility is excluded by comparing the visible rectangle with the view's full
                // size.
                boolean hasWindowFocus = (rvTagClickable != null) && rvTagClickable.getGlobalVisibleRect(scrollBounds);
                setVisable(hasWindowFocus
                                && (rvTagClickable.getHeight() == scrollBounds.height() &&
                        rvTagClickable.getWidth() == scrollBounds.width()
                                )
                );
            }
        });

        initListener();
        // InfiniteScrollAdapter wraps the card adapter so it can loop. Its adapter positions are
        // not indexes into bookCardList, so getRealCurrentPosition must be used for list lookups.
        InfiniteScrollAdapter wrapper = InfiniteScrollAdapter.wrap(bookCardAdapter = new BookCardAdapter(this, bookCardList));
        rvBookCard.setAdapter(wrapper);
        // Side cards shrink to 90 percent and the centered card is full size, both scaled around
        // the card center.
        rvBookCard.setItemTransformer(new ScaleTransformer.Builder()
                .setMaxScale(1.0f)
                .setMinScale(0.90f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build());
        rvBookCard.setSlideOnFlingThreshold(500);
        rvBookCard.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {

            // Holds the wrapper position at scroll start. Comparing it with the end position
            // chooses the label: a smaller start means "右滑", anything else "左滑".
            private int curAdapterPosition = 0;

            @Override
            public void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                curAdapterPosition = adapterPosition;
            }

            @Override
            public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                // Read before bookCardPos changes, and used as the reported slot for the carousel
                // click.
                int lastPosition = wrapper.getRealCurrentPosition();

                // 切换逻辑
                setupCurrBookId(String.valueOf(bookCardList.get(wrapper.getRealCurrentPosition()).bid));
                // Reloads only when the settled card is a different book. Settling back on the
                // same card does nothing beyond the view event above.
                if (bookId != bookCardList.get(wrapper.getRealCurrentPosition()).bid) {
                    clickEvent(curAdapterPosition < adapterPosition ? "右滑" : "左滑");
                    curAdapterPosition = adapterPosition;

                    bookId = bookCardList.get(wrapper.getRealCurrentPosition()).bid;
                    bookCardPos = wrapper.getRealCurrentPosition();
                    int uid = UserManager.isLogin() ? UserManager.getUserId(BookDetailActivity.this) : 0;
                    // Uses the same preference key as onResume, uid + "rCChapter" + bookId.
                    // Example: a logged-out user on book 42 reads "0rCChapter42", and -1 means no
                    // saved chapter.
                    curCid = SharedPreUtil.getInt(uid + "rCChapter" + bookId, -1);
                    // Set before the reload so the response does not rebuild and reorder the
                    // carousel under the user.
                    isScroll = true;
                    String currTitle = "更多书籍";
                    // Media type 2 reports the series module title. Any other type reports the
                    // book module title.
                    if (bookCardList.get(wrapper.getRealCurrentPosition()).media_type == 2) {
                        currTitle = "更多剧集";
                    }
                    clickMkt(currTitle, "1-1", lastPosition, bookCardList.get(wrapper.getRealCurrentPosition()).media_type);
                    getBookDetail();
                }
            }

            @Override
            public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {

            }
        });
    }

    /**
     * Null until getCurrentPageTitle first runs, then reused for the life of the page.
     */
    private String currentPageTitle;
    private int authorId = 0;
    /**
     * Starts from the intent and is replaced whenever the carousel settles on another book. Every
     * request and report reads it.
     */
    private int bookId;
    private int curChapter; // 书籍详情页最后一章id（跳转章节导览页）
    private int curCid;     // 书籍详情页记录的书籍上次阅读的章节id（再读一章）
    private boolean isMyBook = false;
    private String bookName;
    private BookCardAdapter bookCardAdapter;
    private int popBookType = -1;// 查看更多跳转使用的id
    private List<BookBean> recommendBookBeans = new ArrayList<>(); // 书籍推荐
    private BookDetailsGridAdapter bookDetailsGridAdapter; // 书籍推荐
    private List<BookComment> bookCommentList = new ArrayList<>(); // 评论列表
    private List<TagBean> tagBeanList = new ArrayList<>(); // 标签列表
    private List<TagBean> clickableTagBeanList = new ArrayList<>(); // 可点击标签列表
    private BookCommentListAdapter bookCommentListAdapter; // 评论列表适配器
    private BookDetailTagStrAdapter bookDetailTagStrAdapter;
    public static final int RECYCLELIST_MAX_SIZE = 3; // 评论列表初始化列表，不显示更多列表评论
    private BookDetail bookDetails; // 书籍详情属性
    private LoadingDialog loadingDialog;

    /**
     * View 部分
     */
    private List<BookBean> bookCardList = new ArrayList<>();
    private LinearLayoutManager bookCardManager;
    /**
     * The real carousel index of the shown book. 0 means the opening card, which the server
     * request treats as the first item.
     */
    private int bookCardPos = 0;

    @BindView(R.id.rl_play_playlet)
    RelativeLayout rlPlayPlaylet;
    @BindView(R.id.rl_read_book)
    RelativeLayout rlReadBook;
    @BindView(R.id.tv_read_count)
    TextView tvReadCount;
    @BindView(R.id.frb_ratingBar)
    FlexRatingBar ratingBar;
    @BindView(R.id.tv_chapter_list)
    TextView bookStatus;
    @BindView(R.id.iv_media_play)
    ImageView ivMediaPlayBtn;
    @BindView(R.id.tv_star_count)
    TextView tvStarCount;
    @BindView(R.id.tv_discount_count)
    TextView tvDiscount;
    @BindView(R.id.rv_book_card)
    DiscreteScrollView rvBookCard;
    @BindView(R.id.srl_book_detail_refresh_layout)
    SwipeRefreshLayout srlBookDetailRefreshLayout;
    @BindView(R.id.tv_book_tag)
    TextView tvBookTag;
    @BindView(R.id.tv_book_is_all_buy)
    TextView tvIsCanAllBuy;
    @BindView(R.id.et_expandable_text)
    ExpandableTextView expandableText;
    @BindView(R.id.rv_reviews)
    RecyclerView recycleReviews;
    @BindView(R.id.tv_more_reviews)
    TextView tvMoreReviews;
    @BindView(R.id.rl_author)
    RelativeLayout rlAuthor;
    @BindView(R.id.riv_author_ava)
    RoundedImageView rivAuthorAva;
    @BindView(R.id.tv_author_name)
    TextView tvAuthorName;
    @BindView(R.id.rv_book_detail_commend)
    RecyclerView recommendRecycle;
    @BindView(R.id.tv_book_name)
    TextView bookTitle;
    @BindView(R.id.tv_book_author)
    TextView bookAuthor;
    @BindView(R.id.tv_heart_count)
    TextView tvHeartCount;
    @BindView(R.id.tv_chapter_count)
    TextView mTvChapterCount;
    @BindView(R.id.tv_add_book_btn)
    ImageView ivAddBookBtn;
    @BindView(R.id.rv_book_tag_clickable)
    RecyclerView rvTagClickable;
    @BindView(R.id.rl_book_detail_commend)
    RelativeLayout recommendRL;
    @BindView(R.id.v_book_detail_commend)
    View recommendLine;
    @BindView(R.id.v_book_detail_tag)
    View tagLine;
    @BindView(R.id.ll_book_detail_tag)
    LinearLayout llTag;
    /**
     * True only while the tag row is fully visible inside the scroll view. Both the scroll
     * observer and the tag list listener check it before reporting.
     */
    private boolean isTagViewVisable = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_book_detail_remake;
    }

    /**
     * Pull-to-refresh reloads the same bookId. onFinish stops the spinner.
     */
    @Override
    public void onRefresh() {
        // 重新刷新页面
        getBookDetail();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Clears the application's chapter-buying flags and re-reads the saved chapter, since the
     * reader may have changed it. The detail request is queued as an idle handler that returns
     * false, so it runs once per resume after pending messages are handled. Returning from the
     * reader or another page therefore always refreshes shelf state and counts.
     */
    @Override
    protected void onResume() {
        MyApplication.getMyApplication().isLunchingBuyChapter = false;
        MyApplication.getMyApplication().isLunchingBuyFreeChapter = false;
        int uid = UserManager.isLogin() ? UserManager.getUserId(this) : 0;
        curCid = SharedPreUtil.getInt(uid + "rCChapter" + bookId, -1);
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                getBookDetail();
                return false;
            }
        });
        // Image loading is paused in onPause and resumed here, except while the page is finishing.
        if (!isFinishing()) {
            Glide.with(this).resumeRequests();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (!isFinishing()) {
            Glide.with(this).pauseRequests();
        }
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
