package com.talnodex.report.firstpage;

import com.talnodex.entity.LevelIncrease;

/**
 * One row of the cached new customers of the month by level and day
 * (V40CustRptMonthIncrseaseService).
 */
public class MonthlyIncreaseData extends LevelIncrease {
}
