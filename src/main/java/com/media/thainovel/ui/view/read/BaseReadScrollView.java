/*
 * Lays out a reading screen as a vertical stack: a chapter title bar, a pull-down load panel, the
 * scrolling chapter body, a pull-up load panel, and a footer showing battery, clock and read
 * percent. dispatchTouchEvent watches drags while the inner ChapterScrollView reports being at its
 * top or bottom, and resizes the matching panel to follow the finger. On release past a threshold
 * it locks that panel open and asks OnScrollLoadSateListener for the previous or next page. A
 * panel left loading stays open until loadFinished or loadUpAndDownFinished collapses it. A short
 * tap in the central zone is reported through OnReadStateChangeListener.onCenterClick.
 */
package com.media.thainovel.ui.view.read;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.media.thainovel.R;
import com.media.thainovel.interfaces.read.OnChapterSateChangeListener;
import com.media.thainovel.interfaces.read.OnReadStateChangeListener;
import com.media.thainovel.utils.DensityUtil;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.ScreenUtils;
import com.media.thainovel.utils.SettingManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements OnChapterSateChangeListener, so chapter title and read-percent updates go straight to
 * the header and footer views.
 */
public class BaseReadScrollView extends LinearLayout implements OnChapterSateChangeListener
{
	private static final String TAG = "BaseReadScrollView";
	/**
	 * Hosts the chapter content; its at-top and at-bottom flags gate every pull gesture handled
	 * below.
	 */
	public ChapterScrollView chapterScrollView;
	/**
	 * Each panel keeps one params object whose height is rewritten on every drag and then
	 * reapplied through setLayoutParams.
	 */
	private LinearLayout.LayoutParams paramsLoadUpView;
	private LinearLayout.LayoutParams paramsLoadDownView;
	private TitleHeaderView titleHeaderView;
	private FooterStateView footerStateView;
	private int headerHeight;
	private int footerHeight;
	public View loadUpView;
	private View loadDownView;
	/**
	 * Height in pixels the current drag gives a panel; ACTION_UP compares it with releaseDist and
	 * then resets it to zero.
	 */
	private int movePosition = 0;
	/**
	 * A release must exceed this drag distance to start loading; at density 2 it is 200px.
	 */
	private int releaseDist = dp2px(100);
	/**
	 * Height a panel is held at while its load is pending; at density 2 it is 120px, and dragging
	 * an open panel adds to or subtracts from it.
	 */
	private int loadReleasedHeight = dp2px(60);
	/**
	 * True while the upper panel is locked open for a pending load; loadPrePage only calls the
	 * listener while this holds.
	 */
	private boolean isShowLoadedUpView = false;
	private boolean isShowLoadedDownView = false;
	private TextView loadDownText;
	private ImageView loadDownProgress;
	private TextView loadUpText;
	private ImageView loadUpProgress;
	private ObjectAnimator progressRotate;
	private OnScrollLoadSateListener onScrollLoadSateListener;
	private OnReadStateChangeListener onReadStateChangeListener;
	private OnScrollTopBottomListener onScrollTopBottomListener;
	/**
	 * Touch-down position in pixels; downDy is moved to the current Y when a drag meets no edge,
	 * so a later pull is measured from there.
	 */
	private int downDx;
	private int downDy;
	protected float actionDownX;
	protected float actionDownY;
	protected int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Set on ACTION_DOWN when the touch starts in the tap zone, and checked on ACTION_UP or
	 * ACTION_CANCEL.
	 */
	private boolean center = false;
	/**
	 * Panel states passed to loadUpAndDownViewSate.
	 */
	private static final int INIT = 0x01;
	private static final int LOADING = 0x02;
	private static final int SUCCESSFUL = 0x03;
	private static final int FINISHED = 0x04;

	/**
	 * 构造方法-1
	 *
	 * @param context 上下文
	 */
	public BaseReadScrollView(Context context)
	{
		this(context , null);
	}

