/*
 * Declares the HTTP calls the app makes to its reading backend: book details and chapters, search,
 * the bookshelf, comments, purchases and payment checks, accounts and login, tasks and rewards,
 * messages, and box draws. Each method maps to one endpoint. Nearly all are form-encoded POSTs on
 * paths relative to the base URL that return Flowable<SimpleResponse<T>>, where T is the typed
 * payload read from the wrapper. The three GET methods instead use absolute URLs on outside hosts
 * and return raw types. No state is shared between methods, and each subscription sends its own
 * request.
 */
package com.media.thainovel.interfaces;

import com.media.thainovel.datas.RewardsBookBean;
import com.media.thainovel.datas.SimpleResponse;
import com.media.thainovel.datas.model.AdResult;
import com.media.thainovel.datas.model.AreaCode;
import com.media.thainovel.datas.model.AuthorBean;
import com.media.thainovel.datas.model.Banner;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.datas.model.BookComment;
import com.media.thainovel.datas.model.BookDetail;
import com.media.thainovel.datas.model.BookDiscountTime;
import com.media.thainovel.datas.model.BookMoreList;
import com.media.thainovel.datas.model.BookStore;
import com.media.thainovel.datas.model.BookStoreHost;
import com.media.thainovel.datas.model.BoxModel;
import com.media.thainovel.datas.model.BoxRewardRuleBean;
import com.media.thainovel.datas.model.BuyChapterBean;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.datas.model.CheckInInfo;
import com.media.thainovel.datas.model.Config;
import com.media.thainovel.datas.model.DisplaySpace;
import com.media.thainovel.datas.model.FeedList;
import com.media.thainovel.datas.model.GetChapterListBean;
import com.media.thainovel.datas.model.GetPriceBean;
import com.media.thainovel.datas.model.HelpCenter;
import com.media.thainovel.datas.model.HideNew;
import com.media.thainovel.datas.model.HotSearch;
import com.media.thainovel.datas.model.InfomationBean;
import com.media.thainovel.datas.model.LaunchConfig;
import com.media.thainovel.datas.model.MessageBean;
import com.media.thainovel.datas.model.MyBook;
import com.media.thainovel.datas.model.MyWallet;
import com.media.thainovel.datas.model.PayInfo;
import com.media.thainovel.datas.model.PaySubItem;
import com.media.thainovel.datas.model.PaymentBean;
import com.media.thainovel.datas.model.PopBookBean;
import com.media.thainovel.datas.model.PopupBean;
import com.media.thainovel.datas.model.QueryPuid;
import com.media.thainovel.datas.model.ReadEndBean;
import com.media.thainovel.datas.model.ReadLog;
import com.media.thainovel.datas.model.RechargeCallbackBean;
import com.media.thainovel.datas.model.Result;
import com.media.thainovel.datas.model.RewardGift;
import com.media.thainovel.datas.model.RewardsDetail;
import com.media.thainovel.datas.model.SearchInfoBean;
import com.media.thainovel.datas.model.SelectTagBean;
import com.media.thainovel.datas.model.SignInSimple;
import com.media.thainovel.datas.model.SimpleList;
import com.media.thainovel.datas.model.SimpleSearchList;
import com.media.thainovel.datas.model.SimpleString;
import com.media.thainovel.datas.model.SplashInfo;
import com.media.thainovel.datas.model.StartUpBean;
import com.media.thainovel.datas.model.Startup;
import com.media.thainovel.datas.model.SystemMessage;
import com.media.thainovel.datas.model.TagBookBean;
import com.media.thainovel.datas.model.UploadPicBean;
import com.media.thainovel.datas.model.User;
import com.media.thainovel.datas.model.UserInfo;
import com.media.thainovel.datas.model.Version;
import com.media.thainovel.datas.model.Vote;
import com.media.thainovel.datas.model.VoteList;
import com.media.thainovel.datas.model.VoteListHead;
import com.media.thainovel.datas.model.WeiboUserInfo;
import com.media.thainovel.datas.model.WxUserInfo;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;


/**
 * Retrofit builds the implementation of this interface at runtime. The Flowable return type works
 * only if an RxJava 2 call adapter is registered. Calls are cold: nothing is sent until
 * subscription, and each new subscription sends the request again. With the standard RxJava 2
 * adapter, a non-2xx HTTP status arrives as an HttpException error rather than as a
 * SimpleResponse.
 */
public interface Api {
    /**
     * Non-string field values are sent through their string form. For example, getBookDetail(42,
     * false, 1, 3) sends the body bid=42&other_page_open=false&request_type=1&laytype=3.
     */
    @FormUrlEncoded
    @POST("book/getBook")
    Flowable<SimpleResponse<BookDetail>> getBookDetail(
            @Field("bid") int bookId,
            @Field("other_page_open") boolean otherPageOpen,
            @Field("request_type") int requestType,
            @Field("laytype") int laytype);

