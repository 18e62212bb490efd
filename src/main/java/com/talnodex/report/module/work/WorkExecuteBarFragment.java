/*
 * Work-execution chart screen. A collapsing header holds a status-count card and a pie chart with
 * its legend, and below it a two-page pager holds a ranked list and an avatar grid. loadReport is
 * the entry point: it switches the header and tab bar between the 今日 layout and the other time
 * ranges, and fills the card, pie and pages from the data map. It then resets the sort toggle and
 * posts BarExpandRunnable to size and expand the header. Tab taps and page swipes both go through
 * selectTab, so the highlight follows the page.
 */
package com.talnodex.report.module.work;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.customer.dao.PieSerie;
import com.talnodex.entity.WorkStatistics;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.module.ReportSift;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.report.view.PieView;
import com.talnodex.widget.NoScrollViewPager;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工作执行分析条形图界面
 * 
 * 
 */
@NickName("工作执行分析统计图")
public class WorkExecuteBarFragment extends BaseReportFragment implements
		OnClickListener {

	/**
	 * BarExpandRunnable reads these two: it resizes the app bar and lays out the coordinator again
	 * after each load.
	 */
	CoordinatorLayout coordinatorLayout;
	AppBarLayout appBarLayout;

	// ///////////////////////卡片1/////////////////////////////////////////////
	private RelativeLayout card1Layout;
	/**
	 * Head counts from WORKLIST, IDLELIST and VACATIONLIST, in that order; each shows "--" when
	 * its list is missing.
	 */
	private TextView redPointNum;
	private TextView bluePointNum;
	private TextView grayPointNum;

	// ///////////////////////卡片2/////////////////////////////////////////
	private RelativeLayout card2Layout;
	/**
	 * BarExpandRunnable redraws it after the header has been resized.
	 */
	PieView pieView;
	private ListViewForScrollView pieListView;
	private PieSerieAdapter pieAdapter;
	/**
	 * Backing list for PieSerieAdapter; it is replaced by element 0 of WORKONPIE on a load with
	 * pie data and cleared in place on a load without it.
	 */
	ArrayList<PieSerie> pieSeries;

	// //////////////////////统计切换Tab栏////////////////////////////////////////
	private TextView statisticsView;
	/**
	 * Tabs for pager pages 0 and 1, shown only for 今日; the other ranges show statisticsView and
	 * the sort toggle instead.
	 */
	private TextView statistics1View;
	private TextView statistics2View;
	private TextView sequenceView;

	// ///////////////////////ViewPager/////////////////////////////
	NoScrollViewPager viewPager;
	private BarPagerAdapter pagerAdapter;


	// ////////////////////排序/////////////////////////////////////////
	private boolean ascending = true;

	/**
	 * BarPagerAdapter.getItem sets these when it creates the pages; both are null until then, and
	 * loadReport and toggleSort call them without a null check.
	 */
	WorkExecuteBarListFragment listFragment;
	WorkExecuteBarGridFragment gridFragment;
  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//初始化布局
		View view = inflater.inflate(R.layout.work_analysis_bar, container, false);
		coordinatorLayout= (CoordinatorLayout)view.findViewById(R.id.main_content_work_analysis);
		appBarLayout= (AppBarLayout)view.findViewById(R.id.appbar_work_analysis);
		card1Layout= (RelativeLayout)view.findViewById(R.id.rl_card_1);
		redPointNum =  (TextView)view.findViewById(R.id.tv_redpoint_num);
		bluePointNum =  (TextView)view.findViewById(R.id.tv_bluepoint_num);
		grayPointNum =  (TextView)view.findViewById(R.id.tv_graypoint_num);
		card2Layout= (RelativeLayout)view.findViewById(R.id.rl_card_2);
		pieView=(PieView)view.findViewById(R.id.pieview_card_2);
		pieListView=(ListViewForScrollView)view.findViewById(R.id.pielist_card_2);
		statisticsView=(TextView)view.findViewById(R.id.tv_work_analysis_statistics);
		statistics1View=(TextView)view.findViewById(R.id.tv_work_analysis_statistics1);
		statistics2View=(TextView)view.findViewById(R.id.tv_work_analysis_statistics2);
		sequenceView=(TextView)view.findViewById(R.id.tv_work_analysis_sequence);
		viewPager=(NoScrollViewPager)view.findViewById(R.id.vp_work_analysis);
		// Only two pages exist, so a limit of 2 keeps both alive, and listFragment and
		// gridFragment stay created whichever page is showing.
		viewPager.setOffscreenPageLimit(2);
		view.setBackgroundDrawable(new WatermarkDrawable(-1));
		// 绑定监听事件
		bindListeners();
		// 初始化ViewPager
		initPager();

		return view;
	}
	
	
	/**
	 * 绑定监听事件
	 * 
	 * @Title: bindListeners
	 * @return:void
	 */
	private void bindListeners() {

		statistics1View.setOnClickListener(this);
		statistics2View.setOnClickListener(this);
		sequenceView.setOnClickListener(this);

		// pageChangeListener is set by a field initializer, so it already exists when onCreateView
		// runs.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}


	/**
	 * 初始化ViewPager
	 * 
	 * @Title: initPager
	 * @return:void
	 */
	private void initPager() {
		// The child fragment manager makes the two pages children of this fragment.
		pagerAdapter = new BarPagerAdapter(this,getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		
	}

	/**
	 * viewPager的事件监听
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new BarPageListener(this);

	/**
	 * Adds up each app-bar child's height measured with UNSPECIFIED specs, that is, its natural
	 * height with no limit from the parent; children of 120 and 300 px give 420. BarExpandRunnable
	 * uses the sum as the new layout height.
	 */
	final int measureHeaderHeight() {
		int headerHeight = 0;
		int childCount = appBarLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = appBarLayout.getChildAt(i);

			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

			final int childHeight = child.getMeasuredHeight();
			final int childWidth = child.getMeasuredWidth();
			headerHeight += childHeight;

		}

		return headerHeight;
	}

	@Override
	protected void loadReport(HashMap<String, Object> datas,ReportSift sift) {
		// 今日 shows the two tabs and the status card and calls setNoScroll(false) on the pager.
		// Other ranges hide them, show statisticsView and the sort toggle, call setNoScroll(true)
		// and highlight tab 0.
		if("今日".equals(sift.time)){
			statistics1View.setVisibility(View.VISIBLE);
			statistics2View.setVisibility(View.VISIBLE);
			statisticsView.setVisibility(View.GONE);
			sequenceView.setVisibility(View.GONE);
			List<WorkStatistics> vacationList = (List<WorkStatistics>) datas.get("VACATIONLIST");
			List<WorkStatistics> idleList = (List<WorkStatistics>) datas.get("IDLELIST");
			List<WorkStatistics> workList = (List<WorkStatistics>) datas.get("WORKLIST");
			// A missing list shows "--", while an empty one shows "0".
			if(workList != null){
				redPointNum.setText(workList.size() + "");
			}else{
				redPointNum.setText("--");
			}
			if(idleList != null){
				bluePointNum.setText(idleList.size() + "");
			}else{
				bluePointNum.setText("--");
			}
			if(vacationList != null){
				grayPointNum.setText(vacationList.size() + "");
			}else{
				grayPointNum.setText("--");
			}
			card1Layout.setVisibility(View.VISIBLE);
			
			// The grid shows only idle people whose name is not null or empty; three idle entries
			// with one blank name leave two avatars. When no entry remains, or the list is missing
			// or empty, the grid is cleared.
			List<WorkStatistics> idleGridList = (ArrayList<WorkStatistics>) datas.get("IDLELIST");
			if(idleGridList != null && idleGridList.size() > 0){
				List<WorkStatistics> baos = new ArrayList<WorkStatistics>();
				for(WorkStatistics b : idleGridList){
					if(!TextUtils.isEmpty(b.getName())){
						baos.add(b);
					}
				}
				
				if(baos != null && baos.size() > 0){
					gridFragment.showItems(baos);
				}else{
					gridFragment.clearItems();
				}
				
			}else {
				gridFragment.clearItems();
			}
			// Only the first tab's highlight is set here; BarExpandRunnable moves the pager to
			// page 0 after layout.
			statistics1View.setSelected(true);
			viewPager.setNoScroll(false);
		} else {
			card1Layout.setVisibility(View.GONE);
			statistics1View.setVisibility(View.GONE);
			statistics2View.setVisibility(View.GONE);
			statisticsView.setVisibility(View.VISIBLE);
			sequenceView.setVisibility(View.VISIBLE);
			viewPager.setNoScroll(true);
			selectTab(0);
		}
			
	

		// When WORKONPIE is present and non-empty, it must hold at least two elements: index 0 is
		// the legend series list and index 1 is the chart data.
		ArrayList pieDatas = (ArrayList) datas.get("WORKONPIE");
		if (pieDatas != null && pieDatas.size() > 0) {
			//加载饼图标题
			ArrayList<PieSerie> data = (ArrayList<PieSerie>) pieDatas.get(0);
			ArrayList mainData = (ArrayList) pieDatas.get(1);
		
			pieSeries = data;
			// A new adapter is made on each load with pie data, and it reads the pieSeries just
			// assigned.
			pieAdapter = new PieSerieAdapter(this); 
			pieListView.setAdapter(pieAdapter);
			pieListView.requestLayout();
		
			this.pieView.setMainDate(mainData);
			
		}else{
			// With no pie data the chart is cleared, and the legend list is emptied in place only
			// if an earlier load created an adapter.
			pieView.clearData();
			if(pieAdapter != null){
				pieSeries.clear();
				pieAdapter.notifyDataSetChanged();
			}
		}
	
		
		
		
		// WORKONLIST feeds the list page; a missing or empty list clears it.
		ArrayList workOnList = (ArrayList) datas.get("WORKONLIST");

		if (workOnList != null && workOnList.size() > 0) {
			listFragment.showItems(workOnList);
		} else {
			listFragment.clearItems();
		}
		// Every load puts the sort toggle back in its starting state, label 从高到低 with ascending
		// set to true, the same pair toggleSort leaves after every second tap.
		sequenceView.setText("从高到低");
		sequenceView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.down_and_up), null);
		ascending = true;

		// Posted to the coordinator's message queue, so the header resize runs after this method
		// returns, with the new content already set.
		coordinatorLayout.post(new BarExpandRunnable(this));

	}

	
	/**
	 * A tab tap scrolls the pager smoothly and highlights the tab straight away; the page-change
	 * listener also calls selectTab once the page changes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_work_analysis_statistics1:
			viewPager.setCurrentItem(0, true);
			selectTab(0);
			break;
		case R.id.tv_work_analysis_statistics2:
			viewPager.setCurrentItem(1, true);
			selectTab(1);
			break;
		case R.id.tv_work_analysis_sequence:
			toggleSort();
			break;
		default:
			break;
		}
	}

	/**
	 * 切换排序方式
	 * 
	 * @Title: toggleSort
	 * @return:void
	 */
	public void toggleSort() {
		// When ascending, the label becomes 从低到高 with the up_and_down icon; otherwise it goes back
		// to 从高到低. Either way the flag flips and only the list page reverses its rows; the grid is
		// not touched.
		if (ascending) {
			sequenceView.setText("从低到高");
			sequenceView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.up_and_down), null);
		} else {
			sequenceView.setText("从高到低");
			sequenceView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.down_and_up), null);
		}
		ascending = !ascending;
		listFragment.reverseOrder();
	}

	/**
	 * 选中指定下标的Tab栏
	 * 
	 * @Title: selectTab
	 * @param index
	 * @return:void
	 */
	final void selectTab(int index) {
		// Both tabs are cleared first, so index 0 or 1 leaves exactly one highlighted and any
		// other index leaves none.
		statistics1View.setSelected(false);
		statistics2View.setSelected(false);

		if (index == 0) {
			statistics1View.setSelected(true);
		} else if (index == 1) {
			statistics2View.setSelected(true);
		}
	}
	
}
