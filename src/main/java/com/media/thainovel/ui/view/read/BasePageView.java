/*
 * Shows a book's chapter text in one full-size TextView inside a vertical LinearLayout and hands
 * all paging and chapter loading to a ScrollPageFactory built from the book id and chapter list.
 * init opens the book once at the saved reading progress, or at a given chapter when refreshing,
 * and draws it. Page turns, chapter jumps and font changes then ask the factory to move and redraw
 * the same TextView through drawCurrentChapter. Outcomes go to the optional read-state listener,
 * and isPrepared decides whether init still runs and whether font changes are saved and redrawn.
 */
package com.media.thainovel.ui.view.read;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.interfaces.read.OnChapterSateChangeListener;
import com.media.thainovel.interfaces.read.OnReadStateChangeListener;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.ScreenUtils;
import com.media.thainovel.utils.SettingManager;

import java.util.List;

@SuppressLint("ViewConstructor")
public class BasePageView extends LinearLayout {

    private static final String TAG = "BasePageView";

    private final ScrollPageFactory scrollChapterPageFactory;

    private Canvas currentCanvas;

    private int mScreenHeight, mScreenWidth;

    private Context mContext;

    public final TextView readerTextView;

    protected OnReadStateChangeListener readStateChangeListener;

    /**
     * Set when the factory reports no further page in that direction, and cleared by a turn the
     * other way, since moving forward proves a previous page exists and the reverse.
     */
    boolean noNext, noPre;

    public boolean isPrepared = false;

    private String bookId;

    public BasePageView(Context context, String bookId, List<Chapter> chapters,
                        OnChapterSateChangeListener onChapterSateChangeListener, OnReadStateChangeListener stateChangeListener) {
        super(context);
        mContext = context;
        this.bookId = bookId;
        this.readStateChangeListener = stateChangeListener;
        setOrientation(LinearLayout.VERTICAL);

        readerTextView = new TextView(context);
        readerTextView.setLineSpacing(0, 1.2f);
        readerTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Only the sides are padded, 15dp each, so the text can run the full height.
        setPadding(ScreenUtils.dpToPxInt(15f), 0, ScreenUtils.dpToPxInt(15f), 0);
        // 初始化数据
        scrollChapterPageFactory = new ScrollPageFactory(context, bookId, chapters);
        scrollChapterPageFactory.setOnchapterSateChangeListener(onChapterSateChangeListener);
        if (readStateChangeListener != null) {
            scrollChapterPageFactory.setOnReadStateChangeListener(readStateChangeListener);
        }

        addView(readerTextView);
    }

    public void init(int bookid, boolean isRefresh, int newChapter) {
        if (!isPrepared) {
            try {
                // data[0] is the chapter and data[1], data[2] the start and end positions, as the
                // log below labels them; on refresh the saved chapter is ignored and newChapter
                // opens at position 0, 0.
                int[] data = SettingManager.getInstance().getReadProgress(bookId);
                // 0: load failed, 1: loaded and ready to draw
                int status = scrollChapterPageFactory.openBook(isRefresh ? newChapter : data[0],
                        new int[]{isRefresh ? 0 : data[1], isRefresh ? 0 : data[2]});
                LogUtil.i(TAG, "上次阅读位置：chapter=" + data[0] + " startPos=" + data[1] + " endPos=" + data[2]);
                // A status other than 0 or 1 draws nothing but still falls through and marks the
                // view prepared.
                if (status == 0) {
                    if (readStateChangeListener != null)
                        readStateChangeListener.onLoadChapterFailure(data[0]);
                    return;
                } else if (status == 1) {
                    drawCurrentChapter();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Not reached after an exception, so a thrown error leaves the view unprepared and
            // a later call retries.
            isPrepared = true;
        }
    }

    public boolean hasChapterLastPage() {
        return scrollChapterPageFactory.hasChapterLastPage();
    }

    private void drawCurrentChapter() {
        scrollChapterPageFactory.onDraw(readerTextView);
    }

    /**
     * Opens the chapter from its beginning, unlike the two-argument overload, which reuses the
     * saved start and end positions.
     */
    public void jumpToChapter(int chapter) {
        scrollChapterPageFactory.openBook(chapter, new int[]{0, 0});
        drawCurrentChapter();
    }

    /**
     * @param mChapterList 章节列表
     */
    public void setChapterList(List<Chapter> mChapterList) {
        // Always true here because the field is final and set in the constructor.
        if (scrollChapterPageFactory != null) {
            scrollChapterPageFactory.setChaptersList(mChapterList);
        }
    }

    public void jumpToChapter(int chapter, boolean stay_cur_position) {
        int[] pos = SettingManager.getInstance().getReadProgress(bookId);
        int[] data = new int[]{pos[1], pos[2]};
        scrollChapterPageFactory.openBook(chapter, data);
        drawCurrentChapter();
    }

    /**
     * Before init succeeds the size only reaches the factory, so it is neither persisted nor drawn
     * until the first draw in init.
     */
    public synchronized void setFontSize(int fontSize) {
        scrollChapterPageFactory.setTextFont(fontSize);
        if (isPrepared) {
            SettingManager.getInstance().saveFontSize(fontSize);
            drawCurrentChapter();
        }
    }

    public synchronized void setTextColor(int textColor) {
        readerTextView.setTextColor(textColor);
    }

    /**
     * Returns true only when a page was loaded and drawn; a chapter that must be bought fires
     * onAnimEnd and any other status, such as a load failure, returns false without a callback.
     */
    public boolean nextPage() {
        noPre = false;
        BookStatus status = scrollChapterPageFactory.nextPage();
        if (status == BookStatus.NO_NEXT_PAGE) {
            noNext = true;
            if (readStateChangeListener != null) {
                readStateChangeListener.onEnd();
            }
            return false;
        } else if (status == BookStatus.LOAD_SUCCESS) {
            drawCurrentChapter();
            if (readStateChangeListener != null) {
                readStateChangeListener.onFlip();
            }
            // Re-measures after the new text is set; prePage does not do this.
            requestLayout();
            return true;
        } else if (status == BookStatus.NEXT_CHAPTER_NEED_BUY) {
            if (readStateChangeListener != null) {
                readStateChangeListener.onAnimEnd();
            }
        }
        return false;
    }

    public boolean prePage() {
        noNext = false;
        BookStatus status = scrollChapterPageFactory.prePage();
        if (status == BookStatus.NO_PRE_PAGE) {
            noPre = true;
            if (readStateChangeListener != null) {
                readStateChangeListener.onEnd();
            }
            return false;
        } else if (status == BookStatus.LOAD_SUCCESS) {
            drawCurrentChapter();
            if (readStateChangeListener != null) {
                readStateChangeListener.onFlip();
            }
            return true;
        } else if (status == BookStatus.NEXT_CHAPTER_NEED_BUY) {
            if (readStateChangeListener != null) {
                readStateChangeListener.onAnimEnd();
            }
        }
        return false;
    }
}