    @FormUrlEncoded
    @POST("book/getInterestedBook")
    Flowable<SimpleResponse<SimpleList<BookBean>>> getInterestedBook(@Field("bid") int bookId);

    /**
     * getChapterList, getChapter and getChapterListN post the same bid to the same path. They
     * differ only in how the payload is converted: a list of Chapter here, or a GetChapterListBean
     * in getChapter.
     */
    @FormUrlEncoded
    @POST("book/getChapterList")
    Flowable<SimpleResponse<SimpleList<Chapter>>> getChapterList(@Field("bid") int bookId);

    /**
     * Same request as getChapterList, but the payload is read as a single GetChapterListBean
     * instead of a list.
     */
    @FormUrlEncoded
    @POST("book/getChapterList")
    Flowable<SimpleResponse<GetChapterListBean>> getChapter(@Field("bid") int bookId);

    /**
     * Declared identically to getChapterList, so the two produce the same request and payload
     * type.
     */
    @FormUrlEncoded
    @POST("book/getChapterList")
    Flowable<SimpleResponse<SimpleList<Chapter>>> getChapterListN(@Field("bid") int bookId);


    @FormUrlEncoded
    @POST("book/followBook")
    Flowable<SimpleResponse<Object>> addALLBook(@Field("empty") String empty);

    /**
     * Links the app's own order number to the payment provider's order number. Both strings are
     * sent as given, along with the integer order_purchase.
     */
    @FormUrlEncoded
    @POST("pay/changeStatus")
    Flowable<SimpleResponse<Object>> changeOrderStatus(
            @Field("my_order_num") String myOrder,
            @Field("pay_order_num") String payOrder,
            @Field("order_purchase") int orderPurchase);

    @FormUrlEncoded
    @POST("book/sign.html")
    Flowable<SimpleResponse<Object>> signUp(@Field("empty") String empty);

    @FormUrlEncoded
    @POST("chapter/like")
    Flowable<SimpleResponse<Object>> chapterLike(@Field("chapter_id") String chapter_id);


    /**
     * bid is a String here but an int in most other book calls; either way it ends up as text in
     * the form. The payload is declared as Object, so callers get whatever untyped structure the
     * configured converter produces and must interpret it themselves.
     */
    @FormUrlEncoded
    @POST("book/getChapterContent")
    Flowable<SimpleResponse<Object>> getChapterContent(
            @Field("bid") String bid,
            @Field("cid") int cid,
            @Field("random") int random);

    /**
     * The file part is passed without a name because a MultipartBody.Part carries its own
     * Content-Disposition header. upload_type is a named part, so it goes through the registered
     * request-body converter rather than a plain toString.
     */
    @Multipart
    @POST("set/pic")
    Flowable<SimpleResponse<SimpleString>> uploadHead(
            @Part MultipartBody.Part part,
            @Part("upload_type") int type);

    /**
     * Same multipart request as uploadHead to the same path. The only difference is that the
     * payload is read as an UploadPicBean instead of a SimpleString.
     */
    @Multipart
    @POST("set/pic")
    Flowable<SimpleResponse<UploadPicBean>> uploadPic(
            @Part MultipartBody.Part part,
            @Part("upload_type") int type);


    /**
     * For example, readTime("12", 30000L) sends bookid=12&readedtime=30000. The unit of the long
     * is whatever the caller measured; nothing here converts it.
     */
    @FormUrlEncoded
    @POST("task/setReadedTime")
    Flowable<SimpleResponse<Object>> readTime(
            @Field("bookid") String bookid,
            @Field("readedtime") long time);

    @FormUrlEncoded
    @POST("book/hiddenNew.html")
    Flowable<SimpleResponse<HideNew>> hideNew(@Field("bid") int bid);

    @FormUrlEncoded
    @POST("book/vote")
    Flowable<SimpleResponse<Object>> getVote(@Field("bid") int bid);

    @FormUrlEncoded
    @POST("startup/getStartup.html")
    Flowable<SimpleResponse<Startup>> getStartup(@Field("empty") String empty);

    @FormUrlEncoded
    @POST("set/getSplashInfo")
    Flowable<SimpleResponse<SplashInfo>> getSplashInfo(@Field("empty") String empty);

    @FormUrlEncoded
    @POST("book/getBanner.html")
    Flowable<SimpleResponse<SimpleList<Banner>>> getBannerList(@Field("empty") String empty);

    @FormUrlEncoded
    @POST("book/getHotBoutiqueN.html")
    Flowable<SimpleResponse<SimpleList<HotSearch>>> getPopularSearch(@Field("empty") String empty);

