/*
 * Deprecated visit-ranking screen that shows the same points as a gray bar chart and as a list. A
 * VisitHandler presenter loads points from one of three tables chosen by the day, week and month
 * buttons. finishRefresh redraws both views from the shared points list and can show an error. The
 * chart and number buttons toggle which layout is visible, and a disabled button marks the current
 * choice. An optional guide dialog is shown on creation depending on stored preferences.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.adapter.VisitPointAdapter;
import com.talnodex.customer.VisitHandler;
import com.talnodex.customwidget.chartview.ChartItem;
import com.talnodex.customwidget.chartview.ChartStyle;
import com.talnodex.customwidget.chartview.MyGrayView;
import com.talnodex.dao.VisitPoint;
import com.talnodex.dao.VisitPointSort;
import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.TickCalculator;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.GuideDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访排行Activity
 */
@SuppressLint("NewApi")
@Deprecated
public class VisitChartActivityOld extends BaseActivity implements View.OnClickListener {
    public TextView backButton;
    public TextView warningButton;
    private TextView refreshDateView;
    private TextView rankingView;
    /**
     * 图表切换按钮
     */
    private Button chartImgButton;
    /**
     * 数字切换按钮
     */
    private Button digitalButton;
    /**
     * 日、周、月3个按钮
     */
    private Button dayButton;
    private Button weekButton;
    private Button monthButton;

    MyGrayView chartView;
    private View chartImgLayout;
    private GuideDialog guideDialog;

    /**
     * Selects which table loads and the chart title read from; the default is the daily table,
     * matching the day button that starts disabled.
     */
    String tableName = "ixnofen_today_visit_tb";

    // 表格相关控件及数据
    private ListView listView = null;
    private TextView lastUpdateView = null;
    private RelativeLayout tableLayout = null;
    /**
     * Created in initPresenter, which runs at the end of initView; every load, render and sync
     * goes through it.
     */
    VisitHandler presenter = null;
    private VisitPointAdapter adapter = null;
    /**
     * Shared by renderChart and renderTable; starts as an empty list in initPresenter.
     */
    List<VisitPoint> points = null;

    private Handler handler = new VisitChartOldHandler(this);

    /**
     * Passed to the progress dialog used by a manual refresh.
     */
    private final DialogCancelListener dialogListener = new VisitChartCancelListener(this);

    /**
     * 刷新全部信息
     */
    final void finishRefresh(String text) {
        // Both views are redrawn before any error dialog, so the screen shows the latest points
        // even when the message reports a failure.
        renderChart();
        renderTable();
        if (text != null) {
            showErrorDialog(text);
        }
    }

