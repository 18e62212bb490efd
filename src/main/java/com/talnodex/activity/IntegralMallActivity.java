/*
 * Shows a screen from its layout whose only wired control is a back text view. Tapping it logs a
 * button click and finishes the activity.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

/**积分商城
 */
@NickName("jfsc")
public class IntegralMallActivity extends UserTrackActivity implements View.OnClickListener{

	private TextView mGoBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_mall);
		bindViews();
		onInitExtras();
	}
	
	private void bindViews(){
		mGoBack = (TextView)findViewById(R.id.go_back);
		mGoBack.setOnClickListener(this);
	}
	
	private void onInitExtras(){
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.go_back:
			UserTrackLogger.logButtonClick("fh");
			finish();
			break;
		}
	}

}
