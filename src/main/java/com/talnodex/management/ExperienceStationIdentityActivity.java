package com.talnodex.management;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * 描述：体验工作台角色页，按角色（0 老板、1 主管、2 员工）列出可体验的功能，点击后打开功能的体验页
 * 
 * @ClassName: ExperienceStationIdentityActivity
 * 
 */
@NickName(value = "tyzsf")
public class ExperienceStationIdentityActivity extends UserTrackActivity implements
		View.OnClickListener {

	static final String EXPERIENCE_URL = "https://plugin.vendor.example/tiyanzhan/admin.html?mod=";

	// 每个角色的功能名称与体验页模块，顺序一一对应
	static final String[][] IDENTITY_NAMES = {
			{ "报表", "工作圈", "审批", "客户详情" },
			{ "拜访计划", "考勤", "审批", "工作圈", "报表" },
			{ "考勤", "拜访计划", "新增客户", "客户详情", "工作圈" } };
	static final String[][] IDENTITY_MODS = {
			{ "bb", "gzq", "sp", "khxq" },
			{ "bfjh", "kq", "sp", "gzq", "bb" },
			{ "kq", "bfjh", "xzkh", "khxq", "gzq" } };

	private TextView backView;
	private TextView titleView;
	ListView listView;

	int identityFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience_station_identity);
		identityFlag = getIntent().getIntExtra("identityFlag", 0);
		if (identityFlag < 0 || identityFlag >= IDENTITY_MODS.length) {
			identityFlag = 0;
		}
		initViews();
	}

	// 初始化控件
	private void initViews() {
		backView = (TextView) findViewById(R.id.go_back);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.top_activity_name);
		titleView.setText(getIntent().getStringExtra("titleName"));

		listView = (ListView) findViewById(R.id.identity_list);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, IDENTITY_NAMES[identityFlag]));
		listView.setOnItemClickListener(new ExperienceIdentityItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v == backView) {
			UserTrackLogger.logButtonClick("fh");
			finish();
		}
	}
}
