/*
 * Shows a visit summary for an organisation tree, both as a bar chart of visits per day and as a
 * table, for a day, week or month range chosen by tableName. The VisitHandler built in initAdapter
 * is given a VisitCollectHandler and runs the loads. onDataLoaded redraws the table and the chart
 * from summaryList, which is the same list the adapter was given. pageStack holds the drill path:
 * "-1" is the top level, tapping a row with employees pushes its code, and doBack pops and reloads
 * the new top. initView must run before initData, since dataLoader only exists once initAdapter
 * has run.
 */
package com.talnodex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.adapter.ItemClickCallback;
import com.talnodex.adapter.VisitSummaryAdapter;
import com.talnodex.customer.VisitHandler;
import com.talnodex.customwidget.chartview.ChartItem;
import com.talnodex.customwidget.chartview.ChartStyle;
import com.talnodex.customwidget.chartview.MyGrayView;
import com.talnodex.dao.VisitSummaryTable;
import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.TickCalculator;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

@Deprecated
public class VisitCollectChartActivityOld extends BaseActivity implements View.OnClickListener,ItemClickCallback{


	MyGrayView chartView;
	private View chartImgView;

	private ListView listView = null;//表格控件
	private TextView lastUpdateText = null;//最后更新时间
	private RelativeLayout tableLayout = null;//表格布局

	private Button dayButton;//日切换
	private Button weekButton;//周切换
	private Button monthButton;//月切换

    private Button chartImgButton;//切换为图表
	private Button chartDigitalButton;//切换为数字图表
	private TextView refreshDateText;//刷新时间

	public TextView backButton;

	VisitHandler dataLoader = null;//拜访数据加载类
	private VisitSummaryAdapter adapter = null;//拜访汇总列表适配器

	List<VisitSummaryTable> summaryList = null;//拜访汇总数据
	/**
	 * The top entry decides what loadCurrent and doBack reload: "-1" means the top-level points
	 * load, and any other value is an org code passed to loadDetail.
	 */
	public Stack<String> pageStack = new Stack<String>();


	/**
	 * Changed by the day, week and month buttons and passed to every load, sync and last-update
	 * lookup, so switching range keeps the current drill level.
	 */
	private String tableName="ixnofen_today_visit_tb" ;//日:ixnofen_today_visit_tb 周:ixnofen_week_visit_tb 月:ixnofen_month_visit_tb

	private Handler handler = new VisitCollectHandler(this);
	
	private TextView topVisitButton;

	/**
	 * Raised on each drill-down and only compared with 0 in updateChart, so the no-customer tip
	 * can show only before the first drill-down.
	 */
	private int clickCount = 0;

	/**
	 * The table and chart are refreshed first, so any message is then shown over up-to-date data.
	 */
	void onDataLoaded(String message){

		//1.更新表格
		updateTable();
		//2.根据报表跟新图表
		updateChart();
		// Without braces, the null check guards only the showMessage call; the table and chart are
		// always updated.
		if(message!=null)
		//3.弹框提示
		showMessage(message);
	}