	/**
	 * 构造方法-2
	 *
	 * @param context 上下文
	 * @param attrs   参数
	 */
	public BaseReadScrollView(Context context, AttributeSet attrs)
	{
		this(context , attrs , 0);
	}

	/**
	 * 构造方法
	 *
	 * @param context  上下文
	 * @param attrs    参数
	 * @param defStyle 默认样式
	 */
	public BaseReadScrollView(Context context, @Nullable AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The order of the addView calls sets the vertical stack. Header and footer are fixed at 40dp
	 * each, and both panels start GONE at height zero.
	 */
	@SuppressLint("ResourceAsColor")
	private void init(Context context)
	{
		mScreenWidth = ScreenUtils.getScreenWidth();
		mScreenHeight = ScreenUtils.getScreenHeight();
		headerHeight = dp2px(40);
		footerHeight = dp2px(40);
		setOrientation(VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		if (titleHeaderView == null)
			titleHeaderView = new TitleHeaderView(context);
		addView(titleHeaderView, params);
		loadUpView = View.inflate(context, R.layout.item_scroll_load_up, null);
		loadUpView.setVisibility(GONE);
		paramsLoadUpView = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		paramsLoadUpView = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		loadUpProgress = loadUpView.findViewById(R.id.iv_load_progress);
		loadUpText = loadUpView.findViewById(R.id.tv_load_text);
		loadUpText.setTextColor(getResources().getColor(R.color.chapter_content_night));
		addView(loadUpView, paramsLoadUpView);
		if (chapterScrollView == null)
			chapterScrollView = new ChapterScrollView(context);
		// Weight 1 lets the content take the height left over, shrinking as a panel grows.
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		addView(chapterScrollView, params1);
		loadDownView = View.inflate(context, R.layout.item_scroll_load_down, null);
		loadDownView.setVisibility(GONE);
		paramsLoadDownView = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		loadDownProgress = loadDownView.findViewById(R.id.iv_load_progress);
		loadDownText = loadDownView.findViewById(R.id.tv_load_text);
		loadDownText.setTextColor(getResources().getColor(R.color.chapter_content_night));
		addView(loadDownView, paramsLoadDownView);
		LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
		if (footerStateView == null)
			footerStateView = new FooterStateView(context);
		addView(footerStateView, params2);
		LogUtil.d("getChild", "" + getChildCount());
	}

	/**
	 * set read theme
	 */
	public void setTheme(int theme)
	{
		// Only stores the theme. FooterStateView reads it back when it rebuilds the battery
		// bitmap, so the battery drawable changes on the next setBattery.
		SettingManager.getInstance().saveReadTheme(theme);
	}

	/**
	 * Applies the colour to header and footer text, but resets both load-panel labels to
	 * chapter_content_night whatever colour is passed.
	 */
	public void setTitleColor(int color)
	{
		titleHeaderView.setTitleColor(color);
		footerStateView.setFooterTextColor(color);
		loadUpText.setTextColor(getResources().getColor(R.color.chapter_content_night));
		loadDownText.setTextColor(getResources().getColor(R.color.chapter_content_night));
	}

	public void recycleScrollView()
	{
		// Frees the footer's battery bitmap; drawBattery draws nothing until setBattery builds a
		// new one.
		if (footerStateView != null)
			footerStateView.recycle();
	}

	public void setOnReadStateChangeListener(OnReadStateChangeListener listener)
	{
		onReadStateChangeListener = listener;
	}

	@Override
	public void onCurrentPercent(float percent)
	{
		if (footerStateView != null)
			footerStateView.setCurrentPercent(percent);
	}

	@Override
	public void onChapterTitle(String title)
	{
		titleHeaderView.setChapterTitle(title);
	}

	/**
	 * 判断是否滚动到部或者底部的接口
	 */
	public void setOnScrollTopBottomListener(OnScrollTopBottomListener listener)
	{
		onScrollTopBottomListener = listener;
	}

	/**
	 * 触发加载前一页和后一页的监听
	 */
	public void setScrollLoadSateListener(OnScrollLoadSateListener listener)
	{
		onScrollLoadSateListener = listener;
	}

	/**
	 * On a move, a resized load panel makes the method return false without calling super, so the
	 * content does not scroll; otherwise the event is forwarded and true returned. Example at
	 * density 2: a 250px pull at the top gives movePosition 250, above releaseDist 200, so on
	 * release the upper panel locks at 120px and loading starts.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				downDx = (int) ev.getX();
				downDy = (int) ev.getY();
				LogUtil.d(TAG, downDy + "");
				actionDownX = downDx;
				actionDownY = downDy;
				// Tap zone is the middle third across, from one fifth of the screen height down;
				// on a 1080px-wide screen x must lie in 360..720.
				if (actionDownX >= mScreenWidth / 3 && actionDownX <= (mScreenWidth * 2 / 3))
				{
					if (actionDownY >= mScreenHeight / 5 && actionDownY <= (mScreenHeight * 2))
					{
						center = true;
						LogUtil.d(TAG, "center:true");
						LogUtil.d(TAG, "ClickCenter");
					} else
					{
						center = false;
						LogUtil.d(TAG, "center:false");
					}
				} else
				{
					center = false;
					LogUtil.d(TAG, "center:false");
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int moveY = (int) ev.getY();
				// A positive difference means the finger has moved down from downDy.
				if (moveY - downDy > 0)
				{
					// Pushing back an open lower panel shrinks it from loadReleasedHeight by the
					// drag; below 2px it collapses fully.
					if (chapterScrollView.isLoadDown() && isShowLoadedDownView)
					{
						movePosition = loadReleasedHeight - (moveY - downDy);
						paramsLoadDownView.height = movePosition;
						loadDownView.setLayoutParams(paramsLoadDownView);
						LogUtil.d("movePosition", "" + movePosition);
						if (movePosition < 2)
						{
							paramsLoadDownView.height = 0;
							loadDownView.setLayoutParams(paramsLoadDownView);
							loadDownView.setVisibility(GONE);
						}
						return false;
					} else if (chapterScrollView.isLoadUp())
					{
						if (isShowLoadedUpView)
						{
							// Pulling an already open upper panel grows it from its locked height,
							// e.g. 120 + 30px drag gives 150.
							movePosition = loadReleasedHeight + (moveY - downDy);
							loadUpView.setVisibility(VISIBLE);
							paramsLoadUpView.height = movePosition;
							loadUpView.setLayoutParams(paramsLoadUpView);
							return false;
						} else
						{
							// A fresh pull resets the label to the release prompt and sizes the
							// panel to the raw drag.
							loadUpAndDownViewSate(INIT, loadUpProgress, loadUpText);
							movePosition = moveY - downDy;
							loadUpView.setVisibility(VISIBLE);
							paramsLoadUpView.height = movePosition;
							loadUpView.setLayoutParams(paramsLoadUpView);
							return false;
						}
					}else {
						// Not at an edge, so the anchor moves here; the upward check below then
						// sees zero distance and forwards the event.
						downDy = moveY;
					}
				} else
				{
					// Moving up or not at all hides an upper panel that holds no pending load.
					if (!isShowLoadedUpView)
						loadUpView.setVisibility(GONE);
				}

				// The finger has moved up from downDy.
				if (downDy - moveY > 0)
				{
					if (chapterScrollView.isLoadUp())
					{
						// At the top, an upward drag shrinks the upper panel from
						// loadReleasedHeight; the event is only swallowed when that panel is
						// locked open.
						movePosition = loadReleasedHeight - (downDy - moveY);
						paramsLoadUpView.height = movePosition;
						loadUpView.setLayoutParams(paramsLoadUpView);
						if (movePosition < 2)
						{
							loadUpView.setVisibility(GONE);
						}

						if (isShowLoadedUpView)
							return false;
					}
					if (chapterScrollView.isLoadDown())
					{
						if (isShowLoadedDownView)
						{
							// Scrolling past the child's height keeps the content pinned at its
							// end while the lower panel grows beneath it.
							movePosition = loadReleasedHeight + (downDy - moveY);
							chapterScrollView.scrollTo(0, chapterScrollView.getChildAt(0).getHeight() + movePosition);
							loadDownView.setVisibility(VISIBLE);
							paramsLoadDownView.height = movePosition;
							loadDownView.setLayoutParams(paramsLoadDownView);
							return false;
						} else
						{
							// Fresh pull-up: reset the label to the release prompt and size the
							// panel to the raw drag.
							loadUpAndDownViewSate(INIT, loadDownProgress, loadDownText);
							movePosition = downDy - moveY;
							chapterScrollView.scrollTo(0, chapterScrollView.getChildAt(0).getHeight() + movePosition);
							loadDownView.setVisibility(VISIBLE);
							paramsLoadDownView.height = movePosition;
							loadDownView.setLayoutParams(paramsLoadDownView);
							return false;
						}
					}
					else {
						downDy = moveY;
					}
					super.dispatchTouchEvent(ev);
					return true;
				} else
				{
					// Hides the lower panel unless a load is pending; zeroing the shared params'
					// height takes effect at the next layout.
					if (!isShowLoadedDownView)
					{
						paramsLoadDownView.height = 0;
						loadDownView.setVisibility(GONE);
					}
					super.dispatchTouchEvent(ev);
					return true;
				}
			case MotionEvent.ACTION_UP:
				if (movePosition > releaseDist)
				{
					// The top check runs before the bottom one, so when both flags hold, the upper
					// panel wins.
					if (chapterScrollView.isLoadUp())
					{
						// The flag must be set before LOADING, because loadPrePage only calls the
						// listener while it is true.
						isShowLoadedUpView = true;
						paramsLoadUpView.height = loadReleasedHeight;
						loadUpView.setLayoutParams(paramsLoadUpView);
						loadUpAndDownViewSate(LOADING, loadUpProgress, loadUpText);
						movePosition = 0;
					} else if (chapterScrollView.isLoadDown())
					{
						isShowLoadedDownView = true;
						paramsLoadDownView.height = loadReleasedHeight;
						loadDownView.setLayoutParams(paramsLoadDownView);
						loadUpAndDownViewSate(LOADING, loadDownProgress, loadDownText);
						movePosition = 0;
					}
				} else
				{
					if (chapterScrollView.isLoadUp())
					{
						// A panel whose load is still pending stays open at its released height.
						paramsLoadUpView.height = isShowLoadedUpView ? loadReleasedHeight : 0;
						loadUpView.setLayoutParams(paramsLoadUpView);
						loadUpView.setVisibility(isShowLoadedUpView ? VISIBLE : GONE);
						movePosition = 0;
					} else if (chapterScrollView.isLoadDown())
					{
						paramsLoadDownView.height = isShowLoadedDownView ? loadReleasedHeight : 0;
						loadDownView.setLayoutParams(paramsLoadDownView);
						loadDownView.setVisibility(isShowLoadedDownView ? VISIBLE : GONE);
						movePosition = 0;
					}
				}
				// 抬起和取消都检查中间点击
			case MotionEvent.ACTION_CANCEL:
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				if (center)
				{
					// A tap counts only if the finger moved under 5px on each axis since
					// ACTION_DOWN; the read-state listener must already be set.
					if (Math.abs(x - actionDownX) < 5 && Math.abs(y - actionDownY) < 5)
						onReadStateChangeListener.onCenterClick();
				}else {
					center = false;
				}
				break;
		}

		super.dispatchTouchEvent(ev);
		return true;
	}

	/**
	 * 滚动底部
	 */
	public void scrollBottom()
	{
		// Aims past the child's height by the current drag so the content lands at its end;
		// nothing happens before content is added.
		if (chapterScrollView != null)
		{
			if (chapterScrollView.getChildCount() > 0)
			{
				chapterScrollView.scrollTo(0, chapterScrollView.getChildAt(0).getHeight() + movePosition);
			}
		}
	}

	/**
	 * 滚动顶部
	 */
	public void scrollTop()
	{
		// Returns the content to its first line.
		if (chapterScrollView != null) chapterScrollView.scrollTo(0, 0);
	}

	/**
	 * Drives one panel's icon and label. LOADING starts the spinner and the load requests only
	 * when no animator exists. INIT, SUCCESSFUL and FINISHED end and clear the single animator
	 * both panels share.
	 */
	private void loadUpAndDownViewSate(int state, @NonNull ImageView loadProgress, @NonNull TextView loadText)
	{
		switch (state)
		{
			case INIT:
				if (progressRotate != null && progressRotate.isStarted())
					progressRotate.end();
				progressRotate = null;
				loadProgress.setVisibility(GONE);
				loadText.setText(R.string.release_to_load);
				break;
			case LOADING:
				loadProgress.setVisibility(VISIBLE);
				loadText.setText(R.string.loading_text);
				loadProgress.setImageDrawable(getResources().getDrawable(R.drawable.shape_read_load_progress));
				if (progressRotate == null)
				{
					// Both loaders are called, but each acts only while its own panel flag is set.
					startLoadViewAnimation(loadProgress);
					loadPrePage();
					loadNextPage();
				}
				break;
			case SUCCESSFUL:
				if (progressRotate != null && progressRotate.isStarted())
					progressRotate.end();
				progressRotate = null;
				loadProgress.setVisibility(VISIBLE);
				loadText.setText(R.string.load_succeed);
				loadProgress.setImageDrawable(getResources().getDrawable(R.drawable.refresh_succeed));
				//加载成功
				break;
			// FINISHED ends and clears progressRotate and hides the icon.
			case FINISHED:
				if (progressRotate != null && progressRotate.isStarted())
					progressRotate.end();
				progressRotate = null;
				loadProgress.setVisibility(GONE);
				break;

		}
	}

	/**
	 * Call once a pending load completes: stops the spinner and collapses whichever panel is open,
	 * keeping the scroll position.
	 */
	public void loadFinished()
	{
		loadUpAndDownViewSate(FINISHED, loadUpProgress, loadUpText);
		loadUpAndDownViewSate(FINISHED, loadDownProgress, loadDownText);
		if (isShowLoadedUpView)
		{
			paramsLoadUpView.height = 0;
			loadUpView.setLayoutParams(paramsLoadUpView);
			loadUpView.setVisibility(GONE);
			isShowLoadedUpView = false;
		}
		if (isShowLoadedDownView)
		{
			paramsLoadDownView.height = 0;
			loadDownView.setLayoutParams(paramsLoadDownView);
			loadDownView.setVisibility(GONE);
			isShowLoadedDownView = false;
		}
	}

	/**
	 * Same as loadFinished, but also returns the content to the top.
	 */
	public void loadUpAndDownFinished()
	{
		loadUpAndDownViewSate(FINISHED, loadUpProgress, loadUpText);
		loadUpAndDownViewSate(FINISHED, loadDownProgress, loadDownText);
		if (isShowLoadedUpView)
		{
			paramsLoadUpView.height = 0;
			loadUpView.setLayoutParams(paramsLoadUpView);
			loadUpView.setVisibility(GONE);
			isShowLoadedUpView = false;
		}

		if (isShowLoadedDownView)
		{
			paramsLoadDownView.height = 0;
			loadDownView.setLayoutParams(paramsLoadDownView);
			loadDownView.setVisibility(GONE);
			isShowLoadedDownView = false;
		}
		chapterScrollView.scrollTo(0, 0);
	}

	/**
	 * Spins the view 0 to 359 degrees every 280ms, repeating until a state change ends it.
	 */
	private void startLoadViewAnimation(@NonNull View view)
	{
		progressRotate = ObjectAnimator.ofFloat(view, "rotation", 0, 359);
		progressRotate.setRepeatMode(ObjectAnimator.RESTART);
		progressRotate.setRepeatCount(ObjectAnimator.INFINITE);
		progressRotate.setInterpolator(new LinearInterpolator());
		progressRotate.setDuration(280);
		progressRotate.start();
	}

	/**
	 * A true return from the listener means the page is ready at once, so the panel flashes
	 * success, collapses, and the content goes to the top. A false return leaves it loading; the
	 * listener must be set before any release.
	 */
	private void loadPrePage()
	{
		if (isShowLoadedUpView)
		{
			if (onScrollLoadSateListener.onLoadPrePage())
			{
				loadUpAndDownViewSate(SUCCESSFUL, loadUpProgress, loadUpText);
				paramsLoadUpView.height = 0;
				loadUpView.setLayoutParams(paramsLoadUpView);
				loadUpView.setVisibility(GONE);
				isShowLoadedUpView = false;
				chapterScrollView.scrollTo(0, 0);
			}
		}
	}

	/**
	 * Mirror of loadPrePage for the lower panel and the next page.
	 */
	private void loadNextPage()
	{
		if (isShowLoadedDownView)
		{
			if (onScrollLoadSateListener.onLoadNextPage())
			{
				loadUpAndDownViewSate(SUCCESSFUL, loadDownProgress, loadDownText);
				paramsLoadDownView.height = 0;
				loadDownView.setLayoutParams(paramsLoadDownView);
				loadDownView.setVisibility(GONE);
				isShowLoadedDownView = false;
				chapterScrollView.scrollTo(0, 0);
			}
		}
	}


	/**
	 * 添加章节滚动多内容
	 *
	 * @param view 需要添加的内容
	 */
	public void addScrollChildView(@NonNull View view)
	{
		// ScrollView takes a single direct child, so the old content is removed first.
		chapterScrollView.removeAllViews();
		chapterScrollView.addView(view);
	}

	public void setBattery(int battery)
	{
		// Rebuilds the footer's battery bitmap for the new level and redraws.
		footerStateView.setBattery(battery);
	}

	/**
	 * 滚动布局
	 */
	public class ChapterScrollView extends ScrollView
	{
		/**
		 * Starts true so a pull-down works before any scrolling; the bottom flag only becomes true
		 * after a scroll lands exactly at the end.
		 */
		private boolean isScrollTop = true;
		private boolean isScrollBottom = false;

		public ChapterScrollView(Context context)
		{
			this(context , null);
		}

		public ChapterScrollView(Context context, AttributeSet attrs)
		{
			this(context , attrs , 0);
		}

		public ChapterScrollView(Context context, AttributeSet attrs, int defStyleAttr)
		{
			super(context, attrs, defStyleAttr);
			initScroller();
		}

		private void initScroller()
		{
			setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		}

		private boolean isLoadUp()
		{
			boolean isLoadUp = false;
			// The optional OnScrollTopBottomListener can only veto an edge the scroll view already
			// reports; without it, being at the top is enough.
			if (isScrollTop)
			{
				if (onScrollTopBottomListener != null)
					isLoadUp = onScrollTopBottomListener.isOnTop();
				else
					isLoadUp = true;
			}
			return isLoadUp;
		}

		private boolean isLoadDown()
		{
			boolean isLoadDown = false;
			if (isScrollBottom)
			{
				if (onScrollTopBottomListener != null)
					isLoadDown = onScrollTopBottomListener.isOnBottom();
				else
					isLoadDown = true;
			}
			return isLoadDown;
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt)
		{
			super.onScrollChanged(l, t, oldl, oldt);
			// Bottom needs an exact match; e.g. a 1000px view with no padding over a 3000px child
			// counts only at scrollY 2000.
			if (getScrollY() == 0)
			{
				isScrollTop = true;
				isScrollBottom = false;
			} else if ((getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom()) == getChildAt(0).getHeight())
			{
				isScrollBottom = true;
				isScrollTop = false;
			} else
			{
				isScrollTop = false;
				isScrollBottom = false;
			}
			LogUtil.d("getScrollY()", "" + getScrollY());
			LogUtil.d(TAG, "isScrollTop:" + isScrollTop);
			LogUtil.d(TAG, "isScrollBottom:" + isScrollBottom);
		}
	}

	/**
	 * Draws the trimmed chapter title on one line, 15dp from the left and vertically centred.
	 */
	private class TitleHeaderView extends View
	{
		private Paint titleNamePaint;
		private Rect titleRect;
		private int titleSize;
		private String title = "";

		public TitleHeaderView(Context context)
		{
			super(context);
			titleSize = sp2px(14);
			initTitle();
		}
		private void initTitle()
		{
			titleRect = new Rect();
			titleNamePaint = new Paint();
			titleNamePaint.setColor(getResources().getColor(R.color.chapter_title_day));
			titleNamePaint.setTextSize(titleSize);
			titleNamePaint.setAntiAlias(true);
			titleNamePaint.getTextBounds(title, 0, title.length(), titleRect);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			drawTitle(canvas);
		}

		private void drawTitle(Canvas canvas)
		{
			float xPos = ScreenUtils.dpToPxInt(15);
			// Baseline is half the view height plus the text height / 2.5; e.g. an 80px view and
			// 20px text give 40 + 8 = 48.
			float yPos = (getHeight() / 2) + titleRect.height() / 2.5f;
			canvas.drawText(title, 0, title.length(), xPos, yPos, titleNamePaint);
		}

		/**
		 * Trims the title and remeasures the bounds drawTitle centres with, then redraws; title
		 * must not be null.
		 */
		private void setChapterTitle(@NonNull String title)
		{
			title = title.trim();
			this.title = title;
			titleNamePaint.getTextBounds(title, 0, title.length(), titleRect);
			invalidate();
		}


		public void setTitleColor(int color)
		{
			titleNamePaint.setColor(color);
			invalidate();
		}
	}

	/**
	 * Draws, left to right, a battery icon rendered from a detached ProgressBar, the current HH:mm
	 * time, and the right-aligned read percent.
	 */
	private class FooterStateView extends View
	{
		private Rect percentBound;
		private Rect currentBound;
		private Paint percentPaint;
		private Paint currentTimePaint;
		private Bitmap batteryBitmap;
		private Paint batteryPaint;
		@SuppressLint("SimpleDateFormat")
		private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
		private ProgressBar batteryView;
		/**
		 * Charge level; the bar shows 100 minus this, so 40 gives progress 60.
		 */
		private int battery = 40;
		private float cPercent = 0.0f;
		/**
		 * Text drawn at the right: the raw percent with two decimals and a % sign, with no
		 * scaling.
		 */
		String percentChapter = decimalFormat.format(cPercent) + "%";

		public FooterStateView(Context context)
		{
			super(context);
			initFooter(context);
		}

		private void initFooter(Context context)
		{
			currentBound = new Rect();
			currentTimePaint = new Paint();
			currentTimePaint.setColor(getResources().getColor(R.color.chapter_title_day));
			currentTimePaint.setAntiAlias(true);
			currentTimePaint.setTextSize(sp2px(15));
			percentBound = new Rect();
			percentPaint = new Paint();
			percentPaint.setColor(getResources().getColor(R.color.chapter_title_day));
			percentPaint.setAntiAlias(true);
			percentPaint.setTextSize(sp2px(15));
			batteryPaint = new Paint();
			batteryPaint.setAntiAlias(true);
			convertBetteryBitmap(context);
		}

		/**
		 * Inflates a detached ProgressBar, measures and lays it out at exactly 26x14dp, and turns
		 * its drawing cache into batteryBitmap. A stored read theme of 3 selects
		 * seekbar_battery_night_bg.
		 */
		@SuppressLint("InflateParams")
		public void convertBetteryBitmap(Context context)
		{
			batteryView = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.layout_battery_progress, null);
			batteryView.setProgressDrawable(ContextCompat.getDrawable(context, SettingManager.getInstance().getReadTheme() == 3 ? R.drawable.seekbar_battery_night_bg : R.drawable.seekbar_battery_bg));
			batteryView.setProgress(100 - battery);
			batteryView.setDrawingCacheEnabled(true);
			// 开始对子View进行测量操作
			batteryView.measure(
					// 指定宽度测量规则
					MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(context, 26)
							, MeasureSpec.EXACTLY)
					// 指定高度测量规则
					, MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(context, 14)
							, MeasureSpec.EXACTLY));
			// 指定位置
			batteryView.layout(0, 0,
					batteryView.getMeasuredWidth(),
					batteryView.getMeasuredHeight());
			// 获取Bitmap
			batteryView.buildDrawingCache();
			batteryBitmap = Bitmap.createBitmap(batteryView.getDrawingCache());
			// 结束绘图
			batteryView.setDrawingCacheEnabled(false);
			// 销毁缓存
			batteryView.destroyDrawingCache();
		}

