/*
 * Reuses the WorkExecutionStats counting for the trajectory card, with different titles, layout
 * type 6 and the summed total as summary text.
 */
package com.talnodex.report.firstpage;

import android.content.Context;

public class WorkTrajectoryStats extends WorkExecutionStats {

    public WorkTrajectoryStats(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return "工作执行轨迹";
    }

    @Override
    public String getSubtitle() {
        return "今日执行总数";
    }

    @Override
    public int getLayoutType() {
        return 6;
    }

    @Override
    public String getSummaryText() {
        return String.valueOf(averageValue);
    }

}
