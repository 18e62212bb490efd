/*
 * Drives the customer-visit report screen by filling in BaseReportActivity's hooks with this
 * report's handler, layout, bar and table fragments, and load task. A ReportSift filter is taken
 * from the launching intent or built as a default. The header rows for time, department and chart
 * type each open a popup menu. Each popup's choice comes back through onItemsSelected, which
 * writes it into sift. Time and department choices reload data through startLoadTask. A type
 * choice only swaps the visible fragment and relabels the header.
 */
package com.talnodex.report;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.report.module.ReportSift;
import com.talnodex.report.module.visit.CustomerVisitedBarFragment;
import com.talnodex.report.module.visit.CustomerVisitedFormFragment;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ScreenshotUtil;
import com.talnodex.util.netcache.RetryTask;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

/**
 * 客户拜访统计图 Activity
 *
 */

@NickName("khbbffx")
public class CustomerVisitedChartActivity extends BaseReportActivity implements View.OnClickListener {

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


    @Override
    protected Handler createHandler() {
        return new CustomerVisitedHandler(this);
    }

    @Override
    protected void loadSiftFromIntent() {
        // Uses the filter passed by the caller under the "LocationSift" key. When none was sent, a
        // default is built instead. The two defaults differ only in the fifth argument, which is
        // true just when PreferenceHelper.getOwner() returns "1".
        sift = getIntent().getParcelableExtra("LocationSift");
        if (sift == null) {
            if ("1".equals(PreferenceHelper.getOwner())) {
                sift = new ReportSift("统计图", "本月", "", "", true, false);
            } else {
                sift = new ReportSift("统计图", "本月", "", "", false, false);
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_customer_visited;
    }

    @Override
    protected void initViews() {
        fillSiftDefaults();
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
        shareImage = (ImageView) this.findViewById(R.id.iv_share);
        popMenuContainer = this.findViewById(R.id.sift_zhezhao);
    }

    @Override
    protected void initFilter() {
        topLeftButton.setOnClickListener(this);
        siftTimeLayout.setOnClickListener(this);
        siftDeptLayout.setOnClickListener(this);
        siftTypeLayout.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        popMenuContainer.setOnClickListener(this);
        refreshText.setOnClickListener(this);
    }

    @Override
    protected void setupData() {

        // Owners see the department row and have sift.isDept forced true. Everyone else has the
        // row hidden and isDept false. initEvents likewise writes deptText only for owners.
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
        // For the history choice the label is built from sift.history_month through
        // DensityUtil.formatHistoryMonth rather than from the literal choice string.
        if ("历史数据".equals(sift.time)) {
            timeText.setText(DensityUtil.formatHistoryMonth(sift.history_month));
        } else {
            timeText.setText(sift.time);
        }
        if (sift.isOwner) {
            deptText.setText(sift.department);
        }
        typeText.setText(sift.type);
    }


    @Override
    protected BaseReportFragment createChartFragment() {
        return new CustomerVisitedBarFragment();
    }

    @Override
    protected BaseReportFragment createTableFragment() {
        return new CustomerVisitedFormFragment();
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
            case R.id.iv_share:
                UserTrackLogger.logButtonClick("fx");
                ScreenshotUtil.shareScreenshot(this);
                break;
            case R.id.rl_sift_time:
                UserTrackLogger.logButtonClick("sj");
                // Builds five entries at indexes 0 to 4. Only the last one uses the four-argument
                // MenuItem constructor, which also receives the current sift.time.
                ArrayList<MenuItem> timeSiftItems = new ArrayList<>();
                timeSiftItems.add(new MenuItem(false, "昨日", null));
                timeSiftItems.add(new MenuItem(false, "本周", null));
                timeSiftItems.add(new MenuItem(false, "本月", null));
                timeSiftItems.add(new MenuItem(false, "上月", null));
                timeSiftItems.add(new MenuItem(false, "历史数据", sift.time, null));
                // Maps the current time to the index to highlight: 本周 gives 1, 本月 gives 2, 上月
                // gives 3. Every other value, including 昨日 and 历史数据, falls back to 0.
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
                // The final argument 1 matches the code == 1 branch of onItemsSelected, which
                // updates sift.time. The department and type menus use 2 and 3 the same way.
                showPopMenu(timeText, timeSiftItems, 1, null, "时间", timeSelectedPath, 1);
                break;
            case R.id.rl_sift_dep:
                UserTrackLogger.logButtonClick("bm");
                // The department tree is built from the application's organizations only on the
                // first open and is cached on sift.departmentMenuItem, so later opens reuse it.
                // The popup gets that root as its single top-level item, plus the path of
                // sift.code inside it.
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
                // Highlights index 1 for 统计图 and 2 for 统计表, otherwise 0. No item list is passed;
                // only the menu type 12 and the path.
                if ("统计图".equals(sift.type)) {
                    typeSelectedPath.add(1);
                } else if ("统计表".equals(sift.type)) {
                    typeSelectedPath.add(2);
                } else {
                    typeSelectedPath.add(0);
                }
                showPopMenu(typeText, null, 12, null, "图表", typeSelectedPath, 3);
                break;
            case R.id.tv_click_refresh:
                // Reruns the load with the current sift unchanged.
                startLoadTask();
                break;

        }
    }

    @Override
    public void onItemsSelected(ArrayList selectedNames, String name, int code) {
        if (code == 1) {
            String newTime = (String) selectedNames.get(0);
            if ("历史数据".equals(newTime)) {
                // Picking the history entry opens dialog 0 and returns before any dismiss, reload
                // or relabel, so sift.time is not changed here.
                showDialog(0);
                return;
            } else {
                sift.time = newTime;
            }
        } else if (code == 2) {
            // Only this branch checks for a null or empty selection. The code 1 and code 3
            // branches read element 0 directly, so they need a non-empty list.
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
            // Rewrites the header so typeText shows the new type even when no fragment swap
            // happened.
            initEvents();
            return;
        }
        // Time and department changes, and any code other than 1, 2 or 3, end here. The popup
        // closes, data reloads for the updated sift, then the header labels are rewritten.
        dismissPopMenu();
        startLoadTask();
        initEvents();
    }

    @Override
    protected RetryTask createLoadTask() {
        return new CustomerVisitedChartTask(this);
    }

}