    /**
     * The payload is a bare List rather than the SimpleList wrapper used elsewhere.
     * getBoxRewardBooks returns the same element type from a different path.
     */
    @FormUrlEncoded
    @POST("task/readingTimeBook")
    Flowable<SimpleResponse<List<RewardsBookBean>>> getRewardsBook(@Field("gift_id") int gift_id);

    /**
     * getSearch, search and newSearch send identical key/page/pagesize fields to
     * search/indexSearch. They differ only in the payload type the response is converted into, so
     * a caller picks the method whose type matches the shape it needs.
     */
    @FormUrlEncoded
    @POST("search/indexSearch")
    Flowable<SimpleResponse<SimpleSearchList<BookBean>>> getSearch(
            @Field("key") String key,
            @Field("page") int page,
            @Field("pagesize") int pagesize);

    @FormUrlEncoded
    @POST("search/indexSearch")
    Flowable<SimpleResponse<SimpleList<BookBean>>> search(
            @Field("key") String key,
            @Field("page") int page,
            @Field("pagesize") int pagesize);

    /**
     * The third variant of the shared search request; its payload is read as a SearchInfoBean.
     */
    @FormUrlEncoded
    @POST("search/indexSearch")
    Flowable<SimpleResponse<SearchInfoBean>> newSearch(
            @Field("key") String key,
            @Field("page") int page,
            @Field("pagesize") int pagesize);

    @FormUrlEncoded
    @POST("pay/getPayList")
    Flowable<SimpleResponse<SimpleList<PaymentBean>>> getPaymentList(@Field("empty") String empty);


    /**
     * pay_type is sent as an integer, and the same field name is used by getPriceList.
     */
    @FormUrlEncoded
    @POST("set/getSubscribe")
    Flowable<SimpleResponse<SimpleList<PaySubItem>>> getSubscribeList(@Field("pay_type") int pay_type);

    /**
     * getPayChapter and getPayInfo both post to pay/pay. This one sends discount_id and buy_id,
     * while getPayInfo sends box_reward_id instead. A field that a method does not declare is
     * simply absent from the body. A null data_field is omitted.
     */
    @FormUrlEncoded
    @POST("pay/pay")
    Flowable<SimpleResponse<PayInfo>> getPayChapter(
            @Field("type") int type,
            @Field("id") int id,
            @Field("topupbid") int topupbid,
            @Field("topupcnum") int topupcnum,
            @Field("discount_id") int discount_id,
            @Field("buy_id") int buy_id,
            @Field("data_field") String data_field);

    @FormUrlEncoded
    @POST("set/getSign.html")
    Flowable<SimpleResponse<SignInSimple>> getSign(@Field("empty") String empty);

    @FormUrlEncoded
    @POST("set/getProfile")
    Flowable<SimpleResponse<UserInfo>> getUserInfo(@Field("empty") String empty);

    @FormUrlEncoded
    @POST("set/getPayCoin")
    Flowable<SimpleResponse<SimpleList<Vote>>> getPayCoin(@Field("empty") String empty);

    /**
     * The Java parameter order_status is sent under the field name status. The other three
     * parameters keep their names.
     */
    @FormUrlEncoded
    @POST("set/getCoin")
    Flowable<SimpleResponse<Object>> validateCoin(
            @Field("id") int id,
            @Field("status") int order_status,
            @Field("order_number") String order_number,
            @Field("order_id") String order_id);

    /**
     * head and nickname are dropped from the form when null, but gender is a primitive int, so it
     * is always sent.
     */
    @FormUrlEncoded
    @POST("set/updateProfile")
    Flowable<SimpleResponse<Object>> updateUserInfo(
            @Field("head") String head,
            @Field("nickname") String nickname,
            @Field("gender") int gender
    );

    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Flowable<HashMap<String, String>> getWxAuthCode(
            @Query("appid") String appId,
            @Query("secret") String secret,
            @Query("code") String code,
            @Query("grant_type") String grant_type);

    /**
     * Also an absolute-URL GET. It takes the token and open id as query parameters, and the reply
     * is converted directly into WxUserInfo with no SimpleResponse wrapper.
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Flowable<WxUserInfo> getWxUserInfo(
            @Query("access_token") String wxToken,
            @Query("openid") String wxOpenId);

    /**
     * Same pattern as the other absolute-URL calls: query parameters access_token and uid, with
     * the body converted straight into WeiboUserInfo.
     */
    @GET("https://api.weibo.com/2/users/show.json")
    Flowable<WeiboUserInfo> getWeiboUserInfo(
            @Query("access_token") String accessToken,
            @Query("uid") String uid);


    /**
     * The Java parameter sku is sent as the field id. The order number, order id and token are
     * sent unchanged.
     */
    @FormUrlEncoded
    @POST("set/buyprice")
    Flowable<SimpleResponse<Result>> getCoin(
            @Field("id") String sku,
            @Field("order_number") String order_number,
            @Field("order_id") String order_id,
            @Field("order_token") String order_token);