	private void showMessage(String message){
		DialogHelper.getInstance(this).showAlert(getString(R.string.alert_dialog_tip), message, getString(R.string.friendly_ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismissing the progress dialog here keeps it up until the user acknowledges the
				// message.
				dissmissProgress();

			}
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createProgress("请稍候…", "正在刷新数据…");
		createIng();

	}

	/**
	 * 更新图表
	 */
	private void updateChart() {

		// gh holds the chart's bars and average line; its item list is cleared below and rebuilt
		// from summaryList on every call.
		ChartStyle gh = chartView.getGh();

		chartView.hidePopup();
		String page = pageStack.peek();
		// The top level has no org code on the stack, so the title uses the parent of the
		// signed-in employee: the stored employeeCode, or, when that is empty, the code looked up
		// from the current account.
		if (page.equals("-1")) {
			String xcode=PreferenceHelper.getInstance(getApplicationContext()).getValue("employeeCode");
			if ("".equals(xcode)) {
				xcode = dataLoader.getCodeByDeviceId(com.talnodex.util.PreferenceHelper.getCurrentAccountFromContext(context));
			}
			page = dataLoader.getParentCode(xcode);
		}
 		
		chartView.getTitle().setLabel(dataLoader.getOrgName(page));
		
		chartView.setHavePercentage(false);

		
		String lastUpdate = dataLoader.getLastUpdateText(tableName);
		refreshDateText.setText("最近更新:" + lastUpdate);
		// 数据
		// 清空原来的数据
		gh.getItems().clear();
		
		//列表无数据且未进入下级时 弹框提示 无绑定客户
		if(summaryList.size()<2 &&clickCount==0){

			// A list of fewer than two rows gives the chart nothing to plot, since the loop below
			// starts at row 1 and row 0 never becomes a bar; after any drill-down the tip is
			// suppressed.
			showTip("无绑定客户");
		}

        float maxValue = 0;
        float allvisit = 0;
        float allDay = 0;

		for(int i=1;i<summaryList.size();i++){
            String name = "";

            // The label budget is 12 characters minus the digits of the employee count, halved
            // with integer division. A count of 35 gives (12-2)/2 = 5, so a longer name is cut to
            // 5 characters plus "(35)"; a count of 123 gives 4.
            int nameLength = (12-(""+summaryList.get(i).getEmployeeCount()).length())/2;

            // When a name is truncated and the row is of type "0", the count is appended even if
            // it is 0; only names that fit drop a zero count.
            if(summaryList.get(i).getName().length()>nameLength){

                if(summaryList.get(i).getType().equals("0")){
                    name = summaryList.get(i).getName().substring(0,nameLength)+"("+summaryList.get(i).getEmployeeCount()+")";
                }else{
                    name = summaryList.get(i).getName().substring(0,nameLength);
                }

            }else{
                if(summaryList.get(i).getType().equals("0")) {
                    if(summaryList.get(i).getEmployeeCount()==0){
                        name = summaryList.get(i).getName();
                    }else{
                        name = summaryList.get(i).getName()+"("+summaryList.get(i).getEmployeeCount()+")";
                    }
                }else{
                    name = summaryList.get(i).getName();
                }

            }

			// A "---" in either field draws a zero bar and leaves the row out of the totals used
			// for the average.
			if(summaryList.get(i).getVisitPoint().equals("---")||summaryList.get(i).getAllDay().equals("---")){

				gh.getItems().add(new ChartItem(name, 0));

            }else{
                float visits = Float.parseFloat(summaryList.get(i).getVisitPoint());
                float days = Float.parseFloat(summaryList.get(i).getAllDay());
                allvisit = allvisit + visits;
                allDay = allDay + days;

                // Zero days draws a zero bar instead of dividing, but this row's visits were
                // already added to allvisit above.
                if(days==0){
                    gh.getItems().add(new ChartItem(name, 0));
                }else{

                    // Rounds to one decimal: 7 visits over 3 days gives 2.333, times 10 is 23.33,
                    // rounded to 23, then divided back to 2.3.
                    float perDay = Math.round(visits / days * 10.0f) / 10.0f;
                    gh.getItems().add(new ChartItem(name, perDay));
                    //获取显示数值的最大值
                    maxValue = Math.max(maxValue,perDay);
                }

            }

		}

        //求平均
        if(allDay!=0){
            // The average is total visits over total days, not the mean of the bars: rows 10/2 and
            // 2/2 give 12/4 = 3.0, while the bars are 5.0 and 1.0.
            gh.setAverageValue(Math.round(allvisit / allDay * 10.0f) / 10.0f);
        }else{
            gh.setAverageValue(0);
        }

        // maxValue stays 0 when no row has a nonzero day count, so the range passed for the axis
        // is then 0 to 0.
        chartView.getXyAxis().setValues(TickCalculator.computeTicks(0.0, maxValue, 9));
		chartView.restartAnimation();
	}

    private void showTip(String message){

        DialogHelper.getInstance(this).showAlert("提示", message, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

	/**
	 * 更新表格
	 */
	private void updateTable() {
		// The last-update label reads the table chosen by tableName, so it follows the selected
		// range.
		adapter.setTables(summaryList);
		adapter.notifyDataSetChanged();
		lastUpdateText.setText("最近更新:"+ dataLoader.getLastUpdateText(tableName));
	}

	/**
	 * 激活图标切换模块
	 */
	private void enableChartButtons(){
		chartDigitalButton.setEnabled(true);
		chartImgButton.setEnabled(true);
	}
	
	/**
	 * 激活日周月切换模块
	 */
	private void enableRangeButtons(){
		dayButton.setEnabled(true);
		weekButton.setEnabled(true);
		monthButton.setEnabled(true);
	}
	/**
	 * 页面点击处理分发器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_imgBtn://返回按钮
			doBack();
			break;
        case R.id.top_right_btn://刷新按钮
            refreshData2();
			break;
        case R.id.btnChartImg://切换图表
            enableChartButtons();
            // Both buttons are enabled first, then the one for the visible view is disabled, so
            // the disabled button marks the current view.
            chartImgButton.setEnabled(false);
            chartImgView.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.GONE);
            break;

        case R.id.btnChartDigital://切换列表
            enableChartButtons();
            chartDigitalButton.setEnabled(false);
            chartImgView.setVisibility(View.GONE);
            tableLayout.setVisibility(View.VISIBLE);
            break;

		case R.id.btnDay://切换日
			// Closes any open progress before loadCurrent opens a new one, then reloads the chosen
			// range at the current drill level; week and month follow the same steps.
			dissmissProgress();
			tableName="ixnofen_today_visit_tb" ;
			enableRangeButtons();
			dayButton.setEnabled(false);
			loadCurrent();
			break;

		case R.id.btnWeek://切换周
			dissmissProgress();
			tableName="ixnofen_week_visit_tb"  ;
			enableRangeButtons();
			weekButton.setEnabled(false);
			loadCurrent();
			break;

		case R.id.btnMonth://切换月
			dissmissProgress();
			tableName="ixnofen_month_visit_tb"  ;
			enableRangeButtons();
			monthButton.setEnabled(false);
			loadCurrent();
			break;

		case R.id.top_visit_btn:
			Intent intent = new Intent(getApplicationContext(),VisitChartActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		// The root marker is pushed before any load, so later peek calls in updateChart,
		// loadCurrent and doBack find an entry; this first load always uses the day table, which
		// matches tableName's starting value.
		pageStack.push("-1");
		dataLoader.loadPointsAsync(1,"ixnofen_today_visit_tb");

	}

	/**
	 * 根据当前的日周月选择 获取最新的数据
	 */
	private void loadCurrent() {

		String page = pageStack.peek();
		// The top level reloads the points for the selected range; a drilled level reloads that
		// org's summary through loadDetail.
		if (page.equals("-1")) 
		{
			createProgress("请稍候…", "正在刷新数据…");
			dataLoader.loadPointsAsync(1, tableName);
		} else 
		{
			loadDetail(page);
		}
	}

	private void refreshData2() {
		// Unlike the range buttons, refresh asks dataLoader to sync rather than load, and it
		// passes a cancel callback whose onCancel is empty.
		createProgress("请稍候…", "正在刷新数据…", progressCallback);
		dataLoader.syncLocationPoint(1,tableName);
	}


	/**
	 * 初始化表格适配器
	 */
	private void initAdapter() {
		// The loader and the list are created together; the adapter gets the same list instance
		// that updateTable later passes to setTables, and item taps come back through onItemClick.
		dataLoader = new VisitHandler(this.context, handler);
		summaryList = new ArrayList<VisitSummaryTable>();
		adapter = new VisitSummaryAdapter(summaryList,this.context);
		adapter.setCallback(this);
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化页面控件
	 */
	@Override
	public void initView() {
		//简单表
		chartImgView= findViewById(R.id.chartImg);
		chartView = (MyGrayView) findViewById(R.id.mygrayview);

        chartView.setShowAverageText(true);

		// Taps on chart bars go to a VisitCollectChartListener holding this activity.
		chartView.setOnMyClickListener(new VisitCollectChartListener(this));

		topVisitButton = (TextView)findViewById(R.id.top_visit_btn);
		topVisitButton.setText("排名");
		topVisitButton.setOnClickListener(this);
		
		backButton = (TextView) findViewById(R.id.top_left_imgBtn);
		backButton.setOnClickListener(this);
		refreshDateText = (TextView)findViewById(R.id.tvRefreshDate);
		topTitle = (TextView)findViewById(R.id.top_activity_name);
		topTitle.setText("拜访汇总");

        TextView refreshButton = (TextView)findViewById(R.id.top_right_btn);
        refreshButton.setText("刷新");
        refreshButton.setOnClickListener(this);

        //切换到图表
        chartImgButton = (Button) findViewById(R.id.btnChartImg);
        // The chart is the starting view, so its button starts disabled; the day button below
        // likewise starts disabled because day is the default range.
        chartImgButton.setEnabled(false);
        chartImgButton.setOnClickListener(this);

        //切换为表格
        chartDigitalButton = (Button) findViewById(R.id.btnChartDigital);
        chartDigitalButton.setOnClickListener(this);

        //默认为日表
        dayButton = (Button) findViewById(R.id.btnDay);
        dayButton.setEnabled(false);
        dayButton.setOnClickListener(this);

        weekButton = (Button) findViewById(R.id.btnWeek);
        weekButton.setOnClickListener(this);

        monthButton = (Button) findViewById(R.id.btnMonth);
        monthButton.setOnClickListener(this);

		
		//表格
		tableLayout = (RelativeLayout) findViewById(R.id.table_list);
		listView = (ListView) findViewById(R.id.table_listview);
		
		lastUpdateText = (TextView)findViewById(R.id.table_lastupdate_time);
		
		// Runs last because it sets the adapter on listView, which is looked up just above.
		initAdapter();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_visit;
	}

	/**
	 * 加载某个子岗位拜访数据
	 * 
	 * @param code
	 */
	private void loadDetail(String code) {
		// Loads the summary under one org code for the current range; it is used for drill-down,
		// back navigation and range changes below the top level.
		createProgress("请稍候…", "正在刷新数据…");
		dataLoader.loadSummaryAsync(code,tableName);
	}

	
	/**
	 * 取消刷新回调
	 */
	private final DialogCancelListener progressCallback = new DialogCancelListener() {

		@Override
		public void onCancel() {
		}
	};

	/**
	 * 列表点击处理服务
	 */
	@Override
	public void onItemClick(int position) {
		// Only rows of type "0" with at least one employee open a lower level. The code is pushed
		// after the load starts, so the stack top then names the level being shown and a later
		// back press returns to the parent.
		VisitSummaryTable item = summaryList.get(position);
		if(item.getType().equals("0")){
            //跟据是否有员工 判断有子节点
            if(item.getEmployeeCount()>0){
                clickCount++;
                loadDetail(summaryList.get(position).getCode());
                pageStack.push(summaryList.get(position).getCode());
            }
		}
	}

	/**
	 * 返回键处理
	 */
	@Override
	public void doBack() {
	
		// Pops the current level, then leaves the activity if nothing is left, or otherwise
		// reloads the new top. With ["-1", "A"], back pops "A" and reloads the top level; with
		// ["-1"], it pops the root and calls the base doBack.
		if (!pageStack.isEmpty()) {
			pageStack.pop();
		}
		
		if (pageStack.size() == 0) {
			super.doBack();
		} else {
			if (pageStack.peek().equals("-1")) 
			{
				createProgress("请稍候…", "正在刷新数据…");
				dataLoader.loadPointsAsync(1, tableName);
			} else {
				loadDetail(pageStack.peek());
			}
		}

	}
}
