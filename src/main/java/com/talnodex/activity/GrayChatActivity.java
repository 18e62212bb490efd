/*
 * Shows a location summary as either a bar chart or a number table, picked by the type in a
 * ReportSift filter read from the launching intent. onCreate builds the handler first, then the
 * filter and a LocationSumController that shares that handler, then binds the views, restores or
 * adds the two chart fragments and writes the description line. Loads run through
 * GrayChatLoadTask, started by initFilterState and by hideMenu when needsRefresh is set, while the
 * refresh button asks the controller to sync. The filter is carried across recreation in the saved
 * state bundle. Pause and destroy cancel the running task and drop queued handler messages.
 */
package com.talnodex.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.ReportBaseActivity;
import com.talnodex.report.module.ReportSift;
import com.talnodex.report.module.location.LocationGrayBarFragment;
import com.talnodex.report.module.location.LocationGrayFormFragment;
import com.talnodex.report.module.location.LocationSumController;
import com.talnodex.report.module.location.ReportLocationMenuFragment;
import com.talnodex.userdefined.warings.IssueWaringActivity;

@Deprecated
public class GrayChatActivity extends ReportBaseActivity implements View.OnClickListener {

	/**
	 * 当前筛选条件
	 */
	ReportSift sift;
	/**
	 * 返回按钮
	 */
	private TextView backButton;

	/**
	 * 刷新按钮
	 */
	private TextView refreshButton;

	/**
	 * 菜单按钮
	 */
	private TextView menuButton;

	/**
	 * 警告按钮
	 */
	private TextView warningButton;

	/**
	 * 统计说明
	 */
	private TextView descriptionText;

	/**
	 * 遮罩
	 */
	private View maskView;

	/**
	 * 当前显示的图表
	 */
	private Fragment currentFragment;

	/**
	 * 柱状图
	 */
	LocationGrayBarFragment barFragment;

	/**
	 * 数字表
	 */
	LocationGrayFormFragment formFragment;

	/**
	 * 分析图 菜单
	 */
	private ReportLocationMenuFragment menuFragment;

	/**
	 * 源数据加载器
	 */
	LocationSumController locationLoader;

	/**
	 * 异步加载数据
	 */
	private GrayChatLoadTask loadTask;

	/**
	 * Handler
	 */
	GrayChatHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initIntentData, which passes it to the LocationSumController; reversing
		// the two calls would hand the controller a null handler.
		handler =new GrayChatHandler(this);
		setContentView(R.layout.report_location_gray);

		initIntentData();
		initViews();
		setClickListeners();