    /**
     * Sends the subscription id, payload and order id. The result comes back as a Result inside
     * the usual wrapper.
     */
    @FormUrlEncoded
    @POST("pay/setsubscribe")
    Flowable<SimpleResponse<Result>> getSubscribeVip(
            @Field("sid") String sid,
            @Field("payload") String payload,
            @Field("orderid") String orderid);

    /**
     * paytime is a long and is sent as its decimal string. The other three values are strings sent
     * as given.
     */
    @FormUrlEncoded
    @POST("pay/validatesubscribe")
    Flowable<SimpleResponse<Object>> validateSubscribe(
            @Field("paytime") long paytime,
            @Field("payload") String payload,
            @Field("orderid") String orderid,
            @Field("productid") String productid
    );


    /**
     * getTypeBook and getStatrupMoreList post the same four fields to the same path (spelled
     * getStatrupList). One reads the payload as a BookMoreList, the other as a list of
     * BookStore.VerticalRomantic.
     */
    @FormUrlEncoded
    @POST("startup/getStatrupList")
    Flowable<SimpleResponse<BookMoreList>> getTypeBook(@Field("laytype") int laytype,
                                                       @Field("page") int page,
                                                       @Field("pagesize") int pagesize,
                                                       @Field("request_type") int request_type);

    /**
     * Same request as getTypeBook; only the payload type differs.
     */
    @FormUrlEncoded
    @POST("startup/getStatrupList")
    Flowable<SimpleResponse<SimpleList<BookStore.VerticalRomantic>>> getStatrupMoreList(
            @Field("laytype") int laytype,
            @Field("page") int page,
            @Field("pagesize") int pagesize,
            @Field("request_type") int request_type);

    /**
     * A paged request by tag id. page and pagesize are sent as plain integers, as in the other
     * paged calls here.
     */
    @FormUrlEncoded
    @POST("startup/getTabPage")
    Flowable<SimpleResponse<TagBookBean>> getTagBook(@Field("tag_id") int tag_id,
                                                     @Field("page") int page,
                                                     @Field("pagesize") int pagesize);

    @FormUrlEncoded
    @POST("book/getRomanticBook")
    Flowable<SimpleResponse<SimpleList<BookBean>>> getRomanticBook(
            @Field("type") int typeId,
            @Field("page") int page,
            @Field("pagesize") int pagesize);


    /**
     * getMyBookShelf (set/mybook, paged) and getBookShelf (shelf/detail, unpaged) both return a
     * MyBook payload but use different endpoints.
     */
    @FormUrlEncoded
    @POST("set/mybook")
    Flowable<SimpleResponse<MyBook>> getMyBookShelf(
            @Field("page") int page,
            @Field("pagesize") int pagesize);

    @FormUrlEncoded
    @POST("set/delReaderLog")
    Flowable<SimpleResponse<Object>> clearReadLog(@Field("empty") String empty);

    /**
     * The Java parameter aids is sent as bids. Book ids and author ids each travel as one string,
     * so the caller must join multiple ids before calling.
     */
    @FormUrlEncoded
    @POST("set/delmybook")
    Flowable<SimpleResponse<Object>> delMyBook(@Field("bids") String aids,
                                               @Field("author_ids") String author_ids);

    @FormUrlEncoded
    @POST("shelf/detail")
    Flowable<SimpleResponse<MyBook>> getBookShelf(@Field("empty") String empty);

    //startup
    @FormUrlEncoded
    @POST("startup/getHomePageV3")
    Flowable<SimpleResponse<StartUpBean>> getStoreBook(@Field("type_id") int type_id);


    /**
     * The liked tag ids travel as one string in like_tag_ids. The reply is read as a
     * SelectTagBean.
     */
    @FormUrlEncoded
    @POST("set/updateUserDetail")
    Flowable<SimpleResponse<SelectTagBean>> selectTag(@Field("like_tag_ids") String likeTag);

    @FormUrlEncoded
    @POST("set/informationItem")
    Flowable<SimpleResponse<InfomationBean>> getInformation(@Field("type_id") int type);

    /**
     * Paths are sent exactly as written. This one starts with lower-case user/, while login and
     * resetPassword start with User/, and the server receives each case unchanged.
     */
    @FormUrlEncoded
    @POST("user/reg.html")
    Flowable<SimpleResponse<SimpleString>> register(
            @Field("email") String email,
            @Field("password") String password,
            @Field("emailCode") String emailCode);

    @FormUrlEncoded
    @POST("User/login.html")
    Flowable<SimpleResponse<User>> login(
            @Field("email") String email,
            @Field("password") String password,
            @Field("origin") String origin);

