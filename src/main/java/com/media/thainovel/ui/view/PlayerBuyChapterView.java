/*
 * A purchase panel for locking playlet chapters: it shows the user's coin balance, a title built
 * from a chapter count and a horizontal list of buy options. It hands every user action to one
 * PlayerBuyChapterViewListener. The constructor inflates the layout, wires the listeners and then
 * calls setData with empty values, so the fields and adapter exist before any public setter runs.
 * Most click handlers pass through a shared one-second click throttle before they do anything. The
 * recharge button also checks the user through UserManager and opens the recharge screen through
 * ActivityManager.
 */
package com.media.thainovel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.PlayletChapterBuy;
import com.media.thainovel.ui.adapter.BuyPlayletChapterAdapter;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.UserManager;

import java.util.List;
import java.util.Locale;

public class PlayerBuyChapterView extends LinearLayout {
    /**
     * Minimum gap in milliseconds between two accepted clicks.
     */
    private static final int MIN_DELAY_TIME = 1000;
    /**
     * Static, so one click anywhere in any instance of this view throttles clicks in every other
     * instance.
     */
    private static long lastClickTime = 0;
    private BuyPlayletChapterAdapter buyPlayletChapterAdapter;


    LinearLayout mCatalogTitleView;
    TextView mCatalogTitle;
    ImageView mCloseBtn;
    RecyclerView mBuyOptionsView;
    Button mBuyBtn;
    TextView mCoinsCount;
    LinearLayout mRechargeForMoreCoinsBtn;


    public PlayerBuyChapterViewListener getPlayerBuyChapterViewListener() {
        return mPlayerBuyChapterViewListener;
    }

    public void setPlayerBuyChapterViewListener(PlayerBuyChapterViewListener playerBuyChapterViewListener) {
        mPlayerBuyChapterViewListener = playerBuyChapterViewListener;
    }

    PlayerBuyChapterViewListener mPlayerBuyChapterViewListener;

    LinearLayout mRootView;

    ConstraintLayout mDialogView;

    public static final String mPageTitle = "短剧待解锁页";
    /**
     * Passed to Integer.parseInt when recharge is tapped, so it must hold a plain integer; the
     * default "0" keeps that parse from failing.
     */
    private String mBookId = "0";
    private int mChapterId = 0;

    public void setBookId(String bookId) {
        mBookId = bookId;
    }

    public void setChapterId(int chapterId) {
        mChapterId = chapterId;
    }


    public PlayerBuyChapterView(Context context) {
        this(context, null);
    }


