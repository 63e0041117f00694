/*
 * A bottom-sheet chapter list for a playlet that highlights and scrolls to the current chapter. It
 * passes the tapped position back through PlayletCategoryDialogListener. Callers create it with
 * newInstance and must call initDialog before the view is built, because onViewCreated reads the
 * activity, book name and chapter list that initDialog stores. Views and taps are reported through
 * SupereraReportUtils, tagged with popupFrom, which the caller sets, and popupName, which is fixed
 * when the view is created. Every dismiss or cancel tells the listener onCancel with the index
 * given to initDialog.
 */
package com.media.thainovel.ui.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.ui.adapter.PlayletChapterTableListAdapter;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayletCategoryDialog extends DialogFragment {


    public interface PlayletCategoryDialogListener {
        void onCancel(int index);

        void onSel(int position);
    }

    public PlayletCategoryDialogListener mPlayletCategoryDialogListener;
    private Activity activity;
    private String mBookId;
    /**
     * Matched against each Chapter's chapter_num, not against a list position.
     */
    public int mChapterId;
    private int index;
    private String mBookName;

    private List<Chapter> chapterList = new ArrayList<>();

    /**
     * Public so the caller can set the report source before showing; the report calls receive it
     * as is, even when it is null.
     */
    public String popupFrom;
    private String popupName;

    RecyclerView recyclerView;
    private PlayletChapterTableListAdapter playletChapterListAdapter;

    TextView titleTV;
    ImageView closeIV;

    /**
     * The arguments bundle stays empty; all state arrives through initDialog and the public
     * fields.
     */
    public static PlayletCategoryDialog newInstance() {
        PlayletCategoryDialog dialog = new PlayletCategoryDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    public void initDialog(Activity activity, String bookId, int chapterId, int index, String bookName, List<Chapter> chapterList) {
        this.activity = activity;
        this.mBookId = bookId;
        this.mChapterId = chapterId;
        this.index = index;
        this.mBookName = bookName;
        // Appends rather than replaces, so calling initDialog twice on one dialog lists the
        // chapters twice.
        this.chapterList.addAll(chapterList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @io.reactivex.annotations.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_playlet_category, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull @io.reactivex.annotations.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeIV = view.findViewById(R.id.iv_close);
        closeIV.setOnClickListener(v -> {
            popupClicked("关闭");
            dismiss();
        });


        titleTV = view.findViewById(R.id.tv_title);
        titleTV.setText(mBookName);

        recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        playletChapterListAdapter = new PlayletChapterTableListAdapter(chapterList);
        recyclerView.setAdapter(playletChapterListAdapter);

        playletChapterListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position from the click indexes chapterList directly, and the adapter was
                // built on that same list.
                int chapterNum = chapterList.get(position).getChapter_num();
                String unlockMsg = (getChapterIsUnlock(position) ? "已解锁" : "未解锁");
                popupClicked("剧集点击_" + unlockMsg + "_" + chapterNum);
                if (mPlayletCategoryDialogListener != null) {
                    mPlayletCategoryDialogListener.onSel(position);
                }
                // The selection reaches the listener first, and then dismiss sends the listener
                // onCancel as well.
                dismiss();
            }
        });

        playletChapterListAdapter.setCurPosition(getChapterPos(mChapterId));
        // Scrolls so two rows above the current chapter stay visible: position 5 scrolls to 3,
        // while positions 0 and 1 scroll to the top.
        recyclerView.scrollToPosition(getChapterPos(mChapterId) < 2 ? 0 : getChapterPos(mChapterId) - 2);//往前偏移两位

        // Set before popupViewed so the view report and any later click reports carry this name.
        popupName = "剧集导航";
        popupViewed();
    }

    /**
     * Linear search by chapter number; an id that no chapter has falls back to position 0, which
     * then gets highlighted.
     */
    private int getChapterPos(int chapterId) {
        for (int i = 0; i < chapterList.size(); i++) {
            int id = chapterList.get(i).getChapter_num();
            if (chapterId == id) {
                return i;
            }
        }
        return 0;
    }

    private boolean getChapterIsUnlock(int curPos) {
        Chapter bean = chapterList.get(curPos);
        // Only types 2 and 3 count as unlocked, and this only chooses the label in the click
        // report.
        return bean.getType() == 2 || bean.getType() == 3;
    }

    private void popupViewed() {
        SupereraReportUtils.getInstance().reportPopupViewEvent(popupFrom, popupName);
    }

    private void popupClicked(String buttonName) {
        SupereraReportUtils.getInstance().reportPopupClickEvent(popupFrom, popupName, buttonName);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window styling is done in onStart because the dialog window exists by then; the sheet
        // sits at the bottom with a 0.6 dim behind it.
        Window window = getDialog().getWindow();
        window.setDimAmount(0.6f);
        window.setGravity(Gravity.BOTTOM);
        try {
            window.setWindowAnimations(R.style.fragment_bottomDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WindowManager.LayoutParams attributes = window.getAttributes();
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The sheet takes 45% of screen height at full width; a 2000 px tall screen gives 900 px.
        int dialogHeight = (int) (screenHeight * 0.45);
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = dialogHeight;
        window.setLayout(attributes.width, attributes.height);
        window.setBackgroundDrawableResource(android.R.color.transparent); // 设置背景为透明
    }

    @Override
    public void dismiss() {
        // Every programmatic dismiss, including the close button and item taps, notifies the
        // listener after the fragment is dismissed.
        super.dismiss();
        if (mPlayletCategoryDialogListener != null) {
            mPlayletCategoryDialogListener.onCancel(index);
        }
    }


    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (mPlayletCategoryDialogListener != null) {
            mPlayletCategoryDialogListener.onCancel(index);
        }
    }
}
