/*
 * Lets the user rate a book and write a review, then posts both. init starts the rating bar at 5
 * stars, keeps overAll in step with every change and shows a live character count; the post button
 * rejects empty text before addComment sends bookId, the trimmed text and overAll. On success it
 * shows a toast, reports a comment event including the star value and closes the screen.
 */
package com.media.thainovel.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.base.TextWatcherWrapper;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.utils.RatingBarLaytoutUtils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseActivity {
    private int bookId;
    /**
     * Star value sent with the review; starts at 5 and follows each rating bar change.
     */
    private float overAll;
    public static void start(Context context, int bookId, String fromPage, String fromBtn) {
        Intent starter = new Intent(context, CommentActivity.class);
        starter.putExtra("bookId", bookId);
        starter.putExtra("fromPage", fromPage);
        starter.putExtra("fromBtn", fromBtn);
        context.startActivity(starter);
    }


    @Override
    protected String getPagerTitle() {
        return getString(R.string.write_a_reviews);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment;
    }

    @BindView(R.id.comment_edit)
    EditText commentEdit;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ratingBar)
    RatingBar ratingAll;
    @BindView(R.id.tv_input_count)
    TextView mTvInputCount;
    @BindView(R.id.tv_post_reviews)
    TextView mTvPostReviews;

    @Override
    protected void init(Bundle savedInstanceState) {
        initRating();
        // Missing extra gives 0, which is then sent as the book id.
        bookId = getIntent().getIntExtra("bookId", 0);
        commentEdit.addTextChangedListener(new TextWatcherWrapper() {
            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChanged(Editable s) {
                // Shows typed length against 200, e.g. 37 characters gives "37/200"; it only
                // displays the count.
                mTvInputCount.setText(String.format("%d/%d", s.length(), 200));
            }
        });
    }

    private void postReviews() {
        // Whitespace-only input counts as empty, so "   " shows a hint and nothing is sent.
        if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
            showMessage(getString(R.string.write_reviews_des));
            return;
        }
        addComment(commentEdit.getText().toString().trim());
    }

    private void initRating() {
        ratingAll.setIsIndicator(false);
        RatingBarLaytoutUtils.setRatings(this, 5, R.drawable.icon_star_big_full, ratingAll);
        // Matches the initial 5 stars, so an untouched bar posts 5.
        overAll = 5;
        ratingAll.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                overAll = rating;
                // Every change is reported, whether or not it came from the user.
                clickEvent("书籍评分");
            }
        });
    }

    private void addComment(String content) {
        compositeDisposable.add(RetrofitUtil.getPostApi().addBookComment(bookId, content, overAll)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.show("คอนเม้นสำเร็จ รอการพิจารณาจากผู้ดูแลถึงจะแสดงผลออกมา");
                        Map<String, String> commentParams = new HashMap<>();
                        commentParams.put("comment_entrance", pageTitle);
                        // Chapter id is always reported as 0 here.
                        commentParams.put("chapter_id", String.valueOf(0));
                        commentParams.put("book_id", String.valueOf(bookId));
                        commentParams.put("comment_star", String.valueOf(overAll));
                        SupereraReportUtils.getInstance().report("comment", commentParams);
                        finish();
                    }
                })
        );
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            fromPage = intent.getStringExtra("fromPage");
            fromBtn = intent.getStringExtra("fromBtn");
            fromMtk = "";
        }
        // The report id is the numeric bookId read in init, as text.
        reportBookId = String.valueOf(bookId);
        bookListId = "";
    }

    @Override
    protected void initReport() {
        pageTitle = getIntent().getStringExtra("pageTitle");
    }

    @OnClick({R.id.tv_post_reviews})
    public void onViewClicked() {
        // The click is reported before validation, so rejected empty submissions are reported too.
        clickEvent("提交评论");
        postReviews();
    }

    private void clickEvent(String actionParam) {
        SupereraReportUtils.getInstance().reportClickEvent(pageTitle, actionParam, String.valueOf(bookId));
    }

}