    /**
     * 显示错误信息弹窗
     */
    private void showErrorDialog(String text) {
        DialogHelper.getInstance(this)
                .showAlertDialog(getString(R.string.alert_dialog_tip), text,
                        getString(R.string.friendly_ok), new VisitChartDialogListener(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 拜访排名引导屏
        PreferenceHelper.getInstance(context).putBoolean("guide14", true);
        // guide14 is stored as true just before this call. The branch in showGuide therefore
        // depends only on "switchGuide": when it is set, loading starts; otherwise the guide
        // dialog opens.
        showGuide(this, "guide14", 14);
    }

    /**
     * 展示引导屏
     */
    public void showGuide(Context context, String name, int indexList) {
        // Both the named guide flag and the global "switchGuide" flag must be true to skip the
        // guide and go straight to loading.
        if (PreferenceHelper.getInstance(context).getBoolean(name) && PreferenceHelper.getInstance(this).getBoolean("switchGuide")) {
            // 添加loading，并刷新数据
            createProgress("请稍候…", "正在刷新数据…");
            createIng();
        } else {
            // The dialog is built once and reused, and it is shown only when not already on
            // screen; the flag is stored as true once it shows.
            if (guideDialog == null) {
                guideDialog = new GuideDialog(context, new VisitChartClickListener(this), indexList, 0);
            }
            if (!guideDialog.isShowing()) {
                guideDialog.show();
                PreferenceHelper.getInstance(context).putBoolean(name, true);
            }
        }
    }

    /**
     * 开始刷新
     */
    final void startRefresh() {
        // Closes an open guide before the progress dialog appears, so the two are not stacked.
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.cancel();
        }

        createProgress("请稍候…", "正在刷新数据…");
        createIng();
    }


    private void renderChart() {
        ChartStyle gh = chartView.getGh();
        // When no employee code is stored, the code is looked up from the current account's
        // device, and the chart title uses the org name of that code's parent.
        String codeRole = PreferenceHelper.getInstance(getApplicationContext()).getString("employeeCode");
        if ("".equals(codeRole)) {
            codeRole = presenter.getCodeByDeviceId(PreferenceHelper.getCurrentAccountFromContext(context));
        }
        String warningCode = presenter.getParentCode(codeRole);
        // 设置图表标题
        chartView.getTitle().setLabel(presenter.getOrgName(warningCode));

        VisitPointSort visitPointSort = presenter.getGrayPointSort(tableName);
        String dateStr = presenter.getLastUpdateText(tableName);
        refreshDateView.setText("最近更新:" + dateStr);
        // The ranking line is hidden, though it still keeps its space, when either the enterprise
        // total or the rank is missing.
        if (visitPointSort.getEntTotal() == null || visitPointSort.getEntRank() == null) {
            rankingView.setVisibility(View.INVISIBLE);
        } else {
            Spanned ranking = Html
                    .fromHtml("拜访水平：在图搜<font color='#fd6c92'>"
                            + visitPointSort.getEntTotal()
                            + "</font>家企业中排名<font color='#1da0e4'>"
                            + visitPointSort.getEntRank() + "</font>");
            rankingView.setVisibility(View.VISIBLE);
            rankingView.setText(ranking);
        }

        // The old bars are cleared first so each render starts from the current points only.
        gh.getItems().clear();

        for (VisitPoint visitPoint : points) {
            String name = visitPoint.getName();
            // Labels are cut to three characters; a five-character name keeps only its first
            // three.
            name = name.length() > 3 ? name.substring(0, 3) : name;
            // A "---" value is plotted as -1 rather than parsed, since that text cannot be read as
            // a float.
            if (visitPoint.getVisitPoint().equals("---"))
                gh.getItems().add(new ChartItem(name, -1));
            else
                gh.getItems().add(new ChartItem(name, Float.parseFloat(visitPoint.getVisitPoint())));
        }

        // The enterprise average becomes the chart's max value only when it is present and
        // non-empty.
        if (visitPointSort.getEnterpriseAvgRate() != null && !visitPointSort.getEnterpriseAvgRate().equals("")) {
            gh.setMaxValue(Float.parseFloat(visitPointSort.getEnterpriseAvgRate()));
        }

        // maxY stays 0 when there are no points or the first point is "---". Otherwise it is the
        // larger of the first point and the industry average; for example, 80 and 95 give 95. With
        // no usable average, the first point alone is used.
        float maxY = 0;
        if (points != null && points.size() != 0 && !points.get(0).getVisitPoint().equals("---")) {
            if (visitPointSort.getIndustryAvgRate() != null && !visitPointSort.getIndustryAvgRate().equals("") && !visitPointSort.getIndustryAvgRate().equals("---")) {
                gh.setAverageValue(Float.parseFloat(visitPointSort.getIndustryAvgRate()));
                // The first point is parsed as a float, like the later points.
                maxY = Float.parseFloat(points.get(0).getVisitPoint()) < Float.parseFloat(visitPointSort.getIndustryAvgRate())
                        ? Float
                        .parseFloat(visitPointSort.getIndustryAvgRate())
                        : Float
                        .parseFloat(points.get(0).getVisitPoint());
            } else {
                maxY = Float.parseFloat(points.get(0).getVisitPoint());
            }
        }
        // Axis ticks span 0 to maxY, with 9 passed as the tick count.
        chartView.getXyAxis().setValues(
                TickCalculator.computeTicks(0.0, maxY, 9));
        chartView.setHavePercentage(false);
        chartView.restartAnimation();
    }

    private void renderTable() {
        // The adapter receives the same list the chart used, so both views stay in step.
        adapter.setVisitPoints(points);
        adapter.notifyDataSetChanged();
        lastUpdateView.setText("最近更新:" + presenter.getLastUpdateText(tableName));
    }

    /**
     * 重置图表类型按钮
     */
    private void resetChartButtons() {
        // All chart-type buttons are re-enabled before the chosen one is disabled; the disabled
        // button marks the active view.
        digitalButton.setEnabled(true);
        chartImgButton.setEnabled(true);
    }

    /**
     * 重置日、周、月3个button的点击事件
     */
    private void resetRangeButtons() {
        dayButton.setEnabled(true);
        weekButton.setEnabled(true);
        monthButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_btn:
                refreshWithDialog();
                break;
            case R.id.top_left_imgBtn:
                doBack();
                break;
            case R.id.btnChartImg:
                resetChartButtons();
                chartImgButton.setEnabled(false);
                chartImgLayout.setVisibility(View.VISIBLE);
                tableLayout.setVisibility(View.GONE);
                break;
            case R.id.btnChartDigital:
                resetChartButtons();
                digitalButton.setEnabled(false);
                chartImgLayout.setVisibility(View.GONE);
                tableLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btnDay:
                // Each range button dismisses any open progress dialog, switches tableName,
                // disables itself and reloads from the chosen table.
                dissmissProgress();
                tableName = "ixnofen_today_visit_tb";
                resetRangeButtons();
                dayButton.setEnabled(false);
                loadData();
                break;
            case R.id.btnWeek:
                dissmissProgress();
                tableName = "ixnofen_week_visit_tb";
                resetRangeButtons();
                weekButton.setEnabled(false);
                loadData();
                break;
            case R.id.btnMonth:
                dissmissProgress();
                tableName = "ixnofen_month_visit_tb";
                resetRangeButtons();
                monthButton.setEnabled(false);
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        presenter.loadPointsAsync(0, "ixnofen_today_visit_tb");
    }

    private void loadData() {
        createProgress("请稍候…", "正在刷新数据…");
        presenter.loadPointsAsync(0, tableName);
    }

    private void refreshWithDialog() {
        // A manual refresh calls syncLocationPoint for the current table, with the cancel listener
        // attached to its progress dialog.
        createProgress("请稍候…", "正在刷新数据…", dialogListener);
        presenter.syncLocationPoint(0, tableName);
    }

    private void initPresenter() {
        // Results from the presenter come back through this activity's handler.
        presenter = new VisitHandler(context, handler);
        points = new ArrayList<VisitPoint>();
        // The adapter starts with no points; renderTable supplies the list later.
        adapter = new VisitPointAdapter(null, context);
        listView.setAdapter(adapter);
        presenter.loadPointsAsync(0, "ixnofen_today_visit_tb");
    }

    @Override
    public void initView() {
        chartImgLayout = findViewById(R.id.chartImg);
        chartView = (MyGrayView) findViewById(R.id.mygrayview);

        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        backButton.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.top_activity_name);
        topTitle.setText("拜访排名");
        TextView refreshBtn = (TextView) findViewById(R.id.top_right_btn);
        refreshBtn.setText("刷新");
        refreshBtn.setOnClickListener(this);
        warningButton = (TextView) findViewById(R.id.waring_btn);
        warningButton.setText("警告");

        warningButton.setOnClickListener(new IssueWarningClickListener(this));
        refreshDateView = (TextView) findViewById(R.id.tvRefreshDate);
        rankingView = (TextView) findViewById(R.id.tvRanking);

        chartImgButton = (Button) findViewById(R.id.btnChartImg);
        // The chart view and day range start selected, matching the visible chart layout and the
        // default daily table.
        chartImgButton.setEnabled(false);
        chartImgButton.setOnClickListener(this);
        digitalButton = (Button) findViewById(R.id.btnChartDigital);
        digitalButton.setOnClickListener(this);
        dayButton = (Button) findViewById(R.id.btnDay);
        dayButton.setEnabled(false);
        dayButton.setOnClickListener(this);
        weekButton = (Button) findViewById(R.id.btnWeek);
        weekButton.setOnClickListener(this);
        monthButton = (Button) findViewById(R.id.btnMonth);
        monthButton.setOnClickListener(this);

        tableLayout = (RelativeLayout) findViewById(R.id.table_list);
        listView = (ListView) findViewById(R.id.table_listview);
        lastUpdateView = (TextView) findViewById(R.id.table_lastupdate_time);
        // Called last because it attaches the adapter to listView, which is found just above.
        initPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_visit_rank;
    }
}
