/*
 * Drives a new-customer report by customer level, keeping its time, department, level and chart or
 * table filters in the inherited sift object. When the level list is empty, setup builds it from
 * the customer dictionary, pins the first entry and sorts the rest by pinyin initial, and can
 * preselect a level from an intent code. Header taps open pop menus whose choices return through
 * onItemsSelected, update sift, restart CustomNewLevelPieTask unless only the view type changed,
 * and repaint the labels with initEvents. buildChartData turns per-department new-customer counts
 * into a bar chart, and toChartItems labels keyed counts for the chart fragments.
 */
package com.talnodex.report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.dao.DictInfo;
import com.talnodex.customer.dict.CustomerDictLoader;
import com.talnodex.customer.view.CustomerActivity;
import com.talnodex.entity.DepartmentStat;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.ReportDataPoint;
import com.talnodex.report.model.CustomerLevel;
import com.talnodex.report.module.customer.CustomerLevelBarNewFragment;
import com.talnodex.report.module.customer.CustomerLevelFormNewFragment;
import com.talnodex.report.module.customer.CustomerLevelPresenter;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.BarEntry;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.ContactSortComparator;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PinyinHelper;
import com.talnodex.util.ScreenshotUtil;
import com.talnodex.util.netcache.RetryTask;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@NickName("xzkhbb")
public class CustomNewLevelPieActivity extends BaseReportActivity implements View.OnClickListener {

    /**
     * Optional level code from the intent's "level" extra. loadCustomerLevels resolves it to a
     * name, mapping 未分级 to -NaN- first.
     */
    private String levelFilter;
    /**
     * Constructed in initViews, receiving sift as its second argument.
     */
    CustomerLevelPresenter presenter;
    private TextView backButton;
    private RelativeLayout timeLayout;
    private RelativeLayout departmentLayout;
    private RelativeLayout levelLayout;
    private RelativeLayout typeLayout;
    private TextView timeText;
    private TextView departmentText;
    private TextView levelText;
    private TextView typeText;
    private ImageView locationIcon;
    private TextView locationView;
    private ImageView shareIcon;
    private TextView refreshView;
    private View bottomLayout;

