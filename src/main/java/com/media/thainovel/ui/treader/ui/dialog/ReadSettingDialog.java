/*
 * Builds the reader's bottom settings sheet from dialog_read_setting. onCreate sets the layout and
 * pins the window to the bottom at full width. initWidget then fills the controls from
 * ReadSettingManager, and only afterwards does initClick attach the listeners. Brightness goes to
 * the window through BrightnessUtils and is saved here, as is the volume-key option. Text size,
 * background and page mode are handed to the PageLoader. Each listener except the brightness
 * checkbox sends a click report tagged with the book id.
 */
package com.media.thainovel.ui.treader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.thainovel.R;
import com.media.thainovel.ui.treader.model.local.ReadSettingManager;
import com.media.thainovel.ui.treader.utils.BrightnessUtils;
import com.media.thainovel.ui.treader.widget.page.PageLoader;
import com.media.thainovel.ui.treader.widget.page.PageMode;
import com.media.thainovel.utils.SupereraReportUtils;

/**
 * The reader's settings at the bottom of the screen: brightness (or the system's), text size,
 * day background, page turn animation and paging by the volume keys. Each change is stored in
 * ReadSettingManager and applied at once.
 */
public class ReadSettingDialog extends Dialog {
    /**
     * Opaque orange in ARGB, used for the stroke of the selected background swatch.
     */
    private static final int SELECTED_COLOR = 0xFFFF7A00;

    private final Activity mActivity;
    private final PageLoader mPageLoader;
    private final String mBookId;
    private final ReadSettingManager mSettingManager = ReadSettingManager.getInstance();

    private SeekBar mSbBrightness;
    private CheckBox mCbBrightnessAuto;
    private TextView mTvFontMinus;
    private TextView mTvFont;
    private TextView mTvFontPlus;
    private LinearLayout mLlBg;
    private RadioGroup mRgPageMode;
    private CheckBox mCbVolume;

    /**
     * Sizes are held in pixels, the same unit that ReadSettingManager stores and PageLoader
     * receives.
     */
    private int mTextSize;
    private int mMinTextSize;
    private int mMaxTextSize;
    private int mTextSizeStep;

    public ReadSettingDialog(Activity activity, PageLoader pageLoader, String bookId) {
        super(activity);
        mActivity = activity;
        mPageLoader = pageLoader;
        mBookId = bookId;
    }

