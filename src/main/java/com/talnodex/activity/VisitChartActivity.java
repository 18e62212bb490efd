/*
 * Deprecated report screen that shows a visit ranking as either a bar chart or a table. The two
 * views are fragments stacked in one container, and reportSift holds the time, department,
 * ownership flag and chart-or-table type that all parts read. Data comes from a
 * VisitDataController and a VisitChartLoadTask, both tied to VisitChartTimerHandler. A menu
 * fragment slides in over a clickable mask, and closing it can trigger a reload. The sift is saved
 * and restored across recreation, and pending tasks and handler messages are dropped on pause and
 * destroy.
 */
package com.talnodex.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.ReportBaseActivity;
import com.talnodex.report.module.ReportSift;
import com.talnodex.report.module.visit.ReportVisitMenuFragment;
import com.talnodex.report.module.visit.VisitDataController;
import com.talnodex.report.module.visit.VisitRankingBarFragment;
import com.talnodex.report.module.visit.VisitRankingFormFragment;
import com.talnodex.userdefined.warings.IssueWaringActivity;

@Deprecated
public class VisitChartActivity extends ReportBaseActivity implements View.OnClickListener {
    /**
     * 拜访标题
     */
    private TextView descView;
    /**
     * 返回按钮
     */
    private TextView backButton;
    /**
     * 警告按钮
     */
    private TextView warningButton;
    /**
     * 刷新按钮
     */
    private TextView refreshButton;
    /**
     * 菜单按钮
     */
    private TextView menuButton;
    /**
     * 菜单栏蒙版
     */
    private View maskView;

    /**
     * 当前显示的统计图或统计表
     */
    private Fragment currentFragment;
    /**
     * Bar and table fragments share the report_charts_content container; only one is visible at a
     * time, and currentFragment names it.
     */
    VisitRankingBarFragment barFragment;
    VisitRankingFormFragment formFragment;
    /**
     * 菜单栏
     */
    private ReportVisitMenuFragment menuFragment;

    /**
     * Bound to both the handler and reportSift at construction, so it is rebuilt whenever the sift
     * object is replaced.
     */
    VisitDataController dataLoader;

    VisitChartTimerHandler handler;

    /**
     * At most one load task is kept; startRefreshTask cancels the previous one before starting
     * another.
     */
    private VisitChartLoadTask refreshTask;
    ReportSift reportSift;

