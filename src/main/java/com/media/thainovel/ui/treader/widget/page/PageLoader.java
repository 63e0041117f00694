/*
 * Splits one chapter at a time into pages that fit the view and draws them, with a header, page
 * number, time and battery. refreshChapterList takes the book's chapter list and opens the first
 * chapter. openChapterAt resets the state kept for each opening, then openChapter either loads the
 * stored text or asks the listener to download it, and calls openChapter again later. repaginate
 * breaks the text into lines and pages (splitPages, breakLines) and reports the page count and
 * index. PageView calls drawPage, next and prev, which read the shared mChapterPos, mPagePos,
 * mStatus and mPages. Nothing is split until setDisplaySize has given a width.
 */
package com.media.thainovel.ui.treader.widget.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.TypedValue;

import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.ui.treader.model.bean.BookRecordBean;
import com.media.thainovel.ui.treader.model.bean.CollBookBean;
import com.media.thainovel.ui.treader.model.local.BookRepository;
import com.media.thainovel.ui.treader.model.local.ReadSettingManager;
import com.media.thainovel.utils.SupereraReportUtils;

import java.text.BreakIterator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Splits the current chapter of a book into pages for the size of its PageView and draws them.
 * Chapter texts come from BookRepository; a chapter that is not stored yet is asked for through
 * OnPageChangeListener.requestChapters, and openChapter() is called again once it has arrived.
 */
public class PageLoader {
    /**
     * Only STATUS_FINISH is set together with a non-empty mPages, so it is the only status in
     * which mPagePos indexes a real page.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_EMPTY = 4;

    /** Day backgrounds, chosen by ReadSettingManager.getPageStyle(). */
    public static final int[] PAGE_BACKGROUNDS = {0xFFF5F0E6, 0xFFCCE8CF, 0xFFEAD9B8, 0xFFDCE6EE};
    private static final int DAY_TEXT_COLOR = 0xFF333333;
    private static final int NIGHT_BG_COLOR = 0xFF1C1C1E;
    private static final int NIGHT_TEXT_COLOR = 0xFF7A7A7A;
    // A chapter that is still missing after this many requests is shown as an error.
    private static final int MAX_REQUESTS = 3;

    private final Context mContext;
    private final PageView mPageView;
    private final CollBookBean mCollBook;
    private OnPageChangeListener mListener;

    /**
     * Replaced on each refreshChapterList; mChapterPos is an index into this list, not a chapter
     * number.
     */
    private List<Chapter> mChapters = new ArrayList<>();
    private int mChapterPos;
    private List<TxtPage> mPages = new ArrayList<>();
    private int mPagePos;
    /**
     * Starts as loading, so drawPage shows the loading tip before any chapter has opened.
     */
    private int mStatus = STATUS_LOADING;
    /**
     * Null until the current chapter's text is stored; repaginate splits nothing while it is null.
     */
    private String mChapterContent;
    // The page that was left when a page turn moved into another chapter.
    public TxtPage mCancelPage;

    /**
     * Set once a non-empty chapter list has arrived. Until then next and prev return false, and
     * skipToChapter only stores a pending chapter.
     */
    private boolean isChapterListPrepared;
    private boolean isClose;
    /**
     * Chapter number from skipToChapter that is kept until the list arrives; a later call
     * overwrites it.
     */
    private boolean hasPendingChapter;
    private int mPendingChapterNum;
    /**
     * Page to show once the text is split. setPagePos and repaginate keep it equal to mPagePos, so
     * a later re-split keeps the same page.
     */
    private int mPendingPagePos;
    /**
     * Set by prev so that the previous chapter opens on its last page, even when its text only
     * arrives after a download.
     */
    private boolean mOpenAtLastPage;
    /**
     * Last index announced through onChapterChange. It starts at -1 so the first chapter is
     * announced, and reopening the same chapter after a download is not announced again.
     */
    private int mNotifiedChapterPos = -1;
    /**
     * Download requests made for the current opening; openChapterAt sets it back to 0.
     */
    private int mRequestCount;
    /**
     * Start of the current opening, used for chapter_duration.
     */
    private long mChapterOpenTime;
    private boolean isChapterReported;

