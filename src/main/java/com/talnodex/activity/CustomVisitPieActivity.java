/*
 * Shows the customer-visit report as two pages in one container: a chart page (barFragment) and a
 * list page (formFragment). Only one is visible at a time, and currentFragment tracks which one by
 * identity. The filter is a ReportSift taken from the intent, saved across recreation and shared
 * with a CustomerVisitPresenter, which is built with VisitPieHandler. onVisitDataLoaded,
 * updateVisitList and refreshFormFragment take the loaded data and push it into the fragments.
 * Every new request first calls loadSift to cancel any pending one. A bottom menu fragment with a
 * mask edits the filter, and closing it can start a reload.
 */
package com.talnodex.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.dao.Customer;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.report.ReportBaseActivity;
import com.talnodex.report.module.ReportSift;
import com.talnodex.report.module.customer.CustomerVisitBarFragment;
import com.talnodex.report.module.customer.CustomerVisitFormFragment;
import com.talnodex.report.module.customer.CustomerVisitPresenter;
import com.talnodex.report.module.customer.ReportCustomerVisitMenuFragment;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;

/**
 * 客户拜访
 */
@Deprecated
public class CustomVisitPieActivity extends ReportBaseActivity implements View.OnClickListener {
    // ///////////////////////////////////////////////////////////////////////////
    // VIEW
    // ///////////////////////////////////////////////////////////////////////////
    private TextView topLeftBtn;

    /**
     * Label filled by updateLevelLabel from sift.customerlevel; it is refreshed after each data
     * load and after each page switch.
     */
    private TextView descText ;

    private TextView refreshBtn;
    
    private TextView menuBtn;

    /**
     * Visible only while the menu fragment is open. This activity is its click listener, but
     * onClick has no case for its id, so taps on it fall into the default branch.
     */
    private View maskView;

    // ///////////////////////////////////////////////////////////////////////////
    // MODEL
    // ///////////////////////////////////////////////////////////////////////////
    private ReportSift sift;

    /**
     * 菜单选择器
     */
    private ReportCustomerVisitMenuFragment menuFragment;

    /**
     * Always compared with == against barFragment or formFragment, so it must hold one of those
     * two instances for the toggles to work.
     */
    private Fragment currentFragment; // 当前显示的Fragment

    private CustomerVisitBarFragment barFragment; // 图表页

    private CustomerVisitFormFragment formFragment; // 列表显示

    /**
     * Passed to every presenter this activity creates; its queued messages are dropped in onPause
     * and onDestroy.
     */
    private VisitPieHandler handler;

    private CustomerVisitPresenter visitDataLoader;

	/**
	 * Reads sift without a null check, so it may run only after initSift, which always leaves sift
	 * non-null.
	 */
	public void updateLevelLabel()
	{
		descText.setText("客户等级："+ sift.customerlevel);
	}

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before initSift, because initSift builds the presenter with this handler.
        this.handler = new VisitPieHandler(this);
        setContentView(R.layout.report_customer_visit);
        // The order matters: sift must exist before refreshLevelLabel reads it, and views must be
        // found before listeners are bound and before fragments go into report_charts_content.
        initSift();

        initViews();
        bindClickListeners();
        initFragments();

