/*
 * Collects today's work execution figures for a card. Three setters each take a list, store it and
 * derive a count. setSelected also joins the names, and setStats totals the per-person sums into
 * averageValue and summaryText. A null list leaves earlier values in place, and summaryText reads
 * "--" until setStats receives a list.
 */
package com.talnodex.report.firstpage;

import android.content.Context;

import com.talnodex.entity.WorkStatistics;
import com.talnodex.util.ColorAndRatioUtils;

import java.util.List;

public class WorkExecutionStats {

    protected Context context;

    protected List<WorkStatistics> items;
    protected List<WorkStatistics> selectedItems;
    protected List<WorkStatistics> allItems;

    protected int countA = 0;
    protected int countB = 0;
    protected int countC = 0;

    /**
     * Total of getSum set by setStats; WorkTrajectoryStats shows it as its summary text.
     */
    protected int averageValue;
    protected String namesText = "";
    protected String summaryText = "--";

    public WorkExecutionStats(Context context) {
        this.context = context;
    }

    public int getCountA() {
        return countA;
    }

    public int getCountB() {
        return countB;
    }

    public int getCountC() {
        return countC;
    }

    public String getTitle() {
        return "工作执行分析";
    }

    public String getSubtitle() {
        return "今日人均执行项数";
    }

    public String getNamesText() {
        return namesText;
    }

    public List<WorkStatistics> getAllItems() {
        return allItems;
    }

    public String getSummary() {
        return summaryText;
    }

    public int getLayoutType() {
        return 4;
    }

    public String getSummaryText() {
        return String.valueOf(summaryText);
    }

    public void setItems(List<WorkStatistics> items) {
        this.items = items;
        if (items != null) {
            countA = items.size();
        }
    }

    /**
     * Names are joined with a full-width comma and no trailing separator, so three people give
     * "A，B，C".
     */
    public void setSelected(List<WorkStatistics> selectedItems) {
        this.selectedItems = selectedItems;
        if (selectedItems != null) {
            countB = selectedItems.size();

            StringBuilder sb = new StringBuilder();
            int size = selectedItems.size();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    sb.append(selectedItems.get(i).getName());
                } else {
                    sb.append(selectedItems.get(i).getName()).append("，");
                }
            }
            namesText = sb.toString();
        }
    }

    /**
     * Sums 4 and 6 give averageValue 10 with countC 2. An empty list sets the summary to "0"
     * instead of calling percent with a zero count.
     */
    public void setStats(List<WorkStatistics> allItems) {
        this.allItems = allItems;
        if (allItems != null) {
            countC = allItems.size();
            averageValue = 0;
            for (WorkStatistics wx : allItems) {
                averageValue += wx.getSum();
            }
            if (countC == 0) {
                summaryText = "0";
            } else {
                summaryText = ColorAndRatioUtils.percent(averageValue, countC);
            }
        }
    }

}
