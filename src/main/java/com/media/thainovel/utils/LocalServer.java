/*
 * Fetches chapter data for a book from the post API through RetrofitUtil. getChapterList hands the
 * chapter list, or an empty one, to an OnResponseCallback and turns failures into a ResponseError.
 * syncDownloadContent requests one chapter's content with a random transaction id and derives a
 * 16-character key from that id and the chapter id. It then checks the response signature and
 * AES-decrypts the content into the ChapterData it returns.
 */
package com.media.thainovel.utils;

import com.google.gson.Gson;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.ResponseError;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.datas.model.ChapterData;
import com.media.thainovel.datas.model.SimpleList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class LocalServer {

    public interface OnGetChapterCotent{
        void getChapterCOntent(ChapterData chapterData);
    }

    public static void getChapterList(String bookId, final OnResponseCallback callback) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        // One list serves every emission: it is cleared and refilled, and that same instance is
        // passed to onSuccess.
        final List<Chapter> responseString = new ArrayList<>();
        // Integer.parseInt throws NumberFormatException before any request is made if bookId is
        // not a decimal integer.
        final Disposable disposaber = RetrofitUtil.getPostApi().getChapterList(Integer.parseInt(bookId))
                .compose(new SimpleTransFormer<>(SimpleList.class))
                .subscribeWith(new DisposableWrapper<SimpleList<Chapter>>() {
                    @Override
                    public void onNext(SimpleList<Chapter> dataList) {
                        responseString.clear();
                        // A response without a dataList still reports success, with an empty list.
                        if (dataList.dataList != null) {
                            List<Chapter> list = dataList.dataList;
                            responseString.addAll(list);
                            callback.onSuccess(responseString);
                        } else {
                            callback.onSuccess(responseString);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof ResponseError) {
                            callback.onError((ResponseError) e);
                        } else {
                            // Errors that are not already a ResponseError, such as network
                            // exceptions, are wrapped with code -1 and the throwable's message.
                            callback.onError(new ResponseError(-1, e.getMessage(), null));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
        compositeDisposable.add(disposaber);
    }

    public static ChapterData syncDownloadContent(int status, String chapterId) {
        // Its fields change only in onNext after a signature match; otherwise it keeps these
        // constructor values.
        final ChapterData chapterData = new ChapterData("", "123123");
        // Math.random() in [0,1) gives a factor in [1,10), so the id is a six-digit number from
        // 100000 to 999999; for example, 0.5 gives 5.5 * 100000 = 550000.
        int transactionId = (int) ((Math.random() * 9 + 1) * 100000);
        // The key is characters 8 to 23 of the MD5 value of the id, the chapter id and "2" joined
        // as text, e.g. 550000, "42" and "2" give "550000422"; the same 2 is sent as
        // getChapterContent's second argument.
        String key = MD5Utils.getMd5Value(transactionId + chapterId + "2").substring(8, 24);
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        final Disposable disposable = RetrofitUtil.getPostApi().getChapterContent(chapterId, 2, transactionId)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object data) {
                        Gson gson = new Gson();
                        // The untyped response is serialised back to JSON and parsed as
                        // ChapterData so its iv, signature, content and title can be read.
                        ChapterData encryptionData = gson.fromJson(gson.toJson(data), ChapterData.class);
                        String sign = MD5Utils.getMd5Value(key + encryptionData.iv).substring(8, 24);
                        // Content is decrypted only when the 16-character slice of MD5(key + iv)
                        // equals the server's signature; on a mismatch the result is left
                        // untouched.
                        if (sign.equals(encryptionData.signature)) {
                            String decrypt = AESUtil.decrypt(encryptionData.content, key, encryptionData.iv);
                            chapterData.content = decrypt;
                            chapterData.title = encryptionData.title;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof ResponseError) {
                            ResponseError error = (ResponseError) e;
                            // Failures are only logged by error code, and the caller still gets
                            // the ChapterData created above.
                            LogUtil.d("ContentError>>", error.getErrorCode());
                            error.getErrorCode();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
        compositeDisposable.add(disposable);
        return chapterData;
    }

    /*************************** interface ***************************/
    public interface OnResponseCallback {
        /**
         * Receives the list built in getChapterList, which is empty when the server sent no
         * dataList.
         */
        void onSuccess(List<Chapter> responseString);

        /**
         * Receives either the server's ResponseError or a wrapper carrying code -1.
         */
        void onError(ResponseError error);
    }
}
