/*
 * Shows the chapter list of one playlet and opens the player for a tapped chapter. init reads the
 * book id and name from the launching intent and wires the adapter over a single chapterList that
 * every later step shares. Each onResume copies the last watched chapter from the local record
 * into curCid and reloads the list from the server, and the reload highlights and scrolls to that
 * chapter. Taps go through jump, which records the chapter, reports a click and hands off to the
 * player screen.
 */
package com.media.thainovel.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.datas.model.PlayletRecordBean;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.interfaces.DialogFragmentInterface;
import com.media.thainovel.ui.adapter.PlayletChapterTableListAdapter;
import com.media.thainovel.ui.treader.model.local.BookRepository;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayletChapterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, DialogFragmentInterface {

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    private PlayletChapterTableListAdapter playletChapterListAdapter;
    /**
     * Handed to the adapter once; each reload clears and refills this same instance, so the
     * adapter never needs a new list.
     */
    private List<Chapter> chapterList = new ArrayList<>();

    private int bookId;
    private String bookName;
    /**
     * Holds a chapter number, not a list index; it is set from the saved record in onResume and
     * from taps in jump, and getChapterPos turns it into an index.
     */
    private int curCid;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chapter_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra leaves bookId at 0, and that 0 is then used in the chapter request and
        // in reports.
        bookId = getIntent().getIntExtra("bookId", 0);
        bookName = getIntent().getStringExtra("bookName");
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        playletChapterListAdapter = new PlayletChapterTableListAdapter(chapterList);
        recycleView.setAdapter(playletChapterListAdapter);

        playletChapterListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                jump(position);
            }
        });
    }

    @Override
    protected String getPagerTitle() {
        return bookName;
    }

    private void jump(int position) {
        curCid = chapterList.get(position).getChapter_num();
        playletChapterListAdapter.setCurPosition(position);

        // Type 4 is reported with the not-unlocked label and type 2 with the unlocked label; any
        // other type sends no report but still opens the player.
        int chapterLock = chapterList.get(position).type;
        int chapterOrder = chapterList.get(position).getChapter_num();
        if(chapterLock == 4){
            clickEvent("点击剧集_未解锁_" + chapterOrder);
        }else if(chapterLock == 2){
            clickEvent("点击剧集_已解锁_" + chapterOrder);
        }
        ActivityManager.getInstance().toPlayletActivity(String.valueOf(bookId), chapterList.get(position).getChapter_num(), position,bookName);
    }

    private void clickEvent(String clickBtn) {
        SupereraReportUtils.getInstance().reportClickEvent(pageTitle, clickBtn,String.valueOf(bookId));
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume so curCid already holds the saved chapter when the reload
        // computes the highlight; with no record, the previous curCid is kept.
        PlayletRecordBean playletRecordBean = BookRepository.getInstance().getPlayletRecord(String.valueOf(bookId));
        if(playletRecordBean != null) {
            curCid = playletRecordBean.getChapter();
        }
        getChapterList(); //再次刷新 查询接口
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initReport() {
        pageTitle = "剧集导览页_" + getIntent().getIntExtra("bookId", 0);
        fromPage = "";
        fromBtn = "";
        fromMtk = "";
        reportBookId = String.valueOf(bookId);
        bookListId = "";

    }

    private void getChapterList() {
        compositeDisposable.add(RetrofitUtil.getPostApi().getChapterList(bookId)
                .compose(new SimpleTransFormer<SimpleList<Chapter>>(SimpleList.class))
                .subscribeWith(new DisposableWrapper<SimpleList<Chapter>>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(SimpleList<Chapter> data) {
                        // The list is cleared before dataList is checked, so a null dataList shows
                        // an empty list and leaves the adapter's highlight position unchanged.
                        chapterList.clear();
                        if(data.dataList != null) {
                            chapterList.addAll(data.dataList);
                            playletChapterListAdapter.setCurPosition(getChapterPos(curCid));
                        }
                        playletChapterListAdapter.setNewData(chapterList);
                        // If curCid is not in the list, getChapterPos yields 0 and the view falls
                        // back to the first chapter.
                        moveToPosition(new LinearLayoutManager(PlayletChapterActivity.this), recycleView, getChapterPos(curCid));

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                }));
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void handleFinish() {
        getChapterList();
    }

    //根据章节序号，获取索引
    public int getChapterPos(int chapterCid) {
        // Linear scan that returns the first match; for chapters numbered 1, 2, 3, a chapterCid of
        // 3 gives index 2, while 9 matches nothing and gives 0.
        for (int i = 0; i < chapterList.size(); i++) {
            if (chapterCid == chapterList.get(i).getChapter_num()) {
                return i;
            }
        }
        return 0;
    }

}
