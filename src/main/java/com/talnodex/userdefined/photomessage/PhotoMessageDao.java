/*
 * Thin access layer that opens a new PhotoMessageStore on its stored context for each insert or
 * update and returns the store's long result. The stored context comes from the constructor's
 * second parameter.
 */
package com.talnodex.userdefined.photomessage;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

public class PhotoMessageDao {
	private Context context;

	public PhotoMessageDao(Activity context, Context activity) {
		this.context = activity;
	}

	/**
	 * 新增图片消息
	 * 
	 * @param msgMap
	 */
	public long insert(ContentValues msgMap) {
		return new PhotoMessageStore(context).insert(msgMap);
	}

	/**
	 * 更新指定图片消息
	 * 
	 * @param msgMap
	 */
	public long update(ContentValues msgMap) {
		return new PhotoMessageStore(context).update(msgMap);
	}
}
