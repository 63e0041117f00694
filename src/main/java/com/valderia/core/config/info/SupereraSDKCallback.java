/*
 * Receives the result of an SDK call, either success with a ResultInfo value or failure with an
 * error.
 */
package com.valderia.core.config.info;

import com.IPublic;

/**
 *
 * @param <ResultInfo> 返回的对象，不是对象的使用common
 */
public interface SupereraSDKCallback<ResultInfo> extends IPublic{
	public void	success(ResultInfo data);
	public void	failure(SupereraSDKError error);
}