		public void setFooterTextColor(int color)
		{
			percentPaint.setColor(color);
			currentTimePaint.setColor(color);
			invalidate();
		}

		/**
		 * Every level change rebuilds the whole bitmap.
		 */
		public void setBattery(int battery)
		{
			this.battery = battery;
			convertBetteryBitmap(getContext());
			invalidate();
		}

		public void setCurrentPercent(float percent)
		{
			// e.g. 37.5 displays as 37.50%.
			percentChapter = decimalFormat.format(percent) + "%";
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			drawBattery(canvas);
			drawCurrentTime(canvas);
			drawPercent(canvas);
		}

		private void drawBattery(Canvas canvas)
		{
			if (batteryBitmap != null)
			{
				@SuppressLint("DrawAllocation") float leftPos = dp2px(15);
				// Centred vertically: an 80px footer and a 28px bar give top 40 - 14 = 26.
				float topPos = (getHeight() / 2) - batteryView.getMeasuredHeight() / 2;
				canvas.drawBitmap(batteryBitmap, leftPos, topPos, batteryPaint);
			}
		}

		private void drawCurrentTime(Canvas canvas)
		{
			// The clock is read at draw time, so it only changes when the footer redraws.
			String curTime = dateFormat.format(new Date());
			currentTimePaint.getTextBounds(curTime, 0, curTime.length(), currentBound);
			// batteryView is laid out from x 0, so getRight() is its 26dp width; with the icon
			// drawn at 15dp, the time starts at 46dp, 5dp past the icon.
			@SuppressLint("DrawAllocation") float xPos = (batteryView.getRight() + dp2px(20));
			float yPos = (getHeight() / 2) + currentBound.height() / 2;
			canvas.drawText(curTime, 0, curTime.length(), xPos, yPos, currentTimePaint);
		}

