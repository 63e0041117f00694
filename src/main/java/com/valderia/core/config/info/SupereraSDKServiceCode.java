/*
 * Adds login-state codes and a request code to the inherited client error constants, so a caller
 * can read both sets from one class name.
 */
package com.valderia.core.config.info;

import com.IPublic;

/**
 * 常量定义<br/>
 * (数据支持常用的固定值常量)
 *
 */
public class SupereraSDKServiceCode extends SupereraSDKClientErrorCode implements IPublic {
	
	/**
	 * 0 means success; the failure states use the 50xx range, with gaps, for example 5007 and
	 * 5009.
	 */
	public static final int SERVICE_LOGIN_STATE_CODE_SUCCEED = 0;//成功
	public static final int SERVICE_LOGIN_STATE_CODE_INVALIDATE = 5001;//Token不合法,无绑定
	public static final int SERVICE_LOGIN_STATE_CODE_SDK_ACCOUNT_ALREADY_BIND_TO_ANOTHER_ADDITION_ACCOUNT = 5002;//SDK账号已经绑定其他第三方账号
	public static final int SERVICE_LOGIN_STATE_CODE_NOT_EXITS_ACCOUNT = 5003;//账号不存在
	public static final int SERVICE_LOGIN_STATE_CODE_ADDITION_ACCOUNT_ALREADY_BIND_TO_ANOTHER_SDK_ACCOUNT = 5004;//第三方账号已经被绑定
	public static final int SERVICE_LOGIN_STATE_CODE_RELOGIN = 5005;//重新登录
	public static final int SERVICE_LOGIN_STATE_CODE_TOKEN_ERROR = 5006;//Token不合法
	public static final int SERVICE_LOGIN_STATE_CODE_CHECK_FAIL = 5008;//长信接口认证失败
	public static final int SERVICE_LOGIN_STATE_CODE_CHANGE_AUTH_METHOD = 5010;//切换认证方式
	public static final int SERVICE_LOGIN_STATE_CODE_TOURIST_INVALID = 5028;//无效的游客ID
	/**
	 * These two use four-digit values, separate from the 50xx login states above.
	 */
	public static final int SERVICE_LOGIN_STATE_CODE_PARAM_ERROR = 1021;//非法参数
	public static final int SERVICE_LOGIN_STATE_CODE_BUSY = 1022;//service busy 系统繁忙
	
	
	// 请求登入 google singInAPI 代码
    public static final int CODE_RequestCode_google_singin = 111111 ;

}
