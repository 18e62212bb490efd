/*
 * Drives a new-customer ranking report by filling in BaseReportActivity's hooks. A ReportSift
 * holding time, department and chart-or-table choices is loaded from the intent's "LocationSift"
 * extra or from defaults. Each filter row opens a pop menu whose request code (1 time, 2
 * department, 3 type) is read back in onItemsSelected. Time and department changes reload data
 * through CustomerRankLoadTask. A type change only swaps between the bar and table fragments. The
 * department filter is shown only when sift.isOwner is set.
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
import com.talnodex.report.module.visit.VisitRankBarFragment;
import com.talnodex.report.module.visit.VisitRankFormFragment;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ScreenshotUtil;
import com.talnodex.util.netcache.RetryTask;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

/**
 * Click handlers below log short button ids through UserTrackLogger under this class's nick name.
 */
@NickName("xzkhphb")
public class NewCustomerRankChartActivity extends BaseReportActivity implements View.OnClickListener
{

    private TextView backButton;
    private TextView titleView;
    private ImageView shareButton;
    private TextView refreshText;
    private RelativeLayout siftTimeLayout;
    private RelativeLayout siftDepartmentLayout;
    private RelativeLayout siftTypeLayout;
    private TextView siftTimeText;
    private TextView siftDepartmentText;
    private TextView siftTypeText;

    @Override
    protected void loadSiftFromIntent()
    {
        sift = getIntent().getParcelableExtra("LocationSift");
        // The two defaults differ only in the fifth argument, which is true when
        // PreferenceHelper.getOwner() returns "1".
        if (null == sift)
        {
            if ("1".equals(PreferenceHelper.getOwner()))
            {
                sift = new ReportSift("统计图", "本月", "", "", true, false);
            }
            else
            {
                sift = new ReportSift("统计图", "本月", "", "", false, false);
            }
        }
    }

