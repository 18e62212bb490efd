package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * Returns a fixed label bound at creation, used as given without trimming.
 */
class ContactLabelItemClickListener implements View.OnClickListener
{

	/**
	 * 实例
	 */
	final ContactLabelActivity activity;
	
	/**
	 * 绑定标签
	 */
	public ContactLabelItemClickListener(ContactLabelActivity activity, String label)
	{
		this.activity = activity;
		this.label = label;
	}
	
	/**
	 * 标签
	 */
	String label;
	
	@Override
	public void onClick(View v)
	{
		UserTrackLogger.logButtonClick("xz");
		activity.returnResult(label);
	}

}
