/*
 * Holds the server addresses and the endpoint paths the app requests, plus two helpers. getBaseUrl
 * prefers a value from PropertiesUtil and falls back to BASEURL, and getImgUrl builds on
 * getBaseUrl to make image paths absolute. Every endpoint path starts without "/", matching base
 * URLs that end with one.
 */
package com.media.thainovel.utils;

import android.text.TextUtils;

public class ApiConstants {

    public static final String BASEURL = "https://api.novel-app.example/api.php/api/"; //正式环境
    public static final String BASEURL_TEST = "https://api-test.novel-app.example/api.php/api/"; //测试环境
    public static final String BASETESTURL = "http://192.168.0.113/thainovel/api/";
	
    public static final String DOWNLOADURL = "http://www.download-site.example/www/thainovel/";

    public static final String APP_KEY_DEBUG = "YOUR_AD_APP_KEY_DEBUG";

    public static final String APP_KEY_RELEASE = "YOUR_AD_APP_KEY_RELEASE";

    /**
     * Always returns APP_KEY_RELEASE, whatever the build.
     */
    public static String getAdAppKey() {
        String adAppKeyUrl ;
        adAppKeyUrl = APP_KEY_RELEASE ; //广告正式环境key
        return adAppKeyUrl;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either falls back to BASEURL. PropertiesUtil
     * is read again on every call.
     */
    public static String getBaseUrl(){
        String baseUrl = PropertiesUtil.getApiBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = BASEURL ;
        }
        return baseUrl;
    }

    /**
     * Null or empty gives "", and anything starting with "http" (https included) is returned as
     * is. Other values get the base URL prepended, e.g. "cover/1.jpg" → base + "cover/1.jpg". A
     * path with a leading "/" would end up with a double slash.
     */
    public static String getImgUrl(String imgUrl) {
        if(TextUtils.isEmpty(imgUrl)){
            return "";
        }
        if(imgUrl.startsWith("http")){
            return imgUrl;
        }
        return getBaseUrl()+imgUrl;
    }

    /**
     * Copy each path exactly: prefixes differ in case ("user/" vs "User/") and some end in
     * ".html". Some constants share a path, e.g. GET_CHAPTER_LIST with GET_CHAPTER_LIST_N, and
     * GET_CONFIG_CONTENT with GET_NO_TOKEN_CONFIG_CONTENT.
     */
    public static final String REGISTER				    	= "user/reg.html";
    //获取验证码
    public static final String GET_CODE				    	= "user/getCode";
    //重置密码
    public static final String RESET_PWD				    = "User/setpwd.html";
    //登录
    public static final String LOGIN				    	= "User/login.html";

    /**
     * Capital-U User/ prefix like LOGIN, but without the .html suffix.
     */
    public static final String OTHER_LOGIN 	= "User/otherLogin";

    //用户信息
    public static final String GET_USER_INFO		    	= "set/getProfile";

    /**
     * Pairs by path with GET_USER_INFO: set/updateProfile against set/getProfile.
     */
    public static final String UPDATE_USERINFO             = "set/updateProfile";

    //获取签到状态
    public static final String GET_SIGN_UP			    	= "set/getSign.html";
    //签到
    public static final String SIGN_UP				    	= "book/sign.html";
    //跳转权限
    public static final String GET_CONFIG_CONTENT	    	= "user/getConfig";
    //获取历史版本
    public static final String GET_VERSION				    = "set/getVersion";

    public static final String GET_DOWNLOAD_FILE	        = "book/bookDownload";

    /**
     * The startup/ prefix is shared with GET_TAG_BOOK, GET_TYPE_BOOK, GET_STORE_LIST and
     * GET_BOOK_STORE_HOST.
     */
    public static final String GET_STARTUP_LIST	    		= "startup/getStartup.html";

    //上传图片
    public static final String UPLOAD_PIC				    		= "set/pic";