    @Override
    protected Handler createHandler()
    {
        return new RankChartHandler(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.report_visit_rank;
    }

    @Override
    protected void initViews()
    {
        fillSiftDefaults();//筛选默认值填补
    }

    @Override
    protected void initHeader()
    {
        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        titleView = (TextView) findViewById(R.id.top_activity_name);
        siftTimeLayout = (RelativeLayout) findViewById(R.id.rl_sift_time);
        siftDepartmentLayout = (RelativeLayout) findViewById(R.id.rl_sift_dep);
        siftTypeLayout = (RelativeLayout) findViewById(R.id.rl_sift_type);
        siftTimeText =  (TextView) findViewById(R.id.tv_sift_time);
        siftDepartmentText =  (TextView) findViewById(R.id.tv_sift_dep);
        refreshText =  (TextView) findViewById(R.id.tv_click_refresh);
        siftTypeText =  (TextView) findViewById(R.id.tv_sift_type);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        // Clicking this overlay view dismisses any open pop menu, as handled in onClick.
        popMenuContainer = findViewById(R.id.sift_zhezhao);
        titleView.setText("新增客户排行榜");
    }

    @Override
    protected void initFilter()
    {
        backButton.setOnClickListener(this);
        siftTimeLayout.setOnClickListener(this);
        siftDepartmentLayout.setOnClickListener(this);
        siftTypeLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        popMenuContainer.setOnClickListener(this);
        refreshText.setOnClickListener(this);
    }

    @Override
    protected void setupData()
    {
        // isDept follows isOwner here, so a non-owner sift never keeps a department filter from
        // the intent.
        if(sift.isOwner){
            siftDepartmentLayout.setVisibility(View.VISIBLE);
            sift.isDept= true;//是管理员
        }else{
            siftDepartmentLayout.setVisibility(View.GONE);
            sift.isDept= false;//非管理员
        }
    }

    @Override
    protected void initEvents()
    {
        // A history selection stores its month separately, and that month is shown formatted
        // instead of the literal label.
        if("历史数据".equals(sift.time)){
            siftTimeText.setText(DensityUtil.formatMonth(sift.history_month));
        }else{
            siftTimeText.setText(sift.time);
        }
        // The department label is only filled for owners, because the row is hidden otherwise.
        if(sift.isOwner){
            siftDepartmentText.setText(sift.department);
        }
        siftTypeText.setText(sift.type);
    }

    @Override
    protected BaseReportFragment createChartFragment()
    {
        // The chart and table fragments are both created with argument 1.
        return VisitRankBarFragment.newInstance(1);
    }

    @Override
    protected BaseReportFragment createTableFragment()
    {
        return VisitRankFormFragment.newInstance(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_imgBtn:
                UserTrackLogger.logButtonClick("fh");
                exitPage();
                break;
            case R.id.sift_zhezhao:
                dismissPopMenu();
                break;
            case R.id.iv_share://分享
                UserTrackLogger.logButtonClick("fx");
                ScreenshotUtil.shareScreenshot(this);
                break;
            case R.id.rl_sift_time://时间
                UserTrackLogger.logButtonClick("sj");
                // The menu order fixes the indexes 0 to 4 used below; the history item also
                // carries the current sift.time.
                ArrayList<MenuItem> times = new ArrayList<MenuItem>();
                times.add(new MenuItem(false,"昨日",null));
                times.add(new MenuItem(false,"本周",null));
                times.add(new MenuItem(false,"本月",null));
                times.add(new MenuItem(false,"上月",null));
                times.add(new MenuItem(false,"历史数据",sift.time,null));

                // Holds the index of the current time choice; for example, "上月" gives [3], and an
                // unrecognised value falls back to 0.
                ArrayList<Integer> selectedTime = new ArrayList<Integer>(1);
                if("本周".equals(sift.time))
                {
                    selectedTime.add(1);
                }
                else if("本月".equals(sift.time))
                {
                    selectedTime.add(2);
                }
                else if("上月".equals(sift.time))
                {
                    selectedTime.add(3);
                }
                else if("历史数据".equals(sift.time))
                {
                    selectedTime.add(4);
                }
                else
                {
                    selectedTime.add(0);
                }
                // Request code 1 tells onItemsSelected that a time was picked.
                showPopMenu(siftTimeText,times, 1, null, "时间", selectedTime, 1);
                break;
            case R.id.rl_sift_dep://部门
                UserTrackLogger.logButtonClick("bm");
                // The department tree is built once from the application's organizations and
                // cached on the sift; findItemPath then marks the path to sift.code.
                if (sift.departmentMenuItem == null) {
                    sift.departmentMenuItem = OrgUtils.buildMenuRoot(false,
                            SOSApplication.getInstance().getOrganizations());
                }
                ArrayList<MenuItem> deptList = new ArrayList<MenuItem>();
                deptList.add(sift.departmentMenuItem);
                ArrayList<Integer> selectedDept = sift.findItemPath(sift.code, sift.departmentMenuItem);
                showPopMenu(siftDepartmentText, deptList, 11, null, "部门", selectedDept, 2);
                break;
            case R.id.rl_sift_type://类型
                UserTrackLogger.logButtonClick("tb");
                ArrayList<Integer> selectedType = new ArrayList<Integer>();
                // "统计图" maps to 1, "统计表" to 2 and anything else to 0. The menu is given no item
                // list, only mode 12.
                if("统计图".equals(sift.type))
                {
                    selectedType.add(1);
                }
                else if("统计表".equals(sift.type))
                {
                    selectedType.add(2);
                }
                else
                {
                    selectedType.add(0);
                }
                showPopMenu(siftTypeText, null, 12, null, "图表", selectedType, 3);
                break;
            case R.id.tv_click_refresh:
                // Reloads with the current sift unchanged.
                startLoadTask();
                break;
        }
    }

    @Override
    public void onItemsSelected(ArrayList items, String title, int requestCode) {
        if (requestCode == 1) {
            // For request code 1 the first selected item is expected to be a String label.
            String selected = (String) items.get(0);

            // Choosing history opens dialog 0 and returns at once, leaving sift.time, the menu and
            // the data untouched.
            if ("历史数据".equals(selected)){
                showDialog(0);
                return;
            }

            sift.time = selected;
        }
        else if (requestCode == 2) {
            // An empty department selection changes nothing, but it still falls through to
            // dismiss, reload and relabel.
            if(null != items && items.size() > 0){
                sift.isDept=true;
                MenuItem mi = (MenuItem) items.get(0);
                sift.department = mi.getName();
                sift.code = mi.getCode();
            }
        }
        else if (requestCode == 3)
        {
            // A type change needs no reload; the fragment is only switched when one is currently
            // visible, and the labels are then refreshed.
            sift.type = (String) items.get(0);
            dismissPopMenu();
            if(null != currentFragment && currentFragment.isVisible()){
                switchFragment();
            }
            initEvents();
            return;
        }
        // Time and department changes close the menu, start a new load with the updated sift and
        // refresh the labels.
        dismissPopMenu();
        startLoadTask();
        initEvents();
    }

    @Override
    protected RetryTask createLoadTask()
    {
        return new CustomerRankLoadTask(this);
    }
}
