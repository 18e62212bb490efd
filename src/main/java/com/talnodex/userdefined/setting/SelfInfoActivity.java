package com.talnodex.userdefined.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

/**
 * 设置：修改密码、手势密码、免打扰模式、工作圈设置
 */
@NickName("sz")
public class SelfInfoActivity extends UserTrackActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_self_info_activity);
		((TextView) findViewById(R.id.top_activity_name)).setText("设置");
		findViewById(R.id.top_left_imgBtn).setOnClickListener(this);
		findViewById(R.id.top_right_btn).setVisibility(View.GONE);
		findViewById(R.id.self_info_password).setOnClickListener(this);
		findViewById(R.id.self_info_gesture).setOnClickListener(this);
		findViewById(R.id.self_info_no_disturb).setOnClickListener(this);
		findViewById(R.id.self_info_work_ring).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_imgBtn:
			UserTrackLogger.logButtonClick("fh");
			finish();
			break;
		case R.id.self_info_password:
			UserTrackLogger.logButtonClick("xgmm");
			startActivity(new Intent(this, VerifyPasswordActivity.class));
			break;
		case R.id.self_info_gesture:
			UserTrackLogger.logButtonClick("ssmm");
			startActivity(new Intent(this, GestureManagerActivity.class));
			break;
		case R.id.self_info_no_disturb:
			UserTrackLogger.logButtonClick("wrms");
			startActivityForResult(new Intent(this, NoDisturbMode.class), 10001);
			break;
		case R.id.self_info_work_ring:
			UserTrackLogger.logButtonClick("gzqsz");
			startActivity(new Intent(this, WorkRingManagerActivity.class));
			break;
		default:
			break;
		}
	}
}
