/*
 * Defines integer error codes grouped by feature under comment headings, for use as the client
 * code of SupereraSDKError. The values come in two schemes: six-digit codes from 100000, where
 * each feature family takes its own thousand block, and five-digit codes in the 100xx range that
 * are spread across the core, pay, login, notify and realname headings. Constants are declared
 * neither in numeric order nor with one range per heading. SupereraSDKServiceCode inherits every
 * constant here.
 */
package com.valderia.core.config.info;

import com.IPublic;

/**
 * 错误码<br/>
 * (数据支持客户端的错误码扩充内容)
 *
 */
public class SupereraSDKClientErrorCode implements IPublic {
	/**
	 * SDK Error Code Define
	 */

	public static final int SupereraSDKErrorCodeTaskTimeOut = 3;

	// 通用错误码
	public static final int SupereraSDKErrorCodeUnknown = 100000;
	/**
	 * The generic and SDK codes run 100000 to 100012 without gaps, one per constant.
	 */
	public static final int SupereraSDKErrorCodeUserCanceled = 100001;

	// SDK错误码
	public static final int SupereraSDKErrorCodeParamError = 100002;
	public static final int SupereraSDKErrorCodeAccountTypeError = 100003;
	public static final int SupereraSDKErrorCodeUserNotLoggedIn = 100004;
	public static final int SupereraSDKErrorCodeSessionTokenError = 100005;
	public static final int SupereraSDKErrorCodeLinkError = 100006;
	public static final int SupereraSDKErrorCodeLoginError = 100007;
	public static final int SupereraSDKErrorCodeServerResponseError = 100008;
	public static final int SupereraSDKErrorCodeServerRequestError = 100009;
	public static final int SupereraSDKErrorCodeNetWorkError = 100010;
	public static final int SupereraSDKErrorCodeServerResponseDataError = 100011;
	public static final int SupereraSDKErrorCodeDataParseError = 100012;

	// SDK特定错误码,和移动AT返回的错误码重复
	public static final int SupereraSDKErrorCodeMobileATAuthUnknow = 100000;
	/**
	 * The mobile-auth "unknow" constant just above equals SupereraSDKErrorCodeUnknown (100000). A
	 * switch can therefore list only one of the two as a case label, and a receiver of 100000
	 * cannot tell which was meant. From here the mobile-auth codes run 101001 to 101018.
	 */
	public static final int SupereraSDKErrorCodeMobileATAuthKeyNotConfig = 101001;
	public static final int SupereraSDKErrorCodeMobileATAuthGetAuthenticationPageFailed = 101002;
	public static final int SupereraSDKErrorCodeMobileATAuthGetCarrierConfigFailed = 101003;
	public static final int SupereraSDKErrorCodeMobileATAuthCannotFindSimCard = 101004;
	public static final int SupereraSDKErrorCodeMobileATAuthGPRSClose = 101005;
	public static final int SupereraSDKErrorCodeMobileATAuthNotKnowWhichCarrier = 101006;
	public static final int SupereraSDKErrorCodeMobileATAuthGetTokenFailed = 101007;
	public static final int SupereraSDKErrorCodeMobileATAuthPreGetNumberFailed = 101008;
	public static final int SupereraSDKErrorCodeMobileATAuthCarrierUpdating = 101009;
	public static final int SupereraSDKErrorCodeMobileATAuthMaxCount = 101010;
	public static final int SupereraSDKErrorCodeMobileATAuthTimeout = 101011;
	public static final int SupereraSDKErrorCodeMobileATAuthAppIDAppkeyError = 101012;
	public static final int SupereraSDKErrorCodeMobileATAuthCarrierChange = 101013;
	// 设备环境不安全（root、模拟器、刷机、非主流设备等导致的）
	public static final int SupereraSDKErrorCodeMobileATAuthEnvironmentError = 101014;
	// 用户点击一键登录触发预取号但接口不支持预取号带来的错误码
	public static final int SupereraSDKErrorCodeMobileATAuthNotAllowPreGetNumber = 101015;
	// 用户主动取消了授权登录
	public static final int SupereraSDKErrorCodeMobileATAuthClickCancel = 101016;
	// 用户勾选协议前点击授权页登录按钮触发的一次性提示
	public static final int SupereraSDKErrorCodeMobileATAuthClickLoginBtnWhenNotAllowPrivacy = 101017;
	// 用户点击切换账号
	public static final int SupereraSDKErrorCodeMobileATAuthClickSwitchBtn = 101018;


	// Google play
	public static final int SupereraSDKErrorCodeGooglePlayLoginError = 104000;
	/**
	 * This and the next constant use five-digit values (10018, 10019) even though they sit beside
	 * the six-digit 104000. Check a new 100xx value against every heading in this class, not only
	 * the nearest one.
	 */
	public static final int SupereraSDKErrorCodeGooglePlayGenerateSignatureError = 10018;
	// 谷歌登录的账号與當前登陸的非同一個
	public static final int SupereraSDKErrorCodeLoginMechanismNoAssociatedAccount = 10019;

	// Twitter
	public static final int SupereraSDKErrorCodeTwitterLoginError = 103000;

	// Facebook
	public static final int SupereraSDKErrorCodeFacebookLoginError = 102000;

	// WeChatAuth
	public static final int SupereraSDKErrorCodeWeChatAuthError = 10057;

	// GameCenter
	public static final int SupereraSDKErrorCodeGameCenterLoginError = 10023;
	public static final int SupereraSDKErrorCodeGameCenterGenerateSignatureError = 10024;
	//SDK
	public static final int SupereraSDKErrorCodeSDKInitFailed = 10022;

