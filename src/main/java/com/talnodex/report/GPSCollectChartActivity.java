/*
 * Runs the location-summary report screen on BaseReportActivity's hooks. It builds or receives a
 * ReportSift filter and lets the user change time, department and chart type through popup menus.
 * Choices come back through onItemsSelected, which edits sift. Time and department changes reload
 * data with GpsChartLoadTask, while a type change only swaps between the bar and table fragments.
 * convertRecords turns per-day percentage records into labelled chart points, with labels that
 * depend on the selected time range. A bottom bar with a link to the live location screen appears
 * only for the 今日 range.
 */
package com.talnodex.report;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.entity.DayGrayPercent;
import com.talnodex.exreport.view.LocationActivityEx;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.ReportDataPoint;
import com.talnodex.report.module.ReportSift;
import com.talnodex.report.module.location.LocationSumBarFragment;
import com.talnodex.report.module.location.LocationSumController;
import com.talnodex.report.module.location.LocationSumFormFragment;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ScreenshotUtil;
import com.talnodex.util.netcache.RetryTask;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前人定位汇总图 Activity
 *
 */
@NickName("ssdwfxbb")
public class GPSCollectChartActivity extends BaseReportActivity implements View.OnClickListener {

    //左上角返回按钮
    private TextView topLeftButton;
    private RelativeLayout siftTimeLayout;
    private RelativeLayout siftDeptLayout;
    private RelativeLayout siftTypeLayout;
    private TextView timeText;
    private TextView deptText;
    private TextView typeText;
    private ImageView shareImage;
    private TextView refreshText;
    //定位按钮相关变量
    private ImageView locationIcon;
    private TextView locationText;
    private View bottomBar;
    LocationSumController locationPresenter;


    @Override
    protected Handler createHandler() {
        return new RefreshHandler(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_location_sum;
    }

    @Override
    protected void loadSiftFromIntent() {
        // Takes the caller's filter from the "LocationSift" extra. Without one, it defaults to the
        // 今日 range, and the fifth argument is true only when PreferenceHelper.getOwner() returns
        // "1".
        sift = getIntent().getParcelableExtra("LocationSift");
        if (sift == null) {
            if ("1".equals(PreferenceHelper.getOwner())) {
                sift = new ReportSift("统计图", "今日", "", "", true, false);
            } else {
                sift = new ReportSift("统计图", "今日", "", "", false, false);
            }
        }

    }

    @Override
    protected void initViews() {
        // The controller receives the handler and sift fields as they are when this method runs.
        locationPresenter = new LocationSumController(handler, sift);
    }

    @Override
    protected void initHeader() {
        topLeftButton = (TextView) this.findViewById(R.id.top_left_imgBtn);
        siftTimeLayout = (RelativeLayout) this.findViewById(R.id.rl_sift_time);
        siftDeptLayout = (RelativeLayout) this.findViewById(R.id.rl_sift_dep);
        siftTypeLayout = (RelativeLayout) this.findViewById(R.id.rl_sift_type);
        timeText = (TextView) this.findViewById(R.id.tv_sift_time);
        deptText = (TextView) this.findViewById(R.id.tv_sift_dep);
        refreshText = (TextView) this.findViewById(R.id.tv_click_refresh);
        typeText = (TextView) this.findViewById(R.id.tv_sift_type);
        locationIcon = (ImageView) this.findViewById(R.id.iv_location);
        locationText = (TextView) this.findViewById(R.id.tv_location);
        shareImage = (ImageView) this.findViewById(R.id.iv_share);
        popMenuContainer = this.findViewById(R.id.sift_zhezhao);
        bottomBar = findViewById(R.id.rl_report_bottom);
    }

    @Override
    protected void initFilter() {
        topLeftButton.setOnClickListener(this);
        siftTimeLayout.setOnClickListener(this);
        siftDeptLayout.setOnClickListener(this);
        siftTypeLayout.setOnClickListener(this);
        locationText.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        popMenuContainer.setOnClickListener(this);
    }


    @Override
    protected void setupData() {

        // Same rule as the department row elsewhere: owners get the row and sift.isDept true, and
        // others get neither.
        if (sift.isOwner) {
            siftDeptLayout.setVisibility(View.VISIBLE);
            sift.isDept = true;
        } else {
            siftDeptLayout.setVisibility(View.GONE);
            sift.isDept = false;
        }
    }

    @Override
    protected void initEvents() {
        timeText.setText(sift.time);
        // The bottom bar, which holds the location link, is shown only for the 今日 range and hidden
        // for every other time value.
        if ("今日".equals(sift.time)) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }

        if (sift.isOwner) {
            deptText.setText(sift.department);
        }
        typeText.setText(sift.type);
    }

    @Override
    protected BaseReportFragment createChartFragment() {
        return new LocationSumBarFragment();
    }

