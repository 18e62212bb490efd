package com.talnodex.report.firstpage;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.VisitSummaryTable;
import com.talnodex.entity.VisitDailyStat;
import com.talnodex.management.R;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.util.ColorAndRatioUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Card data of the sales visits: the month's visits and visit days of the current employee or
 * department, and the daily visits per person as bars (visitAverageV40).
 */
public class VisitChartData implements FirstPageItemData {
    private VisitSummaryTable summary;
    private List<VisitDailyStat> averages;

    public void setSummary(VisitSummaryTable summary) {
        this.summary = summary;
    }

    public void setVisitMonth(VisitSummaryTable summary) {
        this.summary = summary;
    }

    public void setVisitAverage(List<VisitDailyStat> averages) {
        this.averages = averages;
    }

    /**
     * Chart settings for a BarChartView built from this data; 0 = the defaults.
     */
    public int getChartConfig() {
        return 0;
    }

    public ValueFormatter getValueFormatter() {
        return getFormatter();
    }

    private int month() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    @Override
    public String getTitle() {
        return "销售出访分析";
    }

    @Override
    public String getLeftText1() {
        return month() + "月出访总数:" + (summary == null ? "---" : summary.getVisitPoint());
    }

    @Override
    public String getLeftText2() {
        return month() + "月出访工作日:" + (summary == null ? "---" : summary.getAllDay());
    }

    @Override
    public String getRightNumber() {
        List<ReportDataPoint> items = getItems();
        return items.isEmpty() ? "---" : getFormatter().format(items.get(items.size() - 1).value);
    }

    @Override
    public String getRightText() {
        return "昨日人均出访";
    }

    @Override
    public List<ReportDataPoint> getItems() {
        List<ReportDataPoint> items = new ArrayList<ReportDataPoint>();
        if (averages != null) {
            for (VisitDailyStat stat : averages) {
                String date = stat.getDate() == null ? "" : stat.getDate();
                ReportDataPoint p = new ReportDataPoint();
                p.label = date.length() > 2 ? date.substring(date.length() - 2) : date;
                p.value = ColorAndRatioUtils.parseFloatOrZero(
                        ColorAndRatioUtils.divideRounded(stat.getAllVisit(), stat.getEmplCount()));
                items.add(p);
            }
        }
        return items;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getColor4() {
        return SOSApplication.getInstance().getResources().getColor(R.color.report_visit);
    }

    @Override
    public boolean isNewItem() {
        return false;
    }

    @Override
    public ValueFormatter getFormatter() {
        return new OneDecimalCardFormatter();
    }
}
