/*
 * Holds message text for some error codes, using the same constant names as
 * SupereraSDKClientErrorCode.
 */
package com.valderia.core.config.info;

import com.IPublic;

/**
 * 错误消息<br/>
 * (数据支持客户端的错误消息扩充内容)
 *
 */
public class SupereraSDKClientErrorMsg implements IPublic {
	// 通用错误码
	public static final String SupereraSDKErrorCodeUnknown = "Unknow Error";
	public static final String SupereraSDKErrorCodeUserCanceled = "Operate Canceled";
	
	// SDK错误码
	public static final String SupereraSDKErrorCodeParamError = "Param Error:";
	/**
	 * This and the param message end in a colon, so detail appended to them reads like "Login
	 * Error:timeout".
	 */
	public static final String SupereraSDKErrorCodeLoginError = "Login Error:";
}
