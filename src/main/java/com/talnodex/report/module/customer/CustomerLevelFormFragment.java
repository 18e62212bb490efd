/*
 * Table view of customer counts with one column per customer level, hosted by
 * CustomLevelPieActivity. onCreateView builds the header through setupTable from the activity's
 * ReportSift. loadReport then replaces the contents of the rows list with the MAIN rows, renames
 * the new-count column for the period and refreshes the table. setupTable must run before
 * loadReport, because it creates rows and finds newCountText. The table adapter is given this
 * fragment.
 */
package com.talnodex.report.module.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.entity.DepartmentStat;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.CustomLevelPieActivity;
import com.talnodex.report.model.CustomerLevel;
import com.talnodex.report.module.ReportSift;
import com.talnodex.util.DensityUtil;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.excelView.CHTableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  客户总量分析的表格
 */
@NickName("客户总量统计表")
public class CustomerLevelFormFragment extends BaseReportFragment {

    CHTableView tableView;

    String[] titles = new String[]{};
    int titleWidth = 100;
    LayoutInflater inflater;
    ArrayList<DepartmentStat> rows;
    private CustomerLevelFormAdapter formAdapter;
    private CustomLevelPieActivity activity;
    private TextView newCountText;
    private List<CustomerLevel> levels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a CustomLevelPieActivity, or this cast throws.
        activity = (CustomLevelPieActivity) getActivity();
        inflater = LayoutInflater.from(activity);
        // Each header column is 100 dp wide, converted to pixels once here for the layout params
        // in setupTable.
        titleWidth = DensityUtil.dp2px(activity, 100f);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.visitsum_form, container, false);

        tableView = (CHTableView) view.findViewById(R.id.myTable);
        tableView.inflateTable(R.layout.table_title_report_customer);

        this.setupTable(activity.getSift());

        view.setBackgroundDrawable(new WatermarkDrawable(0xffffffff));

        return view;

    }


    public void setupTable(ReportSift sift) {

        // The first customerlevels entry is skipped, and the rest become columns after two fixed
        // columns for the total and the new count. Example: levels [X, A, B] give titles [客户总量,
        // 昨日增长, A, B]. customerlevels must be non-null and non-empty, or subList throws.
        levels = sift.customerlevels.subList(1,sift.customerlevels.size());
        titles = new String[levels.size() + 2];
        titles[0] = "客户总量";
        titles[1] = "昨日增长";
        for (int i = 0; i < levels.size(); i++) {
            titles[i + 2] = levels.get(i).getLevel();
        }

        LinearLayout titleTextViews = tableView.getTitleLinerView();
        // The header is rebuilt only when the column count differs. With an equal count the
        // existing views stay, and newCountText is not reassigned.
        if (titleTextViews.getChildCount() != titles.length) {
            titleTextViews.removeAllViews();
            for (int i = 0; i < titles.length; i++) {
                TextView textView = (TextView) inflater.inflate(
                        R.layout.table_textview_title, null);
                textView.setText(titles[i]);
                // A height of -1 is MATCH_PARENT, so each header cell fills the row height.
                titleTextViews.addView(textView, new LinearLayout.LayoutParams(titleWidth,
                        -1));
                if(i == 1){
                    // The second column's header is kept so loadReport can rename it for the
                    // selected period.
                    newCountText = textView;
                }
            }
        }

        // setupTable makes a new rows list, and loadReport clears and refills this same list.
        rows = new ArrayList<DepartmentStat>();

        formAdapter = new CustomerLevelFormAdapter(this);
        tableView.setAdapter(formAdapter);
    }

    @Override
    public void loadReport(HashMap<String, Object> dataMaps, ReportSift sift) {
        ArrayList<DepartmentStat> datas = (ArrayList<DepartmentStat>)dataMaps.get("MAIN");
        // The list is cleared first, so a missing or empty MAIN leaves the table with no rows.
        rows.clear();
        if (datas != null && datas.size() > 0) {
            rows.addAll(datas);
        }

        // Only the five listed labels rename the column. TODAY or any other value keeps the
        // previous header, which starts as 昨日增长.
        if (ReportSift.YEST.equals(sift.time)) {
            newCountText.setText("昨日新增");
        } else if (ReportSift.WEEK.equals(sift.time)) {
            newCountText.setText("本周新增");
        } else if (ReportSift.MONTH.equals(sift.time)) {
            newCountText.setText("本月新增");
        } else if (ReportSift.LAST_MONTH.equals(sift.time)) {
            newCountText.setText("上月新增");
        } else if (ReportSift.HISTORY_MONTH.equals(sift.time)) {
            newCountText.setText(sift.history_month + "新增");
        }

        tableView.refresh();

    }

}
