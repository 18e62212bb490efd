/*
 * A small dialog-style screen with two choices. Cancel logs its click and closes. The locate
 * choice logs its click and returns result code 23 with "loc" set to true, so the caller can start
 * locating.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;

@NickName("cshkhwz")
public class SelectUsedActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView locButton;

	private TextView cancelButton;

	@Override
	public void initData() { 
	}
	
	@Override
	public void initView() {
		locButton = (TextView) this.findViewById(R.id.tv_loc);
		cancelButton = (TextView) this.findViewById(R.id.tv_cancel);
		locButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	@Override
	public int getLayout() { 
		return R.layout.customer_used_alert_dialog;
	}

	@Override
	public void onClick(View v) {
		// Only the locate path sets a result; cancel simply finishes with whatever result was set
		// before, if any.
		switch (v.getId()) {
		case R.id.tv_cancel:
			UserTrackLogger.logButtonClick("shzs");
			finish();
			break;
		case R.id.tv_loc:
			UserTrackLogger.logButtonClick("ljdw");
			Intent intent = new Intent();
			intent.putExtra("loc", true);
			setResult(23, intent);
			finish();
			break;
		}
	}

}
