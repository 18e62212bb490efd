/*
 * Builds a filtered search over work records. A single IMWorkSearchCondition is restored from
 * saved preferences or created empty. It is edited through an IMWorkSiftFragment panel whose
 * SiftListener callbacks open pickers (condition and contact screens for results, and managed
 * dialogs for work type and dates). Each picker result is written into the condition and pushed
 * back to an open panel by refreshSiftFragment. Confirming checks the date range, applies the
 * condition to the embedded IMWorkFragment, shows its summary and saves it as history. The panel
 * opens automatically on start, and onCreate must set up the views before loading the condition
 * because loading writes to the summary view and opens the panel.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.talnodex.customer.ModuleManager;
import com.talnodex.dao.IMWorkSearchCondition;
import com.talnodex.dao.Modules;
import com.talnodex.exreport.widget.RadioListAdapter;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.DateSelectListener;
import com.talnodex.widget.DatePickerBuilder;
import com.talnodex.widget.popMenu.IMWorkSiftFragment;
import com.talnodex.widget.popMenu.SiftListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@NickName("gjsx")
public class IMWorkSearchActivity extends BaseActivity implements View.OnClickListener, SiftListener {

	private TextView topLeftBtn;
	private TextView siftResultView;
	private RelativeLayout siftLayout;
	private View maskView;

	/**
	 * Non-null exactly while the filter panel is attached; hideSiftFragment relies on this to
	 * report whether there was anything to close.
	 */
	private IMWorkSiftFragment siftFragment;
	private FragmentTransaction transaction;
	/**
	 * Today's date from Calendar, so the month is zero-based; both date pickers open at this date.
	 */
	private int year, month, day;// 某一时间日/月/年
	/**
	 * Shared with the filter panel and read by the result fragment; onReset swaps in a new object
	 * rather than clearing this one.
	 */
	IMWorkSearchCondition searchCondition;

	private DateSelectListener startDateListener = new StartTimeSelectListener(this);
	private DateSelectListener endDateListener = new EndTimeSelectListener(this);

	private IMWorkFragment searchFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_work_search);
		initViews();
		bindListeners();
		initCondition();
	}

	private void initCondition() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		searchCondition =  PreferenceHelper.getImWorkFilterHistory();
		// With no saved history the summary text is left as laid out; otherwise it shows the
		// restored condition.
		if(searchCondition == null){
			searchCondition = new IMWorkSearchCondition();
		}else{
			siftResultView.setText(searchCondition.getShowString());
		}
		// The panel is still null at this point, so this always opens it.
		toggleSiftFragment();
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		topLeftBtn = (TextView) findViewById(R.id.top_left_imgBtn);
		siftResultView = (TextView) findViewById(R.id.tv_sift_result);
		siftLayout = (RelativeLayout) findViewById(R.id.rl_open_sift);
		maskView = findViewById(R.id.sift_zhezhao);
		searchFragment = (IMWorkFragment) getSupportFragmentManager().findFragmentById(R.id.search_content);
		searchFragment.setMode(1);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		topLeftBtn.setOnClickListener(this);
		siftLayout.setOnClickListener(this);
		siftResultView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_imgBtn:
			UserTrackLogger.logButtonClick("fh");
			finish();
			break;
		case R.id.tv_sift_result:
			// Applies the current condition without checking the date range or saving it as
			// history, unlike onConfirm.
			searchFragment.applySearch(searchCondition);
			hideSiftFragment();
			break;
		case R.id.rl_open_sift:
			toggleSiftFragment();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Request codes 1, 2 and 3 match the startActivityForResult calls below, and each result
		// array holds a name first and a code or id second.
		switch (requestCode) {
		case 1:// 客户
			String[] customerValues = data.getStringArrayExtra("result");
			searchCondition.setCustomerName(customerValues[0]);
			searchCondition.setCustomerCode(customerValues[1]);
			break;
		case 2:// 部门
			String[] departmentValues = data.getStringArrayExtra("result");
			searchCondition.setDepartment(departmentValues[0]);
			searchCondition.setDepartmentCode(departmentValues[1]);
			// A new department invalidates the chosen employee, since employee picking is narrowed
			// by department_code.
			searchCondition.setEmployee(null);
			searchCondition.setEmployeeId(null);
			break;
		case 3:// 员工
			String[] employeeValues = data.getStringArrayExtra("result");
			searchCondition.setEmployee(employeeValues[0]);
			searchCondition.setEmployeeId(employeeValues[1]);
			break;
		}
		refreshSiftFragment();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果正在显示过滤条件筛选页,则收起
		if (keyCode == KeyEvent.KEYCODE_BACK && hideSiftFragment())
			return true;
		return super.onKeyDown(keyCode, event);
	}

	private boolean hideSiftFragment() {
		if (siftFragment != null) {
			transaction = getSupportFragmentManager().beginTransaction();
			// commitAllowingStateLoss lets the panel be removed even after the activity state has
			// been saved, at the cost of that change not being restored.
			transaction.remove(siftFragment).commitAllowingStateLoss();
			maskView.setVisibility(View.GONE);
			siftFragment = null;
			return true;
		}
		return false;
	}

	private void toggleSiftFragment() {
		// Each opening builds a fresh panel and hands it the current condition, so it always shows
		// the latest values.
		if (siftFragment == null || !siftFragment.isVisible()) {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
			siftFragment = new IMWorkSiftFragment();
			siftFragment.setSearchCondition(searchCondition);
			siftFragment.setSiftListener(this);
			transaction.replace(R.id.popFragment, siftFragment).commitAllowingStateLoss();
			maskView.setVisibility(View.VISIBLE);
		} else {
			hideSiftFragment();
		}
	}

	private Dialog createWorkTypeDialog() {

		List<String> source = new ArrayList<String>();
		// The "no limit" entry sits at position 0, so a module appears one position after its
		// index in moduleList.
		source.add("不限");
		ModuleManager moduleManager = new ModuleManager(this);
		List<Modules> moduleList = moduleManager.getModules();
		for (Modules module : moduleList) {
			source.add(module.getText());
		}
		Dialog dialog = new Dialog(this, R.style.DialogNoTitle);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.radio_dialog, null);
		TextView title = (TextView) view.findViewById(R.id.tvTitle);
		title.setText("工作类型");
		ListView lvData = (ListView) view.findViewById(R.id.lvData);
		lvData.setAdapter(new RadioListAdapter(source, -1, inflater));
		lvData.setOnItemClickListener(new WorkTypeItemClickListener(this, moduleList, dialog));
		dialog.setContentView(view);
		return dialog;
	}

	@Override
	public void onSelectCustomer() {
		// 选择客户
		Intent intent = new Intent(this, IMConditionActivity.class);
		intent.putExtra("title", "选择客户");
		intent.putExtra("search_what", "customer");
		startActivityForResult(intent, 1);
		UserTrackLogger.logButtonClick("xzkh");
	}

	@Override
	public void onSelectWorkType() {
		// 选择工作类型
		showDialog(0);
		UserTrackLogger.logButtonClick("gzlx");
	}

	@Override
	public void onSelectDepartment() {
		// 选择部门
		Intent intent = new Intent(this, IMConditionActivity.class);
		intent.putExtra("title", "选择部门");
		intent.putExtra("search_what", "department");
		startActivityForResult(intent, 2);
		UserTrackLogger.logButtonClick("xzbm");
	}

	@Override
	public void onSelectEmployee() {
		// 选择员工
		Intent intent = new Intent(this, ContactActivity.class);
		intent.putExtra("start_mode", 2);
		if (searchCondition.getDepartmentCode() != null) {
			intent.putExtra("department_code", searchCondition.getDepartmentCode());
		}
		startActivityForResult(intent, 3);
		UserTrackLogger.logButtonClick("xzyg");
	}

	@Override
	public void onSelectStartTime() {
		// 选择开始时间
		showDialog(1);
		UserTrackLogger.logButtonClick("sjfw");

	}

	@Override
	public void onSelectEndTime() {
		// 选择结束时间
		showDialog(2);
		UserTrackLogger.logButtonClick("sjfw");
	}

	@Override
	public void onReset() {
		// 重置条件
		searchCondition = new IMWorkSearchCondition();
		refreshSiftFragment();
		UserTrackLogger.logButtonClick("cz");
	}

	@Override
	public void onConfirm() {
		// 确认
		if (!isTimeRangeValid()) {
			ToastUtil.showToast(this, "开始时间不能晚于结束时间");
		} else {
			searchFragment.applySearch(searchCondition);
			siftResultView.setText(searchCondition.getShowString());
			PreferenceHelper.setImWorkFilterHistory(searchCondition);
			hideSiftFragment();
			UserTrackLogger.logButtonClick("qd");
		}
	}

	private boolean isTimeRangeValid() {
		boolean result = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			// With format yyyy-MM-dd a start on the same day as the end passes, since the check is
			// <=; a start one day later fails and triggers the toast.
			Date st = sdf.parse(searchCondition.getStartTime());
			Date et = sdf.parse(searchCondition.getEndTime());
			if (st.getTime() <= et.getTime()) {
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = createWorkTypeDialog();
			break;
		case 1:
			// Built once and reused, so it opens at the date captured in initCondition rather than
			// the currently chosen start time.
			dialog = new DatePickerBuilder(this, 3, "开始时间", year, month, day,
					startDateListener).create();
			break;
		case 2:
			dialog = new DatePickerBuilder(this, 3, "结束时间", year, month, day, endDateListener)
					.create();
			break;
		}
		return dialog;
	}

	final void refreshSiftFragment() {
		// Does nothing while the panel is closed; the next opening reads the condition directly.
		if (siftFragment != null) {
			siftFragment.fillViews(searchCondition);
		}
	}
}
