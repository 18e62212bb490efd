package com.talnodex.userdefined.warings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.TimeUtils;

/**
 * 查看下发警告的内容与回复（extra "waringIssue"）
 */
public class WaringCheckReplyActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public int getLayout() {
		return R.layout.waring_check_reply_activity;
	}

	@Override
	public void initView() {
		TextView topLeftText = (TextView) findViewById(R.id.top_left_text);
		topLeftText.setText("返回");
		topLeftText.setOnClickListener(this);
		((TextView) findViewById(R.id.top_activity_name)).setText("警告回复");
	}

	@Override
	public void initData() {
		WaringIssue issue = (WaringIssue) getIntent().getSerializableExtra("waringIssue");
		if (issue == null) {
			return;
		}
		((TextView) findViewById(R.id.waring_check_title)).setText(issue.getTitleType());
		((TextView) findViewById(R.id.waring_check_content)).setText(issue.getContent());
		String time = issue.getRenderTime();
		((TextView) findViewById(R.id.waring_check_date)).setText(
				!TextUtils.isEmpty(time) && TimeUtils.isNumeric(time) ? TimeUtils.formatMillisString(time, "MM-dd HH:mm") : time);
		ListView listView = (ListView) findViewById(R.id.waring_check_reply_list);
		listView.setAdapter(new CheckReplyAdapter(this, issue.getList()));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_left_text) {
			UserTrackLogger.logButtonClick("fh");
			finish();
		}
	}
}