		initFragments();
		refreshView();

	}

	private void initIntentData(){
		Intent intent = getIntent();
		sift = intent.getParcelableExtra("LocationSift");
		// With no "LocationSift" extra, a ReportSift is built from fixed values ("统计图", "今日", two
		// empty strings, two false flags), so sift is non-null for every later method.
		if(sift==null){
			sift=new ReportSift("统计图","今日","","",false,false);
		}
		locationLoader = new LocationSumController(handler,sift);
	}

	public void initViews() {
		// 顶端组件
		backButton = (TextView)findViewById(R.id.top_left_imgBtn);
		refreshButton = (TextView) findViewById(R.id.tv_location_refresh);
		menuButton = (TextView) findViewById(R.id.tv_location_menu);
		warningButton = (TextView)findViewById(R.id.tv_location_warning);

		descriptionText = (TextView) findViewById(R.id.tv_desc);
		maskView = findViewById(R.id.v_zhezhao);

	}

	private void setClickListeners() {
		backButton.setOnClickListener(this);

		refreshButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		warningButton.setOnClickListener(this);
		maskView.setOnClickListener(this);

	}

	private void initFragments() {

		FragmentManager fragmentManager = getFragmentManager();
		// A fragment already in the container means the pair was restored after recreation, so new
		// fragments are only added when it is empty; adding again would stack a second pair.
		Fragment top = fragmentManager.findFragmentById(R.id.report_charts_content);
		if (top == null) {
			barFragment = new LocationGrayBarFragment();// 柱状图
			formFragment = new LocationGrayFormFragment();// 表
			// The form is added first and hidden and the bar chart last, so the bar chart is the
			// one on screen.
			fragmentManager.beginTransaction().add(R.id.report_charts_content, formFragment, "form").hide(formFragment).add(R.id.report_charts_content, barFragment, "bar").commitAllowingStateLoss();
		} else {
			// The container already holds the pair, restored after recreation: the fields take it
			// back, and the one on screen stays current.
			barFragment = (LocationGrayBarFragment) fragmentManager.findFragmentByTag("bar");
			formFragment = (LocationGrayFormFragment) fragmentManager.findFragmentByTag("form");
		}
		// The top == null test comes first because the new form's hide is only queued by the
		// commit, so isHidden would not report it yet; after a restore, whichever of the pair is
		// not hidden stays current.
		currentFragment = top == null || formFragment.isHidden() ? barFragment : formFragment;
	}

	public void refreshView() {

		updateDescriptionText();
	}

	/**
	 * Rebuilds the bar chart and hides any existing form in the same transaction, so the new bar
	 * chart is the one on screen.
	 */
	private void addBarFragment() {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		barFragment = new LocationGrayBarFragment();
		transaction.add(R.id.report_charts_content, barFragment, "bar");
		if (formFragment != null) {
			transaction.hide(formFragment);
		}
		transaction.commitAllowingStateLoss();

	}

	/**
	 * The new form is added hidden so it never covers the bar chart until switchChartMode shows
	 * it.
	 */
	private void addFormFragment() {
		FragmentManager fragmentManager = getFragmentManager();

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		formFragment = new LocationGrayFormFragment();
		transaction.add(R.id.report_charts_content, formFragment, "form").hide(formFragment).commitAllowingStateLoss();
	}

	/**
	 * Brings the shown fragment in line with sift.type. Missing fragments are added first and a
	 * null current defaults to the bar chart; any other type or pairing leaves the screen as it
	 * is.
	 */
	final void switchChartMode() {
		if (barFragment == null) {
			addBarFragment();
		}
		if (formFragment == null) {
			addFormFragment();
		}
		if (currentFragment == null) {
			currentFragment = barFragment;
		}
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// E.g. bar chart current and type "统计表": bar hides, form slides in from the right, current
		// becomes the form; with type "统计图" the reverse branch runs only when the form is current.
		if (currentFragment == barFragment&& "统计表".equals(sift.type)) {
			transaction.setCustomAnimations(R.animator.short_menu_pop_right_in, R.animator.short_menu_pop_left_out);
			transaction.hide(barFragment).show(formFragment).commitAllowingStateLoss();
			currentFragment = formFragment;
		} else if (currentFragment == formFragment && "统计图".equals(sift.type)) {
			transaction.setCustomAnimations(R.animator.short_menu_pop_left_in, R.animator.short_menu_pop_right_out);
			transaction.hide(formFragment).show(barFragment).commitAllowingStateLoss();
			currentFragment = barFragment;
		}
	}

	@Override
	public void initFilterState() {

		startLoadTask();
	}

	@Override
	protected void onPause() {
		// Cancelling the task and clearing handler messages keeps a late result from reaching the
		// views while the page is paused.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		hideMenu();
		// 清空未发送的消息。
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		loadTask = null;
		// 清空未发送的消息。
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left_imgBtn:
			// 返回
			closePage();
			break;
		case R.id.tv_location_refresh:
			refreshLocation();
			break;
		case R.id.tv_location_menu:
			showMenu();
			break;
		case R.id.tv_location_warning:
			Intent  intent =new Intent();
			intent.setClass(this, IssueWaringActivity.class);
			// Maps the filter time to pointType: "今日" gives "0", "本周" gives "1", and any other
			// value gives "2".
			if(sift.time.equals("今日")){
				intent.putExtra("pointType", "0");//0 今日
			}else if(sift.time.equals("本周")){
				intent.putExtra("pointType", "1");//本周
			}else{
				intent.putExtra("pointType", "2");//本月
			}
			startActivity(intent);
			break;

		}
	}

	private void closePage() {
		finish();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first, non-repeated back press is handled here and consumed (true): it closes the
        // menu when the menu fragment takes it, otherwise it finishes the page. Held-down repeats
        // and other keys go to the superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 菜单存在先关闭菜单。
            if (menuFragment != null && menuFragment.handleBackPressed()) {
                // 取消本次
            } else {
                closePage();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

	private void refreshLocation() {
		// 通知activity 刷新
		showLoading("正在刷新数据...");
		// Rebuilds the controller from the current sift and handler when it or its filter is
		// missing, so the sync always has a filter to work with.
		if(locationLoader==null || locationLoader.getSift()==null){
			locationLoader = new LocationSumController(handler, sift);
		}
		locationLoader.syncLocationPoints();

	}

	@Override
	public void loadSift() {
		if (locationLoader != null) {
			locationLoader.loadSift();
		}
	}

	/**
	 * Cancels any live task before creating a new one, so only the newest task is left
	 * uncancelled; each GrayChatLoadTask instance is executed once.
	 */
	final void startLoadTask() {
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		loadTask = new GrayChatLoadTask(this);

		loadTask.execute();
	}

	/**
	 * 显示灰点分析的侧滑菜单
	 */
	private void showMenu() {
		// A second call while a menu is open does nothing, so only one menu fragment exists at a
		// time; the mask is shown together with it.
		if (menuFragment == null) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.animator.short_menu_pop_bottom_in, R.animator.short_menu_pop_bottom_out);
			menuFragment = new ReportLocationMenuFragment();
			transaction.replace(R.id.fl_menu_content, menuFragment);
			transaction.commitAllowingStateLoss();
			maskView.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Removes the menu and the mask, clears the field so showMenu can build a new one, and pops
	 * the whole back stack. The needsRefresh check runs whether or not a menu was open, so a
	 * pending reload starts once and the flag is reset first.
	 */
	public void hideMenu() {
		if (menuFragment != null) {
			maskView.setVisibility(View.GONE);
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().remove(menuFragment).commitAllowingStateLoss();
			menuFragment = null;
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		if (needsRefresh) {
			needsRefresh = false;
			startLoadTask();
		}
	}

	/**
	 * Owners see the time and department joined by a full-width comma, others only the time; e.g.
	 * time "今日" and department "Sales" give "今日，Sales".
	 */
	final void updateDescriptionText() {
		if (sift.isOwner) {
			descriptionText.setText(sift.time + "，" + sift.department);
        } else {
			descriptionText.setText(sift.time);
        }
	}

	@Override
	public ReportSift getSift() {
		return sift;
	}

	/**
	 * Any text Integer.parseInt rejects, including null, yields 0; e.g. "12" gives 12, "abc" gives
	 * 0.
	 */
	final int parseIntSafe(String x) {
		int i = 0;
		try {
			i = Integer.parseInt(x);
		} catch (NumberFormatException e) {
			// 非数字时返回0
		}
		return i;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under "SIFT" so the filter survives recreation; onRestoreInstanceState reads the
		// same key back.
		outState.putParcelable("SIFT", sift);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Replaces sift only when the bundle holds one, so an empty entry keeps the filter taken
		// from the intent in onCreate.
		if (savedInstanceState.getParcelable("SIFT") != null) {
			sift = savedInstanceState.getParcelable("SIFT");
		}
		super.onRestoreInstanceState(savedInstanceState);

	}
}
