/*
 * Base HTTP callback that ties a stored request record to the request's outcome. The constructor
 * opens a request DAO for the context. On a success that the subclass's handleResponse accepts,
 * the record is deleted. On a transport failure or a rejected response, the record is flagged
 * offline. Subclasses supply handleResponse and handleFailure, and they receive the same
 * RequestInfo passed to the constructor.
 */
package com.talnodex.offline;

import android.content.Context;

import com.talnodex.entity.RequestInfo;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.offline.dao.DefaultRequestDao;
import com.talnodex.offline.dao.RequestDao;

import org.apache.http.Header;

/**
 * 可执行离线逻辑的HTTP返回处理基类
 */
public abstract class AbstractOfflineResponseHandler extends JsonResponseHandler {
	protected Context context;
	protected RequestInfo requestInfo;
	protected RequestDao requestDao;

	public AbstractOfflineResponseHandler(Context context, RequestInfo requestInfo) {
		this.context = context;
		this.requestInfo = requestInfo;
		// The DAO is built for the current account, so records are read and changed in that
		// account's database.
		this.requestDao = new DefaultRequestDao(context);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Only a record whose offline flag is still 0 is flagged, so an already-flagged request is
		// not written again. The flag is written before the subclass callback runs.
		if (requestInfo.getOffline() == 0) {
			requestDao.markOffline(requestInfo);
		}
		handleFailure(statusCode, headers, responseString, requestInfo, throwable);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// The returned boolean decides the record's fate: true deletes it, false keeps it and
		// flags it offline.
		boolean success = handleResponse(statusCode, headers, responseString, requestInfo);
		if (success) {
			Logger.debug("AbstractOfflineResponseHandler", "request: " + requestInfo);
			Logger.debug("AbstractOfflineResponseHandler", "response: " + responseString);
			requestDao.delete(requestInfo);
		} else {
			if (requestInfo.getOffline() == 0) {
				requestDao.markOffline(requestInfo);
			}
		}
	}

	/**
	 * 处理返回结果
	 * 
	 * @param statusCode
	 *            返回码
	 * @param headers
	 *            head数组
	 * @param responseString
	 *            返回字符串
	 * @param requestInfo
	 *            请求信息
	 * @return 能解析返回字符串
	 */
	public abstract boolean handleResponse(int statusCode, Header[] headers, String responseString, RequestInfo requestInfo);

	/**
	 * 处理请求失败
	 * 
	 * @param statusCode
	 *            返回码
	 * @param headers
	 *            head数组
	 * @param responseString
	 *            返回字符串
	 * @param requestInfo
	 *            请求信息
	 * @param throwable
	 *            抛出的异常
	 */
	public abstract void handleFailure(int statusCode, Header[] headers, String responseString, RequestInfo requestInfo, Throwable throwable);

}