    private int mDisplayWidth;
    private int mDisplayHeight;
    /**
     * Display size minus a margin on each side, e.g. 1080 x 1920 with margins of 42 and 84 px
     * gives 996 x 1752.
     */
    private int mVisibleWidth;
    private int mVisibleHeight;
    private final int mMarginWidth;
    private final int mMarginHeight;
    private int mTextSize;
    private int mTitleSize;
    private int mTextInterval;
    private int mTitleInterval;
    private int mTextPara;
    private int mTitlePara;

    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBatteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by every breakLines call; each call sets its own text first.
     */
    private final BreakIterator mLineBreaker = BreakIterator.getLineInstance(new Locale("th"));
    private int mBgColor;
    private boolean isNightMode;
    /**
     * Shows a full battery until updateBattery is called.
     */
    private int mBatteryLevel = 100;
    private String mTime = "";

    public PageLoader(PageView pageView, CollBookBean collBook) {
        mPageView = pageView;
        mContext = pageView.getContext();
        mCollBook = collBook;

        ReadSettingManager settings = ReadSettingManager.getInstance();
        mMarginWidth = dpToPx(16);
        mMarginHeight = dpToPx(32);
        mTipPaint.setTextSize(dpToPx(12));
        mTitlePaint.setFakeBoldText(true);
        mBatteryPaint.setStyle(Paint.Style.STROKE);
        setUpTextParams(settings.getTextSize());
        // Must be read before setUpColors, which picks the night or day palette from it.
        isNightMode = settings.isNightMode();
        setUpColors(settings.getPageStyle());
        mPageView.setPageMode(settings.getPageMode());
        updateTime();
    }

    /**
     * The result is truncated, e.g. 16 dp at density 2.625 gives 42 px.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    private void setUpTextParams(int textSize) {
        mTextSize = textSize;
        // All sizes are in px and use integer division, e.g. a text size of 40 gives a title of
        // 50, intervals of 20 and 25, and paragraph gaps of 40 and 50.
        mTitleSize = textSize * 5 / 4;
        mTextInterval = mTextSize / 2;
        mTitleInterval = mTitleSize / 2;
        mTextPara = mTextSize;
        mTitlePara = mTitleSize;
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
    }

    private void setUpColors(int pageStyle) {
        int textColor;
        if (isNightMode) {
            mBgColor = NIGHT_BG_COLOR;
            textColor = NIGHT_TEXT_COLOR;
        } else {
            // Clamps a stored style to the table, so 7 uses the last entry and -1 the first.
            mBgColor = PAGE_BACKGROUNDS[Math.max(0, Math.min(pageStyle, PAGE_BACKGROUNDS.length - 1))];
            textColor = DAY_TEXT_COLOR;
        }
        mTextPaint.setColor(textColor);
        mTitlePaint.setColor(textColor);
        // Header and footer in the text colour at 60 %.
        int tipColor = (textColor & 0x00FFFFFF) | 0x99000000;
        // For example, 0xFF333333 becomes 0x99333333: the same colour with alpha 0x99.
        mTipPaint.setColor(tipColor);
        mBatteryPaint.setColor(tipColor);
    }

    /********************************* settings *********************************/

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public CollBookBean getCollBook() {
        return mCollBook;
    }

