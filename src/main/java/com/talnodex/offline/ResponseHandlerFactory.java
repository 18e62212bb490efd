package com.talnodex.offline;

import android.content.Context;

import com.talnodex.entity.RequestInfo;

/**
 * 离线HTTP返回处理器的生成工厂
 */
public interface ResponseHandlerFactory {

	/**
	 * 根据请求信息获得对应的处理器
	 * 
	 * @param context
	 * @param requestInfo
	 *            请求信息
	 * @return 对应的处理器
	 */
	public AbstractOfflineResponseHandler createHandler(Context context, RequestInfo requestInfo);
}