    @FormUrlEncoded
    @POST("User/setpwd.html")
    Flowable<SimpleResponse<Object>> resetPassword(
            @Field("email") String email,
            @Field("code") String code,
            @Field("newpwd") String newpwd
    );

    /**
     * Several Java names differ from the field names: avatar is sent as head, name as nickname,
     * uuid as device_id and deviceToken as openToken. Any of these eight strings that is null is
     * left out of the form.
     */
    @FormUrlEncoded
    @POST("User/otherLogin")
    Flowable<SimpleResponse<User>> otherLogin(
            @Field("head") String avatar,
            @Field("nickname") String name,
            @Field("openid") String openId,
            @Field("origin") String origin,
            @Field("type") String type,
            @Field("device_id") String uuid,
            @Field("openToken") String deviceToken,
            @Field("puid") String puid
    );


    /**
     * getConfigContent and getNoTokenConfigContent have identical annotations and parameters, so
     * the requests they build here are the same.
     */
    @FormUrlEncoded
    @POST("user/getConfig")
    Flowable<SimpleResponse<Config>> getConfigContent(@Field("type") int type);

    @FormUrlEncoded
    @POST("user/getConfig")
    Flowable<SimpleResponse<Config>> getNoTokenConfigContent(@Field("type") int type);


    /**
     * adid is sent as an integer, and the reply is read as an AdResult.
     */
    @FormUrlEncoded
    @POST("set/adReward")
    Flowable<SimpleResponse<AdResult>> getReward(@Field("adid") int adid);

    /**
     * denominationId is a String on the Java side, even though other ids in this interface are
     * ints.
     */
    @FormUrlEncoded
    @POST("set/getAvailableAddingCouponList")
    Flowable<SimpleResponse<List<BoxModel.CouponInfo>>> getCouponList(@Field("denominationId") String denominationId);

    /**
     * The Java parameter rewardId is sent as box_reward_id, the same field name getPayInfo uses.
     */
    @FormUrlEncoded
    @POST("set/rechargeInfo")
    Flowable<SimpleResponse<GetPriceBean>> getPriceList(@Field("pay_type") int pay_type, @Field("box_reward_id") int rewardId);

    // 通知充值结果

    @FormUrlEncoded
    @POST("pay/googleOrderVerify")
    Flowable<SimpleResponse<RechargeCallbackBean>> verifyOrder(
            @Field("order_sku") String skuId,
            @Field("order_id") String orderId,
            @Field("order_token") String purchaseToken);

    /**
     * Sends the same three fields as verifyOrder plus buy_id, but to pay/bulkPurchase. Both
     * methods read the reply as a RechargeCallbackBean.
     */
    @FormUrlEncoded
    @POST("pay/bulkPurchase")
    Flowable<SimpleResponse<RechargeCallbackBean>> verifybuyChapterOrder(
            @Field("order_sku") String skuId,
            @Field("order_id") String orderId,
            @Field("order_token") String purchaseToken,
            @Field("buy_id") int buy_id);

    @FormUrlEncoded
    @POST("task/getCheckIn")
    Flowable<SimpleResponse<CheckInInfo>> getCheckInInfo(@Field("empty") String empty);

    @FormUrlEncoded
    @POST("task/readGiftList")
    Flowable<SimpleResponse<List<CheckInInfo.RewardsInfoBean>>> getReaderRewards(@Field("empty") String empty);

    /**
     * The single integer is posted as grid, and the reply is a RewardGift.
     */
    @FormUrlEncoded
    @POST("task/giftRewards")
    Flowable<SimpleResponse<RewardGift>> giftRewards(@Field("grid") int grid);

    /**
     * The Java parameter grid is sent as gift_id and rewards as reader_media. The reply type
     * matches giftRewards.
     */
    @FormUrlEncoded
    @POST("task/adLooked")
    Flowable<SimpleResponse<RewardGift>> adsLooked(@Field("gift_id") int grid, @Field("reader_media") String rewards);

    @FormUrlEncoded
    @POST("task/bindEmail")
    Flowable<SimpleResponse<Object>> bindEmail(@Field("email") String email, @Field("code") int code);

    /**
     * The payload is a bare List of BookStoreHost rather than a SimpleList.
     */
    @FormUrlEncoded
    @POST("startup/navbarList")
    Flowable<SimpleResponse<List<BookStoreHost>>> getBookStoreHost(@Field("empty") String empty);

    /**
     * getMessage and getInformationMessage send the same three fields to set/message and differ
     * only in payload type. The parameter named sortRule is sent as pagesize.
     */
    @FormUrlEncoded
    @POST("set/message")
    Flowable<SimpleResponse<SimpleList<SystemMessage>>> getMessage(@Field("type") int type, @Field("page") int page, @Field("pagesize") int sortRule);