    /**
     * Only colours change, so a redraw is enough; the page layout stays the same.
     */
    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        ReadSettingManager.getInstance().setNightMode(nightMode);
        setUpColors(ReadSettingManager.getInstance().getPageStyle());
        mPageView.drawCurPage();
    }

    /**
     * In night mode the night palette still wins, and the new style shows once night mode is
     * turned off.
     */
    public void setPageStyle(int pageStyle) {
        ReadSettingManager.getInstance().setPageStyle(pageStyle);
        setUpColors(pageStyle);
        mPageView.drawCurPage();
    }

    public void setTextSize(int textSize) {
        ReadSettingManager.getInstance().setTextSize(textSize);
        setUpTextParams(textSize);
        // The re-split keeps the page index through mPendingPagePos, clamped to the new page
        // count.
        repaginate();
    }

    public void setPageMode(PageMode pageMode) {
        ReadSettingManager.getInstance().setPageMode(pageMode);
        // PageView ends any running page turn before it switches mode.
        mPageView.setPageMode(pageMode);
    }

    public void updateBattery(int level) {
        mBatteryLevel = level;
        mPageView.drawCurPage();
    }

    public void updateTime() {
        // The header clock only changes when this is called.
        mTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        mPageView.drawCurPage();
    }

    /** Called by PageView when its size is known or changes. */
    void setDisplaySize(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        mVisibleWidth = width - mMarginWidth * 2;
        mVisibleHeight = height - mMarginHeight * 2;
        // Before a chapter text is loaded this only redraws; otherwise the chapter is split again
        // for the new area.
        repaginate();
    }

    /********************************* chapters *********************************/

    /**
     * Takes the chapter list of the book. The first non-empty list opens the book: at the chapter
     * asked for by skipToChapter, or else where the saved record left off, or else at the start.
     */
    public void refreshChapterList() {
        // After closeBook the list is ignored.
        if (isClose) return;
        // Taken before the list is replaced, so the same chapter can be found again by its number.
        Chapter current = isChapterListPrepared ? getCurChapter() : null;
        mChapters = mCollBook.getBookChapters();
        if (mChapters.isEmpty()) {
            // Before the first non-empty list nothing is open and the loader stays unprepared, so
            // a later list can still open the book.
            if (isChapterListPrepared) {
                mStatus = STATUS_EMPTY;
                mPages = new ArrayList<>();
                mPageView.drawCurPage();
            }
            if (mListener != null) mListener.onCategoryFinish(mChapters);
            return;
        }

        if (!isChapterListPrepared) {
            isChapterListPrepared = true;
            int pos = 0;
            int pagePos = 0;
            if (hasPendingChapter) {
                hasPendingChapter = false;
                // An unknown pending number falls back to the first chapter.
                pos = Math.max(0, findChapterPos(mPendingChapterNum));
            } else {
                BookRecordBean record = BookRepository.getInstance().getBookRecord(mCollBook.get_id());
                // The saved record is only used when its chapter is in the list; its page index is
                // clamped by repaginate.
                if (record != null && findChapterPos(record.getChapter()) >= 0) {
                    pos = findChapterPos(record.getChapter());
                    pagePos = record.getPagePos();
                }
            }
            // The listener gets the list before openChapterAt sends onChapterChange and the page
            // callbacks.
            if (mListener != null) mListener.onCategoryFinish(mChapters);
            openChapterAt(pos, pagePos, false);
        } else {
            // The same chapter stays current when the new list still has it.
            int pos = current == null ? -1 : findChapterPos(current.getChapter_num());
            // Only the index moves: for example, index 12 with a new list of 10 becomes 9. The
            // text and pages on screen are not reloaded here.
            mChapterPos = pos >= 0 ? pos : Math.min(mChapterPos, mChapters.size() - 1);
            if (mListener != null) mListener.onCategoryFinish(mChapters);
        }
    }

    private int findChapterPos(int chapterNum) {
        for (int i = 0; i < mChapters.size(); i++) {
            if (mChapters.get(i).getChapter_num() == chapterNum) {
                return i;
            }
        }
        // Chapter number 0 stands for the first chapter.
        return chapterNum == 0 && !mChapters.isEmpty() ? 0 : -1;
    }

    private Chapter getCurChapter() {
        // Returns null when the index is past the end, e.g. for an empty list.
        return mChapterPos < mChapters.size() ? mChapters.get(mChapterPos) : null;
    }

    /** The chapter with this number (0: the first chapter), or null. */
    public Chapter getChapterByChapterNum(int chapterNum) {
        // Unlike getChapterByNum, 0 falls back to the first chapter.
        int pos = findChapterPos(chapterNum);
        return pos < 0 ? null : mChapters.get(pos);
    }

    /** The chapter with exactly this number, or null. */
    public Chapter getChapterByNum(int chapterNum) {
        for (Chapter chapter : mChapters) {
            if (chapter.getChapter_num() == chapterNum) {
                return chapter;
            }
        }
        return null;
    }

    /**
     * Opens the chapter with this number (0: the first chapter) at its first page. Before the
     * chapter list has arrived, the chapter is remembered and opened when it does.
     */
    public void skipToChapter(int chapterNum) {
        if (!isChapterListPrepared) {
            hasPendingChapter = true;
            mPendingChapterNum = chapterNum;
            return;
        }
        int pos = findChapterPos(chapterNum);
        // A chapter number that is not in the list is ignored.
        if (pos < 0) return;
        // Must come before openChapterAt, which resets the time, the reported flag and the current
        // chapter that the report reads.
        reportChapterRead();
        openChapterAt(pos, 0, false);
    }

    public boolean skipPreChapter() {
        // Does not wrap around at the first chapter.
        if (!isChapterListPrepared || mChapterPos <= 0) return false;
        reportChapterRead();
        openChapterAt(mChapterPos - 1, 0, false);
        return true;
    }

    public boolean skipNextChapter() {
        if (!isChapterListPrepared || mChapterPos >= mChapters.size() - 1) return false;
        reportChapterRead();
        openChapterAt(mChapterPos + 1, 0, false);
        return true;
    }

    /**
     * Fields are set before openChapter, because openChapter reads mRequestCount and repaginate
     * reads mPendingPagePos and mOpenAtLastPage. mStatus is set by openChapter or repaginate.
     */
    private void openChapterAt(int chapterPos, int pagePos, boolean atLastPage) {
        mChapterPos = chapterPos;
        mPendingPagePos = pagePos;
        mOpenAtLastPage = atLastPage;
        mRequestCount = 0;
        mChapterOpenTime = System.currentTimeMillis();
        isChapterReported = false;
        openChapter();
    }

    /**
     * Shows the current chapter: splits its stored text into pages, or, when the text is not
     * stored yet, shows the loading state and asks the listener for the chapter.
     */
    public void openChapter() {
        if (isClose || !isChapterListPrepared || mChapters.isEmpty()) return;
        Chapter chapter = getCurChapter();
        // openChapter is called again for the same chapter after a download, so the change is only
        // announced when the index differs.
        if (mNotifiedChapterPos != mChapterPos) {
            mNotifiedChapterPos = mChapterPos;
            if (mListener != null) mListener.onChapterChange(mChapterPos);
        }

        // The stored text is looked up by book id and chapter title.
        mChapterContent = BookRepository.getInstance().getChapterInfo(mCollBook.get_id(), chapter.getTitle());
        if (mChapterContent == null) {
            // Pages are cleared so that no page of the previous chapter stays in use.
            mPages = new ArrayList<>();
            mPagePos = 0;
            // Per opening, the first three misses each send a request (count 1, 2, 3); the fourth
            // call finds 3 and shows the error.
            if (mRequestCount < MAX_REQUESTS) {
                mRequestCount++;
                mStatus = STATUS_LOADING;
                if (mListener != null) {
                    mListener.onPageCountChange(0);
                    mListener.requestChapters(Collections.singletonList(chapter));
                }
            } else {
                mStatus = STATUS_ERROR;
                if (mListener != null) mListener.onPageCountChange(0);
            }
            mPageView.drawCurPage();
            return;
        }
        // Text is present, so the loading or error state is replaced by the pages.
        repaginate();
    }

    /** Splits the loaded chapter again (new size or text size), keeping the page index. */
    private void repaginate() {
        // Nothing can be split without text or before setDisplaySize gives a width; only a redraw
        // happens.
        if (mChapterContent == null || mDisplayWidth <= 0 || isClose) {
            mPageView.drawCurPage();
            return;
        }
        mPages = splitPages(getCurChapter(), mChapterContent);
        if (mPages.isEmpty()) {
            mStatus = STATUS_EMPTY;
            mPagePos = 0;
        } else {
            mStatus = STATUS_FINISH;
            // For example, a saved page 30 with a new split of 25 pages gives 24; from prev, the
            // last page is chosen.
            int pos = mOpenAtLastPage ? mPages.size() - 1 : mPendingPagePos;
            mPagePos = Math.max(0, Math.min(pos, mPages.size() - 1));
        }
        // The last-page flag is used only once, and the pending page now follows the shown page,
        // so a later re-split keeps it.
        mOpenAtLastPage = false;
        mPendingPagePos = mPagePos;
        if (mListener != null) {
            mListener.onPageCountChange(mPages.size());
            mListener.onPageChange(mPagePos);
        }
        mPageView.drawCurPage();
    }

    public void chapterError() {
        // Only the status changes; mPages is left as it is.
        mStatus = STATUS_ERROR;
        mPageView.drawCurPage();
    }

    /********************************* pages *********************************/

    /** Moves to the next page, into the next chapter at the end of one. */
    boolean next() {
        if (isClose || !isChapterListPrepared) return false;
        // Turns within the chapter only while its pages exist.
        if (mStatus == STATUS_FINISH && mPagePos < mPages.size() - 1) {
            setPagePos(mPagePos + 1);
            return true;
        }
        // Moves to the next chapter even while the current one is loading or failed, so the reader
        // can pass over it.
        if (mChapterPos < mChapters.size() - 1) {
            // Remembers the page being left only when the chapter had pages.
            mCancelPage = mStatus == STATUS_FINISH ? mPages.get(mPagePos) : null;
            reportChapterRead();
            openChapterAt(mChapterPos + 1, 0, false);
            return true;
        }
        // Past the last chapter it returns false, so PageView does not animate; onReadOver is sent
        // only when that last chapter is fully shown.
        if (mStatus == STATUS_FINISH && mListener != null) {
            reportChapterRead();
            mListener.onReadOver();
        }
        return false;
    }

    /** Moves to the previous page, onto the last page of the previous chapter at its start. */
    boolean prev() {
        if (isClose || !isChapterListPrepared) return false;
        if (mStatus == STATUS_FINISH && mPagePos > 0) {
            setPagePos(mPagePos - 1);
            return true;
        }
        if (mChapterPos > 0) {
            mCancelPage = mStatus == STATUS_FINISH ? mPages.get(mPagePos) : null;
            reportChapterRead();
            // true opens the previous chapter on its last page once it is split.
            openChapterAt(mChapterPos - 1, 0, true);
            return true;
        }
        return false;
    }

    private void setPagePos(int pagePos) {
        mPagePos = pagePos;
        // Keeping the pending page in step lets repaginate and saveRecord keep this page.
        mPendingPagePos = pagePos;
        if (mListener != null) mListener.onPageChange(mPagePos);
    }

    public boolean skipToNextPage() {
        // Goes through PageView, so the turn is animated and the TouchListener is told; false when
        // there is no next page.
        return mPageView.turnPage(true);
    }

    public boolean skipToPrePage() {
        return mPageView.turnPage(false);
    }

    public boolean skipToPage(int pagePos) {
        // Stays within the loaded chapter: no chapter change and no animation.
        if (mStatus != STATUS_FINISH || pagePos < 0 || pagePos >= mPages.size()) return false;
        setPagePos(pagePos);
        mPageView.drawCurPage();
        return true;
    }

    public int getChapterPos() {
        return mChapterPos;
    }

    public int getPagePos() {
        return mPagePos;
    }

    public int getPageStatus() {
        return mStatus;
    }

    public boolean isBookEnd() {
        return mStatus == STATUS_FINISH && mChapterPos == mChapters.size() - 1
                && mPagePos == mPages.size() - 1;
    }

    /********************************* records *********************************/

    public void saveRecord() {
        Chapter chapter = isChapterListPrepared ? getCurChapter() : null;
        if (chapter == null) return;
        // Stores the chapter number, not the index. While the chapter is not split, it keeps the
        // page that was asked for.
        BookRepository.getInstance().saveBookRecord(new BookRecordBean(mCollBook.get_id(),
                chapter.getChapter_num(), mStatus == STATUS_FINISH ? mPagePos : mPendingPagePos));
    }

    /** Reports the open chapter as read ("chapter_read"), once per opening. */
    public void reportChapterRead() {
        // Sends at most once per opening, and only after the chapter has been split into pages.
        if (isChapterReported || mStatus != STATUS_FINISH) return;
        Chapter chapter = getCurChapter();
        if (chapter == null) return;
        isChapterReported = true;
        Map<String, String> map = new HashMap<>();
        map.put("book_id", mCollBook.get_id());
        map.put("chapter_id", String.valueOf(chapter.getChapter_num()));
        map.put("chapter_type", chapter.getTypeStr());
        map.put("chapter_length", String.valueOf(mChapterContent == null ? 0 : mChapterContent.length()));
        map.put("chapter_fee", String.valueOf(chapter.getOne_price()));
        // Whole seconds since openChapterAt, e.g. 95400 ms gives 95.
        map.put("chapter_duration", String.valueOf((System.currentTimeMillis() - mChapterOpenTime) / 1000));
        // The page is reported 1-based.
        map.put("page_number", String.valueOf(mPagePos + 1));
        SupereraReportUtils.getInstance().report("chapter_read", map);
    }

    public void closeBook() {
        // Reports before isClose is set; clearing the listener stops all later callbacks.
        reportChapterRead();
        isClose = true;
        mListener = null;
        mPageView.abortAnimation();
    }

    /********************************* splitting *********************************/

    private List<TxtPage> splitPages(Chapter chapter, String content) {
        List<TxtPage> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        int titleLines = 0;
        // Space still free on the page being filled, in px.
        int rHeight = mVisibleHeight;

        for (String line : breakLines(chapter.getTitle() == null ? "" : chapter.getTitle().trim(), mTitlePaint)) {
            lines.add(line);
            titleLines++;
            // Each title line uses its size plus the title line interval.
            rHeight -= mTitleSize + mTitleInterval;
        }
        // Turns the last line's interval into the title paragraph gap, e.g. with a title of 50:
        // 50+25 minus another 25 uses 100, the same as drawPage advances.
        rHeight -= mTitlePara - mTitleInterval;

        // CRLF becomes LF; blank and whitespace-only paragraphs are dropped.
        for (String paragraph : content.replace("\r\n", "\n").split("\n")) {
            paragraph = paragraph.trim();
            if (paragraph.isEmpty()) continue;
            List<String> paraLines = breakLines(paragraph, mTextPaint);
            for (int i = 0; i < paraLines.size(); i++) {
                // A page closes when less than one text line of height is left. The non-empty
                // check keeps a page from closing empty when the area is smaller than a line.
                // Title lines count only on the first page.
                if (rHeight < mTextSize && !lines.isEmpty()) {
                    pages.add(newPage(pages.size(), chapter, lines, titleLines));
                    lines = new ArrayList<>();
                    titleLines = 0;
                    rHeight = mVisibleHeight;
                }
                String line = paraLines.get(i);
                // The last line of a paragraph carries a trailing newline; drawPage strips it and
                // adds the paragraph gap after it.
                lines.add(i == paraLines.size() - 1 ? line + "\n" : line);
                rHeight -= mTextSize + mTextInterval;
            }
            // Same gap correction as for the title.
            rHeight -= mTextPara - mTextInterval;
        }
        // A chapter whose text is empty has no pages, only a title.
        if (lines.size() > titleLines) {
            pages.add(newPage(pages.size(), chapter, lines, titleLines));
        }
        return pages;
    }

    private TxtPage newPage(int position, Chapter chapter, List<String> lines, int titleLines) {
        TxtPage page = new TxtPage();
        page.position = position;
        page.title = chapter.getTitle();
        // The list is kept as given; splitPages starts a new list for the next page.
        page.lines = lines;
        page.titleLines = titleLines;
        return page;
    }

    /**
     * Wraps a paragraph to the visible width, at line-break opportunities (which also knows Thai
     * words) and never between a letter and its combining marks.
     */
    private List<String> breakLines(String text, Paint paint) {
        List<String> lines = new ArrayList<>();
        // At least 1 px, so breakText can still measure at zero width.
        int width = Math.max(1, mVisibleWidth);
        mLineBreaker.setText(text);
        int start = 0;
        int length = text.length();
        while (start < length) {
            // At least one character per line, even when a glyph is wider than the line, so the
            // loop always advances.
            int end = start + Math.max(1, paint.breakText(text, start, length, true, width, null));
            if (end < length) {
                // preceding(end + 1) also allows a break exactly at end. In "abc def" with "abc d"
                // fitting (end 5), boundaries are 0, 4 and 7, so the line becomes "abc ".
                int boundary = mLineBreaker.preceding(end + 1);
                // Without a break point in the fitting part, the word is cut at end. The cut moves
                // back while it would split off a combining mark, but not to before start + 1.
                if (boundary > start) {
                    end = boundary;
                } else {
                    while (end > start + 1 && isMark(text.charAt(end))) end--;
                }
            }
            lines.add(text.substring(start, end));
            start = end;
        }
        return lines;
    }

    private static boolean isMark(char c) {
        // Marks of all three Unicode mark categories stay with the preceding character.
        int type = Character.getType(c);
        return type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK
                || type == Character.ENCLOSING_MARK;
    }

    /********************************* drawing *********************************/

    /** Draws the current page, or the loading, error or empty state, with header and footer. */
    void drawPage(Canvas canvas) {
        // The background is always drawn; everything else waits until the size is known.
        canvas.drawColor(mBgColor);
        if (mDisplayWidth <= 0) return;

        Paint.FontMetrics tipMetrics = mTipPaint.getFontMetrics();
        float tipHeight = tipMetrics.descent - tipMetrics.ascent;
        Chapter chapter = isChapterListPrepared ? getCurChapter() : null;
        // Header: the chapter title.
        float headerBaseline = (mMarginHeight + tipHeight) / 2 - tipMetrics.descent;
        if (chapter != null && chapter.getTitle() != null) {
            String title = chapter.getTitle();
            // The title is cut to the characters that fit in the visible width.
            int count = mTipPaint.breakText(title, true, mVisibleWidth, null);
            canvas.drawText(title, 0, count, mMarginWidth, headerBaseline, mTipPaint);
        }

        // Footer: page number on the left, time and battery on the right.
        float footerBaseline = mDisplayHeight - (mMarginHeight - tipHeight) / 2 - tipMetrics.descent;
        if (mStatus == STATUS_FINISH) {
            canvas.drawText((mPagePos + 1) + "/" + mPages.size(), mMarginWidth, footerBaseline, mTipPaint);
        }
        drawBattery(canvas, footerBaseline, tipHeight);

        // Status tips are centred across the width, with the baseline at half the height.
        if (mStatus != STATUS_FINISH) {
            String tip;
            if (mStatus == STATUS_LOADING) {
                tip = "กำลังโหลด...";          // loading
            } else if (mStatus == STATUS_ERROR) {
                tip = "โหลดไม่สำเร็จ";           // failed to load
            } else {
                tip = "ไม่มีเนื้อหา";             // no content
            }
            float x = (mDisplayWidth - mTextPaint.measureText(tip)) / 2;
            canvas.drawText(tip, x, mDisplayHeight / 2f, mTextPaint);
            return;
        }

        // mPages is non-empty here, because FINISH is only set together with pages.
        TxtPage page = mPages.get(mPagePos);
        float top = mMarginHeight;
        // Advances the same heights as splitPages, so the lines fit the space counted for them.
        for (int i = 0; i < page.lines.size(); i++) {
            String line = page.lines.get(i);
            if (i < page.titleLines) {
                // Title lines are centred within the visible width.
                float x = mMarginWidth + (mVisibleWidth - mTitlePaint.measureText(line)) / 2;
                canvas.drawText(line, x, top + mTitleSize, mTitlePaint);
                top += mTitleSize + (i == page.titleLines - 1 ? mTitlePara : mTitleInterval);
            } else {
                boolean paragraphEnd = line.endsWith("\n");
                if (paragraphEnd) line = line.substring(0, line.length() - 1);
                // The baseline sits one text size below the top of the line.
                canvas.drawText(line, mMarginWidth, top + mTextSize, mTextPaint);
                top += mTextSize + (paragraphEnd ? mTextPara : mTextInterval);
            }
        }
    }

    private void drawBattery(Canvas canvas, float baseline, float tipHeight) {
        int outerWidth = dpToPx(20);
        // The battery is right-aligned at the right margin, sits on the footer baseline and is 70
        // % as tall as the tip text.
        float outerHeight = tipHeight * 0.7f;
        int headWidth = dpToPx(2);
        float right = mDisplayWidth - mMarginWidth;
        float bottom = baseline;
        float top = bottom - outerHeight;

        mBatteryPaint.setStyle(Paint.Style.FILL);
        // The terminal is a filled bar over the middle half of the height, at the right edge.
        canvas.drawRect(right - headWidth, top + outerHeight / 4, right, bottom - outerHeight / 4, mBatteryPaint);
        RectF outer = new RectF(right - headWidth - outerWidth, top, right - headWidth, bottom);
        mBatteryPaint.setStyle(Paint.Style.STROKE);
        mBatteryPaint.setStrokeWidth(dpToPx(1));
        canvas.drawRect(outer, mBatteryPaint);
        float inset = dpToPx(2);
        // The level is clamped to 0..100, e.g. 55 fills 0.55 of the inner width.
        float level = Math.max(0, Math.min(100, mBatteryLevel)) / 100f;
        mBatteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(outer.left + inset, outer.top + inset,
                outer.left + inset + (outer.width() - inset * 2) * level, outer.bottom - inset, mBatteryPaint);

        // The time ends 6 dp left of the battery body.
        float timeX = outer.left - dpToPx(6) - mTipPaint.measureText(mTime);
        canvas.drawText(mTime, timeX, baseline, mTipPaint);
    }

    /**
     * Callbacks sent by the loader; closeBook clears the listener, so none are sent after it.
     */
    public interface OnPageChangeListener {
        /** The current chapter changed; pos is its index in the chapter list. */
        void onChapterChange(int pos);

        /** These chapters must be downloaded; call openChapter() when they are stored. */
        void requestChapters(List<Chapter> chapters);

        /** The chapter list was taken. */
        void onCategoryFinish(List<Chapter> chapters);

        /** The current chapter has this many pages (0 while it is loading or failed). */
        void onPageCountChange(int count);

        /**
         * The 0-based index of the current page within the chapter; sent on each page move and
         * after each split.
         */
        void onPageChange(int pos);

        /** A page turn past the last page of the book. */
        void onReadOver();
    }
}