    //获取书本核心数据
    public static final String GET_BOOK_DETAIL	    		= "book/getBook";
    //投票
    public static final String GET_VOTE	    				= "book/vote";
    //获取投票列表
    public static final String GET_VOTE_LIST	    				= "book/voteList";
    //获取小说中的章节列表
    public static final String GET_CHAPTER_LIST	    		= "book/getChapterList";
    //获取小说中的章节列表
    public static final String GET_CHAPTER_LIST_N	    		= "book/getChapterList";
    //获取预支付列表
    public static final String GET_PAYCOIN	    			= "set/getPayCoin";
    //获取充值列表
    public static final String GET_PAYMENT_LIST	    		= "pay/getPayList";
    //支付
    public static final String PAY							= "pay/pay";
    //获取订单状态
    public static final String CHANGE_STATUS					= "pay/changeStatus";
    //获取章节内容
    public static final String GET_CHAPTER_CONTENT	    		= "book/getChapterContent";
    //预定章节
    public static final String BUY_CHAPTER	    			= "book/buyChapter";
    //预定全部章节
    public static final String BUY_ALL_CHAPTER	    		= "book/buyAllChapter";
    //续订
    public static final String WANT_UPDATE	    			= "book/wantUpdate";
    //获取热推列表
    public static final String GET_POPULAR_BOOK              = "shelf/popularInfo";
    //获取书架
    public static final String GET_BOOK_SHELF	    			= "shelf/detail";
    //获取更多书架
    public static final String GET_MORE_BOOK_SHELF	    	= "shelf/showMore";
    //增加收藏
    public static final String ADD_BOOK_SHELF	    		= "book/addBookshelf";
    //删除收藏书架
    public static final String DEL_BOOK_SHELF				= "set/delmybook";
    //获取推荐列表
    public static final String GET_INTERESTED_LIST	    	= "book/getInterestedBook";
    //获取弹窗推荐小说
    public static final String GET_POPUP	    				= "book/getPopup";
    //获取轮播图书列表
    public static final String GET_BANNER_LIST	    		= "book/getBanner.html";
    //获取站内信
    public static final String GET_MESSAGE_LIST				= "set/msg";
    //获取情况
    public static final String GET_MESSAGE					= "set/message";
    //标记消息已读
    public static final String READ_MESSAGE					= "set/readInformation";
    //标记所有消息已读
    public static final String READ_ALL_MESSAGE				= "set/allReadInformation";
    //删除阅读记录
    public static final String CLEAR_READ_LOG				= "set/delReaderLog";
    //获取阅读记录
    public static final String GET_READ_LOG					= "set/readerlog";
    //获取排行榜
    public static final String GET_RANK_LIST					= "book/popRank.html";
    /**
     * popRankN.html, next to GET_RANK_LIST's popRank.html; both keep the .html suffix.
     */
    public static final String GET_RANK_N_LIST				= "book/popRankN.html";
    //新书
    public static final String GET_NEW_BOOK					= "book/getNewBook.html";
    public static final String HIDE_NEW					    	= "book/hiddenNew.html";
    //精品书列表
    public static final String GET_HOTBOUTIQUE_LIST			= "book/getHotBoutiqueN.html";
    //限时免费
    public static final String GET_TIME_FREE_BOOK			= "book/getTimeBook.html";
    //魔力推荐
    public static final String GET_SARCAR_LIST				= "book/getSarcarBookN.html";
    //获取分类
    public static final String GET_BOOK_CLASSIFY				= "book/getMenu.html";
    //获取列表通过分类
    public static final String GET_CLASSIFY_BOOK_LIST		= "book/getMenubook.html";
    //通过标签获取标签书籍排序
    public static final String GET_TAG_BOOK		            = "startup/getTabPage";
    //通过类型获取首页书籍排序
    public static final String GET_TYPE_BOOK		            = "startup/getStatrupList";
    //获取全部数据书架
    public static final String GET_STORE_LIST		        = "startup/getHomePageV3";
    //获取帮助
    public static final String GET_HELP		                = "set/helpList";
    //新增好友反馈
    public static final String ADD_FEEDBACK					= "set/feedbackAdd";

    public static final String GET_FEEDBACK_CONTENT			= "set/getfbarr";
    //获取评论
    public static final String GET_BOOK_COMMENT				= "book/getComment";
    //获取评论回复
    public static final String GET_BOOK_COMMENT_REPLY		= "book/getCommentReply";
    //增加评论
    public static final String ADD_BOOK_COMMENT				= "book/addComment";

    /**
     * set/quickContent, as against POST_QUICKFEED's set/quickFeed.
     */
    public static final String GET_QUICKFEED_LIST			= "set/quickContent";
    //发送快速反馈
    public static final String POST_QUICKFEED				= "set/quickFeed";
    //加入阅读计时
    public static final String READED_TIME			        = "task/setReadedTime";

    public static final String ADD_CHILD_PRAISE		        = "book/setReplyPraise";

    public static final String CHAPTER_LIKE                  = "chapter/like";

    public static final String ADD_FOLLOW_BOOK               = "book/followBook";

    public static final String ADDPRAISE        		    = "book/setPraise";
    /**
     * Lower-case "addreply", unlike ADD_BOOK_COMMENT's "addComment".
     */
    public static final String ADDREPLY                        = "book/addreply";
    //获取金币价格
    public static final String GET_USER_COIN 				= "set/buyprice";
    //订阅页
    public static final String GET_SUB_LIST			        = "set/getSubscribe";

    /**
     * book/getReward is distinct from GET_REWARDS_BOOK (task/readingTimeBook) and GET_BOOKREWARD
     * (book/bookReward).
     */
    public static final String GET_REWARDS 				= "book/getReward";
    /**
     * Uses the capital-U User/ prefix, like LOGIN and RESET_PWD.
     */
    public static final String GET_AREA_CODE 				= "User/getNationCode";
    //订阅
    public static final String GET_USER_VIP 					= "pay/setsubscribe";
    //验证VIP订单
    public static final String GET_USER_VIP_VALIDATE 		= "pay/validatesubscribe";
    //验证订单
    public static final String GET_USER_COIN_VALIDATE 		= "set/getCoin";
    //获取缓存列表
    public static final String GET_POP_BOOK 					= "popular/book";
    //消耗阅读计时奖励
    public static final String GET_REWARDS_BOOK 					= "task/readingTimeBook";
    public static final String GET_BOOKREWARD             = "book/bookReward";
    //获取广告和欢迎页
    public static final String GET_SPLASH_INFO 				= "set/getSplashInfo";
    //获取设备表
    public static final String GET_FK_INFO 					= "device/config";
    //我的奖励
    public static final String GET_READER_REWARDS 			= "task/readGiftList";
    //浏览广告
    public static final String AD_LOOKED 				=     "task/adLooked";
    //更新结束
    public static final String GET_READ_END 			=     "book/bookEnd";

