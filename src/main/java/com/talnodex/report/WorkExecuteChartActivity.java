/*
 * Drives the work-execution report screen, wiring filter controls for time, department and chart
 * type to a shared ReportSift and building chart data from work statistics. The sift comes from
 * the launching intent, or from defaults chosen by the stored owner flag. setupData and initEvents
 * then show or hide the department filter and bottom bar and write the current filter texts.
 * Tapping a filter opens a pop menu tagged 1, 2 or 3, and onItemsSelected updates the sift for
 * that tag. Time and department choices reload data, while a type choice only switches between the
 * chart and table fragments. buildPieData and the two bar builders turn statistics into pie slices
 * with whole-number percents and into bar rows scaled against the largest value.
 */
package com.talnodex.report;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.GuideHelper;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.entity.WorkItemCount;
import com.talnodex.entity.WorkStatistics;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.view.workexecute.WorkExecuteMapActivity;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.report.module.ReportSift;
import com.talnodex.report.module.location.LocationFormPresenter;
import com.talnodex.report.module.work.ReportItem;
import com.talnodex.report.module.work.WorkExecuteBarFragment;
import com.talnodex.report.module.work.WorkExecuteFormFragment;
import com.talnodex.report.view.PieMainData;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ScreenshotUtil;
import com.talnodex.util.netcache.RetryTask;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NickName("gzzxfxbb")
public class WorkExecuteChartActivity extends BaseReportActivity implements View.OnClickListener {

