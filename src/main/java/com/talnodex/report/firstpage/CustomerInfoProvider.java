package com.talnodex.report.firstpage;

import com.talnodex.entity.LevelIncrease;

import java.util.List;
import java.util.TreeMap;

/**
 * Daily series of the customer cards, by customer level: new customers per day and customer
 * totals per day. The level "全部" (all) sums every level.
 */
public class CustomerInfoProvider {
    private List<CustomerRankData> totals;
    private List<MonthlyIncreaseData> increases;

    public CustomerInfoProvider(List<CustomerRankData> totals, List<MonthlyIncreaseData> increases) {
        this.totals = totals;
        this.increases = increases;
    }

    /**
     * New customers of the level, keyed by day (yyyy-MM-dd).
     */
    public TreeMap<String, SubordinateLoadCallback> getIncreaseData(String level) {
        TreeMap<String, SubordinateLoadCallback> map = new TreeMap<String, SubordinateLoadCallback>();
        if (increases != null) {
            for (LevelIncrease row : increases) {
                if (matches(row, level)) {
                    put(map, row.getCountDate(), row.getIncreaseNum());
                }
            }
        }
        return map;
    }

    /**
     * Customers of the level in total, keyed by day (yyyy-MM-dd).
     */
    public TreeMap<String, SubordinateLoadCallback> getTotalData(String level) {
        TreeMap<String, SubordinateLoadCallback> map = new TreeMap<String, SubordinateLoadCallback>();
        if (totals != null) {
            for (LevelIncrease row : totals) {
                if (matches(row, level)) {
                    put(map, row.getCountDate(), row.getAllNum());
                }
            }
        }
        return map;
    }

    private static boolean matches(LevelIncrease row, String level) {
        return level == null || "全部".equals(level) || level.equals(row.getCLevel());
    }

    private static void put(TreeMap<String, SubordinateLoadCallback> map, String date, int n) {
        if (date == null) {
            return;
        }
        String day = date.length() > 10 ? date.substring(0, 10) : date;
        SubordinateLoadCallback value = map.get(day);
        if (value == null) {
            map.put(day, new SubordinateLoadCallback(n));
        } else {
            value.add(n);
        }
    }
}
