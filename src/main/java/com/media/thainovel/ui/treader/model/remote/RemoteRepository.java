/*
 * Fetches one chapter from the server and returns it decrypted. A random number is sent with the
 * request and also feeds the key. The response is converted to ChapterData, its signature is
 * checked against that key, and only then is the content decrypted, so a mismatch surfaces as an
 * error on the Flowable and no content is returned.
 */
package com.media.thainovel.ui.treader.model.remote;

import com.google.gson.Gson;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.ChapterData;
import com.media.thainovel.utils.AESUtil;
import com.media.thainovel.utils.MD5Utils;
import com.media.thainovel.utils.RetrofitUtil;

import io.reactivex.Flowable;

/**
 * Server calls of the reader.
 */
public class RemoteRepository {
    private static volatile RemoteRepository sInstance;

    private RemoteRepository() {
    }

    public static RemoteRepository getInstance() {
        if (sInstance == null) {
            synchronized (RemoteRepository.class) {
                if (sInstance == null) {
                    sInstance = new RemoteRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * A chapter with its content decrypted. The key is md5(random + bookId + chapterNum)[8:24];
     * content whose signature does not match that key fails with IllegalStateException.
     */
    public Flowable<ChapterData> getChapterInfo(String bookId, int chapterNum) {
        // Math.random()*9+1 lies in [1, 10), so random is a six-digit number from 100000 to
        // 999999.
        final int random = (int) ((Math.random() * 9 + 1) * 100000);
        // The parts are joined as text before hashing. For random 345678, bookId "b1" and chapter
        // 7, the hashed string is "345678b17", and the key is the 16 characters at indexes 8 to 23
        // of the digest.
        final String key = MD5Utils.getMd5Value(random + bookId + chapterNum).substring(8, 24);
        return RetrofitUtil.getPostApi()
                .getChapterContent(bookId, chapterNum, random)
                .compose(new SimpleTransFormer<Object>(Object.class))
                .map(o -> {
                    // The transformer yields an untyped object, so it is written back to JSON and
                    // read again as ChapterData.
                    Gson gson = new Gson();
                    ChapterData data = gson.fromJson(gson.toJson(o), ChapterData.class);
                    String sign = MD5Utils.getMd5Value(key + data.iv).substring(8, 24);
                    // This runs before decryption, so a payload that fails the check is never
                    // decrypted.
                    if (!sign.equals(data.signature)) {
                        throw new IllegalStateException("chapter signature mismatch");
                    }
                    data.content = AESUtil.decrypt(data.content, key, data.iv);
                    return data;
                });
    }
}