    @Override
    protected BaseReportFragment createTableFragment() {
        return new LocationSumFormFragment();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_imgBtn:
                UserTrackLogger.logButtonClick("fh");
                exitPage();
                break;
            case R.id.sift_zhezhao:
                dismissPopMenu();
                break;
            case R.id.tv_location:
                UserTrackLogger.logButtonClick("dw");
                // Opens LocationActivityEx with no extras, so the current filter is not passed
                // along.
                startActivity(new Intent(this, LocationActivityEx.class));
                break;
            case R.id.iv_share:
                UserTrackLogger.logButtonClick("fx");
                ScreenshotUtil.shareScreenshot(this);
                break;
            case R.id.rl_sift_time:
                UserTrackLogger.logButtonClick("sj");
                // Offers four ranges at indexes 0 to 3. There is no history entry, so
                // onItemsSelected needs no dialog case for time.
                ArrayList<MenuItem> timeSiftItems = new ArrayList<>();
                timeSiftItems.add(new MenuItem(false, "今日", null));
                timeSiftItems.add(new MenuItem(false, "本周", null));
                timeSiftItems.add(new MenuItem(false, "本月", null));
                timeSiftItems.add(new MenuItem(false, "上月", null));
                // 本周, 本月 and 上月 map to 1, 2 and 3. 今日 and any other value map to index 0.
                ArrayList<Integer> timeSelectedPath = new ArrayList<>(1);
                if ("本周".equals(sift.time)) {
                    timeSelectedPath.add(1);
                } else if ("本月".equals(sift.time)) {
                    timeSelectedPath.add(2);
                } else if ("上月".equals(sift.time)) {
                    timeSelectedPath.add(3);
                } else {
                    timeSelectedPath.add(0);
                }
                showPopMenu(timeText, timeSiftItems, 1, null, "时间", timeSelectedPath, 1);
                break;
            case R.id.rl_sift_dep:
                UserTrackLogger.logButtonClick("bm");

                // Builds the organization tree once and caches it on sift.departmentMenuItem. The
                // popup shows that single root and highlights the path found for sift.code.
                if (sift.departmentMenuItem == null) {
                    sift.departmentMenuItem = OrgUtils.buildMenuRoot(false, SOSApplication.getInstance().getOrganizations());
                }
                ArrayList<MenuItem> departPopItems = new ArrayList<>();
                departPopItems.add(sift.departmentMenuItem);
                ArrayList<Integer> departSelectPath = sift.findItemPath(sift.code, sift.departmentMenuItem);
                showPopMenu(deptText, departPopItems, 11, null, "部门", departSelectPath, 2);
                break;
            case R.id.rl_sift_type:
                UserTrackLogger.logButtonClick("tb");
                ArrayList<Integer> typeSelectedPath = new ArrayList<>();
                if ("统计图".equals(sift.type)) {
                    typeSelectedPath.add(1);
                } else if ("统计表".equals(sift.type)) {
                    typeSelectedPath.add(2);
                } else {
                    typeSelectedPath.add(0);
                }
                // Menu type 12 is called with a null item list. The chart-type highlight index is
                // 1 for 统计图, 2 for 统计表, and 0 otherwise.
                showPopMenu(typeText, null, 12, null, "图表", typeSelectedPath, 3);
                break;
            case R.id.tv_click_refresh:
                // Reloads using the filter exactly as it stands.
                startLoadTask();
                break;

        }
    }

    @Override
    public void onItemsSelected(ArrayList selectedNames, String name, int code) {
        if (code == 1) {
            String newTime = (String) selectedNames.get(0);
            // Any chosen string is stored as-is. The list must hold at least one element, because
            // get(0) is read without a check.
            sift.time = newTime;
        } else if (code == 2) {
            // A null or empty department selection leaves sift untouched, but the popup still
            // closes and data still reloads below.
            if (selectedNames != null && selectedNames.size() > 0) {
                sift.isDept = true;
                MenuItem item = (MenuItem) selectedNames.get(0);
                sift.department = item.getName();
                sift.code = item.getCode();
            }
        } else if (code == 3) {
            String newType = (String) selectedNames.get(0);
            sift.type = newType;
            //不需要重新服务器请求，所以不需要调用 startLoadTask();
            dismissPopMenu();
            // The fragment is swapped only when currentFragment exists and is visible. Otherwise
            // only the header labels refresh.
            if (currentFragment != null && currentFragment.isVisible()) {
                switchFragment();
            }
            initEvents();
            return;
        }
        // Reached by time, department and unrecognised codes. Closing the popup happens before the
        // reload, and the labels are refreshed last.
        dismissPopMenu();
        startLoadTask();
        initEvents();
    }

    @Override
    protected RetryTask createLoadTask() {
        return new GpsChartLoadTask(this);
    }


    /**
     * Produces one point per record, in input order; an empty list yields an empty result. Any
     * ParseException from the weekday lookup propagates to the caller, and the points built so far
     * are lost.
     */
    public List<ReportDataPoint> convertRecords(List<DayGrayPercent> records) throws ParseException {
        List<ReportDataPoint> points = new ArrayList<ReportDataPoint>();
        for (DayGrayPercent daypercent : records) {
            String dayOfMonth = daypercent.getDay();
            String label;
            // For the 本周 range the label is the weekday that DateUtils2.weekdayOfDate derives from
            // the day string. Every other range keeps only its last two characters, so a day
            // string ending in "07" becomes "07". Strings shorter than two characters make
            // substring throw.
            if ("本周".equals(sift.time)) {
                label = DateUtils2.weekdayOfDate(dayOfMonth);
            } else {
                label = dayOfMonth.substring(dayOfMonth.length() - 2, dayOfMonth.length());
            }
            ReportDataPoint point = new ReportDataPoint();
            point.label = label;
            // The value comes from ColorAndRatioUtils.parseFloatOrZero applied to the record's
            // gray percent string.
            point.value = ColorAndRatioUtils.parseFloatOrZero(daypercent.getGrayPercent());
            points.add(point);
        }
        return points;
    }


    @Override
    public ReportSift getSift() {
        return sift;
    }


    /**
     * Returns the parsed integer, or 0 when parsing throws NumberFormatException. For example,
     * "12" gives 12, while "abc" or null give 0. Values outside the int range also throw there and
     * so give 0.
     */
    final int parseIntOrZero(String num) {
        int result = 0;
        try {
            result = Integer.parseInt(num);
        } catch (NumberFormatException e) {
        }
        return result;
    }

}
