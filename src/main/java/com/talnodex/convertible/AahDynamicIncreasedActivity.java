/*
 * Handles the visit-plan variant of the dynamic form when the parent module id is "8800". allValid
 * reads the plan type, plan date and either a temporary-visit flag or a work plan detail from the
 * launch extras. loadFormData then picks extra columns by plan type and either collects extra
 * elements or submits at once. After a save, type 1 stores the plan, while other types record the
 * visit with the last known location or request a new fix. The retry dialog and the save-success
 * screen are driven by messages 10001 and 10003.
 */
package com.talnodex.convertible;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.TextListLookup;
import com.talnodex.convertible.extra.ExtraFixedValueFunc;
import com.talnodex.convertible.extra.ExtraFunc;
import com.talnodex.convertible.extra.ExtraFuncFactory;
import com.talnodex.convertible.extra.ExtraFuncFactoryImpl;
import com.talnodex.customwidget.infomanager.ExpandWidget;
import com.talnodex.customwidget.infomanager.InfoManagerWidget;
import com.talnodex.dao.WorkPlanDetail;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.customer.WorkHistoryLoader;
import com.talnodex.customer.WorkPlanManager;
import com.talnodex.statistics.StatisticsManager;
import com.talnodex.util.DateUtils2;
import com.talnodex.config.GuideHelper;
import com.ixnofen.sosconfig.SosConfig;
import com.ixnofen.soslocation.LocationConfig2;
import com.ixnofen.soslocation.LocationConfigLoader;
import com.ixnofen.soslocation.LocationRequestBuilder;
import com.ixnofen.soslocation.SosLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AahDynamicIncreasedActivity extends DynamicIncreasedActivity {

	/**
	 * Assigned only in allValid and only when parentModuleId is "8800"; otherwise it stays null.
	 */
	private WorkPlanManager workPlanHelper;

	// 拜访标识
	private int planType = 1;

	// 拜访日期
	private String planDate = null;

	// 拜访码
	private String planCode = null;

	// 拜访拓展对象
	private WorkPlanDetail workPlanDetail = null;

	// 临时拜访标识
	private boolean planTemp = false;

	// 最大重试次数
	private int maxRetryCount = 3;

	// 重试次数
	int retryCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void allValid() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// 拜访
			if (parentModuleId.equals("8800")) {
				// getInt yields 0 when "type" is absent; loadFormData then builds no extra
				// function and submits directly.
				planType = bundle.getInt("type");
				planDate = bundle.getString("planDate");
				if (planType == 1) {
					// 临时拜访标识
					planTemp = bundle.getBoolean("planTemp");
				} else {
					// Every type other than 1 reads the detail; type 2 later calls getCode() on
					// it, so that extra must be present.
					workPlanDetail = (WorkPlanDetail) bundle
							.getParcelable("workPlanDetail");
				}
				workPlanHelper = new WorkPlanManager(this.context);
			}

			String newModuleId = bundle.getString("moduleid");
			WorkHistoryLoader workHistoryLoader = new WorkHistoryLoader(this,
					null);
			String visitChatGroupId = workHistoryLoader
					.getNewContentByName("参观交流");
			// The visit guide appears only when the launched module id equals the id looked up by
			// that content name.
			if (!TextUtils.isEmpty(newModuleId)
					&& newModuleId.equals(visitChatGroupId)) {
				// 如果是参观交流，则显示拜访引导
				GuideHelper guideHelper = new GuideHelper();
				guideHelper.showGuide(this, "guide31", 31, 0);
			}
		}
	}

	@Override
	public void loadFormData(DocumentCallback submitter) {
		setSubmitter(submitter);

		ExtraFunc extraFunc = null;
		ExtraFuncFactory creator = new ExtraFuncFactoryImpl();
		List<String> extra = new ArrayList<String>();
		// Type 1 lets the factory supply the plan code and category columns for the new plan.
		if (planType == 1) {
			extra.add("v30_bd_work_plan.code");
			extra.add("v30_bd_work_plan.category");

			extraFunc = creator.createFuncWithList(parentModuleId, moduleId,
					extra, this);

		} else if (planType == 2) {
			// Type 2 passes the record's plan-code column, then the detail's code, then the
			// category column, in that order, to ExtraFixedValueFunc.
			extra.add("v30_bd_work_record.v30_bd_work_plan_code");
			extra.add(workPlanDetail.getCode());
			extra.add("v30_bd_work_record.category");
			extraFunc = new ExtraFixedValueFunc(extra, context, moduleId);
		}
		// For any plan type other than 1 or 2, extraFunc stays null and the form is submitted with
		// no item elements.
		if (extraFunc != null) {
			// 获取附加数据后再提交
			extraFunc.addExtraElement(this);
		} else {
			// 无附加数据时直接提交文档
			submitForm(null);
		}

	}

	@Override
	public void needConfirmExit() {
		// The parent call sets up the layout first; the plan_time value is written only after
		// that.
		super.needConfirmExit();

		// 设置拜访日期
		if (controllers != null) {
			for (int i = 0; i < controllers.length; i++) {
				if (controllers[i] instanceof InfoManagerWidget) {
					for (int j = 0; j < ((InfoManagerWidget) controllers[i]).children.length; j++) {

						if (((InfoManagerWidget) controllers[i]).children[j].metadataColumnCode
								.equals("v30_bd_work_plan.plan_time")) {
							((InfoManagerWidget) controllers[i]).children[j]
									.setValue(DateUtils2.formatTimeWith(
											Long.parseLong(planDate),
											"yyyy/MM/dd"));
							break;
						}
					}

				} else if (controllers[i] instanceof ExpandWidget) {
					for (int j = 0; j < ((ExpandWidget) controllers[i]).children.length; j++) {

						if (((ExpandWidget) controllers[i]).children[j].metadataColumnCode
								.equals("v30_bd_work_plan.plan_time")) {
							((ExpandWidget) controllers[i]).children[j]
									.setValue(DateUtils2.formatTimeWith(
											Long.parseLong(planDate),
											"yyyy/MM/dd"));
							break;
						}
					}

				} else {
					if (controllers[i].metadataColumnCode
							.equals("v30_bd_work_plan.plan_time")) {
						controllers[i].setValue(DateUtils2.formatTimeWith(
								Long.parseLong(planDate), "yyyy/MM/dd"));
						break;
					}
				}
			}
		}
	}

	@Override
	public void onSaveSuccess(Message msg) {
		// 位置信息保存处理
		if ("8800".equals(parentModuleId)) {
			String flag;
			if (planType == 1) {
				// 获取planCode信息
				planCode = formDataService.findAttributeValue(columnCode, "v30_bd_work_plan.code");
				// The form's plan_time is parsed as yyyy-MM-dd and turned into a string to compare
				// with planDate. When they match, planDate is saved; otherwise the form's own date
				// is saved.
				String renwData = "" + DateUtils2.parseTime(formDataService.findAttributeValue(columnCode, "v30_bd_work_plan.plan_time"), "yyyy-MM-dd");
				if (renwData.equals(planDate)) {
					// 插入拜访对象
					workPlanHelper.saveWorkPlan(planDate, planTemp ? "1" : "0", moduleId,
							planCode, (String) msg.obj);
				} else {
					// 插入拜访对象
					workPlanHelper.saveWorkPlan(renwData, planTemp ? "1" : "0", moduleId,
							planCode, (String) msg.obj);
				}

				// 10003 reaches onMessage, which shows the save-success screen.
				progressHandler.sendEmptyMessage(10003);
				flag = "0";
			} else {
				maxRetryCount = SosConfig.retryTimes;

				long startTime = System.currentTimeMillis();
				SOSApplication sosApplication = SOSApplication.getInstance();
				SosLocation loc = (SosLocation) sosApplication
						.getLocationService().getLastLocation();
				// With a cached location the work record is saved at once; otherwise submitForm()
				// starts a new location request, and LocationResultHandler receives its result.
				if (loc != null) {
					// 处理位置信息
					Logger.debug("CustomActivity", "定位 location 成功");
					saveLocationData(loc);
				} else {
					// 没有位置信息，重新定位
					submitForm();
				}
				long endTime = System.currentTimeMillis();
				// The measured time covers only this synchronous part, so with no cached location
				// it times only the request setup.
				StatisticsManager.startLocationReport(loc, this,
						(int) (endTime - startTime));
				flag = "1";
			}
			// The flag is "0" for type 1 and "1" for the location path.
			workPlanHelper.saveDetailXml(planCode, moduleId, flag, columnCode);

		} else {
			progressHandler.sendEmptyMessage(10003);
		}

	}

	/**
	 * 保存位置信息
	 * 
	 * @param newLocation
	 */
	void saveLocationData(Location newLocation) {
		// 保存工作经历数据
		long recordCode = workPlanHelper.saveWorkRecord(workPlanDetail,
				newLocation, false);
		// 存储拜访计划工作拓展信息
		workPlanHelper.updateWorkStatus(workPlanDetail, "10");

		String workHistoryContext = TextListLookup.getTextById(
				getApplicationContext(), moduleId) + "-完成工作定位数据";
		workPlanHelper.uploadWorkRecords(recordCode, workHistoryContext);
		progressHandler.sendEmptyMessage(10003);
	}

	@Override
	public void onMessage(Message msg) {
		// Message codes: 10001 shows the location-failure dialog and 10003 shows save success; all
		// other codes are ignored.
		switch (msg.what) {
		case 10001:
			// 弹出提示框
			showLocateFailedDialog();
			break;
		case 10003:
			showSaveSuccess();
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike submitForm(List), this overload sends no document. It loads location config kind 2
	 * and requests a fix for LocationResultHandler.
	 */
	final void submitForm() {

		LocationConfig2 config = (LocationConfig2) LocationConfigLoader
				.loadConfig(this, 2);
		LocationRequestBuilder requestBuilder = LocationRequestBuilder.create(
				this, config);
		requestBuilder.request(new LocationResultHandler(this));
	}

	/**
	 * 定位重试的提示框
	 */
	private void showLocateFailedDialog() {
		// With maxRetryCount 3, retryCount 1 or 2 offers only "retry", and 3 or more also offers
		// "continue".
		if (retryCount == maxRetryCount) {
			// 显示“重试”和“继续”按钮
			DialogHelper helper = DialogHelper.getInstance(this);
			helper.show("拜访提示",
					"未获取到位置，请点击“重试”或点击“继续”进行下一步操作",
					"重试", new IncreasedDialogListener(this),
					"继续", new DynamicIncreasedDialogListener(this));
		} else if (retryCount < maxRetryCount) {
			// 显示“重试按钮”
			DialogHelper helper = DialogHelper.getInstance(this);
			helper.show("拜访提示",
					"当前位置手机信号差，未获取到位置信息，请移到手机信号强的地方再试",
					"重试", new AahIncreasedDialogListener(this));
		} else {
			// 显示“重试”和“继续”按钮
			DialogHelper helper = DialogHelper.getInstance(this);
			helper.show("拜访提示", "未获取到位置，请点击“重试”或点击“继续”进行下一步操作",
					"重试", new IncreasedDialogListener(this),
					"继续", new DynamicIncreasedDialogListener(this));
		}
	}

	@Override
	public void returnResult() {
		// Type 1 returns 20002 and type 2 returns 20001, both with "reflash" true; other types set
		// no result.
		Intent resultValue = new Intent();
		if (planType == 1) {
			resultValue.putExtra("reflash", true);
			setResult(20002, resultValue);
		} else if (planType == 2) {
			resultValue.putExtra("reflash", true);
			setResult(20001, resultValue);
		}
	}

	@Override
	public void onBeforeFinish() {
		Intent resultValue = new Intent();
		resultValue.putExtra("reflash", true);
		// Every type except 1 sets result 20001 here.
		if (planType != 1) {
			setResult(20001, resultValue);
		}
	}
}
