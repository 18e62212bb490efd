/*
 * Shows a screen of three role choices (boss, manager, employee) plus a back control, each drawn
 * as a two-line styled label. A tap on a role logs a click code and opens
 * ExperienceStationIdentityActivity with the role's display title and an integer identityFlag (0,
 * 1 or 2). A tap on back logs its own code and closes the screen. initViews runs from onCreate
 * after setContentView, so the findViewById lookups find the inflated views.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.ExperienceStationIdentityActivity;
import com.talnodex.management.R;

/**
 * 描述：体验工作台主界面
 * 
 * @ClassName: ExperienceStationActivity
 * 
 */
@NickName(value = "hqtyz")
public class ExperienceStationActivity extends UserTrackActivity implements
		View.OnClickListener {
	
	
	private TextView backView;
	// 我是老板
	private TextView bossView;
	// 我是主管
	private TextView managerView;
	// 我是员工
	private TextView employeeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience_station);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// 初始化控件
	private void initViews() {
		backView = (TextView) findViewById(R.id.go_back);
		backView.setOnClickListener(this);
		
		// The three role views are later compared by reference in onClick, so these fields must
		// hold the same instances that get this activity as their click listener.
		bossView = (TextView) findViewById(R.id.boss);
		managerView = (TextView) findViewById(R.id.manager);
		employeeView = (TextView) findViewById(R.id.employee);

		bossView.setOnClickListener(this);
		managerView.setOnClickListener(this);
		employeeView.setOnClickListener(this);
		
		// Each label uses a 20dip first line and a 10dip second line; both colors are the same
		// value, so only size sets the two lines apart.
		Spannable s_boss = buildTitleSpan("我是老板", "自定义我的企业", 20, 10,
				"#333333", "#333333");
		Spannable s_manager = buildTitleSpan("我是主管", "用示例应用成为优秀管理者",
				20, 10, "#333333", "#333333");
		Spannable s_employ = buildTitleSpan("我是员工", "用示例应用标准化工作", 20, 10,
				"#333333", "#333333");
		bossView.setText(s_boss);
		managerView.setText(s_manager);
		employeeView.setText(s_employ);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Only the three role branches start the intent; the back branch ignores it and finishes
		// the activity.
		Intent intent = new Intent();
		intent.setClass(this, ExperienceStationIdentityActivity.class);
		if (v == bossView) {
			UserTrackLogger.logButtonClick("wslb");
			intent.putExtra("titleName", "我是老板");
			// identityFlag tells the next screen which role was picked: 0 for boss, 1 for manager,
			// 2 for employee, each paired with the matching title text.
			intent.putExtra("identityFlag", 0);
			startActivity(intent);
		} else if (v == managerView) {
			UserTrackLogger.logButtonClick("wszg");
			intent.putExtra("titleName", "我是主管");
			intent.putExtra("identityFlag", 1);
			startActivity(intent);
		} else if (v == employeeView) {
			UserTrackLogger.logButtonClick("wsyg");
			intent.putExtra("titleName", "我是员工");
			intent.putExtra("identityFlag", 2);
			startActivity(intent);
		} else if(v == backView) {
		    UserTrackLogger.logButtonClick("fh");
		    finish();
		}
	}

	/**
	 * Builds str1 followed by str2 on a new line, with str1 in size1/color1 and str2 in
	 * size2/color2; sizes are in dip because the AbsoluteSizeSpan flag is true. Color.parseColor
	 * throws IllegalArgumentException for a string it cannot parse.
	 */
	private Spannable buildTitleSpan(String str1, String str2, int size1,
			int size2, String color1, String color2) {
		SpannableStringBuilder sb = new SpannableStringBuilder(str1 + str2);
		ForegroundColorSpan span = new ForegroundColorSpan(
				Color.parseColor(color1));
		ForegroundColorSpan span2 = new ForegroundColorSpan(
				Color.parseColor(color2));
		AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(size1, true);
		AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(size2, true);
		int index1 = str1.length();
		int index2 = str2.length();
		// Spans are applied before the newline exists. For "我是老板" (4 chars) + "自定义我的企业" (7 chars),
		// span one covers 0..4 and span two covers 4..11.
		sb.setSpan(sizeSpan1, 0, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(span, 0, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(sizeSpan2, index1, index2 + index1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(span2, index1, index2 + index1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The newline goes in at the boundary after the spans are set; with EXCLUSIVE_EXCLUSIVE
		// neither span grows to take it. In the example span one stays 0..4, the newline sits at
		// 4, and span two shifts to 5..12.
		sb.insert(str1.length(), "\n");
		return sb;
	}
}