    public PlayerBuyChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initOnClickListeners();
        // Seeds the display with zero coins, a title for chapter 1 and the adapter's empty
        // starting list.
        this.setData(0, 0, null);
    }


    /**
     * Updates the balance and title every time, but swaps the option list only when dataList has
     * items.
     */
    public void setData(double coins, int chapters, List<PlayletChapterBuy.BuyListItem> dataList) {
        setCoinsCount(coins);
        // The incoming count is shifted by one for display, so passing 4 formats the title with 5.
        setCatalogTitle(chapters + 1);
        if (dataList == null || dataList.size() == 0) {
            // A null or empty list keeps whatever options the adapter already shows.
            return;
        }

        buyPlayletChapterAdapter.setNewData(dataList);
    }

    public void setCatalogTitle(int catalog) {
        mCatalogTitle.setText(String.format(getContext().getString(R.string.Playlet_Unlock_Catalog_Title), catalog));
    }

    public void setCoinsCount(double coinsCount) {
        // Rounds to two places and then strips trailing zeros and a bare dot: 12.5 gives "12.50"
        // then "12.5", and 3 gives "3.00", then "3.", then "3".
        String coins = String.format(Locale.US, "%.2f", coinsCount).replaceAll("0*$", "").replaceAll("\\.$", "");
        mCoinsCount.setText(coins);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_player_buy_chapter, this);
        mCatalogTitleView = findViewById(R.id.ll_playlet_unlock_catalog_title);
        mCatalogTitle = findViewById(R.id.tv_playlet_unlock_catalog);
        mCloseBtn = findViewById(R.id.iv_close_dialog);
        mBuyOptionsView = findViewById(R.id.rv_playlet_buy_options);
        mBuyBtn = findViewById(R.id.btn_playlet_unlock_confirmed);
        mCoinsCount = findViewById(R.id.tv_coins_count);
        mRechargeForMoreCoinsBtn = findViewById(R.id.ll_recharge_for_more_coins);
        mRootView = findViewById(R.id.ll_dialog_player_buy_chapter_container);
        mDialogView = findViewById(R.id.cl_dialog_player_buy_chapter);

        // Starts with no data; setData fills it later.
        buyPlayletChapterAdapter = new BuyPlayletChapterAdapter(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Lays the buy options out side by side in a row that scrolls sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBuyOptionsView.setLayoutManager(linearLayoutManager);
        mBuyOptionsView.setAdapter(buyPlayletChapterAdapter);
    }


    private void initOnClickListeners() {
        mCatalogTitleView.setOnClickListener(v -> {
            if (isFastClick()) {
                return;
            }
            if (mPlayerBuyChapterViewListener != null) {
                mPlayerBuyChapterViewListener.onCatalogClick();
            }
        });
        mCloseBtn.setOnClickListener(v -> {
            if (isFastClick()) {
                return;
            }
            // Hides this view before notifying the listener, so the panel closes even when no
            // listener is set.
            this.setVisibility(GONE);
            if (mPlayerBuyChapterViewListener != null) {
                mPlayerBuyChapterViewListener.onCloseBtnClick();
            }
        });
        mBuyBtn.setOnClickListener(v -> {
            if (buyPlayletChapterAdapter == null) {
                return;
            }
            // Reads the adapter's current selection before the throttle check, so a throttled tap
            // still reads but never sends it.
            int selectedBuyId = buyPlayletChapterAdapter.getBuyId();
            int selectedUnlockNum = buyPlayletChapterAdapter.getUnlockNum();
            if (isFastClick()) {
                return;
            }
            LogUtil.d("品相：", "buyId: " + selectedBuyId + ", unlockNum: " + selectedUnlockNum);
            if (mPlayerBuyChapterViewListener != null) {
                mPlayerBuyChapterViewListener.onBuyBtnClick(selectedBuyId, selectedUnlockNum);
            }
        });
        mRechargeForMoreCoinsBtn.setOnClickListener(v -> {
            if (isFastClick()) {
                return;
            }
            // When verifyForResult returns true the handler stops here, and neither the recharge
            // screen nor the listener is reached.
            if (UserManager.verifyForResult(101, Integer.parseInt(mBookId), getResources().getString(R.string.PlayletActivity), "充值")) {
                return;
            }
            ActivityManager.getInstance().toRechargeActivity(Integer.parseInt(mBookId), "entrance_playlet", getResources().getString(R.string.PlayletActivity), "充值");
            if (mPlayerBuyChapterViewListener != null) {
                mPlayerBuyChapterViewListener.onRechargeForMoreCoinsBtnClick();
            }
        });

        // Item taps skip the click throttle and forward the adapter's buy id and unlock count as
        // they stand after the tap.
        buyPlayletChapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int selectedUnlockNum = ((BuyPlayletChapterAdapter) adapter).getUnlockNum();
                int selectedBuyId = ((BuyPlayletChapterAdapter) adapter).getBuyId();

                if (mPlayerBuyChapterViewListener != null) {
                    mPlayerBuyChapterViewListener.onItemSelect(selectedBuyId, selectedUnlockNum);
                }
            }
        });
    }

    /**
     * Returns true when the previous call came less than MIN_DELAY_TIME ago. It records the
     * current time on every call, even rejected ones, so taps at 0, 800 and 1600 ms give false,
     * true, true: steady tapping keeps being blocked.
     */
    private static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean needReturn = timeD < MIN_DELAY_TIME;
        lastClickTime = time;
        return needReturn;
    }

    public interface PlayerBuyChapterViewListener {
        void onCatalogClick();

        void onCloseBtnClick();

        void onBuyBtnClick(int buy_id, int unlock_num);

        void onRechargeForMoreCoinsBtnClick();

        void onItemSelect(int buy_id, int unlock_num);
    }

}
