/*
 * Hosts the contact list fragment declared in the layout and configures it from the start_mode
 * extra: 0 browses the address book, 1 picks a contact to forward a message to, and 2 picks an
 * employee of a department. Extras are read for the chosen mode, the fragment is configured, and
 * then the top bar is labelled for that mode.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.talnodex.fragment.ContactFragment;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;

/**
 * 联系人
 * 
 */
@NickName("zxyg")
public class ContactActivity extends BaseActivity {
	private int startMode;
	private String srcMessageId;
	private EMMessage forwardMessage;
	private String departmentCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contacts);

		ContactFragment contactFragment;
		FragmentManager fragmentManager = getSupportFragmentManager();
		contactFragment = (ContactFragment) fragmentManager
				.findFragmentById(R.id.id_fragment_contacts);

		// A missing extra defaults to 0, the address-book mode.
		startMode = getIntent().getIntExtra("start_mode", 0);
		if (startMode == 1) {
			srcMessageId = getIntent().getStringExtra("src_message_id");
			// The forwarded message is read only when no source message id is given.
			if (srcMessageId == null) {
				forwardMessage = (EMMessage) getIntent().getParcelableExtra(
						"forward_message");
			}
		} else if (startMode == 2) {
			departmentCode = getIntent().getStringExtra("department_code");
		}
		// All four setters are always called; any value not read for this mode stays null.
		contactFragment.setMode(startMode);
		contactFragment.setFilterKey(srcMessageId);
		contactFragment.setMessage(forwardMessage);
		contactFragment.setOrgCode(departmentCode);

		setupTopBar();
	}

	private void setupTopBar() {
		TextView topTitleTextView = (TextView) this
				.findViewById(R.id.top_activity_name);
		TextView topLeftTextView = (TextView) this
				.findViewById(R.id.top_left_text);

		TextView topRightTextView = (TextView) this
				.findViewById(R.id.top_right_text);
		// The right-hand button is hidden in every mode.
		topRightTextView.setVisibility(View.GONE);

		topLeftTextView.setOnClickListener(new ContactBackClickListener(this));
		// Any mode other than 0, 1 or 2 keeps the layout's title and left text.
		if (startMode == 0) {
			topTitleTextView.setText("通讯录");
			topLeftTextView.setText("返回");
		} else if (startMode == 1) {
			topTitleTextView.setText("选择联系人");
			topLeftTextView.setText("取消");
		} else if (startMode == 2) {
			topTitleTextView.setText("选择员工");
			topLeftTextView.setText("返回");
		}
	}
}