    @Override
    protected Handler createHandler() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_customer_level_new;
    }

    @Override
    protected void loadSiftFromIntent() {
        super.loadSiftFromIntent();
        // Read here so it is available when loadCustomerLevels runs; that method ignores it unless
        // the level list starts out empty.
        levelFilter = getIntent().getStringExtra("level");
    }

    @Override
    protected void initViews() {
        presenter = new CustomerLevelPresenter(null, sift);
    }

    @Override
    protected void initHeader() {
        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        timeLayout = (RelativeLayout) findViewById(R.id.rl_sift_time);
        departmentLayout = (RelativeLayout) findViewById(R.id.rl_sift_dep);
        levelLayout = (RelativeLayout) findViewById(R.id.rl_sift_level);
        typeLayout = (RelativeLayout) findViewById(R.id.rl_sift_type);
        timeText = (TextView) findViewById(R.id.tv_sift_time);
        refreshView = (TextView) findViewById(R.id.tv_click_refresh);
        departmentText = (TextView) findViewById(R.id.tv_sift_dep);
        levelText = (TextView) findViewById(R.id.tv_sift_level);
        typeText = (TextView) findViewById(R.id.tv_sift_type);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        locationView = (TextView) findViewById(R.id.tv_location);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        // The mask view is kept in the inherited popMenuContainer field, and onClick dismisses the
        // pop menu when it is tapped.
        popMenuContainer = findViewById(R.id.sift_zhezhao);
        bottomLayout = findViewById(R.id.rl_report_bottom);
    }

    @Override
    protected void initFilter() {
        // All header controls share this activity's onClick, which switches on the view id.
        backButton.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        departmentLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        levelLayout.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        locationView.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        popMenuContainer.setOnClickListener(this);
        refreshView.setOnClickListener(this);
    }

    @Override
    protected BaseReportFragment createChartFragment() {
        return new CustomerLevelBarNewFragment();
    }

    @Override
    protected BaseReportFragment createTableFragment() {
        return new CustomerLevelFormNewFragment();
    }

    @Override
    protected void setupData() {
        // The level list must be ready before the level menu or the location jump read it. The
        // department row stays visible only while sift.isDept is true.
        loadCustomerLevels();
        if (sift.isDept) {
            departmentLayout.setVisibility(View.VISIBLE);
        } else {
            departmentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        // Under 历史数据 the label shows the selected month as formatted by DensityUtil, not the range
        // name.
        if ("历史数据".equals(sift.time)) {
            timeText.setText(DensityUtil.formatHistoryMonth(sift.history_month));
        } else {
            timeText.setText(sift.time);
        }
        // Only owners get the department label refreshed; for others the existing text is kept.
        if (sift.isOwner) {
            departmentText.setText(sift.department);
        }
        levelText.setText(sift.customerlevel);
        typeText.setText(sift.type);
    }

    /**
     * Builds sift.customerlevels and sift.customerlevelsMap from the dictionary only when the list
     * is null or empty. If sift already holds levels, both the rebuild and the intent level filter
     * are skipped.
     */
    private void loadCustomerLevels() {
        if (sift.customerlevels == null || sift.customerlevels.size() == 0) {
            sift.customerlevels = new ArrayList<CustomerLevel>();
            sift.customerlevelsMap = new HashMap<String, String>();
            CustomerDictLoader loader = new CustomerDictLoader(SOSApplication.getInstance());
            List<DictInfo> loadCustomerLevels = loader.getCustomerLevels();
            for (DictInfo cl : loadCustomerLevels) {
                CustomerLevel l = new CustomerLevel();
                l.setLevel(cl.getText());
                // The 未分级 code is kept as -NaN-. levelFilter gets the same swap below so it still
                // finds its map entry.
                l.setCode("未分级".equals(cl.getCode()) ? "-NaN-" : cl.getCode());
                sift.customerlevels.add(l);

                // Code-to-name lookup; a duplicated code keeps the later name.
                sift.customerlevelsMap.put(l.getCode(), l.getLevel());
            }

            // A-Z排序
            if (sift.customerlevels.size() > 1) {
                // sortLevels copies the subList view into a fresh ArrayList, so the sort cannot
                // reorder sift.customerlevels in place. The first dictionary entry is re-added at
                // the head: with four entries, entry 0 stays first and the other three follow in
                // ContactSortComparator order.
                ArrayList<CustomerLevel> list = sortLevels(sift.customerlevels.subList(1,
                        sift.customerlevels.size()));
                Collections.sort(list, new ContactSortComparator());

                CustomerLevel temp = sift.customerlevels.get(0);
                sift.customerlevels = new ArrayList<>();
                sift.customerlevels.add(temp);
                sift.customerlevels.addAll(list);
            }

            if (!TextUtils.isEmpty(levelFilter)) {
                if ("未分级".equals(levelFilter)) {
                    levelFilter = "-NaN-";
                }
                // The screen compares levels by display name, so the code becomes a name here. An
                // unmatched code sets sift.customerlevel to null.
                sift.customerlevel = sift.customerlevelsMap.get(levelFilter);
            }
        }
    }

    /**
     * Gives each level a sort letter from its first pinyin character for ContactSortComparator.
     * A–Z sets sortLetter and firstChar, any other character sets sortLetter to # only, and empty
     * pinyin sets nothing. The output keeps every entry in input order, and null input yields an
     * empty list.
     */
    private ArrayList<CustomerLevel> sortLevels(List<CustomerLevel> list) {
        ArrayList<CustomerLevel> resList = new ArrayList<CustomerLevel>();
        if (list != null) {
            PinyinHelper instance = PinyinHelper.getInstance();
            for (CustomerLevel lev : list) {
                String pinyin = instance.toPinyin(lev.getLevel());
                if (!TextUtils.isEmpty(pinyin)) {
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        lev.setSortLetter(sortString.toUpperCase());
                        lev.setFirstChar(sortString.charAt(0));
                    } else {
                        lev.setSortLetter("#");
                    }
                }
                resList.add(lev);
            }
        }
        return resList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_imgBtn:
                UserTrackLogger.logButtonClick("fh");
                exitPage();
                break;
            case R.id.sift_zhezhao:
                this.dismissPopMenu();
                break;
            case R.id.tv_location: {
                UserTrackLogger.logButtonClick("dw");
                Intent loadIntent = new Intent(this, CustomerActivity.class);
                loadIntent.putExtra("status", 576);
                // CustomerActivity looks the level up by its code (未分级, kept here as -NaN-, by its name).
                String levelCode = sift.customerlevel;
                // Begins with the display name and replaces it with the matching level's code
                // unless that code is -NaN-, so 未分级 is passed by name. If no level matches, the
                // name is sent unchanged. Without a break, the last level bearing that name
                // supplies the code.
                for (CustomerLevel l : sift.customerlevels) {
                    if (l.getLevel().equals(sift.customerlevel) && !"-NaN-".equals(l.getCode())) {
                        levelCode = l.getCode();
                    }
                }
                loadIntent.putExtra("level", levelCode);
                startActivity(loadIntent);
            }
            break;
            case R.id.iv_share:
                UserTrackLogger.logButtonClick("fx");
                ScreenshotUtil.shareScreenshot(this);
                break;
            case R.id.rl_sift_time: {
                UserTrackLogger.logButtonClick("sj");
                ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
                menuItems.add(new MenuItem(false, "昨日", null));
                menuItems.add(new MenuItem(false, "本周", null));
                menuItems.add(new MenuItem(false, "本月", null));
                menuItems.add(new MenuItem(false, "上月", null));
                menuItems.add(new MenuItem(false, "历史数据", null));
                // Highlights 本周 as 1, 本月 as 2 and 上月 as 3. 昨日, 历史数据 and any other value fall back
                // to 0.
                ArrayList<Integer> selectedIndex = new ArrayList<Integer>(1);
                if ("本周".equals(sift.time)) {
                    selectedIndex.add(1);
                } else if ("本月".equals(sift.time)) {
                    selectedIndex.add(2);
                } else if ("上月".equals(sift.time)) {
                    selectedIndex.add(3);
                } else {
                    selectedIndex.add(0);
                }
                showPopMenu(timeText, menuItems, 1, null, "时间", selectedIndex, 1);
            }
            break;
            case R.id.rl_sift_dep: {
                UserTrackLogger.logButtonClick("bm");
                // The organisation menu tree is created once and stored on sift for reuse.
                // findItemPath locates sift.code in it to preselect the current department.
                if (sift.departmentMenuItem == null) {
                    sift.departmentMenuItem = OrgUtils.buildMenuRoot(false,
                            SOSApplication.getInstance().getOrganizations());
                }
                ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
                menuItems.add(sift.departmentMenuItem);
                ArrayList<Integer> selectedIndex = sift
                        .findItemPath(sift.code, sift.departmentMenuItem);
                showPopMenu(departmentText, menuItems, 11, null, "部门", selectedIndex, 2);
            }
            break;
            case R.id.rl_sift_level:
                UserTrackLogger.logButtonClick("fj");
                // The menu opens only after levels exist. Its preselected row is the first level
                // whose name equals sift.customerlevel, defaulting to 0 when none matches, such as
                // when sift.customerlevel is null.
                if (sift.customerlevels != null && sift.customerlevels.size() > 0) {
                    ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
                    for (CustomerLevel l : sift.customerlevels) {
                        menuItems.add(new MenuItem(false, l.getLevel(), null));
                    }
                    ArrayList<Integer> selectedIndex = new ArrayList<Integer>(1);
                    int index = 0;
                    for (int i = 0; i < sift.customerlevels.size(); i++) {
                        if (sift.customerlevels.get(i).getLevel().equals(sift.customerlevel)) {
                            index = i;
                            break;
                        }
                    }
                    selectedIndex.add(index);
                    showPopMenu(levelText, menuItems, 1, null, "等级", selectedIndex, 3);
                }
                break;
            case R.id.rl_sift_type: {
                UserTrackLogger.logButtonClick("tb");
                // The menu gets null items. 统计图 maps to 1, 统计表 to 2, and anything else to 0.
                ArrayList<Integer> selectedIndex = new ArrayList<Integer>();
                if ("统计图".equals(sift.type)) {
                    selectedIndex.add(1);
                } else if ("统计表".equals(sift.type)) {
                    selectedIndex.add(2);
                } else {
                    selectedIndex.add(0);
                }
                showPopMenu(typeText, null, 12, null, "图表", selectedIndex, 4);
            }
            break;
            case R.id.tv_click_refresh:
                // Reloads with the filters currently in sift.
                this.startLoadTask();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemsSelected(ArrayList items, String title, int selectType) {
        if (selectType == 1) {
            String label = (String) items.get(0);
            // 历史数据 opens dialog 0 and returns early: sift.time is untouched, no load starts and
            // dismissPopMenu is not called.
            if ("历史数据".equals(label)) {
                showDialog(0);
                return;
            }
            sift.time = label;
        } else if (selectType == 2) {
            // An empty list leaves sift unchanged but still falls through to the reload. A real
            // pick sets isDept, which setupData uses to show the department row.
            if (items != null && items.size() > 0) {
                sift.isDept = true;
                MenuItem m = (MenuItem) items.get(0);
                sift.department = m.getName();
                sift.code = m.getCode();
            }
        } else if (selectType == 3) {
            String lev = (String) items.get(0);
            sift.customerlevel = lev;
        } else if (selectType == 4) {
            String selectedFunction = (String) items.get(0);
            sift.type = selectedFunction;

            this.dismissPopMenu();
            // A fragment swap happens only if a fragment is currently visible.
            if (currentFragment != null && currentFragment.isVisible()) {
                switchFragment();
            }
            initEvents();
            return;
        }
        // Reached by every selectType except 4, including unknown values and non-history time
        // picks.
        this.dismissPopMenu();
        startLoadTask();
        initEvents();
    }

    @Override
    protected RetryTask createLoadTask() {
        return new CustomNewLevelPieTask(this);
    }

    /**
     * Builds a department bar chart from each DepartmentStat's numnew value. The first pass finds
     * the largest value and the sum. The second pass produces a label, the count text and a 0 to
     * 100 bar rate for each department, in list order.
     */
    final BarChartView buildChartData(List<DepartmentStat> infos) {
        float max = 0f, total = 0f;
        for (DepartmentStat d : infos) {
            float value = d.getNumnew() * 1.0f;
            max = value > max ? value : max;
            total += value;
        }

        BarChartView mDepartmentDayReportView = new BarChartView(false);

        final ArrayList<String> names = new ArrayList<String>();
        final ArrayList<String> totals = new ArrayList<String>();
        final ArrayList<Integer> rates = new ArrayList<Integer>();

        for (DepartmentStat d : infos) {
            // The name budget shrinks as the employee count gets longer: (12 - digits) / 2. For
            // example, 35 employees gives (12 - 2) / 2 = 5 characters, and 1234 gives 4.
            int len = (12 - ("" + d.getEmployeeCount()).length()) / 2;

            // A name longer than the budget is cut to it, and a type "0" entry then appends
            // (count) even when the count is 0. A name that fits gets (count) only when its type
            // is "0" and the count is non-zero. For example, "Engineering" with type "0" and 35
            // staff becomes "Engin(35)".
            names.add(d.getName().length() > len ? d.getType().equals("0") ? d.getName().substring(
                    0, len) + "(" + d.getEmployeeCount() + ")" : d.getName().substring(0, len) : d
                    .getType().equals("0") && d.getEmployeeCount() != 0 ? d.getName() + "("
                    + d.getEmployeeCount() + ")" : d.getName());
            totals.add(d.getNumnew() + "");
            // Rate is the count as a percentage of the largest count, truncated: 3 of a maximum of
            // 12 gives 25. When every count is 0, 0f / 0f is NaN, and the int cast turns it into
            // 0.
            rates.add((int) (d.getNumnew() * 1.0f / max * 100));
        }

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        // A single fixed node in colour c1ccd9, whose value is ColorAndRatioUtils.ratioInt(total,
        // max) divided by the number of departments.
        entries.add(new BarEntry(ColorAndRatioUtils.ratioInt(total, max) / infos.size(), Color.parseColor
                ("#" + "c1ccd9")));

        // 固定节点
        mDepartmentDayReportView.setFixedNodes(entries);

        // The three lists are index-aligned, so entry i of labels, values and rates all describe
        // the same department.
        mDepartmentDayReportView.setLabels(names);
        mDepartmentDayReportView.setValues(totals);
        mDepartmentDayReportView.setRates(rates);

        return mDepartmentDayReportView;
    }

    /**
     * Maps keyed counts to chart points in insertion order. With 本周 selected, each key goes
     * through DateUtils2.weekdayOfDate and may raise ParseException. Otherwise the label is the
     * key's final two characters, so a key ending in "15" gives "15", and keys shorter than two
     * characters cannot be used.
     */
    public List<ReportDataPoint> toChartItems(LinkedHashMap<String, Integer> raw)
            throws ParseException {
        List<ReportDataPoint> result = new ArrayList<>();
        for (Map.Entry<String, Integer> en : raw.entrySet()) {
            String textLabel = en.getKey();
            if ("本周".equals(sift.time)) {
                textLabel = DateUtils2.weekdayOfDate(en.getKey());
            } else {
                textLabel = en.getKey().substring(en.getKey().length() - 2, en.getKey().length());
            }
            ReportDataPoint p = new ReportDataPoint();
            p.label = textLabel;
            p.value = (en.getValue());
            result.add(p);
        }
        return result;
    }
}