    @Override
    protected Handler createHandler() {
        // Messages for this screen are handled by a WorkExecuteChartHandler bound to this
        // activity.
        return new WorkExecuteChartHandler(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_work_analysis;
    }

    @Override
    protected void loadSiftFromIntent() {
        // A sift passed by the caller under "LocationSift" wins. Otherwise the default depends on
        // whether the stored owner flag is "1": that variant passes true as the fifth argument
        // with one time string, and the other passes false with a different time string.
        sift = getIntent().getParcelableExtra("LocationSift");
        if(null == sift) {
            if("1".equals(PreferenceHelper.getOwner())) {
                sift = new ReportSift("\u7edf\u8ba1\u56fe", "\u4eca\u65e5", "", "", true, false);
            } else {
                sift = new ReportSift("\u7edf\u8ba1\u56fe", "\u6628\u65e5", "", "", false, false);
            }
        }
    }

    @Override
    protected void initViews() {
        // The presenter receives the handler and sift current at this moment, so both need to be
        // set before this runs.
        locationPresenter = new LocationFormPresenter(handler, sift);
    }
    String sift3;
    private TextView topLeftButton;
    private RelativeLayout timeSiftLayout;
    private RelativeLayout departmentSiftLayout;
    private RelativeLayout typeSiftLayout;
    private TextView timeSiftText;
    private TextView departmentSiftText;
    private TextView typeSiftText;
    private ImageView locationIcon;
    private TextView locationText;
    private ImageView shareIcon;
    LocationFormPresenter locationPresenter;
    private TextView clickRefreshText;
    private View bottomBar;

    @Override
    protected void initHeader() {
        topLeftButton = (TextView) findViewById(R.id.top_left_imgBtn);
        timeSiftLayout = (RelativeLayout) findViewById(R.id.rl_sift_time);
        departmentSiftLayout = (RelativeLayout) findViewById(R.id.rl_sift_dep);
        typeSiftLayout = (RelativeLayout) findViewById(R.id.rl_sift_type);
        timeSiftText = (TextView) findViewById(R.id.tv_sift_time);
        departmentSiftText = (TextView) findViewById(R.id.tv_sift_dep);
        typeSiftText = (TextView) findViewById(R.id.tv_sift_type);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        locationText = (TextView) findViewById(R.id.tv_location);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        // popMenuContainer is inherited; tapping it dismisses the open pop menu.
        popMenuContainer = findViewById(R.id.sift_zhezhao);
        clickRefreshText = (TextView) findViewById(R.id.tv_click_refresh);
        bottomBar = findViewById(R.id.rl_report_bottom);
    }

    @Override
    protected void initFilter() {
        topLeftButton.setOnClickListener(this);
        timeSiftLayout.setOnClickListener(this);
        departmentSiftLayout.setOnClickListener(this);
        typeSiftLayout.setOnClickListener(this);
        locationText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        popMenuContainer.setOnClickListener(this);
        clickRefreshText.setOnClickListener(this);
    }

    @Override
    protected void setupData() {
        // Only owners see the department filter, and isDept mirrors that visibility.
        if(sift.isOwner) {
            departmentSiftLayout.setVisibility(View.VISIBLE);
            sift.isDept = true;
        } else {
            departmentSiftLayout.setVisibility(View.GONE);
            sift.isDept = false;
        }
    }

    @Override
    protected void initEvents() {
        timeSiftText.setText(sift.time);
        // The bottom bar is shown only when the time filter equals the first time-menu option, the
        // same string the owner default uses.
        if ("\u4eca\u65e5".equals(sift.time)) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
        // Department text is written only for owners, since the filter is hidden for everyone
        // else.
        if(sift.isOwner) {
            departmentSiftText.setText(sift.department);
        }
        typeSiftText.setText(sift.type);
    }

    @Override
    protected BaseReportFragment createChartFragment() {
        return new WorkExecuteBarFragment();
    }

    @Override
    protected BaseReportFragment createTableFragment() {
        return new WorkExecuteFormFragment();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        GuideHelper.noOpGuide(this, "guide_trace_from_report2");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_imgBtn:
                UserTrackLogger.logButtonClick("fh");
                exitPage();
                break;
            case R.id.sift_zhezhao:
                dismissPopMenu();
                break;
            case R.id.tv_location:
                UserTrackLogger.logButtonClick("dw");
                // The map screen's tag is handed over through the static pendingTag, which is set
                // just before the activity starts.
                Intent intent = new Intent(WorkExecuteChartActivity.this, WorkExecuteMapActivity.class);
                WorkExecuteMapActivity.pendingTag = sift3;
                startActivity(intent);
                break;
            case R.id.iv_share:
                UserTrackLogger.logButtonClick("fx");
                ScreenshotUtil.shareScreenshot(this);
                break;
            case R.id.rl_sift_time:
                UserTrackLogger.logButtonClick("sj");
                ArrayList<MenuItem> timeItems = new ArrayList<MenuItem>();
                timeItems.add(new MenuItem(false, "\u4eca\u65e5", null));
                timeItems.add(new MenuItem(false, "\u672c\u5468", null));
                timeItems.add(new MenuItem(false, "\u672c\u6708", null));

                // The selected index follows the item order above: the second option gives 1, the
                // third gives 2, and any other value, including an unknown time, gives 0.
                ArrayList<Integer> selectedTimes = new ArrayList<Integer>(1);
                if("\u672c\u5468".equals(sift.time)) {
                    selectedTimes.add(1);
                } else if("\u672c\u6708".equals(sift.time)) {
                    selectedTimes.add(2);
                } else {
                    selectedTimes.add(0);
                }
                // The last argument, 1, comes back as menuType in onItemsSelected and marks a time
                // choice.
                showPopMenu(timeSiftText, timeItems, 1, null, "\u65f6\u95f4", selectedTimes, 1);
                break;
            case R.id.rl_sift_dep:
                UserTrackLogger.logButtonClick("bm");
                // The department tree is built once from the application's organizations and
                // cached on the sift, so later taps reuse it.
                if(null == sift.departmentMenuItem) {
                    sift.departmentMenuItem = OrgUtils.buildMenuRoot(false, SOSApplication
                            .getInstance().getOrganizations());
                }
                ArrayList<MenuItem> deptMenuItmes = new ArrayList<MenuItem>();
                deptMenuItmes.add(sift.departmentMenuItem);
                // findItemPath gives the index path to the currently selected code, so the menu
                // opens with that department marked.
                ArrayList<Integer> selectedDepts = sift.findItemPath(sift.code, sift.departmentMenuItem);

                showPopMenu(departmentSiftText, deptMenuItmes, 11, null, "\u90e8\u95e8", selectedDepts, 2);
                break;
            case R.id.rl_sift_type:
                UserTrackLogger.logButtonClick("tb");
                ArrayList<Integer> selectedItems = new ArrayList<Integer>();

                // The two type strings map to indices 1 and 2, and anything else selects 0; items
                // are passed as null with menu kind 12.
                if("\u7edf\u8ba1\u56fe".equals(sift.type)) {
                    selectedItems.add(1);
                } else if("\u7edf\u8ba1\u8868".equals(sift.type)) {
                    selectedItems.add(2);
                } else {
                    selectedItems.add(0);
                }
                showPopMenu(typeSiftText, null, 12, null, "\u56fe\u8868", selectedItems, 3);
                break;

            case R.id.tv_click_refresh:
                startLoadTask();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemsSelected(ArrayList selectedItems, String parentTitle, int menuType) {
        // menuType is the last argument given to showPopMenu: 1 for time, 2 for department, 3 for
        // chart type. For 1 and 3 the first selected entry is read as a String. For 2 it is a
        // MenuItem whose name and code replace the department; a null or empty selection leaves
        // the sift unchanged but still triggers a reload.
        if(menuType == 1) {
            String text = (String) selectedItems.get(0);
            sift.time = text;
        } else if(menuType == 2) {

            if(selectedItems != null && selectedItems.size() > 0) {
                sift.isDept = true;

                MenuItem item = (MenuItem) selectedItems.get(0);
                sift.department = item.getName();
                sift.code = item.getCode();
            }
        } else if(menuType == 3) {
            String text = (String) selectedItems.get(0);
            sift.type = text;

            // A type change swaps between chart and table only when a fragment is visible, then
            // refreshes the filter texts. It returns early, so no data reload starts.
            dismissPopMenu();
            if (currentFragment != null && currentFragment.isVisible()) {
                switchFragment();
            }


            initEvents();
            return;
        }
        // Time and department changes close the menu, reload the data and then refresh the filter
        // labels.
        dismissPopMenu();
        startLoadTask();
        initEvents();
    }

    @Override
    protected RetryTask createLoadTask() {
        return new WorkExecuteChartTask(this);
    }

    /**
     * Sums counts per work name across all records, so two records each counting 3 for one name
     * merge into one entry of 6. Entries are ordered with WorkRankComparator. The result is a
     * two-element list: the PieSerie list with names, counts, percents and colors, then a
     * PieMainData list holding only slices with a positive percent. Returns null when there are no
     * counts or every count is zero.
     */
    final ArrayList buildPieData(List<WorkStatistics> data) {
        HashMap<String, Integer> countMap = new HashMap<String, Integer>();
        for(WorkStatistics workStatistics : data) {
            for(WorkItemCount itemCount : workStatistics.getData()) {
                if(countMap.containsKey(itemCount.getWorkName())) {
                    countMap.put(itemCount.getWorkName(), countMap.get(itemCount.getWorkName()) + itemCount.getCount());
                } else {
                    countMap.put(itemCount.getWorkName(), itemCount.getCount());
                }
            }
        }
        List<WorkItemCount> countList = new ArrayList<WorkItemCount>();
        for(Map.Entry<String, Integer> entry : countMap.entrySet()) {
            WorkItemCount itemCount = new WorkItemCount(entry.getKey(), entry.getValue());
            countList.add(itemCount);
        }
        if(countList.size() > 0) {
            Collections.sort(countList, new WorkRankComparator(this));
            ArrayList<PieSerie> pieseries = new ArrayList<PieSerie>();
            int sumNum = 0;
            for (int k = 0; k < countList.size(); k++) {
                PieSerie pieSerie = new PieSerie();
                WorkItemCount itemCount = countList.get(k);
                pieSerie.setName(itemCount.getWorkName());
                sumNum += itemCount.getCount();
                pieSerie.setNum(itemCount.getCount());
                pieseries.add(pieSerie);
            }

            if(0 != sumNum) {
                int maxPercent = 100;
                for (int c = 0, size = pieseries.size(); c < size; c++) {
                    PieSerie pi = pieseries.get(c);
                    // Each share is rounded half up to a whole percent. While budget remains, a
                    // share rounding to 0 is raised to 1, and each assigned percent is taken from
                    // the budget. Counts 300 and 1 in that order give 100, then 0 because the
                    // budget is spent, and the 0 slice is later left out of pieData.
                    int percent = new BigDecimal(String.valueOf((pi.getNum() * 1.0f / (sumNum * 1.0f)) * 100)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if(maxPercent > 0 && percent < 1) {
                        percent = 1;
                    }
                    maxPercent = maxPercent - percent;
                    pi.setPercent(percent);
                }
                int tPercent = 0;
                for (PieSerie pi : pieseries) {
                    tPercent += pi.getPercent();
                }
                // Only a shortfall is corrected, by adding it to the first slice: counts 1, 1 and
                // 1 round to 33 each for 99, so the first becomes 34. A total above 100, such as
                // six equal counts rounding to 17 each for 102, is left as is.
                if (tPercent < 100) {
                    PieSerie pi = pieseries.get(0);
                    pi.setPercent(100 - tPercent + pi.getPercent());
                }
                // 给每个扇形分配颜色
                int[] colors = ColorAndRatioUtils.colorPalette(pieseries.size());// 颜色搭配

                // Colors come from a palette sized to the slice count and are assigned by index.
                for (int c = 0, size = pieseries.size(); c < size; c++) {
                    pieseries.get(c).setColor(colors[c]);

                }

                ArrayList pieData = new ArrayList();
                for (int c = 0, size = pieseries.size(); c < size; c++) {
                    int percent = pieseries.get(c).getPercent();
                    if (percent > 0)
                        pieData.add(new PieMainData(percent * 1.0f, pieseries
                                .get(c).getColor()));
                }

                ArrayList combineParams = new ArrayList();
                combineParams.add(pieseries);
                combineParams.add(pieData);
                return combineParams;
            }
        }
        return null;
    }

    /**
     * Builds one bar per record, valued by the record's total count, which computeRecordTotal
     * first writes back into the record. Each ratio is the total divided by the largest total, and
     * every row carries the same average ratio; all ratios are 0 when the largest total is 0. Rows
     * are sorted with WorkItemPercentComparator, and null or empty data gives an empty list.
     */
    final List<ReportItem> buildBarItems(List<WorkStatistics> data, List<Organization> organizations) {
        List<ReportItem> reportItems = new ArrayList<ReportItem>();
        if(null != data && data.size() > 0) {

            int sum = 0;
            int max = 0;
            for(WorkStatistics workStatistics : data) {
                computeRecordTotal(workStatistics);
                sum += workStatistics.getSum();
                max = max < workStatistics.getSum() ? workStatistics.getSum() : max;
            }
            // The mean is integer-divided before scaling: totals 3, 4 and 8 give 15 / 3 = 5 and a
            // ratio of 5 / 8 = 0.625, while totals 1, 2 and 2 give 5 / 3 = 1 and 1 / 2 = 0.5.
            float aveRate = max == 0 ? 0f : ((sum / data.size()) * 1.0f / max) * 1.0f;
            for(WorkStatistics workStatistics : data) {
                ReportItem reportItem = new ReportItem();
                Organization org = OrgUtils.findByCodeFirstMatch(workStatistics.getEmployeeCode(), organizations);
                String name = org.getName();
                // Names of four or more characters are cut to their first three plus "..", so a
                // five-character name shows as three characters and two dots.
                if(name.length() >= 4) {
                    name = name.substring(0, 3) + "..";
                }
                reportItem.setName(name);
                reportItem.setValue(workStatistics.getSum() + "");
                reportItem.setRatio(max == 0 ? 0f : workStatistics.getSum() * 1.0f / max * 1.0f);
                reportItem.setShowAverage(true);
                reportItem.setAverageRatio(aveRate);
                reportItems.add(reportItem);
            }
            Collections.sort(reportItems, new WorkItemPercentComparator(this));
        }
        return reportItems;
    }

    /**
     * Uses the same bar layout as buildBarItems, but measures each row by its work execute rate
     * string. That string is parsed with parseIntOrZero for the ratio, maximum and average, while
     * the displayed value is the unparsed string.
     */
    final List<ReportItem> buildBarItemsByCount(List<WorkStatistics> data, List<Organization> organizations) {
        List<ReportItem> reportItems = new ArrayList<ReportItem>();
        if(null != data && data.size() > 0) {

            int sum = 0;
            int max = 0;
            for(WorkStatistics workStatistics : data) {
                int workExecuteRate = ColorAndRatioUtils.parseIntOrZero(workStatistics.getWorkExecuteRate());
                max = max < workExecuteRate ? workExecuteRate : max;
                sum += workExecuteRate;
            }
            float aveRate = max == 0 ? 0f : ((sum / data.size()) * 1.0f / max) * 1.0f;
            for(WorkStatistics workStatistics : data) {
                ReportItem reportItem = new ReportItem();
                Organization org = OrgUtils.findByCodeFirstMatch(workStatistics.getEmployeeCode(), organizations);
                String name = org.getName();
                if(name.length() >= 4) {
                    name = name.substring(0, 3) + "..";
                }
                reportItem.setName(name);
                reportItem.setValue(workStatistics.getWorkExecuteRate());
                reportItem.setRatio(max == 0 ? 0f : ColorAndRatioUtils.parseIntOrZero(workStatistics.getWorkExecuteRate()) * 1.0f / max * 1.0f);
                reportItem.setShowAverage(true);
                reportItem.setAverageRatio(aveRate);
                reportItems.add(reportItem);
            }
            Collections.sort(reportItems, new WorkItemPercentComparator(this));
        }
        return reportItems;
    }

    /**
     * Sets the record's sum to the total of its item counts, replacing any earlier sum; a record
     * with no items gets 0.
     */
    private void computeRecordTotal(WorkStatistics workStatistics) {
        int sum = 0;
        for(WorkItemCount itemCount : workStatistics.getData()) {
            sum += itemCount.getCount();
        }
        workStatistics.setSum(sum);
    }

    @Override
    public ReportSift getSift() {
        return sift;
    }
}
