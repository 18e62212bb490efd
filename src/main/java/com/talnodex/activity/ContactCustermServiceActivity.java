/*
 * Shows two phone numbers; tapping either one logs a tracking click, opens the dialer with that
 * number and closes this screen.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;

/**
 * 类功能描述：联系客服
 */
@NickName("lxkf")
public class ContactCustermServiceActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView phone1View;
	private TextView phone2View;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// These lookups come after super.onCreate, which has to have set the content view for
		// findViewById to find them.
		phone1View = (TextView) findViewById(R.id.tvPhone1);
		phone2View = (TextView) findViewById(R.id.tvPhone2);
		phone1View.setOnClickListener(this);
		phone2View.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only fills in the number in the dialer, so the user still places the call;
		// finish closes this screen behind it.
		switch (v.getId()) {
		case R.id.tvPhone1:
			UserTrackLogger.logButtonClick("ywzx");
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000001")));
			finish();
			break;

		case R.id.tvPhone2:
			UserTrackLogger.logButtonClick("kfrx");
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000002")));
			finish();
			break;
		}
	}

	/**
	 * Empty because the views are set up in onCreate.
	 */
	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public int getLayout() {
		return R.layout.activity_contact_custermer_dialog;
	}
}
