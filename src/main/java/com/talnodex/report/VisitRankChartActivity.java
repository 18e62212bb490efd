/*
 * Runs the visit-ranking report screen. It takes its filter from the "LocationSift" intent extra,
 * or builds a default one from the owner preference. As on the summary screen, header pop menus
 * change `sift`. Time and department choices reload data through VisitRankChartTask and refresh
 * the labels, while a chart/table choice only swaps fragments. Results are handled by
 * VisitRankChartHandler.
 */
package com.talnodex.report;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.report.module.ReportSift;
import com.talnodex.report.module.visit.VisitRankBarFragment;
import com.talnodex.report.module.visit.VisitRankFormFragment;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ScreenshotUtil;
import com.talnodex.util.netcache.RetryTask;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

/**
 * 报表-拜访排行
 */
@NickName(value = "xscfphb")
public class VisitRankChartActivity extends BaseReportActivity implements
		View.OnClickListener {
	
	
	/** 时间维度筛选布局 */
	private RelativeLayout timeSiftLayout;

	/** 部门维度筛选布局 */
	private RelativeLayout deptSiftLayout;

	/** 统计图表维度筛选布局 */
	private RelativeLayout typeSiftLayout;

	/** 时间维度筛选标题 */
	private TextView timeSiftText;

	/** 部门维度筛选标题 */
	private TextView deptSiftText;

	/** 统计图表维度筛选标题 */
	private TextView typeSiftText;


	/** 分享按钮 */
	private ImageView shareButton;
	
	private TextView backButton;
	private TextView refreshText;


	@Override
	protected void loadSiftFromIntent() {
		// With no extra, the default filter is "统计图" for "本月". The owner flag is true only when
		// PreferenceHelper.getOwner() equals "1".
		sift = (ReportSift) getIntent().getParcelableExtra("LocationSift");
		if (sift == null) {
			if("1".equals(PreferenceHelper.getOwner())) {
				sift = new ReportSift("统计图", "本月", "", "", true, false);	
			}else{
				sift = new ReportSift("统计图", "本月", "", "", false, false);	
			}
		}
	}
	
	@Override
	protected Handler createHandler() {
		return new VisitRankChartHandler(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.report_visit_rank;
	};

	@Override
	protected void initViews() {
		// Called on the `sift` resolved in loadSiftFromIntent, whether it came from the intent or
		// from the defaults.
		fillSiftDefaults();
	}
	
	@Override
	protected void initHeader() {
		// initFilter registers listeners on every view found here, so this lookup has to happen
		// first.
		backButton = (TextView) findViewById(R.id.top_left_imgBtn);
		timeSiftLayout = (RelativeLayout) findViewById(R.id.rl_sift_time);
		deptSiftLayout = (RelativeLayout) findViewById(R.id.rl_sift_dep);
		typeSiftLayout = (RelativeLayout) findViewById(R.id.rl_sift_type);
		
		timeSiftText = (TextView) findViewById(R.id.tv_sift_time);
		deptSiftText = (TextView) findViewById(R.id.tv_sift_dep);
		refreshText = (TextView) findViewById(R.id.tv_click_refresh);
		typeSiftText = (TextView) findViewById(R.id.tv_sift_type);
		
		shareButton = (ImageView) findViewById(R.id.iv_share);
		popMenuContainer = findViewById(R.id.sift_zhezhao);
	}

	@Override
	protected void initFilter() {
		backButton.setOnClickListener(this);
		timeSiftLayout.setOnClickListener(this);
		deptSiftLayout.setOnClickListener(this);
		typeSiftLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		popMenuContainer.setOnClickListener(this);
		refreshText.setOnClickListener(this);
		
	}

	@Override
	protected void setupData() {
		// Only owners get the department filter, and isDept follows isOwner here; a department
		// pick can set it to true again.
		if(sift.isOwner){
			deptSiftLayout.setVisibility(View.VISIBLE);
			sift.isDept = true;
		}else{
			deptSiftLayout.setVisibility(View.GONE);
			sift.isDept = false;
		}
			
	}

	@Override
	protected void initEvents() {
			// For historical data the label shows the formatted history_month, not the option
			// name.
			if("历史数据".equals(sift.time)){
				timeSiftText.setText(DensityUtil.formatMonth(sift.history_month));
			}else{
				timeSiftText.setText(sift.time);
			}
			if(sift.isOwner) {
				deptSiftText.setText(sift.department);
			}
			typeSiftText.setText(sift.type);
		
	}



	@Override
	protected BaseReportFragment createChartFragment() {
		return VisitRankBarFragment.newInstance(0);
	}

	@Override
	protected BaseReportFragment createTableFragment() {
		return VisitRankFormFragment.newInstance(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_imgBtn:
			UserTrackLogger.logButtonClick("fh");
			exitPage();
			break;
		case R.id.rl_sift_time:
			UserTrackLogger.logButtonClick("sj");
			ArrayList<MenuItem> timeItems = new ArrayList<MenuItem>();
			// Option positions 0–4 must match the mSelected indexes below. Any unlisted time
			// value, "昨日" included, selects 0.
			timeItems.add(new MenuItem(false, "昨日", null));
			timeItems.add(new MenuItem(false, "本周", null));
			timeItems.add(new MenuItem(false, "本月", null));
			timeItems.add(new MenuItem(false, "上月", null));
			timeItems.add(new MenuItem(false, "历史数据", sift.time, null));

			ArrayList<Integer> mSelected = new ArrayList<Integer>(1);
			if ("本周".equals(sift.time)) {
				mSelected.add(1);
			} else if ("本月".equals(sift.time)) {
				mSelected.add(2);
			} else if ("上月".equals(sift.time)) {
				mSelected.add(3);
			} else if ("历史数据".equals(sift.time)) {
				mSelected.add(4);
			} else {
				mSelected.add(0);
			}
			
			showPopMenu(timeSiftText, timeItems, 1, null, "时间", mSelected, 1);
			break;
		case R.id.rl_sift_dep:
			UserTrackLogger.logButtonClick("bm");
			// The organization tree is built on the first open and cached on sift. findItemPath
			// then gives the preselected path for the current code.
			if (sift.departmentMenuItem == null) {
				sift.departmentMenuItem = OrgUtils
						.buildMenuRoot(false, SOSApplication.getInstance()
								.getOrganizations());
			}
			ArrayList<MenuItem> departItems = new ArrayList<MenuItem>();
			departItems.add(sift.departmentMenuItem);
			ArrayList<Integer> mDepartSelected = sift.findItemPath(sift.code,
					sift.departmentMenuItem);
			
			showPopMenu(deptSiftText, departItems, 11, null, "部门", mDepartSelected, 2);
			break;
		case R.id.rl_sift_type:
			UserTrackLogger.logButtonClick("tb");
			ArrayList<Integer> mTypes = new ArrayList<Integer>();
			// 统计图 maps to 1, 统计表 to 2, and anything else to 0. The last showPopMenu argument, 3,
			// is the event code handled in onItemsSelected.
			if ("统计图".equals(sift.type)) {
				mTypes.add(1);
			} else if ("统计表".equals(sift.type)) {
				mTypes.add(2);
			} else {
				mTypes.add(0);
			}
			showPopMenu(typeSiftText, null, 12,
					null, "图表", mTypes, 3);
			break;
		case R.id.iv_share:
			UserTrackLogger.logButtonClick("fx");
			ScreenshotUtil.shareScreenshot(this);
			break;
		case R.id.sift_zhezhao:
			 dismissPopMenu();
			 break;
		case R.id.tv_click_refresh:
			startLoadTask();
			break;
		}
	}

	@Override
	public void onItemsSelected(ArrayList items, String title, int event) {
		// 1: 时间, 2: 部门, 3: 图表类型
		if (event == 1) {
			 // items must be non-empty for events 1 and 3. "历史数据" opens dialog 0 and returns
			 // without changing sift.time or reloading.
			 String time = (String) items.get(0);
			  if("历史数据".equals(time)){
				 showDialog(0); //显示历史数据选择对话框
				 return;
			  }
			sift.time = time;
		} else if (event == 2) {
			// An empty department selection changes nothing, but it still reaches the dismiss and
			// reload below.
			if (items != null && items.size() > 0) {
					sift.isDept = true;
					MenuItem item = (MenuItem) items.get(0);
					sift.department = item.getName();
					sift.code = item.getCode();
			}

		} else if (event == 3) {

			// Switching between chart and table only swaps the visible fragment and relabels, then
			// returns before any reload.
			sift.type = (String) items.get(0);

			dismissPopMenu();

			if (currentFragment != null && currentFragment.isVisible()) {
				switchFragment();
			}
			initEvents();
			return;
		}
		// Time and department changes close the menu, fetch data again with the updated filter and
		// refresh the labels.
		dismissPopMenu();
		startLoadTask();
		initEvents();
	}

	@Override
	protected RetryTask createLoadTask() {
		return new VisitRankChartTask(this);
	}

}
