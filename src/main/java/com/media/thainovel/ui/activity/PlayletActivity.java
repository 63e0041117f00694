/*
 * Plays the episodes of one short drama in a vertical pager, moving a single shared video view
 * into whichever page is current. initData picks the starting page and chapter from the intent
 * extras or the saved record, then asks the view model for the chapter list. The list observer
 * rebuilds mVideoList with placeholders, scrolls to mCurPos and calls startPlay. startPlay either
 * plays a known URL through the preload proxy, or asks the view model for the chapter, and
 * onLoadChapter fills the entry and starts play again. The pager, adapter, dialog and view-model
 * callbacks all read and write mCurPos, mCurrChapterId, chapters and mVideoList. Unlocking by
 * rewarded ad or by coin purchase ends in a chapter-list reload, and loading time and progress
 * milestones are reported per chapter id.
 */
package com.media.thainovel.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.ResponseError;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.datas.model.MyWallet;
import com.media.thainovel.datas.model.PlayletBean;
import com.media.thainovel.datas.model.PlayletChapterBuy;
import com.media.thainovel.datas.model.PlayletRecordBean;
import com.media.thainovel.datas.model.VideoInfo;
import com.media.thainovel.ui.adapter.PlayletPaperAdapter;
import com.media.thainovel.ui.treader.model.local.BookRepository;
import com.media.thainovel.ui.view.PlayerBuyChapterView;
import com.media.thainovel.ui.view.PlayletCategoryDialog;
import com.media.thainovel.ui.view.PlayletUnlockFailDialog;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtils;
import com.media.thainovel.utils.UserManager;
import com.media.thainovel.utils.ads.RewardedVideoUtils;
import com.media.thainovel.utils.cache.PreloadManager;
import com.media.thainovel.utils.cache.ProxyVideoCacheManager;
import com.media.thainovel.viewModel.PlayletViewModel;
import com.media.thainovel.widget.VerticalViewPager;
import com.media.thainovel.widget.controller.PlayletController;
import com.media.thainovel.widget.render.TikTokRenderViewFactory;
import com.media.thainovel.widget.videoview.IjkVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.util.L;

public class PlayletActivity extends BaseActivity {

    /**
     * Intent extra for the starting page position; initData reads it with a default of 0 and only
     * falls back to the saved record when it is negative.
     */
    private static final String KEY_INDEX = "index";

    /**
     * Puts only the page index into the intent; initData reads the book id, chapter and name from
     * separate extras.
     */
    public static void start(Context context, int index) {
        Intent starter = new Intent(context, PlayletActivity.class);
        starter.putExtra(KEY_INDEX, index);
        context.startActivity(starter);
    }

    /**
     * Request code handed to every login check in this class; onActivityResult reloads the chapter
     * list when this code comes back with result 109.
     */
    public static final int PLAYLET_REQUEST = 101;

    protected IjkVideoView mVideoView;
    private PlayletController mController;
    private VerticalViewPager mViewPager;
    private PlayletPaperAdapter mPlayletAdapter;
    /**
     * Holds one entry per chapter, by the same index as chapters. It is passed to the adapter once
     * and afterwards changed only in place, each time followed by notifyDataSetChanged.
     */
    private List<PlayletBean> mVideoList = new ArrayList<>();
    private PreloadManager mPreloadManager;
    /**
     * 当前播放的位置
     */
    private int mCurPos;
    /**
     * Chapter number of the page at mCurPos. startPlay overwrites it from the chapter, and it is
     * the key for the loading and progress logs and the chapter sent in buy, verify and reload
     * requests.
     */
    private int mCurrChapterId;
    private String mBookId;
    /**
     * Original type of the current chapter, set in startPlay and reported through
     * Chapter.getTypeStr in the loading event.
     */
    private int mCurrOriType;
    private String mBookName = "";
    /**
     * Filled only by the chapter-list observer. startPlay and onClickLike index it by page
     * position, so both need the list loaded and at least as long as that position.
     */
    private List<Chapter> chapters;
    private PlayletViewModel playletViewModel;
    /**
     * True when saved preferences show a rewarded ad was already earned for this same book; the
     * first chapter-list result uses it to verify the chapter and then clears it.
     */
    private boolean isOutSideAdsRewardedPlaylet;
    private RewardedVideoUtils rewardedVideoUtils;