	//Core
	public static final int SupereraSDKErrorCodeTokenDataError = 10016;
	/**
	 * 10009, 10010 and 10011 are the lowest five-digit values in this class.
	 */
	public static final int SupereraSDKErrorCodeCoreHasNotAppInit = 10009;
	public static final int SupereraSDKErrorCodeCoreHasNotInit = 10010;
	//SDK
	public static final int SupereraSDKErrorCodeSDKAlreadyInit = 10011;
	public static final int SupereraSDKErrorCodeSDKNotLoggedIn = 10049;

    //Pay Common
	public static final int SupereraSDKErrorCodeGetPurchasedItemsParamsError = 10031;
	/**
	 * Declared out of numeric order (10031, 10033, 10032, 10034): the name, not the position,
	 * tells what each value means.
	 */
	public static final int SupereraSDKErrorCodeValidateGooglePlayReceiptParamsError = 10033;
	public static final int SupereraSDKErrorCodeConsumePurchasedParamsError = 10032;
	public static final int SupereraSDKErrorCodeGetInventoryInfoError =10034;

	//Google Pay
	public static final int SupereraSDKErrorCodeGooglePayInitError = 10035;
	public static final int SupereraSDKErrorCodeGooglePayConsumeFail = 10036;

	// lOGIN 登录
	public static final int SupereraSDKErrorCodeMobileClientLoginFail = 106000;
	// Oppo 特殊登录错误码
	public static final int SupereraSDKErrorCodeOppoClientLoginFail = 10037;
	public static final int SupereraSDKErrorCodeOppoClientGetTokenFail = 10038;
	public static final int SupereraSDKErrorCodeOppoClientParseJsonFail = 10039;
	// Vivo 特殊登录错误码
	public static final int SupereraSDKErrorCodeVivoClientLoginFail = 10040;

	// 用户游戏退出按钮点击取消
	public static final int SupereraSDKErrorCodeVivoGameExitCancel = 10048;

    //WeChat Pay
	public static final int SupereraSDKErrorCodeWeChatPayInitError = 10043;
	public static final int SupereraSDKErrorCodeWeChatPayClientLaunchError = 10044;
	/**
	 * 10028 is declared here among the pay constants, while its neighbours 10027, 10029 and 10030
	 * appear under the next heading.
	 */
	public static final int SupereraSDKErrorCodeSDKConfigError = 10028;

	public static final int SupereraSDKErrorCodeGetWeChatOpenidParamsError = 10056;

	//311 Pay
	public static final int SupereraSDKErrorCodeApkUpdateInfoParseError = 10027;
	public static final int SupereraSDKErrorCodeGetPaymentMethodParamsError = 10029;
	public static final int SupereraSDKErrorCodeGetPaymentParamsParamsError = 10030;
	public static final int SupereraSDKErrorCodeValidateWeChatPayReceiptParamsError = 10045;
	public static final int SupereraSDKErrorCodeValidateAliPayReceiptParamsError = 10046;
	public static final int SupereraSDKErrorCodeReportRoleInfoError = 10047;

	//Notify
	public static final int SupereraSDKErrorCodeNotAllowedLogin = 10050;
	public static final int SupereraSDKErrorCodeNotAllowedPayment = 10051;
	public static final int SupereraSDKErrorCodeH5LoadError = 10052;

	//MobileAuthCode
	public static final int SupereraSDKErrorCodeMobileAuthCodeParamsError = 10059;
	/**
	 * 10053 to 10055 come after 10059 and before 10061, so headings do not mark numeric ranges.
	 */
	public static final int SupereraSDKErrorCodeWeChatLoginInitError = 10053;
	public static final int SupereraSDKErrorCodeWeChatLoginClientNotInstall = 10054;
	public static final int SupereraSDKErrorCodeWechatLoginClientLaunchError = 10055;

	public static final int SupereraSDKErrorCodeUploadInviteCodeParamsError = 10061;

	//real
	public static final int SupereraSDKErrorCodeVerifyIdCardParamsError = 10062;
	public static final int SupereraSDKErrorCodeParseIdCardInfoError = 10063;
	public static final int SupereraSDKErrorCodeHeartBeatParamsError = 10064;
	public static final int SupereraSDKErrorCodeRealnameAuthenticationParamsError = 10065;
	public static final int SupereraSDKErrorCodeParseRealnameInfoError = 10066;
	public static final int SupereraSDKErrorCodeParseRealnameAuthenticationInfoError = 10067;

	//mobile_code
	public static final int SupereraSDKErrorCodeMobileClientLinkFail = 10068;
	public static final int SupereraSDKErrorCodePaymentMethodBack = 10069;

	//push
	public static final int SupereraSDKErrorCodePushInitError = 10070;

	//push
	public static final int SupereraSDKErrorCodePushBindAccountsError = 10071;
	/**
	 *获取已付总额失败
	 */
	public static final int SupereraSDKErrorCodeFetchPaidAmount = 10072;

	//广告商
	public static final int SupereraAdsErrorCodeInitError = 107001;
	/**
	 * Ads use the 107xxx block. Among five-digit values, 10072 is the highest, and unused numbers
	 * in between include 10012 to 10015, 10017, 10020, 10021, 10025, 10026, 10041, 10042, 10058
	 * and 10060.
	 */
	public static final int SupereraAdsErrorCodeVideoPlayError = 107002;
}
