/*
 * On click, opens IssueWaringActivity with these extras: jumpType "1", the chart's average value
 * as a string, and a pointType derived from the activity's tableName.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

import com.talnodex.userdefined.warings.IssueWaringActivity;

class IssueWarningClickListener implements View.OnClickListener {
    final VisitChartActivityOld activity;

    IssueWarningClickListener(VisitChartActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, IssueWaringActivity.class);
        intent.putExtra("jumpType", "1");

        intent.putExtra("average", "" + activity.chartView.getGh().getAverageValue());

        // Example: "ixnofen_week_visit_tb" gives pointType "1"; any name other than the today or
        // week table gives "2".
        if (activity.tableName.equals("ixnofen_today_visit_tb")) {
            intent.putExtra("pointType", "0");
        } else if (activity.tableName.equals("ixnofen_week_visit_tb")) {
            intent.putExtra("pointType", "1");
        } else {
            intent.putExtra("pointType", "2");
        }

        activity.startActivity(intent);
    }


}
