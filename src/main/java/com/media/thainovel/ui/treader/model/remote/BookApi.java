/*
 * Declares two Retrofit endpoints that return RxJava Singles: a GET for a book's chapter package,
 * keyed by the book id in the path plus a view query, and a form-encoded POST for one chapter's
 * content.
 */
package com.media.thainovel.ui.treader.model.remote;

import com.media.thainovel.datas.SimpleResponse;
import com.media.thainovel.datas.model.ChapterData;
import com.media.thainovel.ui.treader.model.bean.BookChapterPackage;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BookApi {

    @GET("/mix-atoc/{bookId}")
    Single<BookChapterPackage> getBookChapterPackage(@Path("bookId") String bookId, @Query("view") String view);

    /**
     * The form fields go out as bid, cid and random, so the chapter number and the random value
     * travel as form integers.
     */
    @FormUrlEncoded
    @POST("book/getChapterContent")
    Single<SimpleResponse<ChapterData>> getChapterContent(@Field("bid") String bookId, @Field("cid") int cid, @Field("random") int random);

}
