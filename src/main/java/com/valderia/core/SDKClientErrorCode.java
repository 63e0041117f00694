/*
 * Error codes with numeric values for SDK failures. 1000xx codes cover generic failures, and
 * 102000, 103000, 104000 and 106000 cover specific login providers. SdkErrorMap reports a code
 * through getValue.
 */
package com.valderia.core;

/**
 * Constants are not in numeric order, so the ordinal does not match the code, and every value is
 * distinct.
 */
public enum SDKClientErrorCode {

    SupereraSDKErrorCodeUnknown(100000),        //未知
    SupereraSDKErrorCodeUserCanceled(100001),        //用户取消
    SupereraSDKErrorCodeFacebookLoginError(102000),        //Facebook登录异常
    SupereraSDKErrorCodeParamError(100002),         //参数错误
    SupereraSDKErrorCodeMobileClientLoginFail(106000),      //...登录失败
    SupereraSDKErrorCodeAccountTypeError(100003),           //帐号类型错误
    SupereraSDKErrorCodeGooglePlayLoginError(104000),       //谷歌登录异常
    SupereraSDKErrorCodeUserNotLoggedIn(100004),        //用户未登录
    SupereraSDKErrorCodeSessionTokenError(100005),      //session token 错误
    SupereraSDKErrorCodeLinkError(100006),              //链接错误
    SupereraSDKErrorCodeLoginError(100007),             //登录错误
    SupereraSDKErrorCodeServerResponseError(100008),    //服务器响应错误
    SupereraSDKErrorCodeServerRequestError(100009),     //服务器请求错误
    SupereraSDKErrorCodeNetWorkError(100010),           //网络错误
    SupereraSDKErrorCodeServerResponseDataError(100011),//服务器返回的数据错误
    SupereraSDKErrorCodeDataParseError(100012),          //解析数据错误
    SupereraSDKErrorCodeTwitterLoginError(103000),      //twitter 登录异常

    ;

    private final int value;

    SDKClientErrorCode(int i) {
        value = i;
    }

    /**
     * Gives the numeric code, which SdkErrorMap stores under clientCode.
     */
    public int getValue() {
        return value;
    }
}
