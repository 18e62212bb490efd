/*
 * Completes a status report sent by PushService.sendMessageStatus. A 200 reply deletes the whole
 * "Push_cached_http" file; any other code caches the list through PushCache, but only when
 * saveOffline is set.
 */
package com.ixnofen.push.service;

import com.talnodex.log.Logger;
import com.ixnofen.push.cache.PushCache;
import com.ixnofen.push.cache.StorageUtils;
import com.ixnofen.push.data.MsgStatusList;
import com.ixnofen.push.http.ResponseCallback;

class SendResultCallback implements ResponseCallback {
	final PushService service;
	final boolean saveOffline;
	final MsgStatusList message;
	SendResultCallback(PushService service,boolean saveOffline,MsgStatusList message){
		this.service = service;
		this.saveOffline = saveOffline;
		this.message = message;
	}

	@Override
	public void onResult(int responseCode, String responseMessage, String response) {
		if(responseCode == 200){
			Logger.info("PushService", "发送成功");
			// The whole file is deleted, so entries cached earlier are dropped when any report
			// succeeds.
			StorageUtils.deleteFile(service, "Push_cached_http");
		}else{
			Logger.info("PushService", "发送失败");
			// Resends pass false here, so failing cached entries are not appended again as
			// duplicates.
			if(saveOffline){
				Logger.info("PushService", "存入离线");
				PushCache.cacheMessageList(service, message);
			}
		}
	}
}