    /**
     * initWidget must run before initClick, because initClick attaches listeners to the swatch
     * views that initWidget creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_read_setting);
        setUpWindow();
        initWidget();
        initClick();
    }

    /**
     * A transparent background lets the layout's own shape show. Bottom gravity and MATCH_PARENT
     * width make the dialog sit like a bottom panel.
     */
    private void setUpWindow() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The cast truncates, so at a scaledDensity of 1.5, 1sp gives 1.5 px, which becomes 1.
     */
    private int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getContext().getResources().getDisplayMetrics());
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * The controls are filled from the stored settings while no listeners exist yet, so none of
     * these calls triggers a save or a report.
     */
    private void initWidget() {
        mSbBrightness = findViewById(R.id.read_setting_sb_brightness);
        mCbBrightnessAuto = findViewById(R.id.read_setting_cb_brightness_auto);
        mTvFontMinus = findViewById(R.id.read_setting_tv_font_minus);
        mTvFont = findViewById(R.id.read_setting_tv_font);
        mTvFontPlus = findViewById(R.id.read_setting_tv_font_plus);
        mLlBg = findViewById(R.id.read_setting_ll_bg);
        mRgPageMode = findViewById(R.id.read_setting_rg_page_mode);
        mCbVolume = findViewById(R.id.read_setting_cb_volume);

        mSbBrightness.setProgress(mSettingManager.getBrightness());
        mCbBrightnessAuto.setChecked(mSettingManager.isBrightnessAuto());

        // At a scaledDensity of 2, the range is 24 to 64 px and each step is 2 px. Math.max keeps
        // the step at least 1 px where 1sp truncates to 0, such as at 0.75.
        mMinTextSize = spToPx(12);
        mMaxTextSize = spToPx(32);
        mTextSizeStep = Math.max(1, spToPx(1));
        mTextSize = mSettingManager.getTextSize();
        showTextSize();

        // One swatch is created per entry in PageLoader.PAGE_BACKGROUNDS, so swatch index i
        // matches background index i.
        for (int i = 0; i < PageLoader.PAGE_BACKGROUNDS.length; i++) {
            View swatch = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(32), dpToPx(32));
            params.rightMargin = dpToPx(16);
            mLlBg.addView(swatch, params);
        }
        // A stored style outside the swatch range simply leaves no swatch outlined.
        showPageStyle(mSettingManager.getPageStyle());

        // COVER, and any mode not listed here, falls to the default branch and checks the cover
        // button.
        switch (mSettingManager.getPageMode()) {
            case SLIDE:
                mRgPageMode.check(R.id.read_setting_rb_slide);
                break;
            case SCROLL:
                mRgPageMode.check(R.id.read_setting_rb_scroll);
                break;
            case NONE:
                mRgPageMode.check(R.id.read_setting_rb_none);
                break;
            default:
                mRgPageMode.check(R.id.read_setting_rb_cover);
                break;
        }

        mCbVolume.setChecked(mSettingManager.isVolumeTurnPage());
    }

    /**
     * The pixel size is divided back by scaledDensity; for example, 36 px at 2.0 shows as 18.
     */
    private void showTextSize() {
        // Shown in sp, as the user knows it.
        float sp = mTextSize / getContext().getResources().getDisplayMetrics().scaledDensity;
        mTvFont.setText(String.valueOf(Math.round(sp)));
    }

    /**
     * Every swatch's drawable is rebuilt on each call, so only the selected index keeps the orange
     * outline and all others revert to grey.
     */
    private void showPageStyle(int selected) {
        for (int i = 0; i < mLlBg.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(PageLoader.PAGE_BACKGROUNDS[i]);
            drawable.setStroke(dpToPx(2), i == selected ? SELECTED_COLOR : 0xFFCCCCCC);
            mLlBg.getChildAt(i).setBackground(drawable);
        }
    }

    private void initClick() {
        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are acted on, so setting the bar's position from code
                // neither moves the brightness nor saves it.
                if (!fromUser) return;
                // Moving the bar ends following the system brightness.
                if (mCbBrightnessAuto.isChecked()) {
                    // Unchecking fires the checkbox listener, which applies the bar's value and
                    // saves auto mode as off.
                    mCbBrightnessAuto.setChecked(false);
                }
                BrightnessUtils.setBrightness(mActivity, progress);
                mSettingManager.setBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The report is sent once per drag, when the finger lifts, rather than on every
                // progress step.
                clickEvent("阅读器设置_亮度");
            }
        });

        // Checking the box hands the window back to the system brightness. Unchecking it reapplies
        // the bar's current value.
        mCbBrightnessAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                BrightnessUtils.setDefaultBrightness(mActivity);
            } else {
                BrightnessUtils.setBrightness(mActivity, mSbBrightness.getProgress());
            }
            mSettingManager.setAutoBrightness(isChecked);
        });

        mTvFontMinus.setOnClickListener(v -> changeTextSize(-mTextSizeStep));
        mTvFontPlus.setOnClickListener(v -> changeTextSize(mTextSizeStep));

        // The loop index is copied to a final local so that each lambda keeps its own style.
        for (int i = 0; i < mLlBg.getChildCount(); i++) {
            final int style = i;
            mLlBg.getChildAt(i).setOnClickListener(v -> {
                showPageStyle(style);
                mPageLoader.setPageStyle(style);
                clickEvent("阅读器设置_背景");
            });
        }

        // Any id not listed, including one the group reports when the checked button is cleared,
        // maps to COVER.
        mRgPageMode.setOnCheckedChangeListener((group, checkedId) -> {
            PageMode mode;
            if (checkedId == R.id.read_setting_rb_slide) {
                mode = PageMode.SLIDE;
            } else if (checkedId == R.id.read_setting_rb_scroll) {
                mode = PageMode.SCROLL;
            } else if (checkedId == R.id.read_setting_rb_none) {
                mode = PageMode.NONE;
            } else {
                mode = PageMode.COVER;
            }
            mPageLoader.setPageMode(mode);
            clickEvent("阅读器设置_翻页");
        });

        mCbVolume.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mSettingManager.setVolumeTurnPage(isChecked);
            clickEvent("阅读器设置_音量键翻页");
        });
    }

    /**
     * The new size is clamped to the range. With a max of 64, a size of 62 and a step of 2, one
     * press gives 64. The next press also gives 64, equal to the current size, so it returns early
     * with no reload and no report.
     */
    private void changeTextSize(int delta) {
        int size = Math.max(mMinTextSize, Math.min(mMaxTextSize, mTextSize + delta));
        if (size == mTextSize) return;
        mTextSize = size;
        showTextSize();
        mPageLoader.setTextSize(size);
        clickEvent("阅读器设置_字号");
    }

    /**
     * The fixed page label and the book id are sent with every settings click.
     */
    private void clickEvent(String btnName) {
        SupereraReportUtils.getInstance().reportClickEvent("阅读器页", btnName, mBookId);
    }

    /**
     * Whether the screen follows the system brightness rather than the reader's own.
     */
    public boolean isBrightFollowSystem() {
        return mSettingManager.isBrightnessAuto();
    }
}
