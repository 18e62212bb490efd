package com.talnodex.report;

import android.support.v4.app.Fragment;

import com.talnodex.report.module.ReportSift;

import java.util.HashMap;

/**
 * 显示统计报表的fragment基类
 * 
 */
public abstract class BaseReportFragment extends Fragment {
	

	/**
	 * 载入数据。
     */
	protected abstract void loadReport(HashMap<String, Object> reportMap, ReportSift sift);

}
