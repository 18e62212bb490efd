/*
 * Gives every request a NormalResponseHandler regardless of its contents, so AsyncUploader's
 * default path always uses that handler.
 */
package com.talnodex.offline;

import android.content.Context;

import com.talnodex.entity.RequestInfo;
import com.talnodex.offline.handler.NormalResponseHandler;

public class DefaultResponseHandlerFactory implements ResponseHandlerFactory {

	@Override
	public AbstractOfflineResponseHandler createHandler(Context context, RequestInfo requestInfo) {

		return new NormalResponseHandler(context, requestInfo);
	}

}
