package com.talnodex.convertible;

import android.view.View;
import android.widget.Toast;

import com.talnodex.config.ApiUrls;
import com.talnodex.util.PreferenceHelper;

class CheckUrlClickListener implements View.OnClickListener {

	final CheckActivity activity;

	CheckUrlClickListener(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ApiUrls.setServerHost("http://" + activity.urlInput.getText().toString());
		PreferenceHelper.setServerUrl(activity.urlInput.getText().toString());
		Toast.makeText(activity.context, "地址已经修改为："+ApiUrls.getServerHost(), Toast.LENGTH_LONG).show();
	}
}