    public static final String GET_PUSHLIST			    = "book/pushlist";

    /**
     * book/highVote, next to GET_VOTE_LIST's book/voteList.
     */
    public static final String GET_HIGHVOTE			    = "book/highVote";

    /**
     * Payment checks are split: this one and GET_USER_VIP_VALIDATE use pay/, while
     * GET_USER_COIN_VALIDATE uses set/getCoin.
     */
    public static final String VERIFY_ORDER			    	= "pay/googleOrderVerify";
    //通过obbId获取渠道id
    public static final String QUERY_PUID							=     "Device/queryPuid";
    // 读书抽盲盒游戏抽取奖励
    public static final String BOX_PLAY_DRAW                = "box/playDrawV2";

    /**
     * book/unlockChapter, next to BUY_CHAPTER's book/buyChapter.
     */
    public static final String UNLOCK_FREE_CHAPTER          =     "book/unlockChapter";

    //验证广告奖励
    public static final String GET_AD_RESULT 			=     "set/adReward";

    //奖励信息
    public static final String BOX_PAGE_INFO 			=     "box/pageInfo";

    //未登录时获取设置
    public static final String GET_NO_TOKEN_CONFIG_CONTENT 			=     "user/getConfig";

    /**
     * The box/ paths BOX_REWAD, BOX_REWARD_LIST, BOX_REWARD_RULE, BOX_REWARD_BOOKS and
     * BOX_REWARD_USE share one prefix with BOX_PAGE_INFO, while BOX_PLAY_DRAW ends in V2.
     */
    public static final String BOX_REWAD 			=     "box/taskRewards";

    public static final String BOX_REWARD_LIST 			=     "box/rewardsList";

    public static final String BOX_REWARD_RULE 			=     "box/rewardRule";

    // 解锁书籍展示内容
    public static final String BOX_REWARD_BOOKS             = "box/showRewardContent";

    //使用奖品
    public static final String BOX_REWARD_USE 			=     "box/useReward";
    /**
     * Requests book/getRomanticBook, a path that does not contain the constant's name.
     */
    public static final String GET_POWER_RANKING_LIST 		=     "book/getRomanticBook";
    //发送邮箱验证码
    public static final String BIND_EMAIL 		=				"task/bindEmail";

    public static final String GET_COUPON_LIST 		= "set/getAvailableAddingCouponList";
    //获取签到信息
    public static final String GET_CHECK_IN_INFO 			=     "task/getCheckIn";

    /**
     * task/ is also the prefix of READED_TIME, GET_REWARDS_BOOK, GET_READER_REWARDS, AD_LOOKED,
     * BIND_EMAIL and GET_CHECK_IN_INFO.
     */
    public static final String GIFT_REWARDS 			=     "task/giftRewards";

    //验证视频
    public static final String VERIFY_MEDIA_CHAPTER 			=     "book/verifyMediaChapter";

    public static final String GET_BOOK_STORE_HOST 				= "startup/navbarList";

    public static final String GET_PRICE_LIST 			= "set/rechargeInfo";

    /**
     * Sits under pay/ like PAY and CHANGE_STATUS, while GET_PRICE_LIST above uses
     * set/rechargeInfo.
     */
    public static final String VERIFY_CHAPTER_ORDER 	= "pay/bulkPurchase";

    public static final String GET_DISPLAY_SPACE 		= "set/displaySpace";
    //获取书籍倒计时
    public static final String GET_BOOK_LIMIT_TIME 		= "book/limitTimeDiscount";

    public static final String ADDREADEDCOUNT     		= "book/addReadedCount";

    /**
     * set/mybook shares the set/ family with DEL_BOOK_SHELF's set/delmybook, while GET_BOOK_SHELF
     * reads shelf/detail.
     */
    public static final String GET_MY_BOOK_SHELF 		= "set/mybook";

    public static final String GET_MY_WALLET_INFO		= "set/myWallet";
    //获取消息
    public static final String GET_INFOMATION			= "set/informationItem";

    //获取我的评论列表
    public static final String GET_MY_COMMENTS_LIST		= "book/getMyComment";

    //全站搜索
    public static final String SEARCH		                = "search/indexSearch";

    /**
     * Posts to set/updateUserDetail, a separate path from UPDATE_USERINFO's set/updateProfile.
     */
    public static final String SELECT_TAG_LIST			= "set/updateUserDetail";
    //关注作者
    public static final String FOLLOW_AUTHOR			= "author/addFollow";
    //获取作者信息
    public static final String GET_AUTHOR_INFO			= "author/detail";
}
