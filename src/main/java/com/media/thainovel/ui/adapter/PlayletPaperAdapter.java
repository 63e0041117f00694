/*
 * Shows a list of playlet videos as ViewPager pages, one bean per page, binding its title,
 * description, cover, like state and a lock overlay chosen by the bean's type. destroyItem puts
 * removed page views into a pool, and instantiateItem rebinds them, finding the ViewHolder in the
 * view tag. Each bind queues the video's URL in PreloadManager, and destroyItem removes it again.
 * Clicks and player callbacks are reported as click events and passed to the one public listener.
 * Per-position weak references to bound views let the host toggle playback or refresh the like
 * display by page index.
 */
package com.media.thainovel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.media.thainovel.R;
import com.media.thainovel.datas.model.PlayletBean;
import com.media.thainovel.ui.view.PlayerBuyChapterView;
import com.media.thainovel.ui.view.PlayletView;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.cache.PreloadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayletPaperAdapter extends PagerAdapter {
    /**
     * Fixed page name sent as the first argument of every click report made through clickEvent.
     */
    private String mPageTitle = "短剧播放器";

    private List<PlayletBean> mVideoBeans;
    /**
     * Book id attached to every click report; it holds whatever the constructor was given.
     */
    private String mBookId = "";
    /**
     * Host callback; each use checks for null, so with none set, clicks are still reported but
     * nothing else happens.
     */
    public PlayletPaperAdapterListener mPlayletPaperAdapterListener;

    /**
     * Detached page views waiting for reuse; destroyItem appends to it and instantiateItem takes
     * from the front, and each view carries its ViewHolder in its tag.
     */
    private List<View> mViewPool = new ArrayList<>();

    public PlayletPaperAdapter(List<PlayletBean> videoBeans, String bookId) {
        mVideoBeans = videoBeans;
        this.mBookId = bookId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by their own root view, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so changed
        // beans are rebound instead of keeping their old views.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View itemView = null;
        // Reuse the oldest pooled view; the holder from its tag already points into that view, so
        // only binding remains.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }

        ViewHolder holder;

        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_playlet_list, container, false);
            holder = new ViewHolder(itemView);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        PlayletBean videoBean = mVideoBeans.get(position);

        // Preloading is queued only when the bean has a download URL, tagged with this page's
        // position.
        if(videoBean.videoDownloadUrl != null){
            PreloadManager.getInstance(context).addPreloadTask(videoBean.videoDownloadUrl, position);
        }

        // Reset every lock-related state first, because a pooled view may still show the overlay
        // and disabled controls of the page it last held.
        holder.mCLUnlockView.setVisibility(View.GONE);
        holder.mLLUnlockWithCoinsView.setVisibility(View.GONE);
        holder.mLikeView.setEnabled(true);
        holder.mSeriesContentView.setEnabled(true);
        holder.mPlayletView.setUnlock(true);

        // 1 内购解锁 4 广告解锁
        int type = videoBean.type;
        // Types 1 and 4 both lock the page by disabling like and series and telling the player it
        // is locked; they differ only in which overlay is shown. Any other type keeps the unlocked
        // state from the reset above.
        if(type == 1){
            holder.mLLUnlockWithCoinsView.setVisibility(View.VISIBLE);
            holder.mLikeView.setEnabled(false);
            holder.mSeriesContentView.setEnabled(false);
            holder.mPlayletView.setUnlock(false);
        } else if( type == 4){
            holder.mCLUnlockView.setVisibility(View.VISIBLE);
            holder.mLikeView.setEnabled(false);
            holder.mSeriesContentView.setEnabled(false);
            holder.mPlayletView.setUnlock(false);
        }

        // Replaced on every bind, so a pooled view's player callbacks use this page; play and
        // pause are only reported, while progress is passed to the host without a report.
        holder.mPlayletView.mPlayletViewListener = new PlayletView.PlayletViewListener() {
            @Override
            public void onClickLike() {
                clickLike();
            }

            @Override
            public void onPlay() {
                clickEvent("播放");
            }

            @Override
            public void onPause() {
                clickEvent("暂停");
            }
            @Override
            public void onPorgress(int current, int duration) {
                if(mPlayletPaperAdapterListener !=  null){
                    mPlayletPaperAdapterListener.onProgress(current, duration);
                }
            }
        };

        holder.mSeriesContentView.setOnClickListener(v->{
            clickEvent("剧集选择");
            if(mPlayletPaperAdapterListener != null){
                mPlayletPaperAdapterListener.onClickSeries();
                // After the host is told, this page's player is paused through the reference
                // stored for this position; there is no effect if no entry exists.
                togglePausePlay(position);
            }
        });

        holder.mLikeView.setOnClickListener(v->{
            clickLike();
        });
        holder.mIvBack.setOnClickListener(v->{
            clickEvent("返回");
            if(mPlayletPaperAdapterListener != null){
                mPlayletPaperAdapterListener.onClose();
            }
        });

        holder.mUnlockDone.setOnClickListener(v->{
            clickEvent("去看广告");
            if(mPlayletPaperAdapterListener != null){
                mPlayletPaperAdapterListener.onClickUnlock();
            }
        });

        holder.mUnlockClose.setOnClickListener(v->{
            clickEvent("关闭");
            if(mPlayletPaperAdapterListener != null){
                mPlayletPaperAdapterListener.onClose();
            }
        });

        holder.mLLUnlockWithCoinsView.setPlayerBuyChapterViewListener(new PlayerBuyChapterView.PlayerBuyChapterViewListener() {
            @Override
            public void onItemSelect(int index, int episode) {
                clickEvent("解锁_"+episode+"集");
            }

            @Override
            public void onBuyBtnClick(int episodeIndex, int coinsNeedToBuy) {
                clickEvent("确认解锁");
                if(mPlayletPaperAdapterListener != null){
                    mPlayletPaperAdapterListener.onClickBuy(episodeIndex, coinsNeedToBuy);
                }
            }
            @Override
            public void onRechargeForMoreCoinsBtnClick() {
                clickEvent("去充值");
            }

            @Override
            public void onCloseBtnClick() {
                clickEvent("取消");
                if(mPlayletPaperAdapterListener != null){
                    mPlayletPaperAdapterListener.onClose();
                }
            }

            @Override
            public void onCatalogClick() {
                clickEvent("剧集选择");
                if(mPlayletPaperAdapterListener != null){
                    mPlayletPaperAdapterListener.onClickSeries();
                    togglePausePlay(position);
                }
            }
        });

        GlideUtil.loadRectCacheImgWithColor(context, videoBean.coverImgUrl, holder.mThumb, R.color.black);

        holder.mTitle.setText(videoBean.title);
        holder.mSeries.setText(videoBean.describe);

        // Like icon and count reflect the bean at bind time; later changes come in through
        // setupLike.
        holder.mLikeIv.setImageResource(videoBean.isLike ? R.drawable.icon_playlet_like : R.drawable.icon_playlet_unlike);
        holder.mLikeCount.setText(getLikeCount(videoBean.likeCount));

        // destroyItem drops these entries when the page goes. A later bind of the same position
        // replaces them.
        addRefList(position, holder.mPlayletView, holder.mLikeCount, holder.mLikeIv, holder.mLLUnlockWithCoinsView);

        holder.mPosition = position;
        // PagerAdapter expects instantiateItem to add the page itself; the returned view is the
        // key object later passed to isViewFromObject and destroyItem.
        container.addView(itemView);
        return itemView;
    }

    /**
     * Puts one entry per position into each of the four maps. The references are weak, so the maps
     * do not keep removed pages alive.
     */
    private void addRefList(int position, PlayletView playletView, TextView likeCount, ImageView likeIv, PlayerBuyChapterView unlockWithCoinsView){
        getPlayletViewRefMap().put(position, new WeakReference<>(playletView));
        getTextViewRefMap().put(position, new WeakReference<>(likeCount));
        getImageViewRefMap().put(position, new WeakReference<>(likeIv));
        getPlayerBuyChapterViewRefMap().put(position, new WeakReference<>(unlockWithCoinsView));
    }

    /**
     * Reports the like or unlike, then sets the icon and the formatted count on the page recorded
     * for position; returns with no view change when that position has no entry.
     */
    public void setupLike(boolean isLike, int likeCount, int position) {
        clickEvent(isLike ? "剧集点赞" : "剧集取消点赞");
        WeakReference<ImageView> imgReference = getImageViewRefMap().get(position);
        if (imgReference == null) return;
        ImageView imageView =  imgReference.get();
        imageView.setImageResource(isLike ? R.drawable.icon_playlet_like : R.drawable.icon_playlet_unlike);

        WeakReference<TextView> tvReference = getTextViewRefMap().get(position);
        TextView textView = tvReference.get();
        textView.setText(getLikeCount(likeCount));
    }

    /**
     * Passed on to the PlayletView recorded for position; nothing happens when no entry exists.
     */
    public void toggleStartPlay(int position){
        WeakReference<PlayletView> reference = getPlayletViewRefMap().get(position);
        if (reference == null) return;
        PlayletView playletView = reference.get();
        playletView.toggleStartPlay();
    }

    /**
     * Same lookup as toggleStartPlay, but calls the player's pause toggle.
     */
    public void togglePausePlay(int position){
        WeakReference<PlayletView> reference = getPlayletViewRefMap().get(position);
        if (reference == null) return;
        PlayletView playletView = reference.get();
        playletView.togglePausePlay();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View itemView = (View) object;
        container.removeView(itemView);

        // Map entries are removed only while they still point at this page's player, so entries
        // that a newer bind of the same position put in are kept for the live page.
        ViewHolder destroyedHolder = (ViewHolder) itemView.getTag();
        WeakReference<PlayletView> storedRef = getPlayletViewRefMap().get(position);
        if (storedRef != null && storedRef.get() == destroyedHolder.mPlayletView) {
            getPlayletViewRefMap().remove(position);
            getTextViewRefMap().remove(position);
            getImageViewRefMap().remove(position);
            getPlayerBuyChapterViewRefMap().remove(position);
        }

        // Bounds check because the list may have shrunk since this page was bound; the URL removed
        // is the one of the bean now at position.
        if(position < mVideoBeans.size()){
            PlayletBean videoBean = mVideoBeans.get(position);
            PreloadManager.getInstance(container.getContext()).removePreloadTask(videoBean.videoDownloadUrl);
        }

        // Pooled after removal from the container, so the next instantiateItem can rebind it.
        mViewPool.add(itemView);
    }

    private String getLikeCount(int count) {
        // Below 1000 the plain number is shown, otherwise thousands with one decimal: 999 gives
        // "999" and 1500 gives "1.5K". String.format uses the default locale, so the decimal mark
        // can differ.
        return count < 1000 ? String.valueOf(count) : String.format("%.1fK", (double) count / 1000);
    }

    /**
     * Holds the lookups for one page view: back button and container come from the root, all other
     * views from inside the PlayletView.
     */
    public static class ViewHolder {

        public PlayletView mPlayletView;
        public FrameLayout mPlayerContainer;
        public ImageView mIvBack;
        public TextView mTitle, mSeries;
        public RelativeLayout mSeriesContentView;
        public ImageView mThumb;
        public LinearLayout mLikeView;
        public ImageView mLikeIv;
        public TextView mLikeCount;
        public int mPosition;

        public ConstraintLayout mCLUnlockView;
        public TextView mUnlockDone;
        public ImageView mUnlockClose;

        public PlayerBuyChapterView mLLUnlockWithCoinsView;

        ViewHolder(View itemView) {
            mPlayletView = itemView.findViewById(R.id.view_playlet);
            mIvBack = itemView.findViewById(R.id.back_btn);
            mTitle = mPlayletView.findViewById(R.id.tv_title);
            mSeries = mPlayletView.findViewById(R.id.tv_series);
            mSeriesContentView = mPlayletView.findViewById(R.id.rl_series_content);
            mThumb = mPlayletView.findViewById(R.id.iv_thumb);
            mLikeView = mPlayletView.findViewById(R.id.ll_like);
            mLikeIv = mPlayletView.findViewById(R.id.iv_like);
            mLikeCount = mPlayletView.findViewById(R.id.tv_like_count);
            mPlayerContainer = itemView.findViewById(R.id.container);

            mCLUnlockView = mPlayletView.findViewById(R.id.cl_content);
            mUnlockDone = mPlayletView.findViewById(R.id.btn_done);
            mUnlockClose = mPlayletView.findViewById(R.id.iv_close);

            mLLUnlockWithCoinsView = mPlayletView.findViewById(R.id.ll_buy_chapter);

            // The tag lets a pooled view get its holder back without repeating the lookups.
            itemView.setTag(this);
        }
    }

    private void clickLike(){
        if(mPlayletPaperAdapterListener !=  null){
            mPlayletPaperAdapterListener.onClickLike();
        }
    }

    /**
     * Each of the four reference maps is created on first access and keyed by page position; the
     * public getters expose them to the host.
     */
    private Map<Integer, WeakReference<PlayletView>> mPlayletViewRefMap;
    public Map<Integer, WeakReference<PlayletView>> getPlayletViewRefMap(){
        if(mPlayletViewRefMap == null){
            mPlayletViewRefMap = new HashMap<>();
        }
        return mPlayletViewRefMap;
    }

    private Map<Integer, WeakReference<TextView>> mTextViewRefMap;
    public Map<Integer, WeakReference<TextView>> getTextViewRefMap(){
        if(mTextViewRefMap == null){
            mTextViewRefMap = new HashMap<>();
        }
        return mTextViewRefMap;
    }

    private Map<Integer, WeakReference<ImageView>> mImageViewRefMap;
    public Map<Integer, WeakReference<ImageView>> getImageViewRefMap(){
        if(mImageViewRefMap == null){
            mImageViewRefMap = new HashMap<>();
        }
        return mImageViewRefMap;
    }

    private Map<Integer, WeakReference<PlayerBuyChapterView>> mPlayerBuyChapterViewRefMap;
    public Map<Integer, WeakReference<PlayerBuyChapterView>> getPlayerBuyChapterViewRefMap(){
        if(mPlayerBuyChapterViewRefMap == null){
            mPlayerBuyChapterViewRefMap = new HashMap<>();
        }
        return mPlayerBuyChapterViewRefMap;
    }

    public interface PlayletPaperAdapterListener{
        // 点击解锁
        void onClickUnlock();

        // 点击点赞
        void onClickLike();

        // 点击剧集
        void onClickSeries();

        // 进度变化
        void onProgress(int current, int duration);

        // 点击购买
        void onClickBuy(int episodeIndex, int coinsNeedToBuy);

        // 点击关闭
        void onClose();
    }

    /**
     * Sends one click report made of the fixed page title, the given label and the book id.
     */
    private void clickEvent(String moudleTitle){
        SupereraReportUtils.getInstance().reportClickEvent(mPageTitle, moudleTitle, mBookId);
    }
}