    private String rewardedVideoEntranceType = RewardedVideoUtils.RewardedVideoEntranceType.PlayerUnlockPlaylet.getValue();


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_playlet;
    }

    /**
     * The pager is built before the video view, and the preload manager is assigned last;
     * startPlay and the pager's scroll listener both use mPreloadManager.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        //把状态栏设置为透明，并且内容填充到状态栏
        setStatusBarTransparent();
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(PlayletActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.resume();
        setupAds(this);
        notifyRefreshCoinsCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    public void onBackPressed() {
        if (!mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void initData() {
        // Extras win over the saved record. A missing index gives 0 and a missing cid gives 1, so
        // the record only replaces them when the caller passes a negative index or a cid of 0 or
        // less. Example: cid 0 with a record at chapter 7 gives mCurrChapterId 7.
        mCurPos = getIntent().getIntExtra(KEY_INDEX, 0);
        mBookId = getIntent().getStringExtra("bid");
        mCurrChapterId = getIntent().getIntExtra("cid", 1);
        mBookName = getIntent().getStringExtra("bookName");

        PlayletRecordBean playletRecordBean = BookRepository.getInstance().getPlayletRecord(mBookId);
        if (playletRecordBean != null) {
            mCurPos = mCurPos < 0 ? playletRecordBean.getIndex() : mCurPos;
            mCurrChapterId = mCurrChapterId <= 0 ? playletRecordBean.getChapter() : mCurrChapterId;
        }
        // 位置或章节小于0时，恢复到起始值
        if (mCurPos < 0) mCurPos = 0;
        if (mCurrChapterId < 0) mCurrChapterId = 1;

        chapters = new ArrayList<>();
        // The view model is scoped to this activity, and its listener is set before any load is
        // requested, so every callback below can reach this instance.
        playletViewModel = new ViewModelProvider(this).get(PlayletViewModel.class);
        playletViewModel.mPlayletViewModelLitener = new PlayletViewModel.PlayletViewModelLitener() {
            @Override
            public void onLoadChapter(int chapterId, final int index, VideoInfo videoInfo) {
                PlayletBean playletBean = new PlayletBean();
                playletBean.title = videoInfo.getTitle();
                playletBean.describe = videoInfo.getDescribe();
                playletBean.videoDownloadUrl = videoInfo.getVideoUrl();
                playletBean.coverImgUrl = videoInfo.getCover_img();
                playletBean.likeCount = videoInfo.getPraised_num();
                playletBean.isLike = videoInfo.isIs_praised();
                mVideoList.set(index, playletBean);
                mPlayletAdapter.notifyDataSetChanged();
                if (index == mCurPos) {
                    mViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            startPlay(index);
                        }
                    });
                }
            }

            @Override
            public void onLoadChapterBuyOptions(int index, int chapterId, PlayletChapterBuy playletChapterBuy) {
                PlayerBuyChapterView playerBuyChapterView = getPlayerBuyChapterView();
                if (playerBuyChapterView != null && playerBuyChapterView.getVisibility() == View.VISIBLE) {
                    double coinsCount = Double.parseDouble(playletChapterBuy.getUserInfo().getBuyPrice());
                    playerBuyChapterView.setData(coinsCount, chapterId, playletChapterBuy.getBuyList());
                    if (playletChapterBuy.getBuyList() != null && playletChapterBuy.getBuyList().size() > 0) {
                        PlayletChapterBuy.BuyListItem buyListItem = playletChapterBuy.getBuyList().get(0);
                        clickEvent("解锁_" + buyListItem.getUnlockNum() + "集");
                    }
                }
            }

            @Override
            public void onAdLooked() {
                playletViewModel.verifyMediaChapter(getFromPage(), mBookId, String.valueOf(mCurrChapterId), mCurPos);
            }

            @Override
            public void onVerifyPlayletDone(int index) {
                playletViewModel.loadChapterList(mBookId, mCurrChapterId, index);
            }

            @Override
            public void onLikeDone(int index) {
                PlayletBean playletBean = mVideoList.get(index);
                boolean isLike = !playletBean.isLike;
                playletBean.isLike = isLike;
                playletBean.likeCount = isLike ? playletBean.likeCount + 1 : playletBean.likeCount - 1;
                mVideoList.set(index, playletBean);
                mPlayletAdapter.setupLike(playletBean.isLike, playletBean.likeCount, index);
            }
        };
        // The observer is registered before the first load, and it is tied to this activity's
        // lifecycle.
        playletViewModel.getChapterListLiveData().observe(this, observeChapterLiveData());

        logEnterPlayer();

        // mBookId must be a numeric string here, because parseInt throws otherwise. Both
        // preference entries are cleared at once, so an outside reward applies to one launch only.
        if (SharedPreUtil.getInt("isOutSideAdsRewardedPlayletBid", 0) == Integer.parseInt(mBookId)
                && SharedPreUtil.getBoolean("isOutSideAdsRewardedPlaylet")) {
            isOutSideAdsRewardedPlaylet = true;
            SharedPreUtil.putBoolean("isOutSideAdsRewardedPlaylet", false);
            SharedPreUtil.putInt("isOutSideAdsRewardedPlayletBid", 0);
        }
        // First request for the chapter list; its result arrives in observeChapterLiveData.
        playletViewModel.loadChapterList(mBookId, mCurrChapterId, mCurPos);
    }

    @Override
    protected void initReport() {

    }

    @Override
    protected void onDestroy() {
        // Releases the shared player, cancels pending preloads and clears the proxy video cache
        // before the exit event reports elapsedTime.
        super.onDestroy();
        mVideoView.release();

        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(this);
        logExitPlayer();
    }

    /**
     * 把状态栏设置为透明，并且内容填充到状态栏
     */
    protected void setStatusBarTransparent() {
        // The listener keeps the left, right and bottom insets but sets the top to 0, so content
        // draws under the now transparent status bar; requestApplyInsets makes the new rule take
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            });
            ViewCompat.requestApplyInsets(decorView);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    private void initVideoView() {
        // One player for all pages: startPlay moves it between page containers. Looping is off so
        // the end state reaches the next-episode logic below.
        mVideoView = new IjkVideoView(this);
        mVideoView.setLooping(false);

        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mVideoView.setEnableAccurateSeek(true);
        mController = new PlayletController(this);
        mVideoView.setVideoController(mController);
        mVideoView.addOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case -1:
                        // 播放失败，记录加载失败
                        logLoading(false);
                        break;
                    case 1:
                        // 开始加载，记录起始时间
                        setupLogLoading();
                        break;
                    case 2:
                        // 加载完成，记录加载成功
                        logLoading(true);
                        break;
                    case 5:
                        // 播放结束：切到下一集，最后一集则重新播放
                        int nextIndex = mCurPos + 1;
                        if (nextIndex < mVideoList.size()) {
                            mViewPager.setCurrentItem(nextIndex, true);
                        } else {
                            startPlay(mCurPos);
                        }
                        break;
                }
            }

        });
    }

    private void initViewPager() {

        String content = getIntent().getStringExtra("bid");

        mViewPager = findViewById(R.id.vvp);
        // startPlay searches only page views that are currently attached, so this limit decides
        // how far from the current page a position can be started at once.
        mViewPager.setOffscreenPageLimit(4);
        mPlayletAdapter = new PlayletPaperAdapter(mVideoList, content);
        mPlayletAdapter.mPlayletPaperAdapterListener = new PlayletPaperAdapter.PlayletPaperAdapterListener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onClickUnlock() {
                //未登录跳登录
                if (UserManager.verifyForResult(PLAYLET_REQUEST,Integer.parseInt(mBookId),pageTitle,"去看广告")) return;
                showAds();
            }

            @Override
            public void onClickBuy(int chapterNum, int buyType) {
                // Always buys starting from the current chapter; chapterNum is passed on as the
                // buy index.
                buyChapter(mBookId, mCurrChapterId, chapterNum, buyType);
            }


            @Override
            public void onClickLike() {
                //未登录跳登录
                if (UserManager.verifyForResult(PLAYLET_REQUEST,Integer.parseInt(mBookId),pageTitle,"剧集点赞")) return;

                // Takes the chapter at the current position, so this needs the chapter list
                // loaded.
                Chapter currentChapter = chapters.get(mCurPos);
                playletViewModel.chapterLike(String.valueOf(currentChapter.id), mCurPos);
            }

            @Override
            public void onClickSeries() {
                // The dialog gets the live chapters list. Choosing a page moves the pager, which
                // starts that page through onPageSelected. Cancelling on the current page hands it
                // back to the adapter's toggleStartPlay.
                PlayletCategoryDialog playletCategoryDialog = PlayletCategoryDialog.newInstance();
                playletCategoryDialog.popupFrom = pageTitle;
                playletCategoryDialog.initDialog(PlayletActivity.this, mBookId, mCurrChapterId, mCurPos, mBookName, chapters);
                playletCategoryDialog.show(getSupportFragmentManager(), "dialog_playlet_category");
                playletCategoryDialog.mPlayletCategoryDialogListener = new PlayletCategoryDialog.PlayletCategoryDialogListener() {
                    @Override
                    public void onSel(int index) {
                        mViewPager.setCurrentItem(index);
                    }

                    @Override
                    public void onCancel(int index) {
                        if (index == mCurPos) {
                            mPlayletAdapter.toggleStartPlay(index);
                        }
                    }
                };
            }

            @Override
            public void onProgress(int percent, int duration) {
                // The adapter reports percent first, but readyLogProgress takes duration first.
                readyLogProgress(duration, percent);
            }
        };
        mViewPager.setAdapter(mPlayletAdapter);
        // 取消VP的OverScroll
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {


            // mCurItem is the page current when the last drag began; mIsReverseScroll is the
            // direction passed to the preload manager.
            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // Example: a drag starting on page 3 that reports position 2 marks a backward
                // scroll. Positions equal to mCurItem leave the flag as it was.
                if (position == mCurItem) {
                    return;
                }
                // position < mCurItem 表示向前翻页
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The observer calls setCurrentItem(mCurPos) and startPlay itself, so this check
                // keeps that page from being started twice.
                if (mCurPos == position) return;
                startPlay(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Preloading is paused while the pager drags or settles, and resumed around
                // mCurPos once it is idle.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    /**
     * Finds the attached page whose ViewHolder tag has this position; every child's tag must be
     * such a holder. When no child matches, nothing changes and nothing plays.
     */
    private void startPlay(int position) {
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            PlayletPaperAdapter.ViewHolder viewHolder = (PlayletPaperAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                Chapter chapter = chapters.get(position);
                mCurPos = position;
                mCurrChapterId = chapter.getChapter_num();
                mCurrOriType = chapter.getOriginal_type();
                // The previous episode is released and the view is detached before it moves,
                // because a view can have only one parent.
                mVideoView.release();
                removeViewFormParent(mVideoView);

                // Saved before playback starts, so reopening this book returns to this page and
                // chapter.
                PlayletRecordBean playletRecordBean = new PlayletRecordBean(mBookId, mCurrChapterId, mCurPos);
                BookRepository.getInstance().savePlayletRecord(playletRecordBean);

                mController.addControlComponent(viewHolder.mPlayletView, true);
                // Inserted at index 0 so the video sits beneath the page's other views.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                try {
                    PlayletBean playletBean = mVideoList.get(position);
                    if (playletBean.videoDownloadUrl != null) {

                        // A fresh milestone set means that replaying a chapter reports its
                        // progress milestones again.
                        resetProgress();

                        //通过预加载管理器获取播放地址
                        String proxyUrl = mPreloadManager.getPlayUrl(playletBean.videoDownloadUrl);
                        L.i("startPlay: " + "position: " + position
                                + "  url: " + proxyUrl);
                        mVideoView.setUrl(proxyUrl);
                        mVideoView.start();
                        return;
                    }

                    // No URL yet: the view model loads the chapter, and onLoadChapter calls
                    // startPlay again once the URL is set.
                    playletViewModel.loadChapter(this, mBookId, mCurrChapterId, mCurPos);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 移除VideoView所在的父容器
     */
    public static void removeViewFormParent(View view) {
        // Only FrameLayout parents are handled; under any other parent the view stays attached.
        if (view == null) return;
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof FrameLayout) {
            ((FrameLayout) viewParent).removeView(view);
        }
    }

    /**
     * Copies the result into the existing chapters list, whose reference the series dialog also
     * holds, and rebuilds mVideoList. The placeholders carry only a title, a type and a cover, so
     * the first start of each page goes through loadChapter. Scrolling and playing are posted so
     * they run after the adapter refresh.
     */
    private Observer observeChapterLiveData() {
        return new Observer<List<Chapter>>() {
            @Override
            public void onChanged(List<Chapter> chapters) {
                PlayletActivity.this.chapters.clear();
                PlayletActivity.this.chapters.addAll(chapters);

                PlayletActivity.this.mVideoList.clear();
                for (int index = 0; index < PlayletActivity.this.chapters.size(); index++) {
                    Chapter chapter = PlayletActivity.this.chapters.get(index);
                    PlayletBean playletBean = new PlayletBean();
                    playletBean.title = chapter.getTitle();
                    playletBean.type = chapter.type;
                    if (null != chapter.getVideo_info()) playletBean.coverImgUrl = chapter.getVideo_info().getCover_img();
                    mVideoList.add(index, playletBean);
                }
                mPlayletAdapter.notifyDataSetChanged();

                PlayletActivity.this.mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.setCurrentItem(mCurPos);
                        startPlay(mCurPos);
                    }
                });
                if (isOutSideAdsRewardedPlaylet) {
                    playletViewModel.verifyMediaChapter(getFromPage(), mBookId, String.valueOf(mCurrChapterId), mCurPos);
                    isOutSideAdsRewardedPlaylet = false;
                }
            }
        };
    }

    private void setupAds(Context context) {
        // A new helper is created on every onResume. A rewarded view sends the same "video|" key
        // used when showing the ad; onAdLooked then verifies the chapter.
        rewardedVideoUtils = new RewardedVideoUtils((Activity) context, new RewardedVideoUtils.RewardedVideoUtilsListener() {
            @Override
            public void onRewardedVideoAdReady() {
            }

            @Override
            public void onRewardedVideoAdClose() { }

            @Override
            public void onRewardedVideoAdRewarded() {
                String adKey = "video|" + mBookId;
                playletViewModel.adLooked(0, adKey);
            }

            @Override
            public void onRewardedVideoAdLoadFailed() { }
        });

    }

    private void showAds() {

        // Shows the ad only if the helper exists and has one ready; otherwise a fixed message is
        // shown as a toast.
        if (null != rewardedVideoUtils && rewardedVideoUtils.adsIsAvailable()) {
            Map<String, String> settings = new HashMap<>();
            settings.put("reader_media", "video|" + mBookId);
            rewardedVideoUtils.adsShow(rewardedVideoEntranceType, settings);

            return;
        }

        ToastUtils.show("โฆษณากำลังอัพเดทอยู่ ขอลองอีกรอบภายหลัง");
    }

    /**
     * buyType 1 buys only chapterId; any other type calls buyAllChapter with buyIndex. Success
     * reloads the list so the unlocked episode replaces its lock.
     */
    private void buyChapter(String bookId, int chapterId, int buyIndex, int buyType) {
        //未登录跳登录
        if (UserManager.verifyForResult(PLAYLET_REQUEST,Integer.parseInt(bookId),pageTitle,"购买")) return;

        DisposableWrapper<Object> objectDisposableWrapper = new DisposableWrapper<Object>(true) {
            @Override
            public void onNext(Object objectBaseResponse) {
                LogUtil.d("购买剧集onNext--->", new Gson().toJson(objectBaseResponse));
                playletViewModel.loadChapterList(mBookId, mCurrChapterId, mCurPos);
                ToastUtils.show(getResources().getString(R.string.Playlet_Unlock_Success));
            }

            @Override
            public void onError(Throwable throwable) {
                Gson gson = new Gson();
                // Codes 131022 and 131021 open the unlock-failed dialog, which leads to recharge,
                // and report that it was shown. Any other ResponseError reloads the list and shows
                // the server message. Other throwables get no handling in this override.
                if (throwable instanceof ResponseError) {
                    if (((ResponseError) throwable).getErrorCode() == 131022 || ((ResponseError) throwable).getErrorCode() == 131021) {

                        new PlayletUnlockFailDialog(PlayletActivity.this, new PlayletUnlockFailDialog.PlayletUnlockDialogListener() {
                            @Override
                            public void onClickGotoRecharge() {
                                popupClickEvent("短剧付费解锁不成功", "去充值");
                                ActivityManager.getInstance().toRechargeActivity(Integer.parseInt(mBookId), "entrance_playlet", pageTitle, "充值");
                            }

                            @Override
                            public void timeoutGotoRecharge() {
                                popupClickEvent("短剧付费解锁不成功", "去充值");
                                ActivityManager.getInstance().toRechargeActivity(Integer.parseInt(mBookId), "entrance_playlet", pageTitle, "充值");
                            }

                            @Override
                            public void onCancel() {
                                popupClickEvent("短剧付费解锁不成功", "关闭");
                            }
                        }).show();
                        popupViewEvent("短剧付费解锁不成功");
                    } else {
                        playletViewModel.loadChapterList(mBookId, mCurrChapterId, mCurPos);
                        ToastState.makeText(AppUtils.getAppContext(), ((ResponseError) throwable).getMessage(), Toast.LENGTH_LONG);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };

        if (buyType == 1) {
            compositeDisposable.add(RetrofitUtil.getPostApi()
                    .buyChapterWithEntrance(getFromPage(),bookId, chapterId)
                    .compose(new SimpleTransFormer<>(Object.class, false))
                    .subscribeWith(objectDisposableWrapper));
        } else {
            compositeDisposable.add(RetrofitUtil.getPostApi()
                    .buyAllChapter(getFromPage(),bookId, chapterId, buyIndex)
                    .compose(new SimpleTransFormer<>(Object.class, false))
                    .subscribeWith(objectDisposableWrapper));
        }


    }

    /**
     * Does nothing unless the current page has a live buy view; otherwise it fetches the wallet
     * and shows its buy_price.
     */
    private void notifyRefreshCoinsCount() {
        PlayerBuyChapterView playerBuyChapterView = getPlayerBuyChapterView();
        if (playerBuyChapterView == null) return;

        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getMyWalletInfo("")
                .compose(new SimpleTransFormer<>(MyWallet.class))
                .subscribeWith(new DisposableWrapper<MyWallet>(true) {
                    @Override
                    public void onNext(MyWallet myWallet) {
                        playerBuyChapterView.setCoinsCount(myWallet.buy_price);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                }));
    }

    /**
     * The adapter keeps weak references by position, so a collected view gives null. A live view
     * is first given the current book and chapter ids, so later buy actions on it target the
     * current chapter.
     */
    private PlayerBuyChapterView getPlayerBuyChapterView() {
        Map<Integer, WeakReference<PlayerBuyChapterView>> playerBuyChapterViewRefMap = mPlayletAdapter.getPlayerBuyChapterViewRefMap();
        WeakReference<PlayerBuyChapterView> weakReferenceView = playerBuyChapterViewRefMap.get(mCurPos);
        if (weakReferenceView != null) {
            PlayerBuyChapterView playerBuyChapterView = weakReferenceView.get();
            if (playerBuyChapterView == null) return null;
            playerBuyChapterView.setBookId(mBookId);
            playerBuyChapterView.setChapterId(mCurrChapterId);
            return playerBuyChapterView;
        }
        return null;
    }

    private void logEnterPlayer() {
        MyApplication myApplication = MyApplication.getMyApplication();
        Map<String, String> params = new HashMap<>();
        params.put("entrance_type", myApplication.getPageEntranceType());
        params.put("entrance", myApplication.getPageEntrance());
        params.put("playlet_id", mBookId);
        params.put("playlet_chapter_id", String.valueOf(mCurrChapterId));
        SupereraReportUtils.getInstance().reportWithWildcard("enter_player", params);
    }

    private void logExitPlayer() {
        Map<String, String> params = new HashMap<>();
        params.put("playlet_id", mBookId);
        params.put("playlet_chapter_id", String.valueOf(mCurrChapterId));
        // elapsedTime is cast to int for the report.
        params.put("duration",String.valueOf((int )elapsedTime));
        SupereraReportUtils.getInstance().reportWithWildcard("exit_player", params);
    }

    /**
     * One loading record per chapter id for the life of this activity, so each chapter reports its
     * loading at most once.
     */
    private Map<Integer, LoadingLog> logLoadingMap = new HashMap<>();

    /**
     * Each load start resets the start time until a result has been logged. Example: chapter 5
     * fails, so its record is marked logged, and a later retry of chapter 5 is neither timed nor
     * reported.
     */
    private void setupLogLoading() {
        LoadingLog loadingLog;
        if (!logLoadingMap.containsKey(mCurrChapterId)) {
            loadingLog = new LoadingLog();
        } else {
            loadingLog = logLoadingMap.get(mCurrChapterId);
            if (loadingLog.isLog) return;
        }
        loadingLog.loadStartTime = System.currentTimeMillis();
        logLoadingMap.put(mCurrChapterId, loadingLog);
    }

    private void logLoading(boolean isSuccess) {
        // A result with no recorded start is dropped. The loading time is measured in milliseconds
        // from the latest start.
        if (!logLoadingMap.containsKey(mCurrChapterId)) return;
        LoadingLog loadingLog = logLoadingMap.get(mCurrChapterId);
        if (loadingLog.isLog) return;
        loadingLog.isLog = true;
        logLoadingMap.put(mCurrChapterId, loadingLog);

        long loadingTime = System.currentTimeMillis() - loadingLog.loadStartTime;

        Map<String, String> params = new HashMap<>();
        params.put("playlet_id", mBookId);
        params.put("playlet_chapter_id", String.valueOf(mCurrChapterId));
        params.put("playlet_type", Chapter.getTypeStr(mCurrOriType));
        params.put("playlet_enter", getFromPage());
        params.put("is_success", isSuccess ? "true" : "false");
        params.put("playlet_loadingtime", String.valueOf(loadingTime));
        SupereraReportUtils.getInstance().reportWithWildcard("playlet_loading", params);
    }

    private class LoadingLog {
        long loadStartTime;
        boolean isLog;
    }


    /**
     * Progress milestones per chapter id; startPlay replaces the entry each time it plays a URL.
     */
    private Map<Integer, ProgressLog> logProgressMap = new HashMap<>();

    private void resetProgress() {
        ProgressLog loadingLog = new ProgressLog();
        logProgressMap.put(mCurrChapterId, loadingLog);
    }

    /**
     * Example: percent 47 gives bucket 4, which is reported once as "40%". Percent 35 gives bucket
     * 3, which is not a key, so nothing is sent. A jump from 19 to 41 skips "20%" for good,
     * because only the current bucket is checked.
     */
    private void readyLogProgress(int duration, int percent) {
        if (!logProgressMap.containsKey(mCurrChapterId)) {
            resetProgress();
        }

        ProgressLog loadingLog = logProgressMap.get(mCurrChapterId);

        // 按10%分段，只上报20%、40%、60%、80%、100%各一次
        int progress = percent / 10;

        String progressKey = String.valueOf(progress);

        if (!loadingLog.getProgressParams().containsKey(progressKey)) return;

        if (loadingLog.progressParams.get(progressKey)) {
            return;
        }
        loadingLog.progressParams.put(String.valueOf(progressKey), true);

        // The duration is divided by 1000 before it is reported, and the bucket is turned back
        // into a multiple of ten.
        logPlayletProgress(duration / 1000, progress * 10);
    }

    private void logPlayletProgress(int duration, int progress) {

        Map<String, String> params = new HashMap<>();
        params.put("playlet_id", mBookId);
        params.put("playlet_chapter_id", String.valueOf(mCurrChapterId));
        params.put("playlet_enter", getFromPage());
        params.put("playlet_time", String.valueOf(duration));
        params.put("progress", progress + "%");
        SupereraReportUtils.getInstance().reportWithWildcard("playlet_progress", params);
    }

    private class ProgressLog {
        Map<String, Boolean> progressParams;

        /**
         * Created lazily with the five milestone keys, all not yet reported; the caller relies on
         * this method running before it reads progressParams directly.
         */
        public Map getProgressParams() {
            if (progressParams == null) {
                progressParams = new HashMap<>();
                progressParams.put("2", false);
                progressParams.put("4", false);
                progressParams.put("6", false);
                progressParams.put("8", false);
                progressParams.put("10", false);
            }
            return progressParams;
        }
    }

    /**
     * Turns the page the user came from into one of three labels when it contains one of the known
     * names. For example, text containing "书籍详情页" becomes "剧集详情页". Any other text is returned
     * unchanged, and null becomes "Unknown".
     */
    private String getFromPage() {
        String fromPage = MyApplication.getMyApplication().getFromPage();
        if(fromPage == null) {
            fromPage = "Unknown";
        }

        if (fromPage.contains("剧集导览页")) {
            fromPage = "剧集导览页";
        } else if (fromPage.contains("剧集详情页") || fromPage.contains("书籍详情页")) {
            fromPage = "剧集详情页";
        } else if (fromPage.contains("阅读器")) {
            fromPage = "阅读器";
        }

        return fromPage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with result 109 reloads the chapter list at the current position.
        if (requestCode == PlayletActivity.PLAYLET_REQUEST && resultCode == 109) {
            playletViewModel.loadChapterList(mBookId, mCurrChapterId, mCurPos);
        }
    }

    /**
     * Popup click report under this page's title.
     */
    void popupClickEvent(String popupName,String element){
         SupereraReportUtils.getInstance().reportPopupClickEvent(pageTitle,popupName,element);
    }

    void popupViewEvent(String popupName){
         SupereraReportUtils.getInstance().reportPopupViewEvent(pageTitle,popupName);
    }

    /**
     * Click report that also carries the book id.
     */
    void clickEvent(String element){
         SupereraReportUtils.getInstance().reportClickEvent(pageTitle, element, mBookId);
    }

}
