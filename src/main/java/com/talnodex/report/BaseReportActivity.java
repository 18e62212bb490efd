/*
 * Base for report screens. Each one shows a chart fragment and a table fragment in one container
 * and swaps between them as the filter's type changes. The filter is a ReportSift taken from the
 * launching intent or built with defaults. The subclass's RetryTask reloads data and is started on
 * the first resume. A pop-up menu fragment edits the filter, and a tap on the open menu's header
 * closes it. The class also offers a progress dialog tied to the task and a month-picker dialog
 * for history data. onCreate and onNewIntent run the subclass hooks in a fixed order.
 */
package com.talnodex.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.report.module.ReportSift;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.RetryTask;
import com.talnodex.widget.DatePickerBuilder;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.callback.PopMenuSelectCallback;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class BaseReportActivity extends UserTrackActivity implements
		PopMenuSelectCallback {

	/**
	 * Never null after loadSiftFromIntent, which runs before every subclass hook in onCreate and
	 * onNewIntent.
	 */
	protected ReportSift sift;

	protected PopMenuFragment popMenuFragment = null;

	protected FragmentTransaction transaction;
	protected Fragment currentFragment;
	protected BaseReportFragment chartFragment;
	protected BaseReportFragment tableFragment;
	protected View popMenuContainer;

	protected RetryTask loadTask;
	protected Handler handler;
	protected boolean dirty = false;
	/**
	 * Cleared on the first onResume, so later resumes do not reload unless something sets it
	 * again.
	 */
	protected boolean needsLoad = true;
	protected TextView selectedTextView;
	/**
	 * Index of the open pop-up menu. dismissPopMenu sets it back to 0.
	 */
	protected int selectedMenuIndex;
	/**
	 * Given to the progress dialog, so cancelling the dialog reaches ReportCancelListener2 with
	 * this activity.
	 */
	private final DialogCancelListener loadingListener = new ReportCancelListener2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is created first, so every later hook can post to it.
		handler = createHandler();
		// The layout must be set before initViews and initFragments, which need the view tree and
		// the report_charts_content container.
		setContentView(getLayoutId());
		loadSiftFromIntent();
		initViews();
		initHeader();
		initFilter();
		initFragments();
		setupData();
		initEvents();
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so loadSiftFromIntent reads the new "LocationSift" extra.
		// initViews is not run again, so existing views are kept.
		setIntent(intent);
		loadSiftFromIntent();
		initHeader();
		initFilter();
        // The container already holds fragments at this point, so the existing pair is looked up
        // by tag and reused, not added again.
        initFragments();
        setupData();
        initEvents();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsLoad) {
			// Cleared before refreshing, so a refresh that pauses and resumes the activity cannot
			// start a second load.
			needsLoad = false;
			refreshData();
		}
	}

	@Override
	protected void onPause() {
		// Closes the menu and drops queued handler messages so nothing posted earlier runs while
		// the screen is paused.
		dismissPopMenu();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (loadTask != null && !loadTask.isCancelled()) {
			// Cancels with interrupt before the reference is dropped.
			loadTask.cancel(true);
		}
		loadTask = null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (chartFragment != null) {
			// commitAllowingStateLoss is used because the state may already be saved by the time
			// onDestroy runs.
			getSupportFragmentManager().beginTransaction()
                    .remove(chartFragment).commitAllowingStateLoss();
			chartFragment = null;
		}
		if (tableFragment != null) {
			getSupportFragmentManager().beginTransaction()
                    .remove(tableFragment).commitAllowingStateLoss();
			tableFragment = null;
		}
		super.onDestroy();
	}

	protected abstract Handler createHandler();

	protected abstract int getLayoutId();

	protected abstract void setupData();

	protected abstract void initHeader();

	protected abstract void initFilter();

	protected abstract void initEvents();

	protected abstract BaseReportFragment createChartFragment();

	protected abstract BaseReportFragment createTableFragment();

	protected abstract RetryTask createLoadTask();

	protected void loadSiftFromIntent() {
		// A sift passed in the intent wins. Otherwise a default is built with type "统计图" and time
		// "昨日", and its fifth constructor argument is true only when PreferenceHelper.getOwner()
		// returns "1".
		sift = getIntent().getParcelableExtra("LocationSift");
		if (sift == null) {
			if ("1".equals(PreferenceHelper.getOwner())) {
				sift = new ReportSift("统计图", "昨日", "", "", true,
						false);
			} else {
				sift = new ReportSift("统计图", "昨日", "", "", false,
						false);
			}
		}
	}

	protected void initViews() {
	}

	protected void initFragments() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager
				.findFragmentById(R.id.report_charts_content);
		if (fragment == null) {
			chartFragment = createChartFragment();
			tableFragment = createTableFragment();
			// The table is added hidden before the chart, so on a fresh start the chart is the
			// visible fragment.
			fragmentManager.beginTransaction()
					.add(R.id.report_charts_content, tableFragment, "table")
					.hide(tableFragment)
					.add(R.id.report_charts_content, chartFragment, "chart")
					.commitAllowingStateLoss();
		} else {
			// The container already holds the pair, restored after recreation: the fields take it
			// back, and the one on screen stays current.
			chartFragment = (BaseReportFragment) fragmentManager.findFragmentByTag("chart");
			tableFragment = (BaseReportFragment) fragmentManager.findFragmentByTag("table");
		}
		// A freshly built pair, or a restored pair with the table hidden, makes the chart current.
		// Otherwise the table is current.
		currentFragment = fragment == null || tableFragment.isHidden() ? chartFragment : tableFragment;
	}

	protected void addChartFragment() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		chartFragment = createChartFragment();
		// Added hidden; switchFragment and showCurrentFragment decide whether it appears.
		transaction.add(R.id.report_charts_content, chartFragment, "chart").hide(
				chartFragment);
		transaction.commitAllowingStateLoss();
	}

	protected void addTableFragment() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		tableFragment = createTableFragment();
		transaction.add(R.id.report_charts_content, tableFragment, "table").hide(
				tableFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Recreates any missing fragment and then brings the screen in line with sift.type. Example:
	 * chart current and type "统计表" hides the chart, shows the table and makes it current. When the
	 * current fragment already matches the type, nothing is swapped.
	 */
	protected void switchFragment() {
		if (chartFragment == null) {
			addChartFragment();
		}
		if (tableFragment == null) {
			addTableFragment();
		}
		if (currentFragment == null) {
			currentFragment = chartFragment;
		}
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (currentFragment == chartFragment && "统计表".equals(sift.type)) {
			// 从图表切换成表
			fragmentTransaction.setCustomAnimations(
					R.anim.short_menu_pop_right_in,
					R.anim.short_menu_pop_left_out);
			fragmentTransaction.hide(chartFragment).show(tableFragment)
					.commitAllowingStateLoss();
			currentFragment = tableFragment;
		} else if (currentFragment == tableFragment && "统计图".equals(sift.type)) {
			// 从表切换成图表
			fragmentTransaction.setCustomAnimations(
					R.anim.short_menu_pop_left_in,
					R.anim.short_menu_pop_right_out);
			fragmentTransaction.hide(tableFragment).show(chartFragment)
					.commitAllowingStateLoss();
			currentFragment = chartFragment;
		}
		// Also shows a fragment that was current but still hidden, such as one just re-added by
		// addChartFragment.
		showCurrentFragment();
	}

	protected void showCurrentFragment() {
		// Commits only when the visibility actually changes, so no empty transactions are queued.
		if (currentFragment != null && !currentFragment.isVisible()) {
			getSupportFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();
		}
	}

	protected void hideCurrentFragment() {
		if (currentFragment != null && currentFragment.isVisible()) {
			getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
		}
	}

	protected void refreshData() {
		startLoadTask();
	}

	protected void startLoadTask() {
		// Cancels a load that is still running before starting a new one, so it is not left
		// running without a reference.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		// createLoadTask must return a new, non-null task each time, because this method executes
		// it at once.
		loadTask = createLoadTask();
		loadTask.executeInParallel();
	}

	protected void showProgress(String msg) {
		// An activity embedded in a parent uses the parent as the dialog context. showProgress,
		// dismissProgress and isProgressShowing all choose it the same way, so they reach
		// DialogHelper through the same context.
		Activity statusContext = getParent() != null ? getParent() : this;
		DialogHelper.getInstance(statusContext).showProgress("请稍候...", msg,
				loadingListener);
		DialogHelper.getInstance(statusContext).setCancelable(true);
	}

	protected void dismissProgress() {
		Activity statusContext = getParent() != null ? getParent() : this;
		DialogHelper.getInstance(statusContext).dismiss();
	}

	protected boolean isProgressShowing() {
		Activity statusContext = getParent() != null ? getParent() : this;
		return DialogHelper.getInstance(statusContext).isShowing();
	}

	protected void cancelLoadTask() {
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	protected void showPopMenu(TextView anchor, ArrayList<MenuItem> menuItems,
			int publicType, SparseArray<Integer> maxSelectSizeArray,
			String privateDefaultSelection,
			ArrayList<Integer> currentMenuSelectionIndices, int menuIndex) {
		// Asking again for the menu that is already open closes it.
		if (selectedMenuIndex == menuIndex) {
			dismissPopMenu();
		} else {
			// Sets the previous header's arrow back to down before the new header takes the up
			// arrow.
			resetMenuArrow(true);
			selectedTextView = anchor;
			selectedTextView
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							getResources().getDrawable(
									R.drawable.figures_customer_up), null);
			selectedMenuIndex = menuIndex;
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.short_menu_pop_in, 0);
			// The first menu is added to R.id.popFragment. Later menus remove the old fragment and
			// replace it in the same transaction, and a new fragment is built each time.
			if (popMenuFragment == null) {
				popMenuFragment = new PopMenuFragment();
				popMenuFragment.setMenuData(menuItems, publicType,
						maxSelectSizeArray, privateDefaultSelection, menuIndex);
				if (currentMenuSelectionIndices == null) {
					popMenuFragment.setDefaultSelection(null);
				} else {
					popMenuFragment
							.setDefaultSelection(currentMenuSelectionIndices);
				}
				popMenuFragment.setSelectListener(this);
				transaction.add(R.id.popFragment, popMenuFragment)
						.commitAllowingStateLoss();
				// popMenuContainer is not assigned anywhere in this class, so a subclass must set
				// it before any menu is shown.
				popMenuContainer.setVisibility(View.VISIBLE);
			} else {
				transaction.remove(popMenuFragment);
				popMenuFragment = new PopMenuFragment();
				popMenuFragment.setMenuData(menuItems, publicType,
						maxSelectSizeArray, privateDefaultSelection, menuIndex);
				if (currentMenuSelectionIndices == null) {
					popMenuFragment.setDefaultSelection(null);
				} else {
					popMenuFragment
							.setDefaultSelection(currentMenuSelectionIndices);
				}
				popMenuFragment.setSelectListener(this);
				transaction.replace(R.id.popFragment, popMenuFragment)
						.commitAllowingStateLoss();
				popMenuContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onIndicesSelected(ArrayList<Integer> indices, int siftType) {

	}

	/**
	 * Returns true only when a menu was open and is now closed. onKeyDown uses this to decide
	 * between closing the menu and leaving the page.
	 */
	protected boolean dismissPopMenu() {
		if (popMenuFragment != null) {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(popMenuFragment).commitAllowingStateLoss();
			resetMenuArrow(false);
			popMenuContainer.setVisibility(View.GONE);
			PopMenuFragment.clearInstance();
			popMenuFragment = null;
			// Resetting to 0 lets the next showPopMenu call open a menu with any other index.
			selectedMenuIndex = 0;
			return true;
		} else {
			return false;
		}
	}

	protected void resetMenuArrow(boolean flag) {
		if (selectedTextView != null) {
			selectedTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.figures_customer_down), null);
		}
	}

	protected void exitPage() {
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH);
		int defaultYear = currentYear, defaultMonth = currentMonth;

		// history_month is read as a year, "-", and a 1-based month. For example, month part "7"
		// becomes 6 for Calendar's 0-based months. Without a history selection, the picker opens
		// on the current year and month.
		if ("历史数据".equals(sift.time) &&
				!TextUtils.isEmpty(sift.history_month)) {
			String[] matchedStr = sift.history_month.split("-");
			defaultYear = ColorAndRatioUtils.parseIntOrZero(matchedStr[0]);
			defaultMonth = ColorAndRatioUtils.parseIntOrZero(matchedStr[1]) - 1;
		}
		// The listener is given the current year and month, not the picker's default values.
		HistoryMonthPickListener timescopeSetListener = new HistoryMonthPickListener(
				this, currentYear, currentMonth);
		return new DatePickerBuilder(this,
				3, "开始时间", defaultYear,
				defaultMonth, -1, timescopeSetListener).create();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts, not auto-repeats while the key is held. It closes an
		// open menu or otherwise exits, and in both cases the event is consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (!dismissPopMenu()) {
				exitPage();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

    protected void fillSiftDefaults() {
        // Rebuilds the department menu from the application's organizations, then sets the
        // filter's code to the code OrgUtils.findCodeByKey returns for the current account.
        sift.departmentMenuItem = OrgUtils
                .buildMenuRoot(false, SOSApplication.getInstance().getOrganizations());
        String code = OrgUtils.findCodeByKey(PreferenceHelper.getCurrentAccountFromContext(SOSApplication.getInstance()),
				SOSApplication.getInstance().getOrganizations());
        if (sift != null) {
            sift.code = code;
            // For an owner, the code and department name move up to the parent organization when
            // one is found, and the filter is marked as a department view. Other users get both
            // flags false.
            if (sift.isOwner) {
                Organization org = OrgUtils.findParent(sift.code,
						SOSApplication.getInstance().getOrganizations());
                if (org != null) {
                    sift.code = org.getCode();
                    sift.department = org.getName();
                }
                sift.isDept = true;
                sift.isOwner = true;
            } else {
                sift.isDept = false;
                sift.isOwner = false;
            }
        } else {
            sift = new ReportSift();
        }
    }

    /**
     * Returns the instance the activity holds, so changes made through it affect this activity's
     * filter.
     */
    public ReportSift getSift() {
        return sift;
    }
}
