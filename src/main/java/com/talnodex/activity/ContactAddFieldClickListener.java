/*
 * Adds another input row to the add-contact form when a field's add button is tapped. The tapped
 * view's id selects the row type.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * 添加联系人字段点击事件
 */
class ContactAddFieldClickListener implements View.OnClickListener
{
	/**
	 * 实例
	 */
	final ContactAddActivity activity;

	/**
	 * 用户行为统计ID
	 */
	private String trackId;

	public ContactAddFieldClickListener(ContactAddActivity activity, String trackId)
	{
		this.activity = activity;
		this.trackId = trackId;
	}

	@Override
	public void onClick(View v)
	{
		UserTrackLogger.logButtonClick(trackId);
		int rowId = v.getId();
		// createRow runs only when the activity's validateRows accepts this row id, and it gets
		// null as its second argument.
		if (activity.validateRows(rowId))
		{
			activity.createRow(rowId, null);
		}
	}

}