    /**
     * Same request as getMessage; the reply is converted into a MessageBean instead of a list.
     */
    @FormUrlEncoded
    @POST("set/message")
    Flowable<SimpleResponse<MessageBean>> getInformationMessage(@Field("type") int type, @Field("page") int page, @Field("pagesize") int sortRule);

    @FormUrlEncoded
    @POST("set/displaySpace")
    Flowable<SimpleResponse<DisplaySpace>> getDisplaySpace(@Field("adv_id") int adv_id);

    @FormUrlEncoded
    @POST("device/config")
    Flowable<SimpleResponse<LaunchConfig>> getFKInfo(@Field("empty") String empty);

    /**
     * type is sent as type_id, and the reply carries no typed payload.
     */
    @FormUrlEncoded
    @POST("set/readInformation")
    Flowable<SimpleResponse<Object>> readMessage(@Field("type_id") int type);

    @FormUrlEncoded
    @POST("set/allReadInformation")
    Flowable<SimpleResponse<Object>> readAllMessage(@Field("empty") String empty);

    /**
     * getMoreFollowAuthor and getMoreFollowBook send identical fields to shelf/showMore.
     * shelfShowType is the only request field that can tell the server which list to return, so
     * the caller must pair the value it sends with the method whose element type matches.
     */
    @FormUrlEncoded
    @POST("shelf/showMore")
    Flowable<SimpleResponse<List<MyBook.FollowAuthorBean>>> getMoreFollowAuthor(@Field("shelfShowType") int shelfShowType,
                                                                                @Field("page") int page,
                                                                                @Field("pagesize") int pagesize);

    /**
     * Same request shape as getMoreFollowAuthor, read as a list of MyBook.FollowBookBean.
     */
    @FormUrlEncoded
    @POST("shelf/showMore")
    Flowable<SimpleResponse<List<MyBook.FollowBookBean>>> getMoreFollowBook(@Field("shelfShowType") int shelfShowType,
                                                                            @Field("page") int page,
                                                                            @Field("pagesize") int pagesize);

    /**
     * Only two fields are sent; the parameter sortRule again becomes pagesize.
     */
    @FormUrlEncoded
    @POST("book/pushlist")
    Flowable<SimpleResponse<SimpleList<SystemMessage>>> getPushList(@Field("page") int page, @Field("pagesize") int sortRule);

    @FormUrlEncoded
    @POST("set/quickContent")
    Flowable<SimpleResponse<SimpleList<FeedList>>> getQuickContentList(@Field("empty") String empty);

    /**
     * qid is a String while bid and cid are ints; all three become form text.
     */
    @FormUrlEncoded
    @POST("set/quickFeed")
    Flowable<SimpleResponse<Object>> quickFeed(@Field("bid") int bid, @Field("qid") String qid, @Field("cid") int cid);

    /**
     * entrance, book id and chapter id are all strings here. unlockFreeChapter sends the chapter
     * id as an int.
     */
    @FormUrlEncoded
    @POST("book/verifyMediaChapter")
    Flowable<SimpleResponse<Object>> verifyMediaChapter(@Field("entrance") String entrance,
                                                        @Field("book_id") String bookId,
                                                        @Field("chapter_id") String chapterId);

    /**
     * The field names book_id and chapter_id differ from the bid and cid used by buyChapter.
     */
    @FormUrlEncoded
    @POST("book/unlockChapter")
    Flowable<SimpleResponse<Object>> unlockFreeChapter(@Field("book_id") String bookId,
                                                       @Field("chapter_id") int chapterId);

    @FormUrlEncoded
    @POST("set/getVersion")
    Flowable<SimpleResponse<Version>> getVersion(@Field("empty") String empty);

    @FormUrlEncoded
    @POST("set/readerlog")
    Flowable<SimpleResponse<SimpleList<ReadLog>>> getReadLog(@Field("empty") String empty);

    /**
     * Every field is a String, including res_ids, so multiple resource ids must already be joined
     * into one value. Null entries are omitted.
     */
    @FormUrlEncoded
    @POST("set/feedbackAdd")
    Flowable<SimpleResponse<Object>> addFeedback(
            @Field("content") String content,
            @Field("type") String type,
            @Field("contact_type") String contact_type,
            @Field("contact") String contact,
            @Field("res_ids") String res_ids);

    /**
     * The parameter sortRule is sent as pagesize, and bid comes last in the form.
     */
    @FormUrlEncoded
    @POST("book/getComment")
    Flowable<SimpleResponse<SimpleList<BookComment>>> getBookComment(
            @Field("page") int page,
            @Field("pagesize") int sortRule,
            @Field("bid") int bid);

    @FormUrlEncoded
    @POST("author/addFollow")
    Flowable<SimpleResponse<AuthorBean>> followAuthor(@Field("author_id") int author_id);

