package com.talnodex.userdefined.warings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;

/**
 * 警告接收人/抄送人：组织机构树。jumpType 0 定位警告的接收人（显示灰点率），1 下发的接收人，
 * 2 选择抄送人（勾选，结果以 "CODES" 返回），5 拜访警告的接收人（显示拜访总数）。
 * CODES 为接收人（0/1/5 只显示这些员工）或已选的抄送人（2），CODE 为接收人编码（2 中不可勾选），
 * greyRate 为阈值，greyTime 为统计区间（今日/本周/本月）。
 */
@NickName("jsr")
public class ReceiveActivity extends BaseActivity implements View.OnClickListener {

	int jumpType;
	ArrayList<String> codes;
	ArrayList<String> code;
	String employeeCode;
	/** 显示的行 */
	ArrayList<Department> departments;
	/** 整棵树，展开时从中取子节点 */
	ArrayList<Department> selectedDepartments;
	DepartmentAdapter adapter;
	Handler handler = new DepartmentLoadHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		jumpType = intent.getIntExtra("jumpType", 0);
		codes = intent.getStringArrayListExtra("CODES");
		if (codes == null) {
			codes = new ArrayList<String>();
		}
		code = intent.getStringArrayListExtra("CODE");
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public int getLayout() {
		return R.layout.waring_receive_activity;
	}

	@Override
	public void initView() {
		TextView topLeftText = (TextView) findViewById(R.id.top_left_text);
		topLeftText.setText("返回");
		topLeftText.setOnClickListener(this);
		TextView topTitleText = (TextView) findViewById(R.id.top_activity_name);
		topTitleText.setText(jumpType == 2 ? "抄送人" : "接收人");
		TextView topRightText = (TextView) findViewById(R.id.top_right_text);
		if (jumpType == 2) {
			topRightText.setText("确定");
			topRightText.setOnClickListener(this);
		} else {
			topRightText.setVisibility(View.INVISIBLE);
		}
		ListView listView = (ListView) findViewById(R.id.waring_receive_department_list);
		adapter = new DepartmentAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DepartmentItemClickListener(this));
	}

	@Override
	public void initData() {
		employeeCode = new DepartmentDao(this).queryCodeByDeviceId(PreferenceHelper.getCurrentAccountFromContext(this));
		Object rate = getIntent().getExtras() == null ? null : getIntent().getExtras().get("greyRate");
		Double threshold = rate instanceof Number ? ((Number) rate).doubleValue() : 0d;
		int rangeType = getIntent().getIntExtra("greyTime", 0);
		createProgress("请稍候", "正在获取组织结构...");
		new Thread(new OrganizationDataThread(handler, this, employeeCode, jumpType, threshold, rangeType, codes)).start();
	}

	final void dismissDialog() {
		dissmissProgress();
	}

	final void showDialog(String msg) {
		DialogHelper.getInstance(this).showPromptDialog("提示", msg, "确定", new ReceiveDialogListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_text:
			UserTrackLogger.logButtonClick("fh");
			finish();
			break;
		case R.id.top_right_text:
			UserTrackLogger.logButtonClick("qd");
			ArrayList<String> checkedCodes = new ArrayList<String>();
			if (selectedDepartments != null) {
				for (Department department : selectedDepartments) {
					if ("1".equals(department.getIsEmployee()) && department.getChecked() == 1) {
						checkedCodes.add(department.getCode());
					}
				}
			}
			Intent data = new Intent();
			data.putStringArrayListExtra("CODES", checkedCodes);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}
}
