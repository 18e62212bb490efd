/*
 * Shows a deprecated task-detail screen. It binds the header and six detail text views, sets the
 * page title and hides the right header text. The left header text is routed to a back listener.
 * initData creates a WorkTaskManagerHandler and reads the "code" extra.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.customer.WorkTaskManagerHandler;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;

@Deprecated
@NickName("rwxq")
public class WorkTaskDetailActivity extends BaseActivity {

	private TextView leftText;
	private TextView rightText;
	private TextView topTitleText;
	
	
	private WorkTaskManagerHandler taskManager;
	
	private TextView titleText;
	private TextView planTimeText;
	private TextView customerNameText;
	private TextView poiNameText;
	private TextView locDescText;
	private TextView taskContentText;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		
	}

	@Override
	public void initData() {
		taskManager = new WorkTaskManagerHandler(context);
		Intent i = getIntent();
		String taskCode = i.getStringExtra("code");
	}

	@Override
	public void initView() {
		leftText = (TextView)findViewById(R.id.top_left_text);
		rightText = (TextView)findViewById(R.id.top_right_text);
		// Only the left header text is active on this screen.
		rightText.setVisibility(View.GONE);
		topTitleText = (TextView)findViewById(R.id.top_activity_name);
		topTitleText.setText("任务详情");
		// Back handling goes to WorkTaskDetailBackListener, which is handed this activity.
		leftText.setOnClickListener(new WorkTaskDetailBackListener(this));
		titleText = (TextView)findViewById(R.id.tv_title);
		planTimeText = (TextView)findViewById(R.id.tv_plan_time);
		customerNameText = (TextView)findViewById(R.id.tv_cus_name);
		poiNameText = (TextView)findViewById(R.id.tv_poi_name);
		locDescText = (TextView)findViewById(R.id.tv_loc_desc);
		taskContentText = (TextView)findViewById(R.id.tv_task_content);
		
	}

	@Override
	public int getLayout() {
		return R.layout.activity_work_task_detail_layout;
	}

}
