/*
 * Shows gray-point results for a day, week or month period, each read from its own table name,
 * either as a bar chart or as a list. SummaryHandler, created in initAdapter with a
 * GrayChatOldHandler, does the loading; onLoadFinished redraws the chart and the list from the
 * points field and shows an error dialog when it gets an error message. The day, week and month
 * buttons swap tableName and reload. The chart and digital buttons only toggle which layout is
 * visible. initView has to run before initData because initView is what creates dataManager.
 */
package com.talnodex.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.adapter.GrayPointAdapter;
import com.talnodex.customer.SummaryHandler;
import com.talnodex.customwidget.chartview.ChartItem;
import com.talnodex.customwidget.chartview.ChartStyle;
import com.talnodex.customwidget.chartview.MyGrayView;
import com.talnodex.dao.GrayPoint;
import com.talnodex.dao.GrayPointSort;
import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.TickCalculator;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GrayChatActivityOld extends BaseActivity implements
		View.OnClickListener {

	//顶端控件
	public TextView topLeftButton;
	public TextView warningButton; //警告按钮
	
	private Button chartImgButton; //图表中间的按钮
	
	private Button chartDigitalButton;   //图表中间的按钮
	private Button dayButton;   //日按钮
	private Button weekButton;  //周按钮
	private Button monthButton; //月按钮
	
	private TextView refreshDateText; // 刷新时间
	private TextView rankingText;     //这个是排名名字
	
	private MyGrayView grayView;
	private View chartImgLayout;
	/**
	 * Names the period table used by every query; it starts on the day table, matching the day
	 * button being disabled at start.
	 */
	String tableName = "ixnofen_today_point_tb";
	private ListView listView = null;
	private TextView lastUpdateText = null;
	private RelativeLayout tableLayout = null;

	SummaryHandler dataManager = null;
	private GrayPointAdapter adapter = null;
	List<GrayPoint> points = null;
	
	/**
	 * Handed to SummaryHandler in initAdapter, so load results come back to this activity through
	 * it.
	 */
	private Handler handler = new GrayChatOldHandler(this);
	
	/**
	 * The chart and the list are redrawn even when an error is passed, so they show whatever
	 * points holds, and the dialog then appears on top.
	 */
	final void onLoadFinished(String error) {
		updateChart();
        updateTable();
		if (error != null) {
			showErrorDialog(error);
		}
    }

	private void showErrorDialog(String message) {
		DialogHelper.getInstance(this).showConfirmDialog(getString(R.string.alert_dialog_tip), message, getString(R.string.friendly_ok),new GrayChatOldDialogListener(this));
	}
	
	/**
	 * 刷新进度框的取消监听
	 */
	private final DialogCancelListener progressListener = new GrayChatOldCancelListener(this);
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createProgress("请稍候…", "正在刷新数据…");
		createIng();
	}
	
	/**
	 * Fills the chart style: the title from the parent organisation of the user's code, average
	 * and max lines from the ranking rates, one item per point, and finally a y-axis sized to the
	 * largest value before the animation restarts.
	 */
	private void updateChart() {
		ChartStyle mgh = grayView.getGh();// 获取相对应的参数配置类
		//获取当前用户的code
		String currentCode = PreferenceHelper.getInstance(getApplicationContext()).getString("employeeCode");
		String deviceCode = "";
		// An empty saved employee code falls back to the code looked up for the current account.
		if ("".equals(currentCode)) {
			deviceCode = dataManager.getCodeByDevice(PreferenceHelper.getCurrentAccountFromContext(context));
		}
		else {
			deviceCode = currentCode;
		}
		//获取当前员工的上级机构,并显示标题
		String parentCode =  dataManager.getParentCode(deviceCode);
		String orgName = dataManager.getOrgName(parentCode);
		grayView.getTitle().setLabel(orgName);
		//查询灰点排名
		Float MaxFloat = 0f;//元素中的最大值
		GrayPointSort sort = dataManager.getGrayPointSort(tableName);
		
		//查询最新更新时间
		String refreshDateStr = dataManager.getLastUpdateTime(tableName);
		refreshDateText.setText("最近更新:" + refreshDateStr);
		
		// The ranking line is shown only when both total and rank exist; otherwise it is made
		// INVISIBLE, which keeps its layout space.
		if (sort.getEntTotal() != null && sort.getEntRank()!= null) {
			Spanned mSpanned = Html
					.fromHtml("定位水平：在图搜<font color='#fd6c92'>"+sort.getEntTotal()+"</font>家企业中排名<font color='#1da0e4'>"+sort.getEntRank()+"</font>");
	
			rankingText.setVisibility(View.VISIBLE);
			rankingText.setText(mSpanned);
		} else {
			rankingText.setVisibility(View.INVISIBLE);
		}
		
		
		//设置行业均值、企业均值、最大值
		if (sort.getIndustryAvgRate()!= null && !sort.getIndustryAvgRate().equals("") && DensityUtil.isNumber(sort.getIndustryAvgRate())) {
			mgh.setAverageValue(Float.parseFloat(sort.getIndustryAvgRate()));
		}else {
			mgh.setAverageValue(0f);
		}
		if (sort.getEnterpriseAvgRate()!= null && !sort.getEnterpriseAvgRate().equals("") && DensityUtil.isNumber(sort.getEnterpriseAvgRate())) {
			mgh.setMaxValue(Float.parseFloat(sort.getEnterpriseAvgRate()));
		}else {
			mgh.setMaxValue(0f);
		}
		
		
		//设置点的数量、点对应的值
		mgh.getItems().clear();
		for (GrayPoint p : points) {
			String posName = "";
			// Names of seven or more characters are cut to their first five plus "..", e.g.
			// "ABCDEFGH" becomes "ABCDE.."; names of six or fewer stay whole.
			if (p.getName().length() >= 7) {
				posName = p.getName().substring(0, 5) + "..";
			}else {
				posName = p.getName();
			}
			float grayvalue = 0f;
			// "---" marks a point with no value: it is drawn as -1 and skipped when tracking the
			// largest value.
			if (p.getGrayPoint().equals("---")){
				mgh.getItems().add(new ChartItem(posName,-1));
				continue ;
			} 
			grayvalue = Float.parseFloat(p.getGrayPoint());
			mgh.getItems().add(new ChartItem(posName, grayvalue));
			MaxFloat = grayvalue > MaxFloat ? grayvalue : MaxFloat;
		}
		
		
		// The axis top also covers both reference lines, so neither is drawn above the scale.
		MaxFloat = Math.max(MaxFloat, Math.max(mgh.getAverageValue(), mgh.getMaxValue()));
		//设置Y轴刻度
		List<Float> tickList = null;
		// E.g. a largest value of 95 gives fixed ticks 0, 10, … 100 (11 values); a value of 42 has
		// TickCalculator.computeTicks build ticks from 0 to 42 with 10 as its count argument.
		if (MaxFloat>90f) {//如果最大值大于90%,则Y轴显示为0-100
			List<Float> forList = new ArrayList<Float>();
			for (int i = 0; i < 11; i++) {
				forList.add(i*10.0f);
			}
			grayView.getXyAxis().setValues(forList);
		}else {
			tickList = TickCalculator.computeTicks(0, MaxFloat, 10);
			grayView.getXyAxis().setValues(tickList);
		}
		grayView.restartAnimation();
	}

    /**
     * Shows the same points list the chart uses and rereads the update time for the current
     * tableName.
     */
    private void updateTable() {
        adapter.setGrayPoints(points);
        adapter.notifyDataSetChanged();
        lastUpdateText.setText("最近更新:" + dataManager.getLastUpdateTime(tableName));
    }

	/**
	 * Re-enables both view buttons; each onClick case then disables the chosen one, so the active
	 * view's button cannot be pressed again.
	 */
	private void enableChartButtons() {
		chartDigitalButton.setEnabled(true);
		chartImgButton.setEnabled(true);
	}

	private void enablePeriodButtons() {
		dayButton.setEnabled(true);
		weekButton.setEnabled(true);
		monthButton.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnChartImg:
			enableChartButtons();
			chartImgButton.setEnabled(false);
			chartImgLayout.setVisibility(View.VISIBLE);
			tableLayout.setVisibility(View.GONE);
			break;
		case R.id.btnChartDigital:
			enableChartButtons();
			chartDigitalButton.setEnabled(false);
			chartImgLayout.setVisibility(View.GONE);
			tableLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btnDay:
			// Each period button closes any open progress dialog, switches tableName, disables
			// itself as the active period and reloads; loadData then opens a new progress dialog.
			dissmissProgress();
			tableName = "ixnofen_today_point_tb";
			enablePeriodButtons();
			dayButton.setEnabled(false);
			loadData();
			break;
		case R.id.btnWeek:
			dissmissProgress();
			tableName = "ixnofen_week_point_tb";
			enablePeriodButtons();
			weekButton.setEnabled(false);
			loadData();
			break;
		case R.id.btnMonth:
			dissmissProgress();
			tableName = "ixnofen_month_point_tb";
			enablePeriodButtons();
			monthButton.setEnabled(false);
			loadData();
			break;
		}
	}

	@Override
	public void initData() {
		
		// The first load reads the day table directly, matching the starting tableName and the
		// disabled day button.
		dataManager.loadPointsAsync(0, "ixnofen_today_point_tb");
	}
	
	private void loadData() {
		createProgress("请稍候…", "正在刷新数据…");
		dataManager.loadPointsAsync(0, tableName);
	}
	
	/**
	 * 同步刷新, 添加取消监听
	 */
	final void loadDataWithListener() {
		createProgress("请稍候…", "正在刷新数据…", progressListener);

		dataManager.syncLocationPoint(0, tableName);
	}
	
	/**
	 * dataManager is created here with the handler; the adapter starts with no points and gets the
	 * list only in updateTable.
	 */
	private void initAdapter() {
		dataManager = new SummaryHandler(context, handler);
        points = new ArrayList<GrayPoint>();
        adapter = new GrayPointAdapter(null, context);
        listView.setAdapter(adapter);
    }

	/**
	 * Besides binding views, marks the chart view and the day period as active by disabling their
	 * buttons, and ends with initAdapter, which creates dataManager.
	 */
	@Override
	public void initView() {
		chartImgLayout = findViewById(R.id.chartImg);
		grayView = (MyGrayView) findViewById(R.id.mygrayview);
		
		
		topLeftButton = (TextView)findViewById(R.id.top_left_imgBtn);
		topLeftButton.setOnClickListener(new GrayChatOldBackClickListener(GrayChatActivityOld.this));
	    topTitle =  (TextView)findViewById(R.id.top_activity_name);
	    topTitle.setText("灰点");
	    
	    TextView refreshBut = (TextView)findViewById(R.id.top_right_btn);
        refreshBut.setText("刷新");
        refreshBut.setOnClickListener(new GrayChatOldRefreshClickListener(GrayChatActivityOld.this));
        
	    warningButton = (TextView)findViewById(R.id.waring_btn);
	    warningButton.setText("警告");
	    warningButton.setOnClickListener(new GrayChatOldWarningClickListener(GrayChatActivityOld.this));
		
		refreshDateText = (TextView) findViewById(R.id.tvRefreshDate);
		rankingText = (TextView) findViewById(R.id.tvRanking);
		
		chartImgButton = (Button) findViewById(R.id.btnChartImg);
		chartImgButton.setEnabled(false);
		chartImgButton.setOnClickListener(this);
		
		chartDigitalButton = (Button) findViewById(R.id.btnChartDigital);
		chartDigitalButton.setOnClickListener(this);
		
		dayButton = (Button) findViewById(R.id.btnDay);
		dayButton.setEnabled(false);
		dayButton.setOnClickListener(this);
		weekButton = (Button) findViewById(R.id.btnWeek);
		weekButton.setOnClickListener(this);
		monthButton = (Button) findViewById(R.id.btnMonth);
		monthButton.setOnClickListener(this);

		tableLayout = (RelativeLayout) findViewById(R.id.table_list);
		listView = (ListView) findViewById(R.id.table_listview);
		lastUpdateText = (TextView) findViewById(R.id.table_lastupdate_time);
        initAdapter();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_gray;
	}



}
