/*
 * Shows the service terms from a static layout. Because it extends UserTrackActivity rather than
 * BaseActivity, it sets its own content view and wires the back text to ServiceClauseBackListener.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;

@NickName(value = "fwtk") 
public class ServiceClauseActivity extends UserTrackActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_clause);
		
		TextView backIv = (TextView) findViewById(R.id.go_back);
		backIv.setOnClickListener(new ServiceClauseBackListener(this));
	}

}
