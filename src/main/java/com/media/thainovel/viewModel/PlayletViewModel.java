/*
 * Loads a playlet's chapter list and the encrypted content of single chapters, and sends chapter
 * verification, ad-viewed and like requests through RetrofitUtil's post API, with all
 * subscriptions in one CompositeDisposable. The chapter list goes out through chapterListLiveData
 * and is kept in chapterList. loadChapter does nothing until that list has loaded once. Chapter
 * results, buy options for a locked chapter, and the outcomes of the verify, ad and like calls
 * reach the screen through the PlayletViewModelLitener callbacks rather than LiveData. A failed
 * list load is retried on the main thread with a doubling delay until a list has been published.
 */
package com.media.thainovel.viewModel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.ResponseError;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.datas.model.ChapterData;
import com.media.thainovel.datas.model.PlayletChapterBuy;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.datas.model.VideoInfo;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.utils.AESUtil;
import com.media.thainovel.utils.MD5Utils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayletViewModel extends ViewModel {
    /**
     * Set by the first successful list response, even one whose dataList is null; loadChapter
     * checks it before sending anything.
     */
    private boolean isLoadChapterList = false;
    /**
     * True from the start of a chapter request until its onFinish, so a second loadChapter call
     * made in between returns without doing anything.
     */
    private boolean isLoadingChapter = false;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Bound to the main looper, so retries run on the main thread whatever thread reported the
     * error.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    private MutableLiveData<List<Chapter>> chapterListLiveData;
    private MutableLiveData<ChapterData> chapterLiveData;
    private MutableLiveData<VideoInfo> videoInfoLiveData;
    private int retryInterval;
    /**
     * The same instance is handed to the LiveData, so a reload clears and refills the list that
     * observers already hold.
     */
    private List<Chapter> chapterList = new ArrayList<>();
    /**
     * Buy options parsed from the most recent locked-chapter error.
     */
    private PlayletChapterBuy mChapterBuy ;
    public PlayletViewModelLitener mPlayletViewModelLitener ;
    /**
     * Callbacks for chapter loading and the other requests; the public field is checked for null
     * before each call and set to null in onCleared.
     */
    public interface PlayletViewModelLitener {
        void onLoadChapter(int chapterId, int position, VideoInfo vinfo);
        void onLoadChapterBuyOptions(int chapterId, int position, PlayletChapterBuy mChapterBuy);
        void onAdLooked() ;
        void onVerifyPlayletDone(int position);
        void onLikeDone(int position) ;
    }

    /**
     * Applies the same 3..120 second clamp as BoxViewModel, and stores the clamped value.
     */
    private int getRetryInterval() {
        if (retryInterval < 3) {
            retryInterval = 3;
        }
        if (retryInterval >120) {
            retryInterval = 120;
        }
        return retryInterval;
    }

    private void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    public MutableLiveData<List<Chapter>> getChapterListLiveData() {
        if(this.chapterListLiveData == null){
            chapterListLiveData = new MutableLiveData<>();
        }
        return chapterListLiveData;
    }

    public MutableLiveData<ChapterData> getChapterLiveData() {
        if(this.chapterLiveData == null){
            chapterLiveData = new MutableLiveData<>();
        }
        return chapterLiveData;
    }

    public MutableLiveData<VideoInfo> getVideoInfoLiveData() {
        if(this.videoInfoLiveData == null){
            videoInfoLiveData = new MutableLiveData<>();
        }
        return videoInfoLiveData;
    }

    /**
     * bid must hold an integer string; otherwise Integer.parseInt throws before any request is
     * made.
     */
    public void loadChapterList(final String bid, int cid, int position) {
        compositeDisposable.add(RetrofitUtil
                .getPostApi()
                .getChapterList(Integer.parseInt(bid))
                .compose(new SimpleTransFormer<>(SimpleList.class))
                .subscribeWith(new DisposableWrapper<SimpleList<Chapter>>(true) {
                    @Override
                    public void onNext(SimpleList<Chapter> data) {
                        setRetryInterval(3);
                        // Clears the list before the null check, so a response with a null
                        // dataList leaves the list empty and the LiveData unchanged.
                        chapterList.clear();
                        if (data.dataList != null) {
                            chapterList.addAll(data.dataList);
                            for (Chapter chapter : chapterList) {
                                // Stamps each chapter with the book id as a string.
                                chapter.setBookId(bid);
                            }
                            getChapterListLiveData().setValue(chapterList);
                        }
                        isLoadChapterList = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A response with a null dataList publishes nothing, so errors after it
                        // are still retried.
                        if (getChapterListLiveData().getValue() != null) return;
                        // The retry waits 3, 6, 12, 24, 48 and 96 seconds, then 120 seconds every
                        // time, and a success resets the wait to 3.
                        int interval = getRetryInterval();
                        retryHandler.postDelayed(() -> {
                            loadChapterList(bid, cid,position);
                        }, interval * 1000);
                        setRetryInterval(interval * 2);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                })
        );
    }

    public void loadChapter(final Context context,final String bookid, final int chapter_id,final int position) {
        // Both guards are needed: chapterList.get(position) below relies on the list being loaded,
        // and isLoadingChapter blocks overlapping requests.
        if ( !isLoadChapterList || isLoadingChapter) {
            return;
        }
        isLoadingChapter = true;
        // Math.random is in [0,1), so the nonce lies between 100000 and 999999; for example 0.5
        // gives 5.5 * 100000 = 550000.
        final int nonce = (int) ((Math.random() * 9.0 + 1.0) * 100000.0);
        // The key is characters 8 to 23 of the MD5 of nonce, book id and chapter id joined as
        // text, 16 characters in all. Only the nonce is passed to the request, not the key.
        final String key = MD5Utils.getMd5Value(String.valueOf(nonce) + bookid + chapter_id)
                .substring(8, 24);
        System.currentTimeMillis();

        compositeDisposable.add(RetrofitUtil
                .getPostApi()
                .getChapterContent(bookid, chapter_id, nonce)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(context)) {
                    final Gson gson = new Gson();

                    @Override
                    public void onNext(Object object) {
                        // Turns the untyped response back into JSON so it can be parsed as
                        // ChapterData.
                        String datas = gson.toJson(object);
                        if( "".equals(datas)) return;
                        ChapterData data = gson.fromJson(datas, ChapterData.class);
                        // Recomputes the signature from the local key and the response's iv; on a
                        // mismatch the response is dropped without calling the listener.
                        String myServerkey = MD5Utils.getMd5Value(key + data.iv).substring(8, 24);
                        if (!myServerkey.equals(data.signature)) {
                            return;
                        } else {
                            // The decrypted, trimmed text becomes the video URL set on vinfo
                            // below.
                            data.content = AESUtil.decrypt(data.content, key, data.iv).trim();
                            if (null == data.content || "".equals(data.content)) {
                                return;
                            }
                            // position must be a valid index into chapterList.
                            Chapter chapter = chapterList.get(position);
                            VideoInfo vinfo = data.video_info;
                            // If the response has no video_info, the listener is not called.
                            if (vinfo != null) {
                                vinfo.setTitle(data.getTitle());
                                vinfo.setVideoUrl(data.getContent());
                                if (null != mPlayletViewModelLitener){
                                    mPlayletViewModelLitener.onLoadChapter(chapter_id ,position ,vinfo );
                                }
                            }
                        }
                    }

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onError(Throwable e) {
                        // Only a ResponseError carries data, which is parsed as buy options; other
                        // errors go straight to the superclass handler.
                        if( e instanceof  ResponseError ){
                            ResponseError mErrorData = (ResponseError) e;
                            Object object = mErrorData.getDatas();
                            String errorJsonData = gson.toJson(object);
                            try{
                                // A JsonSyntaxException is only printed, so malformed buy data
                                // skips both the report and the listener call.
                                mChapterBuy = gson.fromJson(errorJsonData, PlayletChapterBuy.class);
                                // The wait-unlock event is reported before the listener hears
                                // about the locked chapter.
                                logPlayletWaitUnlock(bookid, chapter_id, chapterList.get(position).getOriginal_type());
                                if( null != mPlayletViewModelLitener && null != mChapterBuy){
                                    mPlayletViewModelLitener.onLoadChapterBuyOptions(chapter_id, position, mChapterBuy );
                                }
                            }catch (JsonSyntaxException ex ){
                                ex.printStackTrace();
                            }
                        }
                        super.onError(e);
                    }
                    private void logPlayletWaitUnlock(String bookId, int chapterId, int playletType ) {
                        Map<String, String> params = new HashMap<>();
                        params.put("playlet_id", bookId);//短剧id
                        params.put("playlet_chapter_id", String.valueOf(chapterId));//短剧章集id
                        params.put("playlet_type", Chapter.getTypeStr(playletType) );
                        SupereraReportUtils.getInstance().reportWithWildcard("playlet_wait_unlock", params);
                    }

                    @Override
                    public void onFinish() {
                        // Releases the in-flight guard so the next loadChapter call can proceed.
                        isLoadingChapter = false;
                        super.onFinish();
                    }
                })
        );
    }

    /**
     * Returns false in every case; the outcome reaches callers only through onVerifyPlayletDone.
     */
    public boolean verifyMediaChapter(String path, String chapter_id, String book_id,final int position) {
        compositeDisposable.add(RetrofitUtil
                .getPostApi()
                .verifyMediaChapter(path,chapter_id,book_id)
                .compose(new SimpleTransFormer<>(Object.class,true ))
                .subscribeWith(new DisposableWrapper<Object>(true) {
                    @Override
                    public void onNext(Object data) {
                        if( null != mPlayletViewModelLitener){
                            mPlayletViewModelLitener.onVerifyPlayletDone( position );
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                })
        );
        return false;
    }


    /**
     * Success calls onAdLooked, and the response content is not read.
     */
    public void adLooked(int book_id, String ad_positionId) {
        compositeDisposable.add(RetrofitUtil.getPostApi().adsLooked(book_id,ad_positionId)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(true) {
                    @Override
                    public void onNext(Object data) {
                        if( null != mPlayletViewModelLitener){
                            mPlayletViewModelLitener.onAdLooked() ;
                        }
                    }
                })
        );
    }

    /**
     * On success the listener gets the position back through onLikeDone.
     */
    public void chapterLike(String chapterId,final int position) {
        compositeDisposable.add(RetrofitUtil
                .getPostApi()
                .chapterLike(chapterId)
                .compose(new SimpleTransFormer<>(Object.class,false))
                .subscribeWith(new DisposableWrapper<Object>(true) {
                    @Override
                    public void onNext(Object data) {
                        if( null != mPlayletViewModelLitener){
                            mPlayletViewModelLitener.onLikeDone(position );
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                })
        );
    }

    @Override
    protected void onCleared() {
        retryHandler.removeCallbacksAndMessages(null);
        compositeDisposable.dispose();
        // Drops the listener reference so no callback reaches the screen after the ViewModel is
        // cleared.
        mPlayletViewModelLitener = null;
        super.onCleared();
    }
}