        refreshLevelLabel();
    }

    private void initSift() {
        // Uses the filter passed under "LocationSift"; without one it falls back to a this-week,
        // all-levels filter.
        this.sift = this.getIntent().getParcelableExtra("LocationSift");
        if (this.sift == null) {
            this.sift = new ReportSift("本周", "全部");
        }
        this.visitDataLoader = new CustomerVisitPresenter(this.handler, this.sift);
    }

    public void initViews() {
        this.topLeftBtn = (TextView) this.findViewById(R.id.top_left_imgBtn);
        this.refreshBtn = (TextView) this.findViewById(R.id.tv_location_refresh);
        this.menuBtn = (TextView) this.findViewById(R.id.tv_location_menu);
        this.descText = (TextView) this.findViewById(R.id.tv_desc);
        this.maskView = this.findViewById(R.id.v_zhezhao);
    }

    private void bindClickListeners() {
        this.topLeftBtn.setOnClickListener(this);
        this.refreshBtn.setOnClickListener(this);
        this.menuBtn.setOnClickListener(this);
        this.maskView.setOnClickListener(this);
    }

    private void initFragments() {
        FragmentManager fm = this.getFragmentManager();

        // After recreation the FragmentManager has already restored both fragments into the
        // container, so a non-null result means they are looked up by tag instead of being added a
        // second time.
        Fragment obyFragment = fm.findFragmentById(R.id.report_charts_content);

        if (null == obyFragment) {
            this.barFragment = new CustomerVisitBarFragment();
            this.formFragment = new CustomerVisitFormFragment();

            FragmentTransaction tx = fm.beginTransaction();
            // The list page is added first and hidden, and the chart page is added after it, so
            // the chart is what the user sees at first.
            tx.add(R.id.report_charts_content, this.formFragment, "visit_form") // 先添加列表页
                    .hide(this.formFragment) // 隐藏列表页
                    .add(R.id.report_charts_content, this.barFragment, "visit_bar") // 添加图表页
                    .commitAllowingStateLoss();
        } else {
            this.barFragment = (CustomerVisitBarFragment) fm.findFragmentByTag("visit_bar");
            this.formFragment = (CustomerVisitFormFragment) fm.findFragmentByTag("visit_form");
        }
        // A visible list page means the restored state was on the list; in every other case the
        // chart counts as current.
        this.currentFragment = (this.formFragment != null && !this.formFragment.isHidden())
                ? this.formFragment : this.barFragment;
    }

    public void refreshLevelLabel() {
        updateLevelLabel();
    }
    
    /**
     * 切换Fragment，根据情况显示图表页或者列表页
     */
    private void toggleFragment() {
		// When results arrive on the list page, switchFragment hides the list and shows the chart,
		// and current becomes bar. On the chart page it only unhides the chart if something had
		// hidden it.
		if (this.currentFragment == this.formFragment) { // 如果当前是列表页，切换到图表页
			switchFragment();
		} else {
			showCurrentFragment();
		}
    }

    private void switchFragment() {
        FragmentTransaction tx = this.getFragmentManager()
                .beginTransaction();
        // Going from chart to list slides in from the right; the else branch uses the mirrored
        // animations.
        if (this.currentFragment == this.barFragment) {
            tx.setCustomAnimations(R.animator.short_menu_pop_right_in,
                    R.animator.short_menu_pop_left_out);
            tx.hide(this.barFragment)
                    .show(this.formFragment)
                    .commitAllowingStateLoss();
            this.currentFragment = this.formFragment;
        } else if (this.currentFragment == this.formFragment) {
            tx.setCustomAnimations(R.animator.short_menu_pop_left_in,
                    R.animator.short_menu_pop_right_out);
            tx.hide(this.formFragment)
                    .show(this.barFragment)
                    .commitAllowingStateLoss();
            this.currentFragment = this.barFragment;
        }
    }

    /**
     * 显示当前的Fragment
     */
    private void showCurrentFragment() {
        // Commits a transaction only when the current page is actually hidden.
        if (this.currentFragment == null) {
            return;
        }
        if (this.currentFragment.isHidden()) {
            FragmentTransaction tx = this.getFragmentManager()
                    .beginTransaction();
            tx.show(this.currentFragment);
            tx.commitAllowingStateLoss();
        }
    }
    
    /**
     * Hides the visible page but leaves currentFragment unchanged, so showCurrentFragment or
     * toggleFragment can bring the same page back later.
     */
    private void hideCurrentFragment() {
        FragmentTransaction tx = this.getFragmentManager().beginTransaction();
        tx.hide(this.currentFragment);
        tx.commitAllowingStateLoss();
    }

    final void hideFragment() {
        this.hideCurrentFragment();

    }

    @Override
    public void initFilterState() {
        // true asks the presenter to reload the filter options along with the chart data.
        this.refreshData(true);
    }

    @Override
    protected void onPause() {
        // Closes the menu so it is not left attached while paused, then drops queued handler
        // messages so none are handled until the screen returns.
        this.closeMenuFragment();
        this.handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_imgBtn:
                this.onBackClicked();
                break;

            case R.id.tv_location_refresh:
                this.onRefreshClicked();
                break;

            case R.id.tv_location_menu:
                this.showMenuFragment();
                break;

            default:
                break;
        }
    }


	/**
	 * The chart page reloads everything, including the filter. The list page reloads only the
	 * list, with no selected pie series.
	 */
	private void onRefreshClicked() {
		if (this.currentFragment == this.barFragment) { // 如果当前是图表页，则全部刷新
			this.refreshData(true);
		} else if (this.currentFragment == this.formFragment) { // 如果是列表页，刷新列表数据
			this.refreshSerieData(null);
		}
	}

	/**
	 * On the list page it cancels the in-flight list request and returns to the chart; on the
	 * chart page it closes the activity.
	 */
	private void onBackClicked() {
		if (this.currentFragment == this.formFragment) { // 如果当前是列表页，则显示图表
			this.loadSift();
			this.showBarFragment();
		} else { // 当前是图表页,直接返回
			this.finish();
		}
	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here. An open menu gets the first chance through
        // handleBack; if it returns false, page-level back applies. Repeats and other keys go to
        // the superclass.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (this.menuFragment == null || !this.menuFragment.handleBack()) {
                this.onBackClicked();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void loadSift() {
        // Despite its name, this only cancels the presenter's pending request.
        if (this.visitDataLoader != null) {
            this.visitDataLoader.cancelRequest();
        }
    }

    private void refreshData(boolean loadAllFilter) {
		// When offline, it shows an alert whose listener is CustomVisitPieFinishListener. When
		// online, it cancels the old request, shows loading, rebuilds the presenter if it is
		// missing or has lost its filter, and then requests the pie data.
		if (!TimeUtils.isNetworkAvailable(this)) {
			DialogHelper.getInstance(this).showAlertDialog("提示", "网络连接不可用，请检查网络", "确定", new CustomVisitPieFinishListener(this));
		} else {
			this.loadSift();
			this.showLoading("正在刷新数据…");
			if (this.visitDataLoader == null
					|| this.visitDataLoader.getFilter() == null) {
				this.visitDataLoader = new CustomerVisitPresenter(this.handler,
						this.sift);
			}
			this.visitDataLoader.loadPie(loadAllFilter);
		}
    }

    /**
     * 处理Presenter回传的数据
     *
     * @param result 图表数据
     */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void onVisitDataLoaded(@SuppressWarnings("rawtypes") ArrayList result) {
		// Runs before the size check, so the chart page comes back into view even when the result
		// is null or malformed.
		this.toggleFragment(); // 显示图表Fragment

		// Expects exactly three entries: [0] visit list, [1] per-level visit list, [2] PieData.
		// Any other shape skips the chart update, but the label is still refreshed.
		if ((result != null) && (result.size() == 3)) {
			ArrayList visitDataList = (ArrayList) result.get(0);
			ArrayList levelVisitDataList = (ArrayList) result.get(1);
			PieData pieData = (PieData) result.get(2);

			// 更新图表页
			if ((this.barFragment != null) && (!this.barFragment.isDetached())) {
				this.barFragment.showData(visitDataList, levelVisitDataList, pieData);
			}
		}
		// 主界面重新刷新
		this.updateLevelLabel();
    }

    /**
     * 查询列表数据，并显示到Fragment
     *
     * @param selectedSerie 被选中的饼状图数据
     */
	public void refreshSerieData(PieSerie selectedSerie) {
		// Called with null from the refresh button. initAdapter resets the list before loading
		// starts, and formFragment is used without a null check here.
		if (!TimeUtils.isNetworkAvailable(this)) {
			DialogHelper.getInstance(this).showAlertDialog("提示", "网络连接不可用，请检查网络", "确定",
            new CustomVisitPieRetryListener(this));
		} else {
			this.loadSift();
			this.formFragment.initAdapter();
			this.showLoading("正在刷新数据…");
			if (this.visitDataLoader == null || this.visitDataLoader.getFilter() == null) {
				this.visitDataLoader = new CustomerVisitPresenter(
						this.handler, this.sift);
			}
			this.visitDataLoader.setVisitCountFromSerie(selectedSerie);
		}
    }

    /**
     * Loads the next page without cancelling the current request and without a loading dialog;
     * offline, it shows an alert with a reload listener instead.
     */
    public void loadVisitData() {
        if (!TimeUtils.isNetworkAvailable(this)) {
            DialogHelper.getInstance(this).showAlertDialog("提示", "网络连接不可用，请检查网络", "确定",
                    new CustomVisitPieReloadListener(this));
            return;
        }

        if (this.visitDataLoader == null
                || this.visitDataLoader.getFilter() == null) {
			this.visitDataLoader = new CustomerVisitPresenter(this.handler, this.sift);
        }
        this.visitDataLoader.loadNextPage();
    }

    final void updateVisitList(ArrayList<Customer> customers) {
        if (this.formFragment != null) {
			// Only "本月" gives the monthly caption; every other time value gives the weekly
			// caption.
			String timeText = "本月".equals(CustomVisitPieActivity.this.sift.time) ? "本月被拜访"
					: "本周被拜访";
            this.formFragment.setVisitTimeText(timeText);
            this.formFragment.appendCustomers(customers);
        }
    }

    final void refreshFormFragment() {
        if (this.formFragment != null) {
            // Turns off pull-to-load on the list.
            this.formFragment.disablePullLoad();
        }
    }

    public void showFormFragment() {
        // Returns early when already on the list, so repeated calls add no empty, animated
        // transactions.
        if (this.currentFragment == this.formFragment) {
            return;
        }
        FragmentTransaction tx = this.getFragmentManager()
                .beginTransaction();
        tx.setCustomAnimations(R.animator.short_menu_pop_right_in,
                R.animator.short_menu_pop_left_out);
        tx.hide(this.barFragment)
                .show(this.formFragment)
                .commitAllowingStateLoss();
        this.currentFragment = this.formFragment;
        
        this.updateLevelLabel();
    }

    public void showBarFragment() {
        // Mirror of showFormFragment, using the right-to-left return animation.
        if (this.currentFragment == this.barFragment) {
            return;
        }
        FragmentTransaction tx = this.getFragmentManager()
                .beginTransaction();
        tx.setCustomAnimations(R.animator.short_menu_pop_left_in,
                R.animator.short_menu_pop_right_out);
        tx.hide(this.formFragment)
                .show(this.barFragment)
                .commitAllowingStateLoss();
        this.currentFragment = this.barFragment;

        this.updateLevelLabel();
    }

    @Override
    public ReportSift getSift() {
        return this.sift;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current filter under "SIFT", which onRestoreInstanceState reads back.
        outState.putParcelable("SIFT", this.sift);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Replaces the filter only when one was saved, so otherwise the value set in initSift
        // stays.
        if (savedInstanceState.getParcelable("SIFT") != null) {
            this.sift = savedInstanceState.getParcelable("SIFT");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void showMenuFragment() {
        // Only one menu can exist at a time. It is placed into fl_menu_content with replace and is
        // not added to the back stack, while the mask is shown to cover the content.
        if (this.menuFragment == null) {
            FragmentTransaction tx = this.getFragmentManager()
                    .beginTransaction();
            tx.setCustomAnimations(R.animator.short_menu_pop_bottom_in,
                    R.animator.short_menu_pop_bottom_out);
            this.menuFragment = new ReportCustomerVisitMenuFragment();
            tx.replace(R.id.fl_menu_content, this.menuFragment);
            tx.commitAllowingStateLoss();
            this.maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭菜单后刷新数据时传入的参数
     */
    private boolean pendingRefresh = false;

    /**
     * Sets the argument that closeMenuFragment passes to refreshData once the menu is closed.
     */
    public void markPendingRefresh() {
        this.pendingRefresh = true;
    }
    
    public void closeMenuFragment() {
        // Hides the mask, removes the menu and clears the whole back stack; menuFragment is set to
        // null so showMenuFragment can open a new one.
        if (this.menuFragment != null) {
            this.maskView.setVisibility(View.GONE);
			this.getFragmentManager().beginTransaction().remove(this.menuFragment).commitAllowingStateLoss();
            this.menuFragment = null;
			this.getFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // When needsRefresh is set, it reloads with pendingRefresh as the loadAllFilter flag, then
        // resets both flags so the next close does not repeat the request.
        if (this.needsRefresh) {
            this.refreshData(this.pendingRefresh); // 关闭了菜单后发出请求
            this.needsRefresh = false;
            this.pendingRefresh = false;
        }
    }
}