    /**
     * author_id plus paging fields. The reply is the same AuthorBean type followAuthor returns.
     */
    @FormUrlEncoded
    @POST("author/detail")
    Flowable<SimpleResponse<AuthorBean>> getAuthorInfo(@Field("author_id") int author_id,
                                                       @Field("page") int page,
                                                       @Field("pagesize") int pagesize);

    @FormUrlEncoded
    @POST("book/getReward")
    Flowable<SimpleResponse<RewardsDetail>> getRewards(@Field("empty") String empty);

    /**
     * The Java parameter rid is sent as id, alongside bid.
     */
    @FormUrlEncoded
    @POST("book/bookReward")
    Flowable<SimpleResponse<Object>> getBookReward(@Field("bid") int bid, @Field("id") int rid);

    @FormUrlEncoded
    @POST("shelf/popularInfo")
    Flowable<SimpleResponse<PopBookBean>> getPopularBook(@Field("empty") String empty);

    /**
     * searchGetPopBook and getPopBook share popular/book. This one sends only popular_id and reads
     * a PopBookBean; getPopBook also sends book_id and reads a list of BookBean.
     */
    @FormUrlEncoded
    @POST("popular/book")
    Flowable<SimpleResponse<PopBookBean>> searchGetPopBook(@Field("popular_id") int popular_id);

    @FormUrlEncoded
    @POST("popular/book")
    Flowable<SimpleResponse<List<BookBean>>> getPopBook(@Field("popular_id") int popular_id,
                                                        @Field("book_id") int bookId);

    /**
     * Paged like getBookComment but without a book id. sortRule is again sent as pagesize.
     */
    @FormUrlEncoded
    @POST("book/getMyComment")
    Flowable<SimpleResponse<SimpleList<BookComment>>> getMyCommentsList(
            @Field("page") int page,
            @Field("pagesize") int sortRule);

    @FormUrlEncoded
    @POST("book/getPopup")
    Flowable<SimpleResponse<PopupBean>> getPopup(@Field("empty") String empty);

    /**
     * Shares pay/pay with getPayChapter but sends box_reward_id (from rewardId) in place of
     * discount_id and buy_id.
     */
    @FormUrlEncoded
    @POST("pay/pay")
    Flowable<SimpleResponse<PayInfo>> getPayInfo(@Field("type") int type, @Field("id") int id,
                                                 @Field("topupbid") int topupbid, @Field("topupcnum") int topupcnum,
                                                 @Field("data_field") String data_field,
                                                 @Field("box_reward_id") int rewardId);

    /**
     * buyChapter and buyChapterWithEntrance post to the same path. The latter adds an entrance
     * field, and both read the reply as a BuyChapterBean.
     */
    @FormUrlEncoded
    @POST("book/buyChapter")
    Flowable<SimpleResponse<BuyChapterBean>> buyChapter(@Field("bid") String bid,
                                                        @Field("cid") int cid);

    @FormUrlEncoded
    @POST("book/buyChapter")
    Flowable<SimpleResponse<BuyChapterBean>> buyChapterWithEntrance(@Field("entrance") String entrance,
                                                                    @Field("bid") String bid,
                                                                    @Field("cid") int cid);

    /**
     * Two overloads of buyAllChapter share book/buyAllChapter and are told apart by argument
     * count. This one sends only bid.
     */
    @FormUrlEncoded
    @POST("book/buyAllChapter")
    Flowable<SimpleResponse<Object>> buyAllChapter(@Field("bid") String bid);

    /**
     * The four-argument overload also sends entrance, cid and buy_id.
     */
    @FormUrlEncoded
    @POST("book/buyAllChapter")
    Flowable<SimpleResponse<Object>> buyAllChapter(@Field("entrance") String entrance,
                                                   @Field("bid") String bid,
                                                   @Field("cid") int cid,
                                                   @Field("buy_id") int buy_id);

    /**
     * Although paged, the reply is a single BookComment rather than a list. The parameter sortRule
     * is sent as pagesize.
     */
    @FormUrlEncoded
    @POST("book/getCommentReply")
    Flowable<SimpleResponse<BookComment>> getCommentReply(
            @Field("page") int page,
            @Field("pagesize") int sortRule,
            @Field("comment_id") int comment_id);

    @FormUrlEncoded
    @POST("book/setPraise")
    Flowable<SimpleResponse<Object>> addPraise(@Field("comment_id") int comment_id);

    /**
     * Same single comment_id field as addPraise but a different path.
     */
    @FormUrlEncoded
    @POST("book/setReplyPraise")
    Flowable<SimpleResponse<Object>> addChildPraise(@Field("comment_id") int comment_id);

    @FormUrlEncoded
    @POST("book/addReadedCount")
    Flowable<SimpleResponse<Object>> addReadCount(
            @Field("bid") int bid
    );

