package com.talnodex.report.firstpage;

import com.talnodex.entity.LevelIncrease;

/**
 * One row of the cached customer totals by level and day (v40CustRptService).
 */
public class CustomerRankData extends LevelIncrease {
}
