/*
 * Opens the label-picker screen for one contact field and waits for its result under request code
 * 200. The intent carries the field's label id and row position. Before launching, the label id is
 * mapped to a tracking page id, and a button click is logged for that field type.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

/**
 * 联系人标签点击事件
 */
class ContactAddLabelClickListener implements View.OnClickListener
{

	/**
	 * 实例
	 */
	final ContactAddActivity activity;
	
	/**
	 * 标签ID
	 */
	int labelId;
	
	/**
	 * 字段位置
	 */
	int position;
	
	/**
	 * 构造
	 */
	public ContactAddLabelClickListener(ContactAddActivity activity, int labelId, int position)
	{
		this.activity = activity;
		this.labelId = labelId;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		String pageId = getTrackPageId(labelId);
		Intent intent = new Intent(activity.context, ContactLabelActivity.class);
	    intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, pageId);
		intent.putExtra("id", labelId);
		intent.putExtra("pos", position);
		// The chosen label comes back through this activity's result callback under request code
		// 200.
		activity.startActivityForResult(intent, 200);
	}

	/**
	 * 根据标签id获取联系人字段标签选择的页面id
	 */
	private String getTrackPageId(int labelId) {
		// A label id outside the seven known fields logs no click and yields an empty page id,
		// which is still sent as an extra.
		String pageId = "";
		switch (labelId)
		{
		case R.id.add_phone:
			UserTrackLogger.logButtonClick("dhlx");
			pageId = "dhlxxz";
			break;
		case R.id.add_mail:
			UserTrackLogger.logButtonClick("yxlx");
			pageId = "yxlxxz";
			break;
		case R.id.add_dep:
			UserTrackLogger.logButtonClick("bmlx");
			pageId = "bmlxxz";
			break;
		case R.id.add_addr:
			UserTrackLogger.logButtonClick("dzlx");
			pageId = "dzlxxz";
			break;
		case R.id.add_website:
			UserTrackLogger.logButtonClick("wzlx");
			pageId = "wzlxxz";
			break;
		case R.id.add_birthday:
			UserTrackLogger.logButtonClick("srlx");
			pageId = "srlxxz";
			break;
		case R.id.add_social:
			UserTrackLogger.logButtonClick("sjlx");
			pageId = "sjlxxz";
			break;
		}
		return pageId;
	}
	
}