    @FormUrlEncoded
    @POST("book/addreply")
    Flowable<SimpleResponse<Object>> addChildComment(@Field("comment_id") int comment_id,
                                                     @Field("content") String content);

    /**
     * score is a float sent through its string form, so 4.5f becomes "4.5" and 4f becomes "4.0".
     */
    @FormUrlEncoded
    @POST("book/addComment")
    Flowable<SimpleResponse<Object>> addBookComment(@Field("bid") int bid,
                                                    @Field("content") String content,
                                                    @Field("score") float score);

    @FormUrlEncoded
    @POST("book/wantUpdate")
    Flowable<SimpleResponse<Object>> wantUpdate(@Field("bid") int bid);

    /**
     * Takes a page number but no page size, unlike the other paged calls.
     */
    @FormUrlEncoded
    @POST("book/bookEnd")
    Flowable<SimpleResponse<ReadEndBean>> getReadEnd(@Field("bid") int bid, @Field("page") int page);

    @FormUrlEncoded
    @POST("book/addBookshelf")
    Flowable<SimpleResponse<Object>> addBookShelf(@Field("bid") int bid);

    @FormUrlEncoded
    @POST("set/helpList")
    Flowable<SimpleResponse<List<HelpCenter>>> getHelpCenter(@Field("empty") String empty);

    /**
     * The book id is sent as book_id, not bid.
     */
    @FormUrlEncoded
    @POST("book/limitTimeDiscount")
    Flowable<SimpleResponse<BookDiscountTime>> getBookDiscountTime(
            @Field("book_id") int bookId);

    @FormUrlEncoded
    @POST("book/highVote")
    Flowable<SimpleResponse<SimpleList<VoteList>>> getHighVote(@Field("empty") String empty);

    @FormUrlEncoded
    @POST("book/voteList")
    Flowable<SimpleResponse<VoteListHead>> getVoteList(@Field("empty") String empty);

    /**
     * The path begins with a capital D, and the puid string is sent unchanged.
     */
    @FormUrlEncoded
    @POST("Device/queryPuid")
    Flowable<SimpleResponse<QueryPuid>> queryPuid(@Field("puid") String puid);

    @FormUrlEncoded
    @POST("User/getNationCode")
    Flowable<SimpleResponse<SimpleList<AreaCode>>> getAreaCode(@Field("empty") String empty);

    /**
     * type is an integer sent alongside the email. resetPassword and register take the resulting
     * code as a String.
     */
    @FormUrlEncoded
    @POST("user/getCode")
    Flowable<SimpleResponse<Object>> getVerifyCode(
            @Field("email") String email,
            @Field("type") int type);

    @FormUrlEncoded
    @POST("box/pageInfo")
    Flowable<SimpleResponse<BoxModel>> getBoxPageInfo(@Field("empty") String empty);

    /**
     * The Java parameter skuId is sent as consume_unit. The reply is a BoxModel.PlayResultInfo.
     */
    @FormUrlEncoded
    @POST("box/playDrawV2")
    Flowable<SimpleResponse<BoxModel.PlayResultInfo>> playBoxDraw(@Field("consume_unit") String skuId);

    @FormUrlEncoded
    @POST("box/taskRewards")
    Flowable<SimpleResponse<RewardGift>> getBoxReward(@Field("task_id") int taskId);

    @FormUrlEncoded
    @POST("set/myWallet")
    Flowable<SimpleResponse<MyWallet>> getMyWalletInfo(@Field("empty") String empty);

    /**
     * The Java parameter pageNum is sent as pagesize and tagType as tag_type. The reply element
     * type matches getCouponList.
     */
    @FormUrlEncoded
    @POST("box/rewardsList")
    Flowable<SimpleResponse<List<BoxModel.CouponInfo>>> getBoxRewardList(@Field("tag_type") int tagType, @Field("page") int page, @Field("pagesize") int pageNum);

    /**
     * useBoxReward, getBoxRewardRule and getBoxRewardBooks each send one reward_id, the same id
     * getPriceList sends as box_reward_id.
     */
    @FormUrlEncoded
    @POST("box/useReward")
    Flowable<SimpleResponse<Object>> useBoxReward(@Field("reward_id") int rewardId);

    @FormUrlEncoded
    @POST("box/rewardRule")
    Flowable<SimpleResponse<BoxRewardRuleBean>> getBoxRewardRule(@Field("reward_id") int rewardId);

    /**
     * The reply element type is the same RewardsBookBean list that getRewardsBook returns.
     */
    @FormUrlEncoded
    @POST("box/showRewardContent")
    Flowable<SimpleResponse<List<RewardsBookBean>>> getBoxRewardBooks(@Field("reward_id") int rewardId);


}