		public void recycle()
		{
			if (batteryBitmap != null && !batteryBitmap.isRecycled())
			{
				batteryBitmap.recycle();
				batteryBitmap = null;
			}
		}

		private void drawPercent(Canvas canvas)
		{
			percentPaint.getTextBounds(percentChapter, 0, percentChapter.length(), percentBound);
			// Right-aligned with a 15dp margin, using the measured text width.
			@SuppressLint("DrawAllocation") float xPos = getWidth() - percentBound.width() - dp2px(15);
			float yPos = (getHeight() / 2) + percentBound.height() / 2;
			canvas.drawText(percentChapter, 0, percentChapter.length(), xPos, yPos, percentPaint);
		}

	}

	/**
	 * 判断是否滚动到部或者底部的接口
	 */
	public interface OnScrollTopBottomListener
	{
		/**
		 * Consulted only after the inner scroll view reports its own edge.
		 */
		boolean isOnTop();

		boolean isOnBottom();
	}

	/**
	 * 触发加载前一页和后一页的监听
	 */
	public interface OnScrollLoadSateListener
	{
		/**
		 * Return true when the page is ready at once so the panel collapses right away; false
		 * leaves it loading until a finish call.
		 */
		boolean onLoadPrePage();

		boolean onLoadNextPage();
	}

	/**
	 * Rounds half up: 10dp at density 2.75 gives 27.5 + 0.5 = 28, and 15dp gives 41.25 + 0.5,
	 * truncated to 41.
	 */
	private int dp2px(float dpValue)
	{
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Same rounding with scaledDensity, so text sizes follow the user's font scale.
	 */
	private int sp2px(float spValue)
	{
		final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

}
