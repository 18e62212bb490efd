package com.talnodex.report.firstpage;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.report.view.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Card data of the customer total of one level: the totals of the last 30 days as bars, the
 * latest total, and the customers added this month.
 */
public class TotalCustomerData implements FirstPageItemData {
    private String title;
    private TreeMap<String, SubordinateLoadCallback> increaseData;
    private TreeMap<String, SubordinateLoadCallback> totalData;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIncreaseData(TreeMap<String, SubordinateLoadCallback> increaseData) {
        this.increaseData = increaseData;
    }

    public void setTotalData(TreeMap<String, SubordinateLoadCallback> totalData) {
        this.totalData = totalData;
    }

    @Override
    public String getTitle() {
        return "客户总量分析-" + title;
    }

    private int month() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    @Override
    public String getLeftText1() {
        int sum = 0;
        if (increaseData != null) {
            String prefix = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
            for (Map.Entry<String, SubordinateLoadCallback> e : increaseData.entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    sum += e.getValue().getCount();
                }
            }
        }
        return month() + "月新增客户:" + sum;
    }

    @Override
    public String getLeftText2() {
        return totalData == null || totalData.isEmpty() ? "" : "统计日期:" + totalData.lastKey();
    }

    @Override
    public String getRightNumber() {
        return totalData == null || totalData.isEmpty() ? "---"
                : String.valueOf(totalData.lastEntry().getValue().getCount());
    }

    @Override
    public String getRightText() {
        return "客户总量";
    }

    /**
     * The last 30 days up to yesterday; a day without a figure repeats the one before it.
     */
    @Override
    public List<ReportDataPoint> getItems() {
        List<ReportDataPoint> items = new ArrayList<ReportDataPoint>();
        if (totalData == null || totalData.isEmpty()) {
            return items;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -30);
        float last = 0;
        Map.Entry<String, SubordinateLoadCallback> before = totalData.floorEntry(df.format(day.getTime()));
        if (before != null) {
            last = before.getValue().getCount();
        }
        for (int i = 0; i < 30; i++) {
            SubordinateLoadCallback v = totalData.get(df.format(day.getTime()));
            if (v != null) {
                last = v.getCount();
            }
            ReportDataPoint p = new ReportDataPoint();
            p.label = String.format("%02d", day.get(Calendar.DATE));
            p.value = last;
            items.add(p);
            day.add(Calendar.DATE, 1);
        }
        return items;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int getColor4() {
        return SOSApplication.getInstance().getResources().getColor(R.color.report_customer_all);
    }

    @Override
    public boolean isNewItem() {
        return false;
    }

    @Override
    public ValueFormatter getFormatter() {
        return new IntegerValueFormatter();
    }
}
