/*
 * Shows the reader's exit dialog: a horizontal list of recommended books, plus buttons to add the
 * current book to the shelf, leave the reader, or just close the dialog. onCreate inflates and
 * binds the views, wires each button to its action and to analytics events through
 * SupereraReportUtils, and reports the dialog's own exposure. The shelf request runs on the
 * caller's CompositeDisposable and closes the ReaderActivity when it finishes, as the leave button
 * does. Tapping a list item opens that book's detail page and dismisses the dialog. bookId must be
 * a numeric string, since it is parsed to an int for both reports and the request.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.thainovel.R;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.ui.adapter.BookDetailsGridAdapter;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UserManager;
import com.media.thainovel.utils.firebase.FireBaseReportUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookRecommendDialog extends Dialog {
    @BindView(R.id.rv_book_recommend)
    RecyclerView   rvBookRecommend;
    @BindView(R.id.tv_confirm)
    TextView       tvConfirm;
    @BindView(R.id.tv_cancel)
    TextView       tvCancel;
    @BindView(R.id.imageCancel)
    ImageView      tvImageCancel;
    @BindView(R.id.tv_push_title)
    TextView       tvPushTitle;
    private ReaderActivity activity;
    /**
     * Owned by the caller; the shelf subscription is added to it, so disposing the caller's work
     * also cancels the request.
     */
    private CompositeDisposable compositeDisposable;
    private BookDetailsGridAdapter bookDetailsGridAdapter;
    private String bookId;

    /**
     * Must be non-null. An empty list hides the title in onCreate, and item-click positions index
     * into this list.
     */
    private List<BookBean> recommendBookBeans;

    public BookRecommendDialog(ReaderActivity activity, String bookId, CompositeDisposable compositeDisposable, List<BookBean> recommendBookBeans) {
        super(activity, R.style.PopupPushDialog);
        this.activity = activity;
        this.bookId = bookId;
        this.compositeDisposable = compositeDisposable;
        this.recommendBookBeans = recommendBookBeans;
    }

    private void clickMkt(String module, String location, int position, int mediaType) {
        // Each click event is reported under the reader page with bookId parsed as an int, so a
        // non-numeric bookId throws NumberFormatException here.
        SupereraReportUtils.getInstance().reportClickContentMktEvent("阅读器页", module, location, position, Integer.parseInt(bookId), mediaType);
    }

    private void reportBookCollection(boolean isCollect){
        // With false it reports a removal with a type label; with true it reports a collection
        // with the reader page as entrance. In this class it is called only with true, from the
        // confirm button.
        if (!isCollect){
            Map<String,String> eventDetail = new HashMap<>();
            eventDetail.put("type","取消收藏书籍");
            eventDetail.put("book_id",String.valueOf(bookId));
            SupereraReportUtils.getInstance().reportWithWildcard("delete_collection",eventDetail);
        }else {
            Map<String,String> eventDetail = new HashMap<>();
            eventDetail.put("book_id",String.valueOf(bookId));
            eventDetail.put("collection_entrance","阅读器页");
            SupereraReportUtils.getInstance().reportWithWildcard("book_collection",eventDetail);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_book_recommend);
        // Binding has to follow setContentView, because the binding looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);

        // With no recommendations the title is hidden, but the empty list and the buttons still
        // show.
        if (recommendBookBeans.size() == 0) {
            tvPushTitle.setVisibility(View.GONE);
        }

        bookDetailsGridAdapter = new BookDetailsGridAdapter(recommendBookBeans);
        LinearLayoutManager ms = new LinearLayoutManager(activity);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBookRecommend.setLayoutManager(ms);
        rvBookRecommend.setAdapter(bookDetailsGridAdapter);
        bookDetailsGridAdapter.setOnItemClickListener((adapter, view, position) -> {

            clickMkt("挽留推荐", "1-1", position, recommendBookBeans.get(position).media_type);
            ActivityManager.getInstance().
                    toBookDetailActivity(recommendBookBeans.get(position).book_id, "阅读器页", "挽留弹窗_推荐书籍", "1-1-" + (position + 1), recommendBookBeans.get(position).media_type);

            int bookID = recommendBookBeans.get(position).book_id;
            Bundle bundle = new Bundle();
            bundle.putInt("book_id", recommendBookBeans.get(position).book_id);
            FireBaseReportUtils.getInstance().report("click_book_detail_recommend", bundle); //点击阅读器页推荐书籍

            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            // When verify returns true the click stops here, with no shelf request and no reports.
            if (UserManager.verify(Integer.parseInt(bookId), "阅读器页", "阅读器页_收藏书本")) {
                return;
            }
            addToBookShelf();
            Map<String,String> eventDetail = new HashMap<>();
            eventDetail.put("popup_name","退出阅读器挽留");
            eventDetail.put("popup_from","阅读器页");
            eventDetail.put("popup_button_name","收藏");
            SupereraReportUtils.getInstance().report("click_popup",eventDetail);//挽留弹窗按钮点击事件
            reportBookCollection(true);
        });
        tvCancel.setOnClickListener(v -> {
            // Finishing the activity closes the reader directly; the dialog is not dismissed
            // first.
            activity.finish();
            Map<String,String> eventDetail = new HashMap<>();
            eventDetail.put("popup_name","退出阅读器挽留");
            eventDetail.put("popup_from","阅读器页");
            eventDetail.put("popup_button_name","退出");
            SupereraReportUtils.getInstance().report("click_popup",eventDetail);//挽留弹窗按钮点击事件
        });
        tvImageCancel.setOnClickListener(v -> {
            // cancel closes only the dialog and leaves the reader open, unlike the leave button.
            this.cancel();
            Map<String,String> eventDetail = new HashMap<>();
            eventDetail.put("popup_name","退出阅读器挽留");
            eventDetail.put("popup_from","阅读器页");
            eventDetail.put("popup_button_name","关闭");
            SupereraReportUtils.getInstance().report("click_popup",eventDetail);//挽留弹窗按钮点击事件
        });
        // Exposure is reported from onCreate, so it is sent when this instance is first shown, not
        // on every later show.
        Map<String,String> eventDetail = new HashMap<>();
        eventDetail.put("popup_from","阅读器页");
        eventDetail.put("popup_name","退出阅读器挽留");
        SupereraReportUtils.getInstance().report("view_popup",eventDetail);//挽留弹窗曝光事件
    }

    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private void addToBookShelf() {
        compositeDisposable.add(
                RetrofitUtil.getPostApi()
                        .addBookShelf(Integer.valueOf(bookId))
                        .compose(new SimpleTransFormer<>(Object.class))
                        .subscribeWith(new DisposableWrapper<Object>() {
                            @Override
                            public void onNext(Object data) {
                                // The preference flag is set for each item the request emits.
                                SharedPreUtil.putBoolean("isAddBookShelf", true);
                            }

                            @Override
                            public void onFinish() {
                                // The reader activity is closed in onFinish, after
                                // DisposableWrapper's own handling, not in onNext.
                                super.onFinish();
                                activity.finish();

                            }
                        })
        );
    }
}
