/*
 * A bottom-anchored DialogFragment where the user rates a book and types a comment. Callers create
 * it with newInstance and then must call an initDialog overload before it is shown, passing the
 * activity, the book id and the CompositeDisposable that will own the request. The public fields
 * popupFrom and chapterId feed the analytics events. Opening the dialog logs a view event; each
 * rating change, cancel and submit logs a click. A successful post shows a toast, sets a global
 * flag and logs a comment event, then after 600 ms closes the dialog and refreshes the list that
 * supplied it and the book detail screen.
 */
package com.media.thainovel.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.ui.activity.BookDetailActivity;
import com.media.thainovel.ui.activity.LookMoreCommentsActivity;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

public class WriteCommentDialog extends DialogFragment {

    private FlexRatingBar frbRatingBar;
    private EditText etWritComment;
    private TextView tvCommitComment;
    private TextView tvCancelDialog;
    private Activity activity;
    private int bookId;
    private CompositeDisposable compositeDisposable;
    /**
     * This field and lookMoreCommentsActivity are alternative refresh targets, and each initDialog
     * overload sets at most one of them. If both end up set, only commentListDialog is refreshed.
     */
    private CommentListDialog commentListDialog;

    private LookMoreCommentsActivity lookMoreCommentsActivity;
    private String popupName;
    public String popupFrom;
    public int chapterId;

    /**
     * The arguments bundle is empty; everything set by initDialog is held only in instance fields.
     */
    public static WriteCommentDialog newInstance() {
        Bundle args = new Bundle();
        WriteCommentDialog fragment = new WriteCommentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void initDialog(Activity activity, int bookId, CompositeDisposable compositeDisposable, CommentListDialog commentListDialog) {
        this.activity = activity;
        this.bookId = bookId;
        this.compositeDisposable = compositeDisposable;
        this.commentListDialog = commentListDialog;
    }

    /**
     * This overload sets no refresh target, so after a successful post only the book detail
     * refresh can run.
     */
    public void initDialog(Activity activity, int bookId, CompositeDisposable compositeDisposable) {
        this.activity = activity;
        this.bookId = bookId;
        this.compositeDisposable = compositeDisposable;
    }

    public void initDialog(Activity activity, int bookId, CompositeDisposable compositeDisposable, LookMoreCommentsActivity lookMoreCommentsActivity) {
        this.activity = activity;
        this.bookId = bookId;
        this.compositeDisposable = compositeDisposable;
        this.lookMoreCommentsActivity = lookMoreCommentsActivity;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull @io.reactivex.annotations.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_write_comment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull @io.reactivex.annotations.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        frbRatingBar = (FlexRatingBar) view.findViewById(R.id.frb_ratingBar);
        etWritComment = (EditText) view.findViewById(R.id.et_writ_comment);
        tvCommitComment = (TextView) view.findViewById(R.id.tv_commit_comment);
        tvCancelDialog = (TextView) view.findViewById(R.id.tv_cancel_dialog);

        // Every view and click report from this dialog uses this fixed popup name together with
        // popupFrom.
        this.popupName="评论书籍";

        // Logs a click on every rating change, whatever the value of fromUser.
        frbRatingBar.setOnRatingBarChangeListener((rating, fromUser) -> popupClicked("书籍评分"));

        tvCancelDialog.setOnClickListener(v -> {
            popupClicked("退出弹窗");
            dismiss();
        });
        tvCommitComment.setOnClickListener(v -> {
            // The click is logged before the text is checked, so submitting with an empty box is
            // still reported.
            popupClicked("提交评论");
            String comment = etWritComment.getText().toString();

            // Only an exactly empty string is skipped; text made of spaces is still posted.
            if (!"".equals(comment)) {
                addComment(comment);
            }
        });

        popupViewed();
    }

    private void popupViewed() {
        SupereraReportUtils.getInstance().reportPopupViewEvent(this.popupFrom,this.popupName);
    }
    private void popupClicked(String btnText) {
        SupereraReportUtils.getInstance().reportPopupClickEvent(this.popupFrom,this.popupName,btnText);
    }
    /**
     * The rating is cut to an int for the report, so 3.5 stars is sent as "3". chapterId is sent
     * as 0 if the caller never set it.
     */
    private void popupCommented(){
        Map<String, String> param = new HashMap<>();
        param.put("book_id", String.valueOf(bookId));
        param.put("chapter_id", String.valueOf(chapterId));
        param.put("comment_entrance", this.popupFrom);
        param.put("comment_star", String.valueOf((int)this.frbRatingBar.getRating()));
        SupereraReportUtils.getInstance().report("comment",param);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Makes the box focusable and focuses it each time the dialog resumes. The ALWAYS_VISIBLE
        // soft-input mode then brings up the keyboard at once.
        etWritComment.setFocusable(true);
        etWritComment.setFocusableInTouchMode(true);
        etWritComment.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * The request sends the bar's rating at submit time as a float. Its subscription is added to
     * the caller's CompositeDisposable, so disposing that container cancels a post still in
     * flight. Only onNext is handled here.
     */
    private void addComment(String content) {
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .addBookComment(bookId, content, frbRatingBar.getRating())
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object data) {
                        ToastUtils.show("คอนเม้นสำเร็จ รอการพิจารณาจากผู้ดูแลถึงจะแสดงผลออกมา");
                        MyApplication.IS_WRITE_COMMENT = true;
                        popupCommented();
                        // The loading dialog is attached to the activity passed to initDialog and
                        // is shown for the 600 ms delay below.
                        LoadingDialog el_loading_view = LoadingDialog.show(activity);
                        new Handler().postDelayed(() -> {
                            el_loading_view.dismiss();

                            // The fragment may already be detached when the delay ends.
                            // dismissAllowingStateLoss also avoids the exception that dismiss()
                            // throws after the host has saved its state.
                            if (isAdded()) {
                                dismissAllowingStateLoss();
                            }
                            if (commentListDialog != null){
                                if (commentListDialog.isAdded()){
                                    commentListDialog.refreshComment();
                                }
                            }else if(lookMoreCommentsActivity != null){
                                if (!lookMoreCommentsActivity.isDestroyed()){
                                    lookMoreCommentsActivity.refreshComment();
                                }
                            }
                            // currentActivity() may return an activity of another type, or fail.
                            // The simple-name check comes before the cast, and any exception is
                            // caught, so a refresh failure cannot crash the delayed task.
                            try {
                                String activityName = ActivityManager.getInstance().currentActivity().getClass().getSimpleName();
                                if ("BookDetailActivity".equals(activityName)){
                                    ((BookDetailActivity)ActivityManager.getInstance().currentActivity()).getBookDetail();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        },600);
                    }
                }));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sets a light 0.2 dim behind the sheet and anchors it to the bottom of the screen; this
        // is reapplied on every onStart.
        Window window = getDialog().getWindow();
        window.setDimAmount(0.2f);
        window.setGravity(Gravity.BOTTOM);

        try {
            window.setWindowAnimations(R.style.fragment_bottomDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置dialog的宽高
        WindowManager.LayoutParams params = window.getAttributes();
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full screen width and content height, over a transparent background so the layout's own
        // shape shows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // With cancelable off, neither the back key nor outside taps close the dialog; only the
        // cancel button or a successful post does.
        setCancelable(false);
    }
}