    /**
     * Passed on to the warning screen only when non-empty.
     */
    String averageRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before initParams, because the data controller is constructed
        // with it.
        handler = new VisitChartTimerHandler(this);
        setContentView(R.layout.report_visit_ranking);
        initParams();
        initViews();
        bindListeners();
        initFragments();
        updateView();
    }

    private void initParams() {
        reportSift = getIntent().getParcelableExtra("LocationSift");
        if (reportSift == null) {
            // Default used when the launch intent carries no "LocationSift": chart view, "昨日"
            // time, empty department fields, both flags false.
            reportSift = new ReportSift("统计图", "昨日", "", "", false, false);
        }
        dataLoader = new VisitDataController(handler, reportSift);
    }

    public void initViews() {
        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        refreshButton = (TextView) findViewById(R.id.tv_location_refresh);
        menuButton = (TextView) findViewById(R.id.tv_location_menu);
        warningButton = (TextView) findViewById(R.id.tv_location_warning);
        descView = (TextView) findViewById(R.id.tv_desc);
        maskView = findViewById(R.id.v_zhezhao);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        warningButton.setOnClickListener(this);
        maskView.setOnClickListener(this);
    }

    /**
     * 第一次初始化，注册fragment
     */
    private void initFragments() {
        // On a first launch, form is added hidden and bar is added visible, so current starts as
        // bar. After recreation, if the restored form is hidden then bar stays current; otherwise
        // form does.
        FragmentManager manager = getFragmentManager();
        // Only adds fragments when the container is empty. On recreation the manager restores the
        // old ones, and the fields take them back by tag.
        Fragment top = manager.findFragmentById(R.id.report_charts_content);
        if (top == null) {
            barFragment = new VisitRankingBarFragment();
            formFragment = new VisitRankingFormFragment();

            manager.beginTransaction()
                    .add(R.id.report_charts_content, formFragment, "form")
                    .hide(formFragment)
                    .add(R.id.report_charts_content, barFragment, "bar")
                    .commitAllowingStateLoss();
        } else {
            barFragment = (VisitRankingBarFragment) manager.findFragmentByTag("bar");
            formFragment = (VisitRankingFormFragment) manager.findFragmentByTag("form");
        }
        // On recreation the one on screen stays current.
        currentFragment = top == null || formFragment.isHidden() ? barFragment : formFragment;
    }

    public void updateView() {
        updateTitle();
    }


    /**
     * Adds a fresh bar fragment and hides the form fragment, if present, so the bar fragment is
     * the one that ends up visible.
     */
    private void createBarFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        barFragment = new VisitRankingBarFragment();
        transaction.add(R.id.report_charts_content, barFragment, "bar");
        if (formFragment != null) {
            transaction.hide(formFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The table fragment is always added hidden; switchFragment decides when to show it.
     */
    private void createFormFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        formFragment = new VisitRankingFormFragment();
        transaction.add(R.id.report_charts_content, formFragment, "form").hide(formFragment).commitAllowingStateLoss();
    }

    /**
     * icon - 统计图
     * 切换到 统计表
     * icon - 统计表
     * 切换到 统计图
     */
    final void switchFragment() {
        // Missing fragments are created first, so the hide/show below never works on null.
        if (barFragment == null) {
            createBarFragment();
        }
        if (formFragment == null) {
            createFormFragment();
        }
        if (currentFragment == null) {
            currentFragment = barFragment;
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Only switches when the visible fragment disagrees with reportSift.type. For example, bar
        // current with type "统计表" hides bar and shows form with a right-in, left-out animation. If
        // current already matches the type, no transaction is committed.
        if (currentFragment == barFragment && "统计表".equals(reportSift.type)) {
            transaction.setCustomAnimations(R.animator.short_menu_pop_right_in, R.animator.short_menu_pop_left_out);
            transaction.hide(barFragment).show(formFragment).commitAllowingStateLoss();
            currentFragment = formFragment;
        } else if (currentFragment == formFragment && "统计图".equals(reportSift.type)) {
            transaction.setCustomAnimations(R.animator.short_menu_pop_left_in, R.animator.short_menu_pop_right_out);
            transaction.hide(formFragment).show(barFragment).commitAllowingStateLoss();
            currentFragment = barFragment;
        }
    }

    @Override
    public void initFilterState() {
        // Filter changes restart the load task rather than reusing the sync controller.
        startRefreshTask();
    }

    @Override
    protected void onPause() {
        // Cancels the task with interrupt so an unfinished load does not report back while paused.
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
        }
        hideMenu();
        // Clearing every pending message keeps timer or result messages from reaching a paused
        // screen.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
        }
        // The field is cleared so a later startRefreshTask does not touch a task from a destroyed
        // screen.
        refreshTask = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 按钮点击事件响应(返回、刷新、菜单、警告按钮)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_imgBtn:
                // 返回按钮
                goBack();
                break;
            case R.id.tv_location_refresh:
                // 刷新按钮
                reloadData();
                break;
            case R.id.tv_location_menu:
                // 菜单
                toggleMenu();
                break;
            case R.id.tv_location_warning:
                // 警告按钮
                Intent intent = new Intent();
                intent.setClass(this, IssueWaringActivity.class);
                intent.putExtra("jumpType", "1");
                if (!TextUtils.isEmpty(averageRate)) {
                    intent.putExtra("average", averageRate + "");
                }

                // The period code maps "昨日" to "0", "本周" to "1", and any other time value to "2".
                if (reportSift.time.equals("昨日")) {
                    intent.putExtra("pointType", "0");
                } else if (reportSift.time.equals("本周")) {
                    intent.putExtra("pointType", "1");
                } else {
                    intent.putExtra("pointType", "2");
                }

                startActivity(intent);
                break;
            default:
        }
    }

    private void goBack() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; auto-repeat events fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The open menu gets the first chance to consume back. With no menu, or when it
            // declines, the activity finishes.
            if (menuFragment == null || !menuFragment.handleBack()) {
                goBack();
            }
            // Returning true stops the default back behaviour, since finishing is already done
            // above.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新数据
     */
    private void reloadData() {
        // The loading indicator is shown before the sync starts.
        showLoading("正在刷新数据...");
        // The controller is rebuilt when it is missing or has lost its sift, so the sync always
        // runs against the current reportSift.
        if (dataLoader == null || dataLoader.getReportSift() == null) {
            dataLoader = new VisitDataController(handler, reportSift);
        }
        dataLoader.syncData();
    }

    @Override
    public void loadSift() {
        // Stops any sync in progress when the filter is being loaded.
        if (dataLoader != null) {
            dataLoader.cancelSync();
        }
    }

    /**
     * 刷新任务
     */
    final void startRefreshTask() {
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
        }

        refreshTask = new VisitChartLoadTask(this);
        refreshTask.execute();
    }

    /**
     * 显示菜单栏
     */
    private void toggleMenu() {
        // Only opens the menu; a second tap while it is open does nothing.
        if (menuFragment == null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.short_menu_pop_bottom_in, R.animator.short_menu_pop_bottom_out);
            menuFragment = new ReportVisitMenuFragment();
            transaction.replace(R.id.fl_menu_content, menuFragment);
            transaction.commitAllowingStateLoss();
            // The mask becomes visible with the menu, and its clicks are routed to this activity's
            // onClick.
            maskView.setVisibility(View.VISIBLE);
        }
    }

    public void hideMenu() {
        if (menuFragment != null) {
            // Hides the mask, removes the menu fragment and pops the whole back stack inclusively,
            // so no menu entries remain to be popped later.
            maskView.setVisibility(View.GONE);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(menuFragment).commitAllowingStateLoss();
            menuFragment = null;
            FragmentManager manager = getFragmentManager();
            manager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // needsRefresh is cleared before the task starts, so a reload requested while the menu was
        // open runs once.
        if (needsRefresh) {
            needsRefresh = false;
            startRefreshTask();
        }
    }

    /**
     * 更新title
     */
    final void updateTitle() {
        // Owners see time and department joined by a full-width comma, such as "昨日，" followed by
        // the department name; others see the time alone.
        if (reportSift.isOwner) {
            descView.setText(reportSift.time + "，" + reportSift.department);
        } else {
            descView.setText(reportSift.time);
        }
    }


    @Override
    public ReportSift getSift() {
        return reportSift;
    }

    /**
     * Text that is not a number yields 0 instead of an exception; for example, "12.5" gives 12.5f
     * and "abc" gives 0.
     */
    final float parseRate(String rate) {
        float f = 0;
        try {
            f = Float.valueOf(rate);
        } catch (NumberFormatException ex) {

        }
        return f;
    }

    /**
     * The result is truncated toward zero: a=1 and b=3 give 33.33, returned as 33. A b of 0 does
     * not throw; float division gives infinity, which casts to Integer.MAX_VALUE, or NaN for 0/0,
     * which casts to 0.
     */
    final int percent(float a, float b) {
        return (int) (a / b * 100);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The sift is saved under "SIFT" so filter choices survive recreation;
        // onRestoreInstanceState reads the same key.
        outState.putParcelable("SIFT", reportSift);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restoring runs after onCreate, so a saved sift replaces the intent-derived one. The
        // controller is rebuilt to match it, and the title is redrawn.
        if (savedInstanceState.getParcelable("SIFT") != null) {
            reportSift = savedInstanceState.getParcelable("SIFT");
            dataLoader = new VisitDataController(handler, reportSift);
            updateTitle();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
